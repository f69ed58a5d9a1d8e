package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.UserInfo;

/**
 * Receives loaded user info or the uploaded avatar URL.
 */
public interface UserView {

    void showUser(UserInfo userInfo);

    void showAvatarUrl(String url);
}
