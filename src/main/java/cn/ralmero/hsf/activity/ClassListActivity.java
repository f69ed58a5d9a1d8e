/*
 * Lists the courses of one book and opens online study for the course the user picks. initView
 * reads the book id from the intent, and initData asks BookPresenter for that book. The presenter
 * calls back showBookInfo, which fills the list. A course tap asks the presenter for class
 * details, and showClassDetail then saves them and navigates on.
 */
package cn.ralmero.hsf.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.CourseAdapter;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.bean.BookInfo;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.player.BookClassView;
import cn.ralmero.hsf.presenter.BookPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.view.TitleBar;

public class ClassListActivity extends BaseActivity implements BookClassView {

	@BindView(R.id.tb_class_list)
	TitleBar tbClassList;
	@BindView(R.id.rcv_class_list)
	RecyclerView rcvClassList;

	private BookPresenter presenter;

	private CourseAdapter courseAdapter;

	private String bookId;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_class_list);
		// getExtras() is read without a check, so the activity must be started with an extras
		// bundle that holds "bookId".
		bookId = (String)getIntent().getExtras().get("bookId");
	}

	@Override
	protected void initData() {
		presenter = new BookPresenter(context, this);
		presenter.loadBookInfo(bookId);

		tbClassList.setOnTitleBarListener(this);

		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		rcvClassList.setLayoutManager(manager);
	}

	@Override
	public void showBookInfo(BookInfo bookInfo) {
		// A new adapter and listener are built each time book info arrives, replacing any earlier
		// list.
		courseAdapter = new CourseAdapter(context, bookInfo.getCourseList(), prefs);
		rcvClassList.setAdapter(courseAdapter);

		courseAdapter.setListener(new CourseAdapter.CourseListener() {

			@Override
			public void onCourseAction(String courseId, String courseName, boolean isEbook) {
				// The class id comes from preferences, not the intent; courseId, courseName and
				// isEbook pass through so showClassDetail can forward them unchanged.
				presenter.loadClassDetail(prefs.getString("classId", null), courseId,
						courseName, isEbook);
			}
		});
	}

	@Override
	public void showClassDetail(ClassInfo classInfo, String courseId, String courseName, boolean isEbook) {
		// The class is stored in preferences before the study screen starts, and only its room id
		// goes into the navigation call.
		prefs.saveClassInfo(classInfo);
		ActivityNavigator.startOnlineStudyActivity(context, courseId, courseName, isEbook, classInfo.getRoomId());
	}
}
