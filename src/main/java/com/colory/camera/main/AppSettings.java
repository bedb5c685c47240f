/*
 * Typed accessors over the default SharedPreferences, each with its own key and default. Hash tags
 * are stored as one JSON array string under one key, with a millisecond timestamp written in the
 * same edit; a timestamp of 0 means the list has never been saved.
 */
package com.colory.camera.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.colory.camera.beauty.selfie.camera.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.hashtag.HashTagModel;

/**
 * The app's settings, kept in the default SharedPreferences.
 */
public final class AppSettings {
    private static final String KEY_WATERMARK_INDICATOR_COUNT = "pref_show_indicator_more_watermark";
    private static final String KEY_LOGO_INDEX = "pref_logo_index";
    private static final String KEY_HASHTAGS = "pref_hashtags";
    private static final String KEY_HASHTAGS_LAST_MODIFIED = "pref_hashtags_last_modified";

    private AppSettings() {
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** How many more times the watermark hint shows; 3 when never set. */
    public static int getWatermarkIndicatorCount(Context context) {
        return preferences(context).getInt(KEY_WATERMARK_INDICATOR_COUNT, 3);
    }

    /** A switch setting; settings are on until turned off. */
    public static boolean getBoolean(Context context, String key) {
        // Any key can be read this way, so an unknown or mistyped key also reads as true.
        return preferences(context).getBoolean(key, true);
    }

    /** The index of the picked logo; 0 when never set. */
    public static int getLogoIndex(Context context) {
        return preferences(context).getInt(KEY_LOGO_INDEX, 0);
    }

    public static void setLogoIndex(Context context, int index) {
        // apply updates memory at once and disk in the background, so a following read in this
        // process already sees the new index.
        preferences(context).edit().putInt(KEY_LOGO_INDEX, index).apply();
    }

    /** A new list of the stored tags; the default tags until a list is saved. */
    public static ArrayList<HashTagModel.HashTag> getHashTags(Context context) {
        ArrayList<HashTagModel.HashTag> hashTags = new ArrayList<>();
        String stored = preferences(context).getString(KEY_HASHTAGS, null);
        // Absence, not an empty list, selects the defaults: a saved empty list reads back as
        // empty.
        if (stored == null) {
            // The defaults come from resources on each read and are not written back, so the
            // timestamp stays 0 until a save.
            for (String text : context.getResources().getStringArray(R.array.default_hashtags)) {
                hashTags.add(new HashTagModel.HashTag(text));
            }
            return hashTags;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                hashTags.add(new HashTagModel.HashTag(array.getString(i)));
            }
        } catch (JSONException e) {
            // Unparseable stored text fails loudly rather than reading as the defaults or as
            // empty.
            throw new IllegalStateException("stored hash tags are corrupt", e);
        }
        return hashTags;
    }

    /** Stores the list, and the current time as its timestamp. */
    public static void saveHashTags(Context context, ArrayList<HashTagModel.HashTag> hashTags) {
        JSONArray array = new JSONArray();
        for (HashTagModel.HashTag hashTag : hashTags) {
            array.put(hashTag.text);
        }
        // Both values go in one edit, so the list and its timestamp change together.
        preferences(context).edit()
                .putString(KEY_HASHTAGS, array.toString())
                .putLong(KEY_HASHTAGS_LAST_MODIFIED, System.currentTimeMillis())
                .apply();
    }

    /** When the list was last saved; 0 before any save. */
    public static long getHashTagsLastModified(Context context) {
        return preferences(context).getLong(KEY_HASHTAGS_LAST_MODIFIED, 0);
    }
}
