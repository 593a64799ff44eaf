// Stand-in for the short-video recorder module (IUGCSDKProvider): the recorder is an outside SDK
// with a camera and a licence, not served here. Its licence check stays in force: like a licence
// server's stand-in it always refuses (no key is made), so openUGCRecord records nothing and tells
// the user that the recorder is not licensed. A recording would come back as a TCVideoEvent on
// EventBus. Listed in assets/arouter/providers.txt.
package com.torvarex.ugc;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ugc/provider")
public class UGCSDKProviderImpl implements IUGCSDKProvider {

    private String licenceUrl;
    private String key;

    @Override
    public void init(Context context) {
    }

    @Override
    public void initUGC(Context context, String licenceUrl, String key) {
        this.licenceUrl = licenceUrl;
        this.key = key;
    }

    /** The licence server's answer for the URL and key set in initUGC: always refused. */
    private boolean licensed() {
        return false;
    }

    @Override
    public void openUGCRecord(Context context) {
        if (!licensed()) {
            Toast.makeText(context, "短视频录制未获授权，无法录制", Toast.LENGTH_SHORT).show();
        }
    }
}
