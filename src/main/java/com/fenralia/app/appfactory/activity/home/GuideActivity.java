package com.fenralia.app.appfactory.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 引导页：逐张显示配置的 guide_img，最后一张点击进入首页
 */
public class GuideActivity extends AppCompatActivity {

    private List<String> images;
    private int index;
    private ImageView guideImage;
    private TextView guideEnter;

    /**
     * @return 两次的引导图相同时返回true
     */
    public static boolean compareGuideImage(String oldImages, String newImages) {
        return TextUtils.equals(oldImages, newImages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guideImage = findViewById(R.id.guide_image);
        guideEnter = findViewById(R.id.guide_enter);
        images = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img();
        guideImage.setOnClickListener(v -> next());
        guideEnter.setOnClickListener(v -> enterHome());
        show();
    }

    private void show() {
        Glide.with(this).load(images.get(index)).into(guideImage);
        guideEnter.setVisibility(index == images.size() - 1 ? View.VISIBLE : View.GONE);
    }

    private void next() {
        if (index < images.size() - 1) {
            index++;
            show();
        } else {
            enterHome();
        }
    }

    private void enterHome() {
        MMKV.defaultMMKV().encode("GUIDE_PAGE_TAG", true);
        startActivity(HomePageEntrance.getHomeActivity(this));
        finish();
    }
}
