package cn.ralmero.hsf;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's libcore takes every string for a numeric address, and the OSS SDK then refuses its
 * endpoint https://oss-cn-beijing.aliyuncs.com as "https://ip"; on a device only literals are numeric.
 * Registered for every test in robolectric.properties.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
