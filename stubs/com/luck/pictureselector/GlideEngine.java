// Stand-in for PictureSelector's Glide image engine (com.luck, not served): the engine the
// library's gallery would draw thumbnails with; the system picker draws its own.
package com.luck.pictureselector;

public class GlideEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
