/*
 * Feeds a RecyclerView with one header row at position 0, drawn from topInfo in the
 * view_comment_top layout, followed by one item_circle row per entry in circles, so list row n
 * shows circles[n-1]. Both row kinds share CircleViewHolder, and bindHolder fills either its
 * header fields or its list fields depending on getItemViewType. It then hands the entry and that
 * row's media views to bindMedia. bindMedia picks an image, audio or video layout from the entry's
 * type and wires taps to actionListener, which is read at tap time. setTopInfo and setCircles
 * replace the data and redraw every row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.CircleInfo;
import cn.ralmero.hsf.utils.AudioPlayer;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.view.CirclePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter2 extends RecyclerView.Adapter<CircleAdapter2.CircleViewHolder> {
    /**
     * Created on the first audio entry bound and then reused for every later one; in this adapter
     * it is only used to read clip durations.
     */
    AudioPlayer audioPlayer;
    public CircleActionListener actionListener;
    /**
     * Starts null and is only created by setCircles with isClear true, so the first call must
     * clear; later calls with isClear false append to the same list. Entries are copied in by
     * addAll, so the caller's list itself is not kept.
     */
    private List<CircleInfo> circles;
    private CircleInfo topInfo;
    /**
     * View type ids: 0 marks the header at position 0 and 1 marks every list row; createHolder and
     * bindHolder compare against these.
     */
    private int typeTop=0,typeItem=1;
    private Context context;
    private ImageLoader imageLoader;
    private CirclePopupWindow circleMenu;

    public CircleAdapter2(Context context) {
        this.context=context;
        imageLoader=new ImageLoader(context);
        circleMenu=new CirclePopupWindow(context);
    }

    /**
     * Redraws all rows because row 0 shows this entry. While circles is still null this also
     * changes the count: a non-null topInfo gives 1 row, a null one gives 0.
     */
    public void setTopInfo(CircleInfo topInfo) {
        this.topInfo=topInfo;
        notifyDataSetChanged();
    }

    /**
     * With isClear true the old entries are dropped, otherwise the new ones are appended, as for a
     * next page. notifyDataSetChanged then rebinds every row, including the header, whose
     * empty-list text depends on the count.
     */
    public void setCircles(boolean isClear,List<CircleInfo> circles) {
        if (isClear) {
            this.circles=new ArrayList<>();
        }
        this.circles.addAll(circles);
        notifyDataSetChanged();
    }

    /**
     * One holder type serves both layouts, so every id from both is looked up. findViewById gives
     * null for ids the inflated layout lacks, which leaves a header holder with null list fields
     * and a list holder with null header fields. Binding may only touch the fields of the row's
     * own kind.
     */
    class CircleViewHolder extends RecyclerView.ViewHolder {
        TextView talkText;
        ImageView commentHeader;
        TextView commentName;
        TextView commentContent;
        ImageView commentImg1, commentImg2, commentImg3, commentImg4, commentVideo, commentAudioAnim;
        LinearLayout commentImgLayout, commentAudioLayout;
        RelativeLayout commentVideoLayout, commentMedia, audioTimeLayout;
        TextView commentAudioTime, noDataText, commentTime;

        ImageView circleHeader;
        TextView circleName;
        TextView circleContent;
        TextView circleTime;
        RelativeLayout circleMedia;
        LinearLayout circleImgLayout;
        ImageView circleImg1, circleImg2, circleImg3, circleImg4, circleMenuButton, circleVideo;
        RelativeLayout videoLayout, audioImgLayout;
        LinearLayout audioLayout;
        ImageView audioAnim;
        TextView audioTime;

        TextView zanName;
        LinearLayout zanLayout;
        TextView commentNum;

        public CircleViewHolder(View itemView) {
            super(itemView);

            talkText = itemView.findViewById(R.id.tv_circle_talk);
            commentHeader = itemView.findViewById(R.id.iv_comment_header);
            commentName = itemView.findViewById(R.id.tv_comment_name);
            commentContent = itemView.findViewById(R.id.tv_comment_content);
            commentImg1 = itemView.findViewById(R.id.iv_comment_img1);
            commentImg2 = itemView.findViewById(R.id.iv_comment_img2);
            commentImg3 = itemView.findViewById(R.id.iv_comment_img3);
            commentImg4 = itemView.findViewById(R.id.iv_comment_img4);
            commentImgLayout = itemView.findViewById(R.id.ll_comment_img);
            commentVideo = itemView.findViewById(R.id.iv_comment_video);
            commentVideoLayout = itemView.findViewById(R.id.rl_comment_video_layout);
            commentAudioAnim = itemView.findViewById(R.id.iv_comment_audio_anim);
            commentAudioTime = itemView.findViewById(R.id.tv_comment_audio_time);
            commentAudioLayout = itemView.findViewById(R.id.ll_comment_audio_layout);
            commentMedia = itemView.findViewById(R.id.rl_comment_media);
            commentTime = itemView.findViewById(R.id.tv_comment_time);
            noDataText = itemView.findViewById(R.id.tv_nodata);
            audioTimeLayout = itemView.findViewById(R.id.rl_audio_time_layout);

            circleHeader = itemView.findViewById(R.id.iv_circle_header);
            circleName = itemView.findViewById(R.id.tv_circle_name);
            circleContent = itemView.findViewById(R.id.tv_circle_content);
            circleTime = itemView.findViewById(R.id.tv_circle_time);
            circleMedia = itemView.findViewById(R.id.rl_circle_media);
            circleImgLayout = itemView.findViewById(R.id.ll_circle_img);
            circleImg1 = itemView.findViewById(R.id.iv_circle_img1);
            circleImg2 = itemView.findViewById(R.id.iv_circle_img2);
            circleImg3 = itemView.findViewById(R.id.iv_circle_img3);
            circleImg4 = itemView.findViewById(R.id.iv_circle_img4);
            circleMenuButton = itemView.findViewById(R.id.iv_circle_menu);
            circleVideo = itemView.findViewById(R.id.iv_circle_video);
            videoLayout = itemView.findViewById(R.id.rl_video_layout);
            audioLayout = itemView.findViewById(R.id.ll_audio_layout);
            audioImgLayout = itemView.findViewById(R.id.rl_audio_img);
            audioAnim = itemView.findViewById(R.id.iv_audio_anim);
            audioTime = itemView.findViewById(R.id.tv_audio_time);

            zanName = itemView.findViewById(R.id.tv_zan_name);
            zanLayout = itemView.findViewById(R.id.ll_zan_layout);
            commentNum = itemView.findViewById(R.id.tv_comment_num);
        }
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {
        bindHolder(holder,position);
    }


    /**
     * Inflates the header layout for typeTop and the list-row layout for any other view type.
     * attachToRoot is false because RecyclerView adds the view itself; the parent is passed only
     * for layout params.
     */
    public CircleViewHolder createHolder(ViewGroup viewGroup,int viewType) {
        View view;
        if (viewType==typeTop) {
            view=LayoutInflater.from(context).inflate(R.layout.view_comment_top,viewGroup,false);
        } else {
            view=LayoutInflater.from(context).inflate(R.layout.item_circle,viewGroup,false);
        }
        return new CircleViewHolder(view);
    }

    /**
     * Fills the row at position: position 0 from topInfo into the comment fields, and any other
     * position from circles[position-1] into the circle fields. Content text is hidden rather than
     * left stale when the entry has none.
     */
    public void bindHolder(CircleViewHolder holder,final int position) {
        if (getItemViewType(position)==typeTop) {
            // The head image goes through loadRound with 10dp converted to pixels for the current
            // screen.
            imageLoader.loadRound(topInfo.getHeadImg(),holder.commentHeader,ScreenUtils.dpToPx(context,10.0F));
            holder.commentName.setText(topInfo.getUserName());
            holder.commentTime.setText(DateUtils.timestampToDateTimeMinutes(topInfo.getSendTime()));
            if (TextUtils.isEmpty(topInfo.getContent())) {
                holder.commentContent.setVisibility(View.GONE);
            } else {
                holder.commentContent.setVisibility(View.VISIBLE);
                holder.commentContent.setText(topInfo.getContent());
            }
            bindMedia(topInfo,holder.commentMedia,holder.commentImgLayout,holder.commentVideoLayout,holder.commentAudioLayout,holder.commentImg1,
                    holder.commentImg2,holder.commentImg3,holder.commentImg4,holder.commentAudioTime,holder.commentAudioAnim,holder.audioTimeLayout,holder.commentVideo,position);
            // A count of 1 means only the header exists because circles is null or empty, so the
            // empty-list text under the header is shown; any list entry hides it.
            if (getItemCount()==1) {
                holder.noDataText.setVisibility(View.VISIBLE);
            } else {
                holder.noDataText.setVisibility(View.GONE);
            }
        } else {
            // These parts of item_circle are hidden on every bind. The menu button is set
            // INVISIBLE so it keeps its space in the layout, whereas GONE views take none.
            holder.talkText.setVisibility(View.GONE);
            holder.commentNum.setVisibility(View.GONE);
            holder.zanLayout.setVisibility(View.GONE);
            holder.circleMenuButton.setVisibility(View.INVISIBLE);
            // The header occupies position 0, so list rows are shifted by one: position 1 reads
            // circles[0] and position 4 reads circles[3].
            final CircleInfo circleInfo=circles.get(position-1);
            imageLoader.loadRound(circleInfo.getHeadImg(),holder.circleHeader,ScreenUtils.dpToPx(context,10.0F));
            holder.circleName.setText(circleInfo.getUserName());
            holder.circleTime.setText(DateUtils.timestampToDateTimeMinutes(circleInfo.getSendTime()));
            if (TextUtils.isEmpty(circleInfo.getContent())) {
                holder.circleContent.setVisibility(View.GONE);
            } else {
                holder.circleContent.setVisibility(View.VISIBLE);
                holder.circleContent.setText(circleInfo.getContent());
            }
            bindMedia(circleInfo,holder.circleMedia,holder.circleImgLayout,holder.videoLayout,holder.audioLayout,holder.circleImg1,holder.circleImg2,
                    holder.circleImg3,holder.circleImg4,holder.audioTime,holder.audioAnim,holder.audioImgLayout,holder.circleVideo,position);
        }
    }

    // Type "1" text only, "2" images separated by '|', "3" audio, "4" video
    private void bindMedia(final CircleInfo info, RelativeLayout mediaLayout, LinearLayout imgLayout, RelativeLayout videoLayout, LinearLayout audioLayout, ImageView img1, ImageView img2, ImageView img3, ImageView img4, TextView audioTime, final ImageView audioAnim, RelativeLayout audioImgLayout, ImageView videoImg, final int position) {
        // Type "1" hides the whole media area. The other handled types show it, show their own
        // container and hide the other two, so a recycled row does not keep the previous entry's
        // kind of media.
        switch (info.getType()) {
            case "1":
                mediaLayout.setVisibility(View.GONE);
                break;
            case "2":
                mediaLayout.setVisibility(View.VISIBLE);
                imgLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                // A recycled row may still show another entry's images in img2 to img4 and open
                // them on a tap; they are emptied first, as on a new row.
                for (ImageView img:new ImageView[]{img2,img3,img4}) {
                    imageLoader.load(null,img);
                    img.setOnClickListener(null);
                    img.setClickable(false);
                }
                // A URL without '|' is a single image. It goes into img1, and a tap on it reports
                // the whole URL string.
                if (!info.getUrl().contains("|")) {
                    imageLoader.load(info.getUrl(),img1);
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener!=null) {
                                actionListener.onImageClick(info.getUrl());
                            }
                        }
                    });
                } else {
                    // split takes a regular expression, so the pipe must be escaped. For example
                    // "a|b" gives ["a","b"], which load into img1 and img2, while img3 and img4
                    // stay emptied from the reset above.
                    final String[] urls=info.getUrl().split("\\|");
                    for (int i=0;i<urls.length;i++) {
                        // Only the first four URLs have an image view; index 4 and beyond match no
                        // case and are skipped. Setting a click listener makes a view clickable
                        // again, which undoes the reset for the slots that receive an image.
                        switch (i) {
                            case 0:
                                imageLoader.load(urls[i],img1);
                                // The anonymous listener can only capture a final local, not the
                                // changing loop counter, so each case copies i into its own final
                                // variable.
                                final int index=i;
                                img1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (actionListener!=null) {
                                            actionListener.onImageClick(urls[index]);
                                        }
                                    }
                                });
                                break;
                            case 1:
                                imageLoader.load(urls[i],img2);
                                final int index2=i;
                                img2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (actionListener!=null) {
                                            actionListener.onImageClick(urls[index2]);
                                        }
                                    }
                                });
                                break;
                            case 2:
                                imageLoader.load(urls[i],img3);
                                final int index3=i;
                                img3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (actionListener!=null) {
                                            actionListener.onImageClick(urls[index3]);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                imageLoader.load(urls[i],img4);
                                final int index4=i;
                                img4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (actionListener!=null) {
                                            actionListener.onImageClick(urls[index4]);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
                break;
            case "3":
                // Made lazily on the first audio entry bound; the same player then measures every
                // later clip.
                if (audioPlayer==null) {
                    audioPlayer=new AudioPlayer();
                }
                mediaLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
                imgLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                audioAnim.setImageResource(R.drawable.ic_audio);
                // The duration is divided by 1000 and rounded to whole seconds; for example, 4600
                // gives 4.6 and then 5.
                float duration=audioPlayer.getDuration(info.getUrl())/1000.0F;
                int durInt=Math.round(duration);
                // Bubble width grows with the clip length in seconds
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) audioImgLayout.getLayoutParams();
                int widthFix=ScreenUtils.dpToPx(context,50.0F);
                // Up to 2s the bubble is 50dp. From 3s to 10s it is 50dp plus 8dp per second, so
                // 5s gives 90dp and 10s gives 130dp. Past 10s it is 130dp plus the seconds rounded
                // down to tens, so 27s gives 130 + 20 = 150dp.
                if (durInt<=2) {
                    layoutParams.width=widthFix;
                } else if (durInt<=10) {
                    layoutParams.width=ScreenUtils.dpToPx(context,(50+durInt*8));
                } else {
                    layoutParams.width=ScreenUtils.dpToPx(context,(130+durInt/10*10));
                }
                // Setting the params object back requests a new layout, so the changed width takes
                // effect. The cast above requires audioImgLayout's parent to be a LinearLayout.
                audioImgLayout.setLayoutParams(layoutParams);
                // The label shows the rounded seconds, the same value that chose the width.
                audioTime.setText(String.valueOf(durInt)+"＂");
                // The whole audio row is the tap target. The listener gets the clip URL, the
                // animation image view and this row's adapter position, which is 0 for the header.
                audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener!=null) {
                            actionListener.onAudioClick(info.getUrl(),audioAnim,position);
                        }
                    }
                });
                break;
            case "4":
                mediaLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                imgLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                // The thumbnail comes from getVideoImg, while a tap passes getUrl together with
                // the tapped container view.
                imageLoader.load(info.getVideoImg(),videoImg);
                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener!=null) {
                            actionListener.onVideoClick(v,info.getUrl());
                        }
                    }
                });
                break;
            // Any other type changes no visibility, so the row keeps whatever media views its
            // previous binding set.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts one header row plus one row per entry once circles exists, so 3 entries give 4.
        // Before setCircles it is 1 if topInfo is set and 0 otherwise. With circles set, the
        // header row is counted even when topInfo is null, so topInfo must be set before rows
        // bind.
        return circles!=null?circles.size()+1:(topInfo!=null?1:0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a list row.
        return position==0?typeTop:typeItem;
    }

    /**
     * Replaces any previous listener. Setting null stops tap callbacks, since every click handler
     * checks for it.
     */
    public void setOnCircleActionListener(CircleActionListener listener) {
        this.actionListener=listener;
    }

    /**
     * Callbacks for taps on images, audio and video; the adapter only reports these taps and does
     * no playback or navigation itself.
     */
    public interface CircleActionListener {
        void onImageClick(String url);

        void onAudioClick(String url, ImageView audioAnim, int position);

        void onVideoClick(View view, String url);
    }
}
