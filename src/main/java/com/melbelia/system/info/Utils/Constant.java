/*
 * Shared static strings for billing, the font file, push notification texts, policy and store
 * links, ad unit ids, and fixed key names for ads and consent flags.
 */
package com.melbelia.system.info.Utils;

public class Constant {
    /**
     * Declared without a value, so it is null until assigned; the other fields here without an
     * initializer are also null and non-final.
     */
    public static String MERCHANT_ID;
    public static String Inapp_PublicKey;
    public static String remove_ads_sku = "ad.free";
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String firebase_message_6_pm = "Get your phone info & system info quickly. Click Here.";
    public static String firebase_message_10_am = "Click Here to get your full system information.";
    public static String firebase_key;
    public static String privacy_policy_url = "http://apps-site.example/PrivacyPolicy.html";
    /**
     * Ends with "id=", so an id must be appended to make a full link.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=";
    public static String admob_interstial_ad_id;
    public static String admob_banner_ad_unit;
    public static String admob_app_id;
    public static String admob_pub_id;
    public static String ad_mob_native_ad_id;
    /**
     * Only these five key names are final; every other field here can be reassigned at run time.
     */
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";
}
