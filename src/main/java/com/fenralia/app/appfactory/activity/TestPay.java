/*
 * Activity that sets up a payment SDK and WeChat payment when it is created. On each button tap it
 * shows a progress dialog and starts a fixed app payment through PayUtils. Whichever of the three
 * callbacks the SDK calls (success, failure or cancel) only dismisses the dialog; the BCPayResult
 * is not inspected.
 */
package com.fenralia.app.appfactory.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import beecloudpaysdk.pay.IPayCallback;
import beecloudpaysdk.utils.PayUtils;

import cn.beecloud.entity.BCPayResult;

import com.fenralia.app.appfactory.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TestPay extends AppCompatActivity implements View.OnClickListener {

    /**
     * 支付工具类
     */
    PayUtils payUtils;

    /**
     * 用于显示处理，请稍后的窗口
     */
    ProgressDialog loadingDialog;
    Button payTestButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pay);
        //初始化支付SDK参数
        payUtils = PayUtils.getInstance();
        payUtils.initPaySdk("YOUR_PAY_APP_ID", "YOUR_PAY_APP_SECRET", false);
        payUtils.initWeChatPay(this, "YOUR_WECHAT_APP_ID");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        // Being cancelable lets the user close the dialog with the back key even if no payment
        // callback arrives.
        loadingDialog.setCancelable(true);
        payTestButton = (Button) findViewById(R.id.test_pay_button);
        payTestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shown before the payment call so it covers the wait until one of the callbacks below
        // dismisses it; each tap shows the same dialog again.
        loadingDialog.show();
        payUtils.payByZhiFuBaoApp(this, "测试付费", 10, "CPS20190125121209ALAPP111361F876", null, new IPayCallback() {
            @Override
            public void onSuccess(BCPayResult result) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(BCPayResult result) {
                loadingDialog.dismiss();
            }

            @Override
            public void onCancel(BCPayResult result) {
                loadingDialog.dismiss();
            }
        });
        // Reports the tap to the analytics SDK after the payment has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
