/*
 * Holds push receipt permission names prefixed with BuildConfig.APPLICATION_ID, so they follow the
 * application id.
 */
package cn.ralmero.hsf;

public final class Permissions {

    public static final class PushPermissions {
        /**
         * Prefixed with the application id, e.g. "cn.ralmero.hsf.permission.MIPUSH_RECEIVE".
         */
        public static final String MIPUSH_RECEIVE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
        /**
         * Resolves to "cn.ralmero.hsf.permission.RECEIVE_MSG".
         */
        public static final String RECEIVE_MSG_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.RECEIVE_MSG";
    }
}
