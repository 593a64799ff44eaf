/*
 * Context extension that reads a string resource, going through the inner mResources of a
 * ResourcesWrapper when the context's resources are wrapped.
 */
package com.fenralia.app.appfactory.utils

import android.content.Context

import com.fenralia.app.model.activity.ResourcesWrapper

/**
 * 获取字符串资源，ResourcesWrapper 时从其内部的 mResources 获取
 */
fun Context.getResString(resId: Int): String{
        if(resources is ResourcesWrapper) {
               return (this.resources as ResourcesWrapper).mResources .getString(resId)
         }else{
               return this.resources.getString(resId)
         }
}
