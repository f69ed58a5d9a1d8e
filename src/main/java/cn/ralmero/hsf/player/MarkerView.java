/*
 * An empty interface, so implementing it adds no callbacks at all.
 */
package cn.ralmero.hsf.player;

public interface MarkerView {
}
