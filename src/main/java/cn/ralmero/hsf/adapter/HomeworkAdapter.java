/*
 * Feeds a RecyclerView with an optional task image row followed by homework rows. Each homework
 * row shows a head image, name, time, text, an optional score and media chosen by the homework's
 * type. setTask and setHomeworks change the data and refresh the whole list. taskCount decides
 * whether row 0 is the task, and every position lookup subtracts it. Clicks go to the
 * ItemListener, which may be set at any time because it is checked for null when a click happens.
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
import cn.ralmero.hsf.bean.HomeworkInfo;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Homework submissions, with the task image as the first row once setTask has given one. Teachers
 * also get the correct button on each row.
 */
public class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; the task row is built in code, homework rows from
     * item_homework.
     */
    private static final int TYPE_TASK = 0;
    private static final int TYPE_HOMEWORK = 1;

    private Context context;
    private boolean isTeacher;
    /**
     * Image address for the task row; null or empty means there is no task row.
     */
    private String task;
    private List<HomeworkInfo> homeworks = new ArrayList<>();
    private ImageLoader imageLoader;
    private ItemListener listener;

    public HomeworkAdapter(Context context, boolean isTeacher) {
        this.context = context;
        this.isTeacher = isTeacher;
        imageLoader = new ImageLoader(context);
    }

    public void setTask(String task) {
        this.task = task;
        notifyDataSetChanged();
    }

    /**
     * firstPage true replaces the rows, false appends the next page.
     */
    public void setHomeworks(boolean firstPage, List<HomeworkInfo> homeworks) {
        // Clearing first keeps the earlier rows from staying in front of a reloaded first page.
        if (firstPage) {
            this.homeworks.clear();
        }
        this.homeworks.addAll(homeworks);
        notifyDataSetChanged();
    }

    /**
     * 1 when a task image is set, else 0; it is the offset between adapter positions and homework
     * indices.
     */
    private int taskCount() {
        return TextUtils.isEmpty(task) ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < taskCount() ? TYPE_TASK : TYPE_HOMEWORK;
    }

    @Override
    public int getItemCount() {
        // With a task and 3 homeworks this is 4, and position 2 binds homeworks[1].
        return taskCount() + homeworks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TASK) {
            // Full width with adjusted bounds, so the height follows the image's aspect ratio.
            ImageView taskImage = new ImageView(context);
            taskImage.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            taskImage.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(taskImage) {
            };
        }
        return new HomeworkHolder(LayoutInflater.from(context).inflate(R.layout.item_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_TASK) {
            imageLoader.load(task, (ImageView) viewHolder.itemView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Tapping the task image hands its address to onHintClick, as thumbnails
                        // do.
                        listener.onHintClick(task);
                    }
                }
            });
            return;
        }
        final HomeworkHolder holder = (HomeworkHolder) viewHolder;
        final HomeworkInfo info = homeworks.get(position - taskCount());
        imageLoader.load(info.getHeadImg(), holder.headImage);
        holder.nameText.setText(info.getNickName());
        holder.timeText.setText(DateUtils.timestampToDateTimeMinutes(info.getSendTime()));
        holder.contentText.setText(info.getContent());
        holder.scoreText.setText(info.getScore());
        // The score is hidden when none is given.
        holder.scoreText.setVisibility(TextUtils.isEmpty(info.getScore()) ? View.GONE : View.VISIBLE);

        // Holders are recycled, so thumbnails and media views left over from another row are
        // cleared and hidden before this row's type shows its own.
        holder.imageLayout.removeAllViews();
        holder.imageLayout.setVisibility(View.GONE);
        holder.audioImage.setVisibility(View.GONE);
        holder.videoImage.setVisibility(View.GONE);
        //type 1纯文字 2图片 3语音 4视频
        switch (info.getType()) {
            case "2":
                holder.imageLayout.setVisibility(View.VISIBLE);
                int size = ScreenUtils.dpToPx(context, 80);
                // The url field holds addresses joined by |, which is escaped because split takes
                // a regex. For example, a.jpg|b.jpg gives two 80dp square thumbnails, each with a
                // 5dp right margin.
                for (final String url : info.getUrl().split("\\|")) {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.rightMargin = ScreenUtils.dpToPx(context, 5);
                    holder.imageLayout.addView(image, lp);
                    imageLoader.load(url, image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onHintClick(url);
                            }
                        }
                    });
                }
                break;
            case "3":
                holder.audioImage.setVisibility(View.VISIBLE);
                // Rebinding stops a playing row's animation.
                holder.audioImage.setImageResource(R.drawable.ic_audio);
                holder.audioImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // getAdapterPosition is read at click time, so the position stays
                            // right if rows have moved since binding; it counts the task row too.
                            listener.onAudioClick(info.getUrl(), holder.audioImage, holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case "4":
                holder.videoImage.setVisibility(View.VISIBLE);
                // The video row shows a cover image from videoImg; a click passes the video
                // address.
                imageLoader.load(info.getVideoImg(), holder.videoImage);
                holder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onVideoClick(view, info.getUrl());
                        }
                    }
                });
                break;
            default:
                break;
        }

        // Only teachers see the correct button; the else branch hides it again on recycled rows.
        if (isTeacher) {
            holder.correctText.setVisibility(View.VISIBLE);
            holder.correctText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Passes the course id, media address, homework id and type of this row.
                        listener.onTypeClick(info.getCourseId(), info.getUrl(), info.getId(), info.getType());
                    }
                }
            });
        } else {
            holder.correctText.setVisibility(View.GONE);
        }
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives row clicks: video and audio taps, image taps on the task or a thumbnail, and the
     * teacher's correct button.
     */
    public interface ItemListener {
        void onVideoClick(View view, String videoUrl);

        void onHintClick(String url);

        void onAudioClick(String url, ImageView icon, int position);

        void onTypeClick(String courseId, String url, String workId, String type);
    }

    /**
     * Looks up the row's views once when item_homework is inflated, so binding does no view
     * searches.
     */
    class HomeworkHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        LinearLayout imageLayout;
        ImageView audioImage;
        ImageView videoImage;
        TextView scoreText;
        TextView correctText;

        public HomeworkHolder(View view) {
            super(view);
            headImage = view.findViewById(R.id.iv_homework_head);
            nameText = view.findViewById(R.id.tv_homework_name);
            timeText = view.findViewById(R.id.tv_homework_time);
            contentText = view.findViewById(R.id.tv_homework_content);
            imageLayout = view.findViewById(R.id.ll_homework_images);
            audioImage = view.findViewById(R.id.iv_homework_audio);
            videoImage = view.findViewById(R.id.iv_homework_video);
            scoreText = view.findViewById(R.id.tv_homework_score);
            correctText = view.findViewById(R.id.tv_homework_correct);
        }
    }
}
