/*
 * Butter Knife binding for the friend search screen. It fills the activity's view fields by id and
 * routes clicks on the search and add icons to the activity's onClick. unbind nulls those fields,
 * removes both click listeners and drops the stored views. Both constructors must run on the UI
 * thread. The one-argument form searches the activity window's decor view, so the content view
 * must already be set.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  /**
   * Kept only so unbind can remove the listener from this view; the activity has no field for it.
   */
  private View viewIvSearch;

  private View viewIvFriendAdd;

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    target.tbSearch = Utils.findRequiredViewAsType(source, R.id.tb_search, "field 'tbSearch'", TitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rlItemFriend = Utils.findRequiredViewAsType(source, R.id.rl_item_friend, "field 'rlItemFriend'", RelativeLayout.class);
    target.ivFriendHeader = Utils.findRequiredViewAsType(source, R.id.iv_friend_header, "field 'ivFriendHeader'", ImageView.class);
    target.tvFriendName = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'tvFriendName'", TextView.class);
    target.tvSearchError = Utils.findRequiredViewAsType(source, R.id.tv_search_error, "field 'tvSearchError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    viewIvSearch = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the main thread has
    // handled the previous one. A double tap therefore does not start two searches or two add
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_friend_add, "method 'onClick'");
    viewIvFriendAdd = view;
    // Uses the same onClick as the search icon; the activity tells the two apart by view id.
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
    SearchFriendActivity target = this.target;
    // Only the first unbind succeeds; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSearch = null;
    target.etSearch = null;
    target.rlItemFriend = null;
    target.ivFriendHeader = null;
    target.tvFriendName = null;
    target.tvSearchError = null;

    // Removing the listeners stops the views from calling into the activity after its fields have
    // been cleared.
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvFriendAdd.setOnClickListener(null);
    viewIvFriendAdd = null;
  }
}
