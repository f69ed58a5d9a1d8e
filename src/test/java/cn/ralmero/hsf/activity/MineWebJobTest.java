/*
 * Checks the two web rows of the "mine" tab on a logged-in student's home: each row opens
 * MineWebActivity with its title in the toolbar and loads the page the server named for it. Rows,
 * titles and URLs are parallel arrays walked by the same index, and the wait covers the URL
 * reaching the WebView before it is compared.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.fragment.MineFragment;

public class MineWebJobTest extends AppTestBase {

    /** The usage guide and the scene introduction load the pages the server names, under their titles. */
    @Test
    public void theGuideAndTheIntroductionShowTheServersPages() {
        MainActivity main = start(MainActivity.class, logIn(STUDENT));
        click(main, R.id.tab3_layout);
        int[] rows = {R.id.ll_mine_help, R.id.ll_mine_introduce};
        String[] titles = {"使用指南", "场景介绍"};
        String[] pages = {"http://file.media.example/html/help1.html", "http://file.media.example/html/help2.html"};
        for (int i = 0; i < rows.length; i++) {
            click(fragment(main, MineFragment.class).getView().findViewById(rows[i]));
            MineWebActivity web = next(main, MineWebActivity.class);
            // The toolbar's child at index 1 is read as the title view.
            assertEquals(titles[i], ((TextView) ((ViewGroup) web.findViewById(R.id.tb_web)).getChildAt(1)).getText().toString());
            WebView view = web.findViewById(R.id.wv_web);
            waitFor("the page", () -> shadowOf(view).getLastLoadedUrl() != null);
            assertEquals(pages[i], shadowOf(view).getLastLoadedUrl());
        }
    }
}
