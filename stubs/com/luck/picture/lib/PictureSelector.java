// Stand-in for PictureSelector (com.luck.picture, not served): opens the system picker for the
// media type and reads back the chosen file, a file that exists on this machine.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The picked file (the result's data Uri); empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri != null && uri.getPath() != null) {
            result.add(new LocalMedia(uri.getPath()));
        }
        return result;
    }

    public static class PictureSelectionModel {
        private final Activity activity;
        private final int mimeType;

        PictureSelectionModel(Activity activity, int mimeType) {
            this.activity = activity;
            this.mimeType = mimeType;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
