/*
 * Holds shared static strings for the app: a font file name, two store page addresses and the
 * message text used when sharing the app.
 */
package com.prinovik.loadshivalivewall;

public class AppConstants {

    public static String fontFileName = "font3.ttf";
    protected static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    protected static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.prinovik.loadshivalivewall";
    protected static String shareMessage = "Hey! Check Out 5D Load Shiva Live Wallpaper;Lord Shiva Live Wallpaper" +
            " as well as stand alone app, optimize for battery consumption.";
}
