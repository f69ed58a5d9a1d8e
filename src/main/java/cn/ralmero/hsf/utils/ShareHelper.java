/*
 * Shares a web link through the Umeng social library. shareWebPage fills a UMWeb with a title,
 * thumbnail and description, falling back to the app name, the launcher icon or empty text.
 * shareToPlatform then maps an action string to a SHARE_MEDIA target and starts the share,
 * toasting on success or error. The stored Context is cast to Activity when sharing, so it must be
 * one. showSharePopup opens the app's SharePopup instead.
 */
package cn.ralmero.hsf.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.SharePopup;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

  private Context context;

  public ShareHelper(Context context) {
    this.context = context;
  }

  public void shareWebPage(String action, String path, String title, String imgUrl, String description) {
    //网页分享
    UMWeb web = new UMWeb(path);
    if (TextUtils.isEmpty(title)) {
      web.setTitle(context.getString(R.string.app_name));//分享标题
    } else {
      web.setTitle(title);//分享标题
    }

    UMImage image;
    if (!TextUtils.isEmpty(imgUrl)) {
      image = new UMImage(context, imgUrl);//分享缩略图
    } else {
      image = new UMImage(context, R.mipmap.ic_launcher);//分享缩略图
    }
    //压缩图片
    image.compressStyle = UMImage.CompressStyle.SCALE;
    image.setThumb(image);
    web.setThumb(image);
    if (TextUtils.isEmpty(description)) {
      web.setDescription("");//分享内容
    } else {
      web.setDescription(description);//分享内容
    }

    shareToPlatform(web, action);
  }

  /**
   * The action strings "wechat", "wechatMoments", "qq" and "qqZone" select their platforms; any
   * other string keeps the WEIXIN default.
   */
  public void shareToPlatform(UMWeb umWeb, String shareAction) {
    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;

    switch (shareAction) {
      case "wechat":
        platform = SHARE_MEDIA.WEIXIN;
        break;
      case "wechatMoments":
        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        break;
      case "qq":
        platform = SHARE_MEDIA.QQ;
        break;
      case "qqZone":
        platform = SHARE_MEDIA.QZONE;
        break;
    }
    // Each toast puts the platform enum's name in front of the localized success or failure text.
    // Start and cancel show nothing.
    new ShareAction((Activity) context).setPlatform(platform).withMedia(umWeb).setCallback(new UMShareListener() {
      @Override
      public void onStart(SHARE_MEDIA share_media) {

      }

      @Override
      public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShortToast(context, share_media + context.getString(R.string.share_success));
      }

      @Override
      public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showShortToast(context, share_media + context.getString(R.string.share_failed));
      }

      @Override
      public void onCancel(SHARE_MEDIA share_media) {

      }
    }).share();
  }

  /**
   * The content is set after showAtLocation, so the popup is already visible when it receives the
   * link, title, icon and text.
   */
  public static void showSharePopup(Context context,
      String share_url,
      String ico_url,
      String title,
      String content,
      View view) {
    SharePopup sharePopup = new SharePopup(context);
    if (!sharePopup.isShowing()) {
      sharePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
      sharePopup.setShareContent(share_url, title, ico_url, content);
    }
  }
}
