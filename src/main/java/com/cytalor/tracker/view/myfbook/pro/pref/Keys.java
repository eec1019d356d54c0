/*
 * Gathers the string keys for stored settings: the access token and the time access was granted,
 * block flags, unblock counters, purchase and ad-free flags, and new-user state. Interface fields
 * are implicitly public, static and final.
 */
package com.cytalor.tracker.view.myfbook.pro.pref;

public interface Keys {
    String ACCESS_GRANTED_TIMESTAMP = "access_granted_timestamp";
    String ACCESS_TOKEN = "access_token";
    String IS_BLOCKED = "is_user_blocked";
    String IS_TEN_BLOCKED = "is_user_temp_blocked";
    String LIKE_UNBLOCK_COUNT = "like_unblock_count";
    String SHARE_UNBLOCK_COUNT = "share_unblock_count";
    String RATE_UNBLOCK_COUNT = "rate_unblock_count";
    String IS_PURCHASED = "is_purchased";
    String IS_AD_FREE = "is_ad_free";
    String IS_TEN_UNLOCK_PURCHASED = "is_ten_unlock_purchased";
    String IS_TWENTY_UNLOCK_PURCHASED = "is_twenty_unlock_purchased";
    String IS_EXISTING_USER = "is_existing_user";
    String IS_NEW_USER_ACCESS_EXPIRED = "is_new_user_access_expired";

}
