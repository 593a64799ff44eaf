package com.example.circleandburst.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 圈子模块页面的基类
 */
public class JHBaseActivity extends AppCompatActivity {
}
