package cn.ralmero.hsf.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralmero.hsf.R;

/**
 * Footer for the spring view that only inflates the layout. All callbacks from the library are
 * left as no-ops.
 */
public class LoadFooter extends com.liaoinstan.springview.a.e {

    private Context context;

    public LoadFooter(Context context) {
        this.context = context;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot set to true, inflate returns parent rather than the footer root.
        View view = inflater.inflate(R.layout.scroll_footer, parent, true);
        return view;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(View rootView, int headerHeight) {

    }

    @Override
    public void a(View rootView) {

    }

    @Override
    public void b() {

    }

    @Override
    public void a(View rootView, boolean b) {

    }
}
