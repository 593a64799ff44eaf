/*
 * Shows a two-item AlertDialog and routes the user's choice to a caller-supplied listener.
 */
package com.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 圈子弹窗：选择发帖类型（图片 / 视频）
 */
public class QuanZiDialogUtils {

    /**
     * Dismissing the dialog with back or an outside touch calls none of these, because only the
     * item and negative-button listeners are set.
     */
    public interface OnChooseSendTieZiTypeClickListener {
        void onImage();

        void onVideo();

        void onCancel();
    }

    public static void showChooseSendTieZiTypeDialog(Context context, OnChooseSendTieZiTypeClickListener listener) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"图片", "视频"}, (dialog, which) -> {
                    // which is the tapped item's index: 0 is the first label, and every other
                    // index goes to onVideo.
                    if (which == 0) {
                        listener.onImage();
                    } else {
                        listener.onVideo();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }
}
