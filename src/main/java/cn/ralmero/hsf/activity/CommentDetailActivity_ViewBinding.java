/*
 * Connects CommentDetailActivity's title bar, reply list, SpringView and input field to views in
 * its layout. Both the plus icon and the send button go to the single onClick, which tells them
 * apart by view id. Each uses a DebouncingOnClickListener, so a rapid second tap is dropped.
 * unbind nulls the four fields, detaches both listeners and throws if called twice.
 */
package cn.ralmero.hsf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.TitleBar;

import com.liaoinstan.springview.widget.SpringView;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  /**
   * These references are kept so that unbind can detach both listeners, which refer to the
   * activity.
   */
  private View viewCommentPlus;
  private View viewCommentSend;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // The lookups search the decor view, so the comment layout must already be the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tbComment = Utils.findRequiredViewAsType(source, R.id.tb_comment, "field 'tbComment'", TitleBar.class);
    target.rcvComment = Utils.findRequiredViewAsType(source, R.id.rcv_comment, "field 'rcvComment'", RecyclerView.class);
    target.svChildTab = Utils.findRequiredViewAsType(source, R.id.sv_child_tab, "field 'svChildTab'", SpringView.class);
    target.etCommentSendTxt = Utils.findRequiredViewAsType(source, R.id.et_comment_send_txt, "field 'etCommentSendTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_comment_plus, "method 'onClick'");
    viewCommentPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The local view is reused for the second lookup, while viewCommentPlus keeps the first one.
    view = Utils.findRequiredView(source, R.id.tv_comment_send, "method 'onClick'");
    viewCommentSend = view;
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
    CommentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbComment = null;
    target.rcvComment = null;
    target.svChildTab = null;
    target.etCommentSendTxt = null;

    viewCommentPlus.setOnClickListener(null);
    viewCommentPlus = null;
    viewCommentSend.setOnClickListener(null);
    viewCommentSend = null;
  }
}
