/*
 * A single callback that receives a nickname to display.
 */
package cn.ralmero.hsf.player;

public interface NicknameView {
    void showNickname(String nickName);
}
