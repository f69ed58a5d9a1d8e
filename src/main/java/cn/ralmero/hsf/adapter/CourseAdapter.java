/*
 * Lists the user's courses under a header row. Position 0 is a banner with the stored user's
 * avatar, nickname and school, grade and class, and position p shows courses[p - 1]. One holder
 * class serves both layouts, so the fields of the layout not inflated stay null, and bindHolder
 * only touches those of the row's type. User and class info come from PreferenceStore once, in the
 * constructor. Video and e-book taps go to the CourseListener; assessment and homework taps open
 * screens through ActivityNavigator.
 */
package cn.ralmero.hsf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.bean.CourseInfo;
import cn.ralmero.hsf.bean.UserInfo;
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.PreferenceStore;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {

    /**
     * These are the view-type codes. Only the banner at position 0 is told apart.
     */
    private int TYPE_BANNER = 1;
    private int TYPE_ITEM = 2;
    private Context context;
    private List<CourseInfo> courses;
    UserInfo user;
    ClassInfo classInfo;
    ImageLoader imageLoader;
    CourseListener listener;

    public CourseAdapter(Context context, List<CourseInfo> courses, PreferenceStore preferenceStore) {
        this.context = context;
        this.courses = courses;
        // Read once, so the banner shows the user and class stored when the adapter was built.
        user = preferenceStore.getUserInfo();
        classInfo = preferenceStore.getClassInfo();
        imageLoader = new ImageLoader(context);

    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CourseHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the banner, so 3 courses give 4 rows. An empty list still shows the
        // banner, but a null list gives no rows at all.
        return courses != null ? courses.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BANNER;
        }
        return TYPE_ITEM;
    }

    public CourseHolder createHolder(ViewGroup parent, int viewType) {
        View view ;
        // findViewById returns null for ids the inflated layout lacks, so each holder has only one
        // kind of field filled.
        if (viewType == TYPE_BANNER) {
            view =  LayoutInflater.from(context).inflate(R.layout.item_class_banner, parent, false);
        } else {
            view =  LayoutInflater.from(context).inflate(R.layout.item_class_list, parent, false);
        }
        return new CourseHolder(view);
    }

    public void bindHolder(final CourseHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_BANNER) {
            imageLoader.load(user.getHeadImg(), holder.headerImage);
            holder.mineNameText.setText(user.getNickName());
            //年级号101及以上时显示为初级、中级、高级
            if (TextUtils.isEmpty(classInfo.getGradeNum()) || Integer.parseInt(classInfo.getGradeNum()) < 101) {
                // For example, grade "5" and class "2" give the school name plus "5年级2班".
                holder.mineSchoolText.setText(classInfo.getSchoolName() + " " + classInfo.getGradeNum() + "年级" + classInfo.getClassNum() + "班");
            } else {
                // Codes 101 to 103 map to three levels. Any other code of 101 or more keeps this
                // starting value, so "104" shows 初级.
                String grade = "初级" ;
                switch (classInfo.getGradeNum()) {
                    case "101":
                        grade = "初级";
                        break;
                    case "102":
                        grade = "中级";
                        break;
                    case "103":
                        grade = "高级";
                        break;
                }
                holder.mineSchoolText.setText(classInfo.getSchoolName() + " " + grade + classInfo.getClassNum() + "班");
            }
        } else {
            // The banner takes position 0, so the list index is the position minus one.
            final CourseInfo course = courses.get(position - 1);
            // Picks the drawable named class1, class2 and so on by row position. getIdentifier
            // returns 0 when no such drawable exists.
            int id = context.getResources().getIdentifier("class" + position, "drawable",  context.getPackageName());
            holder.classNumImage.setImageResource(id);
            holder.classNameText.setText(course.getCourseName());
            holder.questionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Assessment opens through ActivityNavigator.startWebActivity with this
                    // course's id.
                    ActivityNavigator.startWebActivity(context, "", "测评", course.getCourseId(), true);
                }
            });
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Video and e-book share one callback, told apart by isBook: false here,
                        // true for the e-book.
                        listener.onCourseAction(course.getCourseId(), course.getCourseName(), false);
                    }
                }
            });
            holder.homeworkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Homework opens directly, without going through the listener.
                    ActivityNavigator.startHomeworkActivity(context, course.getCourseId());
                }
            });
            holder.ebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCourseAction(course.getCourseId(), course.getCourseName(), true);
                    }
                }
            });
        }
    }

    public void setListener(CourseListener listener) {
        this.listener = listener;
    }


    public interface CourseListener {
        void onCourseAction(String courseId, String courseName, boolean isBook);
    }

    class CourseHolder extends RecyclerView.ViewHolder {
        TextView classNameText;
        LinearLayout questionLayout;
        LinearLayout homeworkLayout;
        ImageView classNumImage;
        LinearLayout ebookLayout;
        LinearLayout videoLayout;
        //页头
        ImageView headerImage;
        TextView mineNameText;
        TextView mineSchoolText;
        public CourseHolder(View view) {
            super(view);
            classNameText = view.findViewById(R.id.tv_class_name);
            questionLayout = view.findViewById(R.id.ll_class_question);
            homeworkLayout = view.findViewById(R.id.ll_class_homework);
            classNumImage = view.findViewById(R.id.iv_class_num);
            ebookLayout = view.findViewById(R.id.ll_class_ebook);
            videoLayout = view.findViewById(R.id.ll_class_video);
            headerImage = view.findViewById(R.id.iv_class_header);
            mineNameText = view.findViewById(R.id.tv_mine_name);
            mineSchoolText = view.findViewById(R.id.tv_mine_school);
        }
    }

}
