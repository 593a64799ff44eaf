package com.talberio.common.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 写作助手各页面的基类
 */
public class AppConvergentActivity extends AppCompatActivity {
}
