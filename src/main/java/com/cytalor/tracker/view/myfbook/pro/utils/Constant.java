package com.cytalor.tracker.view.myfbook.pro.utils;

public class Constant {

    /**
     * These fields are not final, so any class can overwrite them.
     */
    public static String FB_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String int_id = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String ban_id = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    // The page whose text carries the InitialChatFriendsList, and the Graph server of the profiles.
    public static String PAGE_URL = "https://www.facebook.com/";
    public static String GRAPH_URL = "https://graph.facebook.com/";


    public static int pos = 0;
}
