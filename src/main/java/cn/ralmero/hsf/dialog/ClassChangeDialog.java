/*
 * Shows a dialog where the user picks a grade and a class, then reports both to a listener. The
 * constructor builds the AlertDialog once. Each show() sets the layout again, rebinds every view
 * field, relabels the grade buttons from the saved "gradeNum" preference and reattaches the grid
 * adapter. Grade clicks go through this object's onClick, which keeps one grade checked across two
 * RadioGroups and sets gradeCode. Class clicks go through the grid adapter, which sets
 * selectedClass and classNumber. Confirm passes both to OnClassChangeListener only when both are
 * non-zero, and leaves dismissing to the caller.
 */
package cn.ralmero.hsf.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.ToastUtils;

/**
 * 班级切换弹框
 */
public class ClassChangeDialog implements View.OnClickListener {
	private Context context;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;
	RadioButton firstGradeButton;
	RadioButton secondGradeButton;
	RadioButton thirdGradeButton;
	RadioButton fourthGradeButton;
	RadioButton fifthGradeButton;
	RadioButton sixthGradeButton;
	GridView classGrid;
	ImageView commitButton;
	ImageView closeButton;
	RadioGroup topGradeGroup;
	RadioGroup bottomGradeGroup;
	OnClassChangeListener changeListener;
	/**
	 * Read from the preference in show(). A value of 101 or above switches the dialog to three
	 * levels; anything lower, including the default 0 when nothing is stored, gives six grades.
	 */
	private int gradeNum;//已保存的年级
	/**
	 * Fixed at 20 entries; the adapter's count comes from this length.
	 */
	private String[] classNames = new String[20];
	/**
	 * Grid position of the checked class; -1 leaves every cell unchecked.
	 */
	private int selectedClass = -1;
	private int gradeCode;//选中的年级编号
	/**
	 * One-based class number, equal to position + 1. A value of 0 means no class is picked and
	 * blocks confirm.
	 */
	private int classNumber;//班级

	public ClassChangeDialog(Context context) {
		this.context = context;
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		window = dialog.getWindow();
		// An empty BitmapDrawable draws nothing, so only the custom layout's own background is
		// visible.
		window.setBackgroundDrawable(new BitmapDrawable());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Content is set after show() and again on every call, so the view fields always point at
		// the current layout's views.
		window.setContentView(R.layout.dialog_change_class);
		firstGradeButton = window.findViewById(R.id.rb_first);
		secondGradeButton = window.findViewById(R.id.rb_second);
		thirdGradeButton = window.findViewById(R.id.rb_third);
		fourthGradeButton = window.findViewById(R.id.rb_fourth);
		fifthGradeButton = window.findViewById(R.id.rb_fifth);
		sixthGradeButton = window.findViewById(R.id.rb_sixth);
		topGradeGroup = window.findViewById(R.id.rg_change_top);
		bottomGradeGroup = window.findViewById(R.id.rg_change_bottom);
		classGrid = window.findViewById(R.id.grid_change);
		commitButton = window.findViewById(R.id.iv_change_commite);
		closeButton = window.findViewById(R.id.iv_change_close);
		// A stored value that is not a number makes parseInt throw NumberFormatException.
		String s = PreferenceStore.getInstance().getString("gradeNum", null);
		if (!TextUtils.isEmpty(s)) {
			gradeNum = Integer.parseInt(s);
		}
		// Example: a stored "102" gives gradeNum 102. Only the first three buttons show, with
		// level labels, and the bottom row is gone.
		if (gradeNum >= 101) {
			firstGradeButton.setText("初级");
			secondGradeButton.setText("中级");
			thirdGradeButton.setText("高级");
			bottomGradeGroup.setVisibility(View.GONE);
		} else {
			firstGradeButton.setText("一年级");
			secondGradeButton.setText("二年级");
			thirdGradeButton.setText("三年级");
			bottomGradeGroup.setVisibility(View.VISIBLE);
		}
		firstGradeButton.setOnClickListener(this);
		secondGradeButton.setOnClickListener(this);
		thirdGradeButton.setOnClickListener(this);
		fourthGradeButton.setOnClickListener(this);
		fifthGradeButton.setOnClickListener(this);
		sixthGradeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// The new views show no grade checked, so no earlier pick stands.
		gradeCode = 0;
		populateClassNames();
	}

	/**
	 * Fills the labels "1班" to "20班", so index 0 gets "1班". It then attaches the adapter to the
	 * newly inflated grid.
	 */
	private void populateClassNames() {
		for (int i = 0; i < 20; i++) {
			classNames[i] = (i + 1) + "班";
		}
		classGrid.setAdapter(classAdapter);
	}

	public void setSelectedClass(int position) {
		selectedClass = position;
	}

	/**
	 * Redraws the grid so the old cell unchecks and the new one checks, since the grid cells do
	 * not share one RadioGroup.
	 */
	public void selectClass(int pos) {
		setSelectedClass(pos);
		classAdapter.notifyDataSetChanged();
	}

	BaseAdapter classAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return classNames.length;
		}

		@Override
		public Object getItem(int position) {
			return classNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// Reuses recycled cells through ViewHolder. The checked state, text and click listener are
		// set every time, because a recycled cell still carries the values of the position it
		// showed before. Clicking cell 4 sets selectedClass to 4 and classNumber to 5.
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_change_grid, parent, false);
				holder.radioButton = view.findViewById(R.id.radio_btn);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (selectedClass == position) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
			holder.radioButton.setText(classNames[position]);
			holder.radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectClass(position);
					classNumber = position + 1;
				}
			});
			return view;
		}
	};

	private class ViewHolder {
		private RadioButton radioButton;
	}

	/**
	 * The grade buttons sit in two RadioGroups, so checking one group clears the other and keeps a
	 * single grade checked. In level mode the top three buttons map to 101–103, otherwise to 1–3.
	 * The bottom three always map to 4–6.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rb_first:
				topGradeGroup.check(firstGradeButton.getId());
				if (gradeNum >= 101) {
					gradeCode = 101;
				} else {
					gradeCode = 1;
				}
				bottomGradeGroup.clearCheck();
				break;
			case R.id.rb_second:
				topGradeGroup.check(secondGradeButton.getId());
				if (gradeNum >= 101) {
					gradeCode = 102;
				} else {
					gradeCode = 2;
				}
				bottomGradeGroup.clearCheck();
				break;
			case R.id.rb_third:
				topGradeGroup.check(thirdGradeButton.getId());
				if (gradeNum >= 101) {
					gradeCode = 103;
				} else {
					gradeCode = 3;
				}
				bottomGradeGroup.clearCheck();
				break;
			case R.id.rb_fourth:
				bottomGradeGroup.check(fourthGradeButton.getId());
				topGradeGroup.clearCheck();
				gradeCode = 4;
				break;
			case R.id.rb_fifth:
				bottomGradeGroup.check(fifthGradeButton.getId());
				topGradeGroup.clearCheck();
				gradeCode = 5;
				break;
			case R.id.rb_sixth:
				bottomGradeGroup.check(sixthGradeButton.getId());
				topGradeGroup.clearCheck();
				gradeCode = 6;
				break;
			case R.id.iv_change_commite:
				// Both values must be picked. If either is missing, a toast appears and nothing is
				// reported.
				if (gradeCode == 0 || classNumber == 0) {
					ToastUtils.showShortToast(context, "请选择完整信息");
				} else {
					if (changeListener != null) {
						// The dialog stays open after this; the listener or caller closes it with
						// dismiss().
						changeListener.onConfirm(gradeCode, classNumber);
					}
				}
				break;
			case R.id.iv_change_close:
				dialog.dismiss();
				break;
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setOnClassChangeListener(OnClassChangeListener listener) {
		this.changeListener = listener;
	}

	public interface OnClassChangeListener {
		void onConfirm(int gradeCode, int classNumber);
	}

}
