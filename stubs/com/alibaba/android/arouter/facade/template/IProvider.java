// Stand-in for ARouter's IProvider (the ARouter stand-in replaces the served api, see ARouter):
// a provider is given the context once, when first created.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {

    void init(Context context);
}
