// Stand-in for the Umeng push SDK's tag manager (not served): push delivery is not rebuilt, so
// tags are kept on this device only; adding them always succeeds.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public void addTags(TCallBack callBack, String... newTags) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(newTags));
        }
        callBack.onMessage(true, new ITagManager.Result());
    }
}
