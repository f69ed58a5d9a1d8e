/*
 * Wires AddFriendActivity to its layout. The constructor finds the title bar and the three
 * clickable entries, keeps the entries in fields so their listeners can be removed later, and
 * routes their clicks into the activity's onClick. unbind undoes all of this and works once per
 * binding, because the cleared target marks the binding as spent.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class AddFriendActivity_ViewBinding implements Unbinder {
    private AddFriendActivity target;

    private View viewFriendSearch;
    private View viewFriendScan;
    private View viewFriendCode;

    @UiThread
    public AddFriendActivity_ViewBinding(AddFriendActivity target) {
        // With no explicit root, views are looked up in the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted field description if the id is missing or the view is not a
        // TitleBar, so layout errors show up at bind time.
        target.tbAddFriend = Utils.findRequiredViewAsType(source, R.id.tb_add_friend, "field 'tbAddFriend'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.tv_friend_search, "method 'onClick'");
        viewFriendSearch = view;
        // The debouncing listener drops rapid repeat taps, so one tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_friend_scan, "method 'onClick'");
        viewFriendScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_friend_code, "method 'onClick'");
        viewFriendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFriendActivity target = this.target;
        // A second unbind fails here instead of reaching the views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbAddFriend = null;

        viewFriendSearch.setOnClickListener(null);
        viewFriendSearch = null;
        viewFriendScan.setOnClickListener(null);
        viewFriendScan = null;
        viewFriendCode.setOnClickListener(null);
        viewFriendCode = null;
    }
}
