/*
 * Holds the intent extra key that names the full-screen type.
 */
package cn.ralmero.hsf.config;

public class IntentKeys {
    public static final String FULL_SCREEN_TYPE = "fullScreenType";
}
