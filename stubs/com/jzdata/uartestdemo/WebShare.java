// Stand-in for the news-recommend vendor SDK's share handler (com.jzdata.uartestdemo, not served):
// holds the activity the recommend page shares from.
package com.jzdata.uartestdemo;

import android.app.Activity;

public class WebShare {

    final Activity activity;

    public WebShare(Activity activity) {
        this.activity = activity;
    }
}
