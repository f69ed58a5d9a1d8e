/*
 * Shows a full-screen share sheet with four targets and a cancel option, and sends shares through
 * ShareHelper. The constructor creates the helper and wires only cancel. The four target views get
 * click handlers in setShareContent, so that must be called after construction for them to
 * respond. Each target dismisses the popup first, then asks ShareHelper to share a web page with
 * its own platform key and the captured path, title, image url and description.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.ShareHelper;
import cn.ralmero.hsf.utils.StatusBarUtils;

public class SharePopup extends PopupWindow {

    private Context context ;
    private String shareUrl = "http://www.share-site.example/";
    /**
     * Created once from the constructor's context and shared by all four share handlers.
     */
    private ShareHelper shareHelper ;

    TextView qqText, qzoneText, wechatMomentsText, wechatText, cancelText ;

    public SharePopup(Context context) {
        this.context = context ;
        shareHelper = new ShareHelper(context) ;
        initView();
    }

    private void initView(){

        View view = LayoutInflater.from(context).inflate(R.layout.view_share, null);

        qqText = view.findViewById(R.id.tv_share_qq);
        qzoneText = view.findViewById(R.id.tv_share_qzone);
        wechatMomentsText = view.findViewById(R.id.tv_share_wechat_moments);
        wechatText = view.findViewById(R.id.tv_share_wechat);
        cancelText = view.findViewById(R.id.tv_share_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePopup.this.dismiss();
            }
        });

        StatusBarUtils.setLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);

    }

    /**
     * Calling this again replaces all four listeners, so the most recent content is what gets
     * shared. The final parameters are captured by the anonymous listeners.
     */
    public void setShareContent(final String path, final String title, final String imgUrl, final String description){
        qqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The first argument selects the target. The four handlers pass "qq", "qqZone",
                // "wechatMoments" and "wechat", and are otherwise identical.
                shareHelper.shareWebPage("qq", path, title, imgUrl, description);
            }
        });
        qzoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareHelper.shareWebPage("qqZone", path, title, imgUrl, description);
            }
        });
        wechatMomentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareHelper.shareWebPage("wechatMoments", path, title, imgUrl, description);
            }
        });
        wechatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareHelper.shareWebPage("wechat", path, title, imgUrl, description);
            }
        });
    }

}
