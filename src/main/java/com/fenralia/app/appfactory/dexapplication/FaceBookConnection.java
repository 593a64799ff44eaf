package com.fenralia.app.appfactory.dexapplication;

import com.facebook.imagepipeline.producers.NetworkFetcher;

/**
 * Fresco 的网络请求
 */
public class FaceBookConnection implements NetworkFetcher {
}
