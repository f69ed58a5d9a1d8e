package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.UserInfo;

/**
 * Receives loaded user info or a message string.
 */
public interface UserView {

    void showUser(UserInfo userInfo);

    void showMessage(String message);
}
