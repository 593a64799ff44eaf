// Stand-in for Fresco's entry point (Fresco is served but needs native libraries through
// SoLoader, which cannot load under Robolectric): initialize keeps the context and config.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    private static volatile Context appContext;
    private static volatile ImagePipelineConfig config;

    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
        appContext = context.getApplicationContext();
        config = imagePipelineConfig;
    }
}
