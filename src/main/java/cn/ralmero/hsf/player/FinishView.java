/*
 * A single callback that tells the view to finish.
 */
package cn.ralmero.hsf.player;

public interface FinishView {

    void onFinish();
}
