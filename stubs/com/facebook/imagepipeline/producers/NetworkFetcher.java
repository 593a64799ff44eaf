// Stand-in for Fresco's NetworkFetcher (Fresco is served but needs native libraries through
// SoLoader, which cannot load under Robolectric): the type the app's fetcher implements.
package com.facebook.imagepipeline.producers;

public interface NetworkFetcher {
}
