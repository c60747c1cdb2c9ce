package com.priteren.uzone;

/** Storage paths, set by UZoneApplication at start. */
public class AppConfig {

    public static String storageDir;

    public static String imageDirUri;
}
