package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;

import com.fenralia.app.appfactory.R;

/**
 * 密码修改成功页，提示用新密码重新登录
 */
public class ReSetPasswordSuccessActivity extends BaseSignActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_reset_password_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_submit).setOnClickListener(v -> finish());
    }
}
