/*
 * A pull-up footer for the SpringView container that only supplies the scroll_footer layout. Every
 * animation callback is left empty, so the footer stays static during drag and load.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralmero.hsf.R;
import com.liaoinstan.springview.container.BaseFooter;

public class LoadFooter extends BaseFooter {

    private Context context;

    public LoadFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate adds the layout to parent and returns parent itself, not
        // the footer's own root view.
        return inflater.inflate(R.layout.scroll_footer, parent, true);
    }

    @Override
    public void onStartAnim() {

    }

    @Override
    public void onDropAnim(View rootView, int headerHeight) {

    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onFinishAnim() {

    }

    @Override
    public void onLimitDes(View rootView, boolean b) {

    }
}
