/*
 * Connects MineFragment to its inflated layout. The constructor looks up eight views by id and
 * stores them in the fragment's fields. It then puts a debouncing click listener on ten more
 * views, and each listener forwards to the fragment's single onClick, which tells them apart by
 * id. The clickable views are kept in this object so unbind can detach their listeners. unbind
 * clears target first, so a second call throws.
 */
package cn.ralmero.hsf.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralmero.hsf.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind detects a repeated
   * call.
   */
  private MineFragment target;

  /**
   * Views held only so unbind can remove their listeners. None of them is assigned to a field of
   * the fragment.
   */
  private View viewMineHomework;

  private View viewMineHelp;

  private View viewMineIntroduce;

  private View viewMineFriend;

  private View viewHomeworkTop;

  private View viewCircleTop;

  private View viewMineFeedback;

  private View viewMineContact;

  private View viewMineQr;

  private View viewMineEnter;

  /**
   * Each lookup throws if the id is missing from source; the typed lookups also throw if the view
   * has another class. The quoted description names the field or method in that error. Setup stops
   * at the first failure, so any fields after it stay unset.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.ivMineHeader = Utils.findRequiredViewAsType(source, R.id.iv_mine_header, "field 'ivMineHeader'", ImageView.class);
    target.flMineHeader = Utils.findRequiredViewAsType(source, R.id.fl_mine_header, "field 'flMineHeader'", FrameLayout.class);
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    target.tvMineSchool = Utils.findRequiredViewAsType(source, R.id.tv_mine_school, "field 'tvMineSchool'", TextView.class);
    target.tvMineDay = Utils.findRequiredViewAsType(source, R.id.tv_mine_day, "field 'tvMineDay'", TextView.class);
    target.tvMineCircleNum = Utils.findRequiredViewAsType(source, R.id.tv_mine_circle_num, "field 'tvMineCircleNum'", TextView.class);
    target.tvMineHomeworkNum = Utils.findRequiredViewAsType(source, R.id.tv_mine_homework_num, "field 'tvMineHomeworkNum'", TextView.class);
    // Looked up without a type, so any View at that id is accepted.
    target.redPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'redPoint'");
    // The debouncing listener ignores clicks on any debounced view until a runnable it posts to
    // the view re-enables them. A quick double tap therefore reaches onClick once.
    viewMineHomework = Utils.findRequiredView(source, R.id.ll_mine_homework, "method 'onClick'");
    viewMineHomework.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view itself so onClick can switch on its id.
        target.onClick(v);
      }
    });
    viewMineHelp = Utils.findRequiredView(source, R.id.ll_mine_help, "method 'onClick'");
    viewMineHelp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMineIntroduce = Utils.findRequiredView(source, R.id.ll_mine_introduce, "method 'onClick'");
    viewMineIntroduce.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMineFriend = Utils.findRequiredView(source, R.id.ll_mine_friend, "method 'onClick'");
    viewMineFriend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewHomeworkTop = Utils.findRequiredView(source, R.id.ll_homework_top, "method 'onClick'");
    viewHomeworkTop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewCircleTop = Utils.findRequiredView(source, R.id.ll_circle_top, "method 'onClick'");
    viewCircleTop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMineFeedback = Utils.findRequiredView(source, R.id.ll_mine_feedback, "method 'onClick'");
    viewMineFeedback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMineContact = Utils.findRequiredView(source, R.id.ll_mine_contact, "method 'onClick'");
    viewMineContact.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMineQr = Utils.findRequiredView(source, R.id.iv_mine_qr, "method 'onClick'");
    viewMineQr.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMineEnter = Utils.findRequiredView(source, R.id.iv_mine_enter, "method 'onClick'");
    viewMineEnter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the eight fragment fields and detaches all ten listeners, so neither the views nor the
   * fragment stay reachable through this object.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Target is cleared on the next line before any other work, so this single check is enough to
    // catch a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineHeader = null;
    target.flMineHeader = null;
    target.tvMineName = null;
    target.tvMineSchool = null;
    target.tvMineDay = null;
    target.tvMineCircleNum = null;
    target.tvMineHomeworkNum = null;
    target.redPoint = null;

    // Removing a listener needs the stored view, so each field is nulled only after its
    // setOnClickListener(null).
    viewMineHomework.setOnClickListener(null);
    viewMineHomework = null;
    viewMineHelp.setOnClickListener(null);
    viewMineHelp = null;
    viewMineIntroduce.setOnClickListener(null);
    viewMineIntroduce = null;
    viewMineFriend.setOnClickListener(null);
    viewMineFriend = null;
    viewHomeworkTop.setOnClickListener(null);
    viewHomeworkTop = null;
    viewCircleTop.setOnClickListener(null);
    viewCircleTop = null;
    viewMineFeedback.setOnClickListener(null);
    viewMineFeedback = null;
    viewMineContact.setOnClickListener(null);
    viewMineContact = null;
    viewMineQr.setOnClickListener(null);
    viewMineQr = null;
    viewMineEnter.setOnClickListener(null);
    viewMineEnter = null;
  }
}
