/*
 * Starts each screen with a plain intent, checks what it shows, then taps its controls. The menus
 * on the buy and my-classes screens lead to binding, while binding's confirm, the pay options and
 * the ask button start nothing. Two helpers reach views the screens do not name: menu taps the
 * title bar's third child, and assertBackground reads which drawable resource a view's background
 * was made from.
 */
package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.R;
import cn.ralmero.hsf.view.HuabeiPayPopup;

/**
 * Nothing in the app opens the buy, my-classes, order and question screens; they are started here
 * as the system would start them.
 */
public class BuyClassJobTest extends AppTestBase {

    @Test
    public void theBuyCatalogueShowsFourGradesOfClassesAndItsMenuOpensBinding() {
        BuyClassActivity buy = start(BuyClassActivity.class);
        for (int id : new int[] {R.id.rcv_class_third, R.id.rcv_class_fourth, R.id.rcv_class_fifth, R.id.rcv_class_sixth}) {
            RecyclerView grid = (RecyclerView) buy.findViewById(id);
            // Each of the four grade lists lays out four classes, and the fourth one, at index 3,
            // carries the course title.
            assertEquals(4, grid.getChildCount());
            assertEquals("美术课程", text(grid.getChildAt(3), R.id.tv_class_title));
        }
        menu(buy, R.id.tb_buy_class);
        assertEquals(BindClassActivity.class.getName(), started(buy).getComponent().getClassName());
    }

    @Test
    public void bindingHighlightsTheFieldInUseAndItsConfirmDoesNothing() {
        BindClassActivity bind = start(BindClassActivity.class);
        bind.findViewById(R.id.et_bind_serial_num).requestFocus();
        // Focus decides the backgrounds: the field in use gets the selected shape and the other
        // field gets the unselected one.
        assertBackground(bind, R.id.ll_bind_serial, R.drawable.shape_bind_select);
        assertBackground(bind, R.id.ll_bind_pwd, R.drawable.shape_bind_unselect);
        type(bind, R.id.et_bind_serial_num, "A1B2C3");
        bind.findViewById(R.id.et_bind_pwd).requestFocus();
        assertBackground(bind, R.id.ll_bind_serial, R.drawable.shape_bind_unselect);
        assertBackground(bind, R.id.ll_bind_pwd, R.drawable.shape_bind_select);
        type(bind, R.id.et_bind_pwd, "123456");

        // With both fields filled, confirm still starts no screen, shows no toast and leaves the
        // screen open.
        click(bind, R.id.tv_bind_confirm);
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void myClassesListsSixClassesAndItsMenuOpensBinding() {
        MineClassActivity mine = start(MineClassActivity.class);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rcv_mine_class);
        // The adapter count covers all six classes; getChildAt only reaches rows that have been
        // laid out.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("美术基础课", text(list.getChildAt(0), R.id.tv_mine_class_title));
        menu(mine, R.id.tb_mine_class);
        assertEquals(BindClassActivity.class.getName(), started(mine).getComponent().getClassName());
    }

    @Test
    public void theOrderOffersThreeWaysToPayAndPaysNothing() {
        OrderPayActivity order = start(OrderPayActivity.class);
        assertEquals("支付宝支付", text(order, R.id.tv_order_ali));
        assertEquals("花呗分期", text(order, R.id.tv_order_huabei));
        assertEquals("微信支付", text(order, R.id.tv_order_wechat));
        for (int id : new int[] {R.id.tv_order_ali, R.id.tv_order_huabei, R.id.tv_order_wechat}) {
            // All three pay options are tapped before one run, so any screen started by any of
            // them would show below.
            order.findViewById(id).performClick();
        }
        run(100);
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());

        // the instalment chooser keeps one choice and closes on a tap outside it
        HuabeiPayPopup popup = new HuabeiPayPopup(order);
        // The popup is shown at the bottom of the order's window, so its content view exists and
        // can be tapped.
        popup.showAtLocation(order.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View content = popup.getContentView();
        content.findViewById(R.id.rb_huabei_two).performClick();
        content.findViewById(R.id.rb_huabei_three).performClick();
        assertFalse(((RadioButton) content.findViewById(R.id.rb_huabei_one)).isChecked());
        assertFalse(((RadioButton) content.findViewById(R.id.rb_huabei_two)).isChecked());
        assertTrue(((RadioButton) content.findViewById(R.id.rb_huabei_three)).isChecked());
        // The tap outside lands on view_outside, a view of the popup's own content, which closes
        // it.
        content.findViewById(R.id.view_outside).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theQuestionsListOpensAnAnswerAndScrollsBackToTheTop() {
        AnswerActivity answers = start(AnswerActivity.class);
        RecyclerView list = (RecyclerView) answers.findViewById(R.id.rcv_answer_ques);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("如何画好素描的明暗关系？", text(list.getChildAt(0), R.id.tv_answer_title));
        // Tapping a question row asks for the answer screen, which then loads the teacher's
        // picture.
        list.getChildAt(0).performClick();
        AnswerDetailActivity detail = next(answers, AnswerDetailActivity.class);
        waitFor("the teacher's picture", () -> ((ImageView) detail.findViewById(R.id.iv_teacher_header)).getDrawable() != null);

        // Scrolls to the last of the eight items, so the first visible position is past 0 before
        // the top button is tried.
        list.scrollToPosition(7);
        run(100);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        click(answers, R.id.iv_answer_top);
        // A full second lets the scroll back to the top finish before the position is read.
        run(1000);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        click(answers, R.id.tv_answer_ask);
        // The ask button starts no screen.
        assertNull(shadowOf(answers).getNextStartedActivity());
    }

    /**
     * The title bar's third child, at index 2, is the menu that opens binding on both screens that
     * use it.
     */
    private static void menu(Activity activity, int titleBar) {
        ((ViewGroup) activity.findViewById(titleBar)).getChildAt(2).performClick();
    }

    private static void assertBackground(Activity activity, int id, int drawable) {
        // Robolectric's drawable shadow records the resource a drawable was created from, so the
        // check compares resource ids instead of pixels.
        assertEquals(drawable, shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
    }
}
