/*
 * Lists circle posts from CircleInfo objects. Each row shows the author, time, likes, comment
 * count and text, plus one media block: nothing, up to four images, a voice clip whose bar width
 * grows with its length, or a video thumbnail. Posts arrive through setCircles or appendCircles,
 * and bindHolder fills each recycled row, so it sets every visibility it touches both ways. Image,
 * audio, video and like taps go to the CircleListener; row, comment and chat taps are handled
 * here. The user's id and nickname are read once, and one CirclePopupWindow serves all rows.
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
import cn.ralmero.hsf.utils.ActivityNavigator;
import cn.ralmero.hsf.utils.AudioPlayer;
import cn.ralmero.hsf.utils.DateUtils;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.view.CirclePopupWindow;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleHolder> {
    private Context context;
    /**
     * The list given to setCircles is kept as is, so appendCircles without reset adds into the
     * caller's own list. A null list means no rows.
     */
    private List<CircleInfo> circles;
    private boolean hasData;
    private int lastPosition;
    private ImageLoader imageLoader;
    private CirclePopupWindow popup;
    private String myNickName;
    private String myUserId;
    /**
     * Set either directly or through setListener. While it is null, image, audio, video and like
     * taps do nothing.
     */
    public CircleListener listener;

    /**
     * Created when the first voice post is bound and reused for every later row. Here it only
     * measures clip durations.
     */
    AudioPlayer audioPlayer;

    public CircleAdapter(Context context, PreferenceStore prefs) {
        this.context = context;
        imageLoader = new ImageLoader(context);
        popup = new CirclePopupWindow(context);
        // Read once, so the chat-button check and the greeting keep the user who was stored when
        // the adapter was built.
        myNickName = prefs.getUserInfo().getNickName();
        myUserId = prefs.getUserInfo().getUserId();
    }

    public void setCircles(List<CircleInfo> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    public void appendCircles(boolean reset, List<CircleInfo> circles) {
        // reset swaps in a fresh ArrayList and leaves the old list untouched. Without reset, a
        // list must already be set: if circles is still null, addAll throws NullPointerException,
        // as it also does for a null argument.
        if (reset) {
            this.circles = new ArrayList<>();
        }
        this.circles.addAll(circles);
        // Redraws all rows rather than only the inserted range.
        notifyDataSetChanged();
    }

    @Override
    public CircleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CircleHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return circles != null ? circles.size() : 0;
    }


    public CircleHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
        return new CircleHolder(view);
    }

    public void bindHolder(final CircleHolder holder, final int position) {
        // position maps straight to the list index, since there is no header row.
        final CircleInfo info = circles.get(position);
        //头像
        imageLoader.loadRound(info.getHeadImg(), holder.avatar, ScreenUtils.dpToPx(context, 10));
        // Own posts get no chat button. TextUtils.equals counts two nulls as equal, so a post with
        // no sender id also hides it when the stored id is null.
        if (TextUtils.equals(info.getSendUserId(), myUserId)) {
            holder.talkText.setVisibility(View.GONE);
        } else {
            // Both branches set visibility because a recycled row may come from the other case.
            holder.talkText.setVisibility(View.VISIBLE);
            //点击打开与发布者的聊天界面
            holder.talkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFriendChat(info.getSendUserId());
                }
            });
        }

        holder.nameText.setText(info.getUserName());
        holder.timeText.setText(DateUtils.timestampToDateTimeMinutes(info.getSendTime()));

        // The like names arrive as one ready-made string. A null or empty string hides the whole
        // like area.
        if (!TextUtils.isEmpty(info.getZanList())) {
            holder.zanLayout.setVisibility(View.VISIBLE);
            holder.zanNameText.setText(info.getZanList());
        } else {
            holder.zanLayout.setVisibility(View.GONE);
        }
        holder.commentNumText.setText(info.getCommentNum() + "条评论");

        // Null or empty content hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(info.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(info.getContent());
        }
        //type 1纯文字 2图片 3语音 4视频
        switch (info.getType()) {
            case "1"://文字
                // Hiding the parent is enough for text posts. The image, audio and video blocks
                // inside keep their old state but are not drawn.
                holder.mediaLayout.setVisibility(View.GONE);
                break;
            case "2"://图片
                // Each media case sets all three inner blocks, since a recycled row may still show
                // another type's block.
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);
                holder.audioLayout.setVisibility(View.GONE);

                // A recycled row may still show another post's images in image2 to image4 and open
                // them on a tap; they are emptied first, as on a new row.
                for (ImageView image : new ImageView[] {holder.image2, holder.image3, holder.image4}) {
                    imageLoader.load(null, image);
                    image.setOnClickListener(null);
                    image.setClickable(false);
                }
                // A single URL fills only image1; image2 to image4 stay empty.
                if (!info.getUrl().contains("|")) {
                    imageLoader.load(info.getUrl(), holder.image1);
                    holder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onImageClick(info.getUrl());
                            }
                        }
                    });
                } else {
                    // split takes a regex, so the pipe is escaped, and trailing empty parts are
                    // dropped. For example, "a|b|" gives [a, b] and fills image1 and image2. Parts
                    // past the fourth match no case and are ignored.
                    final String[] ss = info.getUrl().split("\\|");
                    for (int i = 0; i < ss.length; i++) {
                        switch (i) {
                            case 0:
                                // The index is copied into a final local so the listener reports
                                // this slot's URL; ss is final for the same reason.
                                final int p0 = i;
                                imageLoader.load(ss[i], holder.image1);
                                holder.image1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listener != null) {
                                            listener.onImageClick(ss[p0]);
                                        }
                                    }
                                });
                                break;
                            case 1:
                                final int p1 = i;
                                imageLoader.load(ss[i], holder.image2);
                                holder.image2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listener != null) {
                                            listener.onImageClick(ss[p1]);
                                        }
                                    }
                                });
                                break;
                            case 2:
                                final int p2 = i;
                                imageLoader.load(ss[i], holder.image3);
                                holder.image3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listener != null) {
                                            listener.onImageClick(ss[p2]);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                final int p3 = i;
                                imageLoader.load(ss[i], holder.image4);
                                holder.image4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listener != null) {
                                            listener.onImageClick(ss[p3]);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
                break;
            case "3"://语音
                // Created lazily, so lists with no voice posts never build a player.
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer();
                }
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);

                // Every voice row starts with the static ic_audio icon, whatever a recycled row
                // last showed.
                holder.audioAnim.setImageResource(R.drawable.ic_audio);

                // The duration is divided by 1000 and rounded, so 4600 gives 5. That value drives
                // both the bar width and the label.
                int second = Math.round(audioPlayer.getDuration(info.getUrl()) / 1000f);
                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) holder.audioImageLayout.getLayoutParams();
                int width = ScreenUtils.dpToPx(context, 50);
                // Widths are in dp. Clips up to 2 s stay at 50. Clips of 3 to 10 s give
                // second*8+50, so 5 s gives 90 and 10 s gives 130. Longer clips use whole tens
                // through integer division, so 25 s gives 20+130 = 150, and the bar grows 10 dp
                // per ten seconds.
                if (second <= 2) {
                    imageLp.width = width;
                } else if (second <= 10) {
                    width = second * 8 + 50;
                    imageLp.width = ScreenUtils.dpToPx(context, width);
                } else {
                    width = (second / 10) * 10 + 130;
                    imageLp.width = ScreenUtils.dpToPx(context, width);
                }
                // Setting the params back is what makes the new width take effect.
                holder.audioImageLayout.setLayoutParams(imageLp);
                holder.audioTime.setText(String.valueOf(second) + "＂");

                holder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Passes this row's anim view and its bound position so the listener
                            // can animate and track this clip.
                            listener.onAudioClick(info.getUrl(), holder.audioAnim, position);
                        }
                    }
                });

                break;
            case "4"://视频
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.audioLayout.setVisibility(View.GONE);

                imageLoader.load(info.getVideoImg(), holder.videoImage);
                // The tapped view is passed along with the video URL.
                holder.videoLayout.setOnClickListener(new View.OnClickListener() {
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

        // Listeners are set on every bind so that a recycled row acts on its current post.
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view, info.getCircleId(), info.getClassId());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击item跳到 圈子详情界面
                ActivityNavigator.startCommentDetailActivity(context, info.getCircleId(), info.getClassId());
            }
        });
    }


    /**
     * The popup is shared. If it is open from any row, this tap only closes it, so opening another
     * row's menu takes a second tap.
     */
    private void showPopup(View view, final String circleId, final String classId) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // showAsDropDown places the popup below the anchor, so lifting it by half the sum of
            // both heights centres the two vertically; heights 40 and 100 give -70. The x offset
            // of minus its width puts it to the left of the button.
            int offsetY = - (view.getHeight() + popup.getContentHeight()) / 2;
            popup.showAsDropDown(view, -popup.getContentWidth(), offsetY);
            // Set after showing so the actions use this row's circleId and classId, replacing the
            // previous row's listener.
            popup.setActionListener(new CirclePopupWindow.OnCircleActionListener() {
                @Override
                public void onZanClick() {
                    if (listener != null) {
                        //点赞
                        listener.onZanClick(circleId);
                    }
                    // The popup closes even when no listener is set.
                    popup.dismiss();
                }

                @Override
                public void onCommentClick() {
                    //评论  跳到 圈子详情界面
                    ActivityNavigator.startCommentDetailActivity(context, circleId, classId);
                    popup.dismiss();
                }
            });
        }
    }

    /**
     * A friend's chat opens at once. Anyone else is added with VerifyType.DIRECT_ADD and, on
     * success, is greeted and then the chat opens.
     */
    private void openFriendChat(final String userId) {
        if (NIMClient.getService(FriendService.class).isMyFriend(userId)) {
            NimUIKitImpl.getContactEventListener().onItemClick(context, userId);//对一个已经是你的好友的用户发起聊天
        } else {
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(userId, VerifyType.DIRECT_ADD))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        sendGreeting(param);
                    }

                    //发问候消息
                    public void sendGreeting(Void param) {
                        // The greeting carries the nickname read in the constructor.
                        IMMessage msg = MessageBuilder.createTextMessage(userId, SessionTypeEnum.P2P, "你好，我是"+myNickName);
                        NIMClient.getService(MsgService.class).sendMessage(msg, false);//发送消息
                        NimUIKitImpl.getContactEventListener().onItemClick(context, userId);//对新添加的好友发起聊天
                    }

                    // Failures and exceptions are left empty, so no chat opens and nothing is
                    // shown.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
        }
    }

    public void setListener(CircleListener listener) {
        this.listener = listener;
    }

    //圈子条目事件监听
    public interface CircleListener {
        void onZanClick(String circleId);

        void onImageClick(String imagePath);

        /**
         * index is the adapter position captured when the row was bound.
         */
        void onAudioClick(String audioPath, ImageView animView, int index);

        void onVideoClick(View v, String url);
    }

    /**
     * Views are looked up once per inflated row. bindHolder then only changes their content and
     * visibility.
     */
    class CircleHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        TextView talkText;
        RelativeLayout mediaLayout;
        LinearLayout imageLayout;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView menuButton;
        LinearLayout teacherLayout;
        TextView teacherName;
        TextView teacherComment;
        TextView teacherTime;
        ImageView videoImage;
        RelativeLayout videoLayout;
        //语音布局控件
        LinearLayout audioLayout;
        TextView audioTime;
        TextView zanNameText;
        LinearLayout zanLayout;
        TextView commentNumText;
        RelativeLayout audioImageLayout;
        ImageView audioAnim;

        public CircleHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_circle_header);
            nameText = view.findViewById(R.id.tv_circle_name);
            contentText = view.findViewById(R.id.tv_circle_content);
            timeText = view.findViewById(R.id.tv_circle_time);
            talkText = view.findViewById(R.id.tv_circle_talk);
            mediaLayout = view.findViewById(R.id.rl_circle_media);
            imageLayout = view.findViewById(R.id.ll_circle_img);
            image1 = view.findViewById(R.id.iv_circle_img1);
            image2 = view.findViewById(R.id.iv_circle_img2);
            image3 = view.findViewById(R.id.iv_circle_img3);
            image4 = view.findViewById(R.id.iv_circle_img4);
            menuButton = view.findViewById(R.id.iv_circle_menu);
            teacherLayout = view.findViewById(R.id.ll_teacher_view);
            teacherName = view.findViewById(R.id.tv_item_teacher_name);
            teacherComment = view.findViewById(R.id.tv_teacher_comment);
            teacherTime = view.findViewById(R.id.tv_teacher_time);
            videoImage = view.findViewById(R.id.iv_circle_video);
            videoLayout = view.findViewById(R.id.rl_video_layout);
            audioLayout = view.findViewById(R.id.ll_audio_layout);
            audioTime = view.findViewById(R.id.tv_audio_time);
            zanNameText = view.findViewById(R.id.tv_zan_name);
            zanLayout = view.findViewById(R.id.ll_zan_layout);
            commentNumText = view.findViewById(R.id.tv_comment_num);
            audioImageLayout = view.findViewById(R.id.rl_audio_img);
            audioAnim = view.findViewById(R.id.iv_audio_anim);
        }
    }

}
