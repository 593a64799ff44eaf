package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.ShenceCollectUtils;
import com.utils.RSAUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 登录：手机号与密码（RSA 加密）交服务器校验，成功后保存用户、通知各模块并关闭
 */
public class LoginActivity extends BaseSignActivity implements DataInvokeCallBack<BaseMessageReciver> {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        String mobile = ((EditText) findViewById(R.id.et_mobile)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入手机号和密码");
            return;
        }
        try {
            String key = getString(R.string.rsa_public_key);
            GetMobileCaptchaDataInvoker.post("user/login", new FormBody.Builder()
                    .add("mobile", RSAUtils.encrypt(mobile, key)).add("password", RSAUtils.encrypt(password, key)).build(), this);
        } catch (Exception e) {
            fault(e);
        }
    }

    @Override
    public void success(BaseMessageReciver data) {
        JSONObject user = data.orginData.optJSONObject("data");
        if (!data.state || user == null) {
            JSONObject error = data.orginData.optJSONObject("error");
            ToastUtil.show(this, error == null ? "登录失败" : error.optString("description"));
            return;
        }
        UserInfo.saveUserInfo(user, this);
        EventBus.getDefault().post(new LoginEvent());
        LoginBroadcast.sendLoginStatusBorad(UserInfo.getUserInfo(this), this, false);
        ShenceCollectUtils.INSTANCE.login(this);
        finish();
    }

    @Override
    public void fault(Object data) {
        ToastUtil.show(this, "登录失败");
    }
}
