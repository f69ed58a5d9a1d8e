package cn.ralmero.hsf.player;

/**
 * Screen callbacks for title, subtitle, image, loading, warning and retry states.
 */
public interface ActionView {

    void showTitle(String subject);

    void showSubtitle(String bookName);

    void showImage(String imgUrl);

    void showLoading();

    void showWarning(String msg);

    void showRefreshDone();

    void showRetry();
}
