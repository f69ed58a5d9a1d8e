/*
 * Opens the privacy agreement from both login screens and checks how back behaves in the web
 * screen. A helper checks the title and the loaded URL, then pushes the agreement and a link onto
 * the web view's history, as if the user had followed a link. Back must then step back to the
 * agreement first and only leave the screen on the second press. The landscape screen does the
 * same through its toolbar's first child instead of the system back.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.R;

public class WebJobTest extends AppTestBase {

    /**
     * The agreement the login screens load, and a page on the same host used as the followed link.
     */
    private static final String AGREEMENT = "http://file.media.example/html/agreement.html";
    private static final String LINK = "http://file.media.example/html/help1.html";

    @Test
    public void theAgreementOpensWithItsTitleAndBackReturnsThroughThePageThenLeaves() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_login_deal);
        WebActivity web = next(login, WebActivity.class);
        WebView page = followLink(web);
        // The first back returns to the agreement and keeps the screen open. The second back, with
        // no history left, finishes it.
        web.onBackPressed();
        assertEquals(AGREEMENT, page.getOriginalUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        LoginActivity_Land land = start(LoginActivity_Land.class);
        click(land, R.id.tv_login_deal);
        WebActivity_Land webLand = next(land, WebActivity_Land.class);
        page = followLink(webLand);
        ViewGroup bar = webLand.findViewById(R.id.tb_web);
        bar.getChildAt(0).performClick();
        assertEquals(AGREEMENT, page.getOriginalUrl());
        assertFalse(webLand.isFinishing());
        bar.getChildAt(0).performClick();
        assertTrue(webLand.isFinishing());
    }

    /** The page the intent names, under its title; the user then follows a link in it. */
    private static WebView followLink(Activity web) {
        // Child 1 of the web toolbar holds the title. In landscape, child 0 acts as back.
        assertEquals("隐私协议", ((TextView) ((ViewGroup) web.findViewById(R.id.tb_web)).getChildAt(1)).getText().toString());
        WebView page = web.findViewById(R.id.wv_web);
        assertEquals(AGREEMENT, shadowOf(page).getLastLoadedUrl());
        // Pushing the two entries after the load leaves the link as the current page, with the
        // agreement behind it.
        shadowOf(page).pushEntryToHistory(AGREEMENT);
        shadowOf(page).pushEntryToHistory(LINK);
        return page;
    }
}
