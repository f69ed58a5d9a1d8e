package cn.ralmero.hsf.player;

/**
 * Reports an outcome as either an error message or completion.
 */
public interface ResultView {

    void showError(String msg);

    void showComplete();
}
