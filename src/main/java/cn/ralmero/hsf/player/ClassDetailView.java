package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.ClassInfo;

/**
 * Screen callbacks for class info, messages, images, and the empty and loading states.
 */
public interface ClassDetailView {

    void showClassInfo(ClassInfo classInfo);

    void showMessage(String msg);

    void showSubtitle(String subtitle);

    void showNoData();

    void showImage(String imgUrl);

    void showLoading();

    void showWarning(String msg);

    void showRefreshDone();
}
