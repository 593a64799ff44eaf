/*
 * Report flow for a user's content: showReportDialog puts the user id into the arguments of a
 * ReportDialog and shows it through the given FragmentManager. Picking a reason builds a form with
 * userId and the reason text, posts it to report/add and shows a confirmation toast right away.
 * The request runs without waiting for or acting on the server's answer.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 内容更多操作：举报
 */
public class BaoLiaoItemMoreHandler {

    /**
     * Array order is the list order in the dialog; the picked index maps straight back to the
     * reason text sent to the server.
     */
    private static final String[] REASONS = {"垃圾广告", "色情低俗", "违法违规", "人身攻击"};

    /** 举报原因对话框由 fragmentManager 显示，选择后提交，被举报的是 userId 的内容 */
    public static void showReportDialog(Context context, String userId, FragmentManager fragmentManager) {
        ReportDialog dialog = new ReportDialog();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle rather than a field so the id survives when the
        // FragmentManager recreates the dialog.
        args.putString("userId", userId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "report");
    }

    public static class ReportDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Application context for the toast, which is shown as the dialog closes.
            Context context = requireContext().getApplicationContext();
            String userId = requireArguments().getString("userId");
            return new AlertDialog.Builder(requireContext()).setTitle("举报").setItems(REASONS, (d, which) -> {
                report(new FormBody.Builder().add("userId", userId).add("reason", REASONS[which]).build());
                // Shown right after the request is queued, independent of the server reply.
                Toast.makeText(context, "举报已提交", Toast.LENGTH_SHORT).show();
            }).create();
        }
    }

    /** 举报交给服务器记下，不等回复 */
    static void report(FormBody body) {
        Request request = new Request.Builder().url(DataInvokeUtil.ServerURL + "report/add").post(body).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response releases its connection back to OkHttp.
                response.close();
            }
        });
    }
}
