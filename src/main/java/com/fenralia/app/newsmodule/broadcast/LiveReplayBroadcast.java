/*
 * Forwards program list sync broadcasts to one listener by action name, passing along the index
 * extra.
 */
package com.fenralia.app.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 节目单各页之间的同步：UpdateState 直播行变化，UpdateChoose 其它页选中了节目；index 为发出页
 */
public class LiveReplayBroadcast extends BroadcastReceiver {

    public UpdateListState updateListState;

    public interface UpdateListState {
        void updateListPlayState(int index);

        void updateChoosePlayIndex(int index);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (updateListState == null) {
            // Broadcasts that arrive before a listener is set are dropped.
            return;
        }
        // A missing index extra reads as -1.
        int index = intent.getIntExtra("index", -1);
        if ("UpdateState".equals(intent.getAction())) {
            updateListState.updateListPlayState(index);
        } else if ("UpdateChoose".equals(intent.getAction())) {
            // Any other action is ignored.
            updateListState.updateChoosePlayIndex(index);
        }
    }
}
