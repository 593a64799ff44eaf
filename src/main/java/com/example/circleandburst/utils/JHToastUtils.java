package com.example.circleandburst.utils;

import android.content.Context;
import android.widget.Toast;

public class JHToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
