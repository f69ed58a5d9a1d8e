/*
 * Extends the shared TAdapter with a video listener, which the member row holder fetches through
 * getVideoListener. It also defines MemberItem, the row record pairing an account with a chat room
 * member.
 */
package cn.ralmero.hsf.adapter;

import android.content.Context;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.helper.VideoListener;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public class MeetingMemberAdapter extends TAdapter {

    /**
     * The account is fixed at construction while the member can be replaced through setMember, so
     * a row keeps its account when its member data is refreshed.
     */
    public static class MemberItem {
        private String account;
        private ChatRoomMember member;

        public MemberItem(String account, ChatRoomMember member) {
            this.account = account;
            this.member = member;
        }

        public String getAccount() {
            return account;
        }

        public ChatRoomMember getMember() {
            return member;
        }

        public void setMember(ChatRoomMember member) {
            this.member = member;
        }
    }

    private VideoListener videoListener;

    public VideoListener getVideoListener() {
        return videoListener;
    }

    public MeetingMemberAdapter(final Context context, List<?> items, final TAdapterDelegate delegate, final VideoListener videoListener) {
        super(context, items, delegate);
        this.videoListener = videoListener;
    }
}
