/*
 * A single callback that tells the view a submission has completed.
 */
package cn.ralmero.hsf.player;

public interface CompleteView {

    void showComplete();
}
