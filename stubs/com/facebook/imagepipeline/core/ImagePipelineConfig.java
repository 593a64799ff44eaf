// Stand-in for Fresco's ImagePipelineConfig (Fresco is served but needs native libraries
// through SoLoader, which cannot load under Robolectric): keeps the network fetcher.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.imagepipeline.producers.NetworkFetcher;

public class ImagePipelineConfig {

    private final Context context;
    private final NetworkFetcher networkFetcher;

    private ImagePipelineConfig(Builder builder) {
        context = builder.context;
        networkFetcher = builder.networkFetcher;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private NetworkFetcher networkFetcher;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNetworkFetcher(NetworkFetcher fetcher) {
            networkFetcher = fetcher;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
