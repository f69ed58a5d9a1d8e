/*
 * Opens a WebActivity page, shows the share sheet over it through ShareHelper.showSharePopup,
 * clicks its buttons, and checks three things: the line left in ShareAction.shared, the toast, and
 * whether the sheet closed. Each test reads the sheet back as the latest popup window Robolectric
 * recorded for the app. ShareAction.shared is a static field that keeps its value across shares,
 * so a test that expects no share must clear it first.
 */
package cn.ralmero.hsf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.activity.WebActivity;
import com.umeng.socialize.ShareAction;

public class ShareJobTest extends AppTestBase {

    private static final String PAGE = "http://file.media.example/html/help2.html";
    private static final String THUMB = "http://file.media.example/book/1/101/1.png";

    @Test
    public void eachPlatformButtonSharesThePage() {
        Activity web = page();
        int[] buttons = {R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_wechat_moments, R.id.tv_share_wechat};
        String[] platforms = {"QQ", "QZONE", "WEIXIN_CIRCLE", "WEIXIN"};
        // A new sheet is opened on each pass, because the click below closes the one it lands on,
        // as the isShowing check asserts.
        for (int i = 0; i < buttons.length; i++) {
            PopupWindow popup = popup(web, THUMB, "产品介绍", "美术课程与直播课堂");
            popup.getContentView().findViewById(buttons[i]).performClick();
            assertFalse(popup.isShowing());
            // The recorded share is the platform name, page URL, title, content and thumbnail URL
            // joined by single spaces: for the first pass, QQ, then PAGE, 产品介绍, 美术课程与直播课堂 and
            // THUMB.
            assertEquals(platforms[i] + " " + PAGE + " 产品介绍 美术课程与直播课堂 " + THUMB, ShareAction.shared);
            assertEquals(platforms[i] + "分享成功", toast());
        }
    }

    @Test
    public void anEmptyTitleAndThumbnailFallBackToTheAppNameAndIconAndCancelSharesNothing() {
        Activity web = page();
        popup(web, "", "", "").getContentView().findViewById(R.id.tv_share_wechat).performClick();
        // With all three empty, the title becomes 美术课堂 and the empty content leaves two spaces in
        // a row. The thumbnail becomes res: followed by the id of the launcher icon.
        assertEquals("WEIXIN " + PAGE + " 美术课堂  res:" + R.mipmap.ic_launcher, ShareAction.shared);

        // Clears the WEIXIN share left from above, so the null check below can only pass if cancel
        // shared nothing.
        ShareAction.shared = null;
        PopupWindow popup = popup(web, THUMB, "产品介绍", "");
        popup.getContentView().findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(popup.isShowing());
        assertNull(ShareAction.shared);
    }

    private Activity page() {
        return start(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", PAGE).putExtra("title", "产品介绍"));
    }

    /** As a caller opens it: the share sheet over the page. */
    private PopupWindow popup(Activity web, String thumb, String title, String content) {
        // The page's WebView, wv_web, goes in as the last argument, the view the sheet is shown
        // over.
        ShareHelper.showSharePopup(web, PAGE, thumb, title, content, web.findViewById(R.id.wv_web));
        return shadowOf(app).getLatestPopupWindow();
    }
}
