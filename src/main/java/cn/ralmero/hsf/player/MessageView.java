package cn.ralmero.hsf.player;

/**
 * Receives a single message string for the screen to display.
 */
public interface MessageView {

    void showMessage(String message);
}
