package com.fenralia.app.newsmodule.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 单独承载一个导航页的页面基类：导航页在其中时，选择器等结果由页面转交
 */
public abstract class NavigateActivity extends AppCompatActivity {
}
