package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.interactsdk.InteractDataInvoker;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;

/**
 * 用户信息页基类：内容布局、状态栏、底部返回；页面展示互动活动时取本页的活动
 */
public abstract class BaseEditUserInfoActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    public abstract int getLayoutResID();

    /** 内容是否避开状态栏 */
    protected boolean getFitSystemWindow() {
        return true;
    }

    public int getStatusBarColor() {
        return Color.WHITE;
    }

    /** 状态栏文字是否为默认（浅色） */
    public boolean getBarTextColorIsDefault() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        findViewById(android.R.id.content).setFitsSystemWindows(getFitSystemWindow());
        getWindow().setStatusBarColor(getStatusBarColor());
        if (this instanceof InteractDataIView) {
            InteractDataInvoker.getInteractData(TAG, (InteractDataIView) this);
        }
    }

    /** 底部返回按钮 */
    protected void initBottomBackAndShare() {
        findViewById(R.id.bottom_back).setOnClickListener(v -> finish());
    }
}
