/*
 * Stores blocked ids as one string set in private shared preferences. Adding copies the stored
 * set, adds the id and saves it with apply(); reading returns the ids as a list in no set order.
 */
package com.torvarex.answer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地屏蔽列表（不想看的问题 id）
 */
public class BlockUtils {

    private static final String PREFS = "answer_block";
    private static final String KEY = "blocked_ids";

    public static void addUserBlockItem(Context context, String id) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A copy is edited because the set getStringSet returns must not be changed in place; an
        // id already present leaves the set as it was.
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY, new HashSet<>()));
        ids.add(id);
        prefs.edit().putStringSet(KEY, ids).apply();
    }

    public static List<String> getUserBlockedList(Context context) {
        return new ArrayList<>(context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY, new HashSet<>()));
    }
}
