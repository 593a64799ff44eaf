package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.StartUserAgreementDetailActivity;

/**
 * 用户协议与隐私政策弹窗
 */
public class UserPrivacyDialog extends Dialog {

    public interface ClickListener {
        /** 同意 */
        void onClick();

        /** 不同意 */
        void onDisagreeClick();
    }

    private final ClickListener listener;

    public UserPrivacyDialog(Context context, ClickListener listener) {
        super(context);
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_privacy);
        findViewById(R.id.privacy_agree).setOnClickListener(this::onAgree);
        findViewById(R.id.privacy_user_agreement).setOnClickListener(v -> StartUserAgreementDetailActivity.startActivity(getContext(),
                StartUserAgreementDetailActivity.TYPE_USER_AGREEMENT, StartUserAgreementDetailActivity.class));
        findViewById(R.id.privacy_policy).setOnClickListener(v -> StartUserAgreementDetailActivity.startActivity(getContext(),
                StartUserAgreementDetailActivity.TYPE_PRIVACY_POLICY, StartUserAgreementDetailActivity.class));
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onDisagreeClick();
        });
    }

    private void onAgree(View view) {
        dismiss();
        listener.onClick();
    }
}
