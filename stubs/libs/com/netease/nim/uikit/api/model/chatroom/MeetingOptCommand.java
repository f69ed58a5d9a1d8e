// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.api.model.chatroom;

/** The commands of a meeting (class) room, sent as a MeetingCommandAttachment. */
public enum MeetingOptCommand {
    /** the permitted accounts, to the room or to a new member */
    ALL_STATUS(1),
    /** asks the room for their permissions */
    GET_STATUS(2),
    /** answers GET_STATUS with the sender's permission */
    STATUS_RESPONSE(3),
    /** hands up */
    SPEAK_REQUEST(10),
    /** hands down */
    SPEAK_REQUEST_CANCEL(11),
    /** the host lets the member speak */
    SPEAK_ACCEPT(12),
    /** the host takes the permission back */
    SPEAK_REJECT(13);

    private final int value;

    MeetingOptCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The command of the value, or null. */
    public static MeetingOptCommand typeOfValue(int value) {
        for (MeetingOptCommand command : values()) {
            if (command.value == value) {
                return command;
            }
        }
        return null;
    }
}
