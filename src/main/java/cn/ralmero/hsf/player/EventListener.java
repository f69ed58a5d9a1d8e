/*
 * Delivers an event as an integer id and an untyped value, which presenters switch on.
 */
package cn.ralmero.hsf.player;

public interface EventListener {
    void onEvent(int eventId, Object value);
}
