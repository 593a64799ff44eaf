// Stand-in for ARouter's @Route (the ARouter stand-in replaces the served api, see ARouter):
// marks a provider class; kept at run time so the stand-in can check it.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {

    String path();
}
