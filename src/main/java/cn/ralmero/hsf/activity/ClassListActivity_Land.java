/*
 * Landscape course list that shows the signed-in user's avatar, name, school, class label and book
 * name above the book's courses. The ClassInfo extra supplies both the header text and the book id
 * sent to BookPresenter. The presenter answers through showBookInfo and showClassDetail in the
 * same way as in ClassListActivity. The avatar loads on a background thread and reaches its view
 * through HeadHandler.
 */
package cn.ralmero.hsf.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.adapter.CourseAdapter2;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.base.WeakHandler;
import cn.ralmero.hsf.bean.BookInfo;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.player.BookClassView;
import cn.ralmero.hsf.presenter.BookPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.view.CircleImageView;

public class ClassListActivity_Land extends BaseActivity implements BookClassView{


	@BindView(R.id.iv_study_header)
	CircleImageView ivStudyHeader;
	@BindView(R.id.tv_study_name)
	TextView tvStudyName;
	@BindView(R.id.tv_study_school)
	TextView tvStudySchool;
	@BindView(R.id.tv_study_classnum)
	TextView tvStudyClassnum;
	@BindView(R.id.tv_book_name)
	TextView tvBookName;
	@BindView(R.id.rcv_class_land)
	RecyclerView rcvClassLand;

	private BookPresenter presenter;

	private CourseAdapter2 courseAdapter;
	private ImageLoader imageLoader;
	private UserInfo userInfo;

	private ClassInfo classInfo;

	/**
	 * This handler is created with the activity and is the path by which the loader thread hands
	 * the avatar bitmap back.
	 */
	private HeadHandler headHandler = new HeadHandler(ClassListActivity_Land.this);

	@Override protected void initView() {
		setContentView(R.layout.activity_class_list_land);
		// The extra must be a ClassInfo stored under "classInfo". Any other type fails the cast,
		// and a missing one leaves classInfo null when initData uses it at once.
		classInfo = (ClassInfo) getIntent().getExtras().get("classInfo");
	}

	@Override protected void initData() {
		// showUserInfo runs before the presenter exists and does not use it.
		showUserInfo();
		presenter = new BookPresenter(context, this);
		presenter.loadBookInfo(classInfo.getBookId());

		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		rcvClassLand.setLayoutManager(manager);
	}

	private void showUserInfo() {
		userInfo = prefs.getUserInfo();
		imageLoader = new ImageLoader(context);
		// The bitmap loads off the UI thread. The result is posted as message 1, and HeadHandler
		// applies it on the thread that owns the views.
		new Thread(new Runnable() {
			@Override public void run() {
				Bitmap bitmap = imageLoader.loadBitmap(userInfo.getHeadImg());
				Message message = new Message();
				message.what = 1;
				message.obj = bitmap;
				headHandler.sendMessage(message);
			}
		}).start();
		// The text fields are filled at once, without waiting for the avatar thread.
		tvStudyName.setText(userInfo.getNickName());
		tvStudySchool.setText(classInfo.getSchoolName());
		// Grade codes below 101 print as a school grade: grade "3", class "2" gives 3年级2班. A null or
		// empty grade short-circuits before parseInt and also takes this branch.
		if (TextUtils.isEmpty(classInfo.getGradeNum()) || Integer.parseInt(classInfo.getGradeNum()) < 101) {
			tvStudyClassnum.setText(classInfo.getGradeNum() + "年级" + classInfo.getClassNum() + "班");
		} else {
			// Codes "101", "102" and "103" map to the 初级, 中级 and 高级 labels. Any other code that
			// parses to 101 or more, such as "104" or "0101", matches no case and leaves the label
			// as laid out.
			switch (classInfo.getGradeNum()) {
				case "101":
					tvStudyClassnum.setText("初级" + classInfo.getClassNum() + "班");
					break;
				case "102":
					tvStudyClassnum.setText("中级" + classInfo.getClassNum() + "班");
					break;
				case "103":
					tvStudyClassnum.setText("高级" + classInfo.getClassNum() + "班");
					break;
				default:
					break;
			}
		}
		tvBookName.setText(classInfo.getBookName());

	}

	@SuppressWarnings("unused")
	@OnClick({ R.id.iv_class_back }) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_class_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override public void showBookInfo(BookInfo bookInfo) {
		// The adapter and its click listener are rebuilt on each book response.
		courseAdapter = new CourseAdapter2(context, bookInfo.getCourseList());
		rcvClassLand.setAdapter(courseAdapter);

		courseAdapter.setCourseClickListener(new CourseAdapter2.CourseClickListener() {
			@Override public void onCourseClick(String courseId, String courseName, boolean isEbook) {
				// As in ClassListActivity, the class id comes from the "classId" preference and
				// not from the ClassInfo extra.
				presenter.loadClassDetail(prefs.getString("classId", null), courseId,
						courseName, isEbook);
			}
		});
	}

	@Override public void showClassDetail(ClassInfo classInfo, String courseId, String courseName,
	                                      boolean isEbook) {
		// The fetched class is saved, and online study opens with that class's room id.
		prefs.saveClassInfo(classInfo);
		ActivityNavigator.startOnlineStudyActivity(context, courseId, courseName, isEbook, classInfo.getRoomId());
	}

	/**
	 * Turns message 1 into the avatar image and ignores any other what code.
	 */
	private static class HeadHandler extends WeakHandler<ClassListActivity_Land> {

		protected HeadHandler(ClassListActivity_Land activity) {
			super(activity);
		}

		@Override public void handleMessage(Message msg, ClassListActivity_Land activity) {
			switch (msg.what) {
				case 1:
					// msg.obj is the bitmap posted by the loader thread in showUserInfo.
					activity.ivStudyHeader.setImageBitmap((Bitmap) msg.obj);
					break;
				default:
					break;
			}
		}

	}

}
