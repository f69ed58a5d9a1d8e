package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.ClassInfo;

/**
 * Home screen callbacks: class and user info, version check, nickname and friend events.
 */
public interface ClassDetailView {

    void showClassInfo(ClassInfo classInfo);

    void showLatestVersion(String versionCode);

    void showUpdateDescription(String description);

    void onUserInfoLoaded();

    void showUpdateUrl(String url);

    void onFriendsOpened();

    void showNickname(String nickName);

    void openFriendCircle();
}
