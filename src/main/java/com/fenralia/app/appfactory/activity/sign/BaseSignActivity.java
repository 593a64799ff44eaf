package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;

/**
 * 帐号相关页面基类：页面自带标题，image_back 返回
 */
public abstract class BaseSignActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View back = findViewById(R.id.image_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }
}
