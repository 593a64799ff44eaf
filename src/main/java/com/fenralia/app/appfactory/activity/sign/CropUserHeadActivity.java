package com.fenralia.app.appfactory.activity.sign;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 头像裁剪页：显示 "data" 给出的图片
 */
public class CropUserHeadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI((Uri) getIntent().getParcelableExtra("data"));
        setContentView(imageView);
    }
}
