/*
 * Renders one member row of a meeting and lets the current user manage that member. refresh reads
 * the MemberItem and the shared ChatRoomMemberCache to choose between the interaction button and
 * the interacting label. Taps on the name or the button go through one click listener that checks
 * the network first. Granting or ending interaction updates the cache, notifies the member and
 * calls the adapter's video listener; removal goes through the chat room service.
 */
package cn.ralmero.hsf.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.dialog.MessageDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.MeetingOptCommand;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.impl.MsgHelper;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

import java.util.List;

public class OnlinePeopleViewHolder extends TViewHolder {
    private static final String TAG = OnlinePeopleViewHolder.class.getSimpleName();

    private TextView nameText;
    private TextView audioVideoBtn;
    private TextView interactingText;
    private ImageView headerImage;

    /**
     * Set by refresh and read by every click handler, so refresh must run before any click is
     * handled.
     */
    private MeetingMemberAdapter.MemberItem item;
    private String roomId;
    private String account;

    @Override
    protected int getResId() {
        return R.layout.online_people_item;
    }

    @Override
    protected void inflate() {
        nameText = findView(R.id.user_name);
        audioVideoBtn = findView(R.id.audio_video_btn);
        interactingText = findView(R.id.interacting);
        headerImage = findView(R.id.user_header);

        // Listeners are attached once here rather than in refresh; they read roomId and account at
        // click time, so a recycled holder acts on the member it was last refreshed with.
        bindListeners();
    }

    private void bindListeners() {
        audioVideoBtn.setOnClickListener(clickListener);
        nameText.setOnClickListener(clickListener);
    }

    @Override
    protected void refresh(Object item) {
        this.item = (MeetingMemberAdapter.MemberItem) item;

        roomId = this.item.getMember().getRoomId();
        account = this.item.getMember().getAccount();

        // Hand-raise state comes from the shared cache by room and member account; only the branch
        // where the item's own account is the current user uses it.
        boolean isHandsUpUser = ChatRoomMemberCache.getInstance().isHansUp(roomId, ((MeetingMemberAdapter.MemberItem) item).getMember().getAccount());

        // Three cases: the member is the current user, the item's account is the current user, or
        // neither. In the first and third cases the button is hidden and the label shows only when
        // the member holds permission.
        if (this.item.getMember().getAccount().equals(NimUIKit.getAccount())) {
            audioVideoBtn.setVisibility(View.GONE);
            if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account)) {
                interactingText.setVisibility(View.VISIBLE);
            } else {
                interactingText.setVisibility(View.GONE);
            }
        } else if (this.item.getAccount().equals(NimUIKit.getAccount())) {
            interactingText.setVisibility(View.GONE);
            if (isHandsUpUser) {
                showAllowInteractionButton();
            } else {
                if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account)) {
                    showEndInteractionButton();
                } else {
                    audioVideoBtn.setVisibility(View.GONE);
                }
            }
        } else {
            audioVideoBtn.setVisibility(View.GONE);
            if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account)) {
                interactingText.setVisibility(View.VISIBLE);
            } else {
                interactingText.setVisibility(View.GONE);
            }
        }

        // TextUtils.isEmpty is true for null too, so a missing nickname shows as an empty name.
        String nick = TextUtils.isEmpty(this.item.getMember().getNick()) ? "" : this.item.getMember().getNick();
        nameText.setText(nick);

        String avatar = this.item.getMember().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context)
                    .load(avatar)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(headerImage);
        }
    }

    private void showEndInteractionButton() {
        audioVideoBtn.setVisibility(View.VISIBLE);
        audioVideoBtn.setBackgroundResource(R.drawable.nim_red_round_button);
        audioVideoBtn.setText("结束互动");
    }

    private void showAllowInteractionButton() {
        audioVideoBtn.setVisibility(View.VISIBLE);
        audioVideoBtn.setBackgroundResource(R.drawable.nim_blue_btn);
        audioVideoBtn.setText("允许互动");
    }

    private void toggleInteraction() {
        // Without permission this grants; the else branch revokes. The cache is read again here
        // because the button path may pass through a confirm dialog first.
        if (!ChatRoomMemberCache.getInstance().hasPermission(roomId, account)) {
            List<String> mems = ChatRoomMemberCache.getInstance().getPermissionMems(roomId);
            // Refused when more than three members hold permission: with three the grant goes
            // ahead and makes four, with four the toast shows. A null list lets the grant proceed.
            if (mems != null && mems.size() > 3) {
                Toast.makeText(context, "互动人数已满！", Toast.LENGTH_SHORT).show();
                return;
            }

            audioVideoBtn.setBackgroundResource(R.drawable.nim_red_round_button);
            audioVideoBtn.setText("结束互动");
            // Clearing the raised hand keeps a later refresh from offering the allow button for
            // this member again.
            ChatRoomMemberCache.getInstance().saveMemberHandsUpDown(roomId, account, false);

            MsgHelper.getInstance().sendP2PCustomNotification(roomId, MeetingOptCommand.SPEAK_ACCEPT.getValue(), account, null);
            // Permission is stored after the accept notification goes out, then the listener is
            // told to show this member's video.
            ChatRoomMemberCache.getInstance().savePermissionMemberbyId(roomId, account);
            ((MeetingMemberAdapter) adapter).getVideoListener().onVideoShow(account);
        } else {
            // Revoking hides the button, notifies the member, drops the cache permission and sends
            // ALL_STATUS to the room before the listener hides the video.
            audioVideoBtn.setVisibility(View.GONE);
            MsgHelper.getInstance().sendP2PCustomNotification(roomId, MeetingOptCommand.SPEAK_REJECT.getValue(), account, null);
            ChatRoomMemberCache.getInstance().removePermissionMem(roomId, account);

            MsgHelper.getInstance().sendCustomMsg(roomId, MeetingOptCommand.ALL_STATUS);
            ((MeetingMemberAdapter) adapter).getVideoListener().onVideoHide(account);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a network both actions stop here with a toast, before any dialog or cache
            // change.
            if (!NetworkUtil.isNetAvailable(context)) {
                Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (v.getId()) {
                case R.id.user_name:
                    showKickDialog();
                    break;
                case R.id.audio_video_btn:
                    // Ending interaction asks for confirmation first; granting calls
                    // toggleInteraction directly.
                    if (ChatRoomMemberCache.getInstance().hasPermission(roomId, account)) {
                        showCancelPermissionDialog();
                    } else {
                        toggleInteraction();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 踢人
     */
    private void showKickDialog() {
        // The removal menu opens only when the item's own account is the current user, the same
        // case in which refresh can show the button.
        if (!item.getAccount().equals(NimUIKit.getAccount())) {
            return;
        }

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addItem("请出会议", new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                kickMember();
            }
        });
        dialog.show();
    }

    private void kickMember() {
        // The video listener and toast run after the server confirms the kick; a refusal or an
        // error is told in a toast.
        NIMClient.getService(ChatRoomService.class).kickMember(roomId, account, null)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleKickSuccess((Void) o);
                    }

                    @Override
                    public void onFailed(int i) {
                        Toast.makeText(context, "请出会议失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(context, "请出会议失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleKickSuccess(Void t) {
                        ((MeetingMemberAdapter) getAdapter()).getVideoListener().onKickOutSuccess(account);
                        Toast.makeText(context, "请出会议成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 取消互动
     */
    private void showCancelPermissionDialog() {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show("确定取消该用户的互动权限？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before toggling; the member held permission when it opened, so
                // toggleInteraction normally takes its revoke branch.
                messageDialog.dismiss();
                toggleInteraction();
            }
        });
    }
}
