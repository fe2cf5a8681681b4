// Stand-in for the maker's base library, which no registry serves: only what this app calls.
package com.viterbi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the user agreed to the privacy policy, kept in the app's preferences. */
public class SharedPreferencesUtil {
    private static final String KEY = "agree_privacy";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("viterbi_common", Context.MODE_PRIVATE);
    }

    public static boolean getArgeePrivacy(Context context) {
        return prefs(context).getBoolean(KEY, false);
    }

    public static void setArgeePrivacy(Context context, boolean agree) {
        prefs(context).edit().putBoolean(KEY, agree).apply();
    }
}
