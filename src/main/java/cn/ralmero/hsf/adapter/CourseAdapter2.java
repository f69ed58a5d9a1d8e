/*
 * Binds a list of courses to rows that show a number image, the course name and a study button.
 * Rows map one-to-one to the list passed to the constructor. That list is kept by reference, not
 * copied, so changes to it appear only after the caller notifies the adapter. Taps on the study
 * button are sent to listener with the course id and name.
 */
package cn.ralmero.hsf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.CourseInfo;

import java.util.List;

public class CourseAdapter2 extends RecyclerView.Adapter<CourseAdapter2.CourseViewHolder> {
    /**
     * May be null, in which case study taps are ignored.
     */
    CourseClickListener listener;
    private List<CourseInfo> courses;
    private Context context;

    public CourseAdapter2(Context context,List<CourseInfo> courses) {
        this.context=context;
        this.courses=courses;
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView numImage,studyImage,bannerImage;

        public CourseViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_class_name);
            numImage=itemView.findViewById(R.id.iv_class_num);
            studyImage=itemView.findViewById(R.id.iv_class_study);
            bannerImage=itemView.findViewById(R.id.iv_class_banner);
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public CourseViewHolder createHolder(ViewGroup viewGroup,int viewType) {
        // Every row uses the same item layout, so viewType is ignored.
        View view= LayoutInflater.from(context).inflate(R.layout.item_class_list_land,viewGroup,false);
        return new CourseViewHolder(view);
    }

    public void bindHolder(CourseViewHolder holder,int position) {
        // Position and list index are the same; there is no header row in this adapter.
        final CourseInfo courseInfo=courses.get(position);
        // Number images are drawables named class1, class2, ...
        int res=context.getResources().getIdentifier("class"+(position+1),"drawable",context.getPackageName());
        // getIdentifier returns 0 when no drawable with that name exists. The lookup goes by row
        // position, not by course, so reordering the list keeps the numbers in screen order.
        holder.numImage.setImageResource(res);
        holder.nameText.setText(courseInfo.getCourseName());
        // The listener is read at click time, so one set after binding still gets clicks. This
        // adapter always passes isBook as false.
        holder.studyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onCourseClick(courseInfo.getCourseId(),courseInfo.getCourseName(),false);
                }
            }
        });
    }

    public void setCourseClickListener(CourseClickListener listener) {
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of failing.
        return courses!=null?courses.size():0;
    }

    public interface CourseClickListener {
        void onCourseClick(String courseId, String courseName, boolean isBook);
    }
}
