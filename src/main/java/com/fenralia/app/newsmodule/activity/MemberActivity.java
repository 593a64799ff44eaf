/*
 * Shows the signed-in user's member state and starts a vip payment on tap. A one-shot observer is
 * registered before refreshMemberInfo so the refreshed state reaches it. A successful payment
 * triggers another refresh, and a failed one shows a toast.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.pay.MemberUtils;
import com.fenralia.app.user.model.UserInfo;

import beecloudpaysdk.utils.net.OkHttpCallBack;
import beecloudpaysdk.utils.net.PayDataInvokeUtils;

/**
 * 会员：显示当前会员状态，开通会员走支付
 */
public class MemberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        TextView state = findViewById(R.id.memberState);
        // The user id is read once and reused for both observer lookups and the payment call.
        String userId = UserInfo.getUserInfo(this).getUserid();
        MemberUtils.getInstance(userId).registerMemberInfoObserver(new MemberUtils.MemberInfoObserver() {
            @Override
            public void onChanged(com.fenralia.app.newsmodule.pay.MemberInfo memberInfo) {
                // Unregistering first makes the observer handle only the first change; a null
                // MemberInfo leaves the text as laid out.
                MemberUtils.getInstance(userId).unregisterMemberInfoObserver(this);
                if (memberInfo != null) {
                    state.setText(memberInfo.getIs_vip() ? R.string.member_state_vip : R.string.member_state_normal);
                }
            }
        });
        MemberUtils.refreshMemberInfo();
        findViewById(R.id.memberOpen).setOnClickListener(v -> PayDataInvokeUtils.pay("vip", userId, "member", new OkHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                MemberUtils.refreshMemberInfo();
            }

            @Override
            public void onFailed(Object obj) {
                Utility.showToast(MemberActivity.this, R.string.pay_unpaid);
            }
        }));
    }
}
