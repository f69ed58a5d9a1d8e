/*
 * Binds FriendActivity's tab view and pager to its fields and routes clicks on the back and add
 * icons to its onClick method through debouncing listeners. The two clickable views are kept here
 * only so unbind can detach their listeners; unbind also nulls the activity's fields and may run
 * once per binding.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TabView;

public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  private View viewFriendBack;

  private View viewFriendAdd;

  @UiThread
  public FriendActivity_ViewBinding(FriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendActivity_ViewBinding(final FriendActivity target, View source) {
    this.target = target;

    View view;
    target.tabFriend = Utils.findRequiredViewAsType(source, R.id.tab_friend, "field 'tabFriend'", TabView.class);
    target.vpFriend = Utils.findRequiredViewAsType(source, R.id.vp_friend, "field 'vpFriend'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_friend_back, "method 'onClick'");
    viewFriendBack = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friend_add, "method 'onClick'");
    viewFriendAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFriend = null;
    target.vpFriend = null;

    // Clearing the listeners drops the anonymous classes that hold the final target reference.
    viewFriendBack.setOnClickListener(null);
    viewFriendBack = null;
    viewFriendAdd.setOnClickListener(null);
    viewFriendAdd = null;
  }
}
