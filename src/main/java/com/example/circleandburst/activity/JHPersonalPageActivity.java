/*
 * Profile page for another user that lets the viewer tip points. The avatar and name come from
 * intent extras. SCORES fills a one-row grid of choices in GiveScoreItemAdapter. The give button
 * posts the selected amount to the user id from the intent, and nothing is sent until a choice
 * exists and the login check passes.
 */
package com.example.circleandburst.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.adapter.GiveScoreItemAdapter;
import com.example.app.adapter.ScoreItem;
import com.example.circleandburst.R;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHPostActions;
import com.example.circleandburst.utils.JHToastUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.google.gson.JsonObject;

/**
 * 个人主页：头像、昵称，选积分打赏给该用户
 */
public class JHPersonalPageActivity extends JHBaseActivity {

    /**
     * These are the tip amounts on offer. The grid's span count is the array length, so all
     * choices sit on one row; three values give three columns.
     */
    private static final int[] SCORES = {10, 50, 100};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_activity_personal_page);
        final String userId = getIntent().getStringExtra("personal_page_id");
        JHGlideUtils.LoadHeadImage((JHCircleImageView) findViewById(R.id.im_user), getIntent().getStringExtra("user_head_img"));
        ((TextView) findViewById(R.id.user_name)).setText(getIntent().getStringExtra("user_create_name"));
        final GiveScoreItemAdapter adapter = new GiveScoreItemAdapter(this);
        for (int score : SCORES) {
            adapter.getData().add(new ScoreItem(score));
        }
        RecyclerView scores = findViewById(R.id.rv_score);
        scores.setLayoutManager(new GridLayoutManager(this, SCORES.length));
        scores.setAdapter(adapter);
        findViewById(R.id.btn_give).setOnClickListener(v -> {
            // A negative select index means no choice yet, and the click does nothing. Because of
            // short-circuiting, checkLogin runs only once a choice exists.
            if (adapter.getSelectIndex() < 0 || !JHPostActions.checkLogin(this)) {
                return;
            }
            // score is effectively final, so the callback can quote it; e.g. choosing 50 toasts
            // "已打赏50积分".
            int score = adapter.getItem(adapter.getSelectIndex()).getScore();
            // The amount goes as a string parameter next to toUserId. The JsonObject reply body is
            // not inspected on success.
            JHHttpUtils.post("circle/score/give", JHHttpUtils.params(this, "toUserId", userId, "score", String.valueOf(score)),
                    JsonObject.class, new JHHttpUtils.CallBack<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject bean) {
                            JHToastUtils.showToast(JHPersonalPageActivity.this, "已打赏" + score + "积分");
                        }

                        @Override
                        public void onFail(String error) {
                            // The failure text from JHHttpUtils is shown unchanged.
                            JHToastUtils.showToast(JHPersonalPageActivity.this, error);
                        }
                    });
        });
    }
}
