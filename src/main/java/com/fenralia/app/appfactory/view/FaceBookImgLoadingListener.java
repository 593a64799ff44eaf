/*
 * Success and failure callbacks for one load of the image view.
 */
package com.fenralia.app.appfactory.view;

/**
 * FaceBookImage 的加载结果
 */
public interface FaceBookImgLoadingListener {
    void onComplete();

    void loadFailed();
}
