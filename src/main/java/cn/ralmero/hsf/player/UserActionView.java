package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.UserInfo;

/**
 * Receives user info, then a refresh-done signal.
 */
public interface UserActionView {

    void showUser(UserInfo user);


    void showRefreshDone();
}
