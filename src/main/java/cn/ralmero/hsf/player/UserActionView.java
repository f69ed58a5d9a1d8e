package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.UserInfo;

/**
 * Receives the user found by the lookup, or its failure.
 */
public interface UserActionView {

    void showUser(UserInfo user);


    void showLookupFailure();
}
