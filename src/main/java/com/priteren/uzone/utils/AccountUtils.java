package com.priteren.uzone.utils;

public class AccountUtils {

    /** The gesture lock flag, the same one AppConfig keeps. */
    public static boolean isLockEnabled() {
        return AppConfig.hasLockPattern();
    }
}
