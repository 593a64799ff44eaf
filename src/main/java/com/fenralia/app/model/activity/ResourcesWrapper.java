/*
 * Builds a Resources from the given one's assets, metrics and configuration, and keeps the given
 * instance in mResources.
 */
package com.fenralia.app.model.activity;

import android.content.res.Resources;

/**
 * 包一层 Resources，保留原来的 mResources
 */
public class ResourcesWrapper extends Resources {

    public final Resources mResources;

    public ResourcesWrapper(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        mResources = resources;
    }
}
