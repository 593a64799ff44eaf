/*
 * Shows a grid of the device's videos and returns the one the user taps to the caller. onCreate
 * builds the views, the weak handler and the list, and then starts a background thread. That
 * thread loads the videos through JHGetVideoUtil into mlist and posts FILE_LOAD_FINISH.
 * handleMessage then hands mlist to the adapter and refreshes the grid. onClickItem puts the
 * chosen video under CHOICE_VIDEO with result code 5 and finishes.
 */
package com.example.circleandburst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHPickVideoAdapter;
import com.example.circleandburst.bean.JHPickVideoInfo;
import com.example.circleandburst.utils.JHGetVideoUtil;
import com.example.circleandburst.utils.JHWeakHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义视频选择界面
 */
public class JHPickVideoActivity extends JHBaseActivity implements Handler.Callback {

    /**
     * Message code the loader thread sends when the scan ends, whether or not any videos were
     * found.
     */
    public static final int FILE_LOAD_FINISH = 100004;
    public static final String CHOICE_VIDEO = "jh_choice_video";

    private GridView mGridView;
    private Button mBtnBack;

    private List<JHPickVideoInfo> mlist;

    private JHPickVideoAdapter adaper;

    //需要使用mhandler来传递数据给adapter
    public JHWeakHandler mhandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.jh_activity_pick_video);

        // initView must run before initData, because getVideos uses the mhandler and mlist that
        // initView creates.
        initView();
        initData();
        initEvent();

    }

    /**
     * 初始化控件
     */
    public void initView() {
        mGridView = (GridView) findViewById(R.id.gv_video);
        mBtnBack = (Button) findViewById(R.id.btn_back);

        mhandler = new JHWeakHandler(this);
        if (mlist == null) {
            mlist = new ArrayList<JHPickVideoInfo>();
        }

    }

    /**
     * 初始化数据
     */
    public void initData() {
        adaper = new JHPickVideoAdapter(this);
        mGridView.setAdapter(adaper);
        getVideos();
    }

    private void initEvent() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void getVideos() {
        new Thread() {
            public void run() {
                List<JHPickVideoInfo> vi = JHGetVideoUtil.getAllVideo(JHPickVideoActivity.this);
                // An empty result leaves mlist as it was, which is empty on the first load; the
                // finish message is still sent so the grid refreshes either way.
                if (vi.size() > 0) {
                    mlist.clear();
                    mlist.addAll(vi);
                }
                mhandler.sendEmptyMessage(FILE_LOAD_FINISH);
            }
        }.start();
    }

    public void onClickItem(JHPickVideoInfo video) {
        Intent intent = new Intent();
        intent.putExtra(CHOICE_VIDEO, video);
        // Callers read the picked video from the CHOICE_VIDEO extra when the result code is 5.
        setResult(5, intent);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FILE_LOAD_FINISH:
                adaper.setListData(mlist);
                adaper.notifyDataSetChanged();
                break;

            default:
                break;
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any load-finished message still queued when the activity is destroyed.
        if (mhandler != null) mhandler.removeCallbacksAndMessages(null);
    }

}
