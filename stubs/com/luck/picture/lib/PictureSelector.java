// Stand-in for PictureSelector (com.luck.picture, not served): opens the system picker for the
// media type and reads back the chosen file, a file that exists on this machine.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /** The result comes back to the fragment's onActivityResult. */
    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    /** 预览（大图、视频）用的设置 */
    public PictureSelectionModel themeStyle(int styleId) {
        return new PictureSelectionModel(activity, fragment, PictureMimeType.ofAll());
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    /** The picked files (the result's clip items, else its data Uri); empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // The library reads its selection back from an extra it put in the result; this stub takes
        // the path part of each returned Uri, which for a content Uri is not a file path.
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri item = data.getClipData().getItemAt(i).getUri();
                if (item != null && item.getPath() != null) {
                    result.add(new LocalMedia(item.getPath()));
                }
            }
            return result;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri != null && uri.getPath() != null) {
            result.add(new LocalMedia(uri.getPath()));
        }
        return result;
    }

    public static class PictureSelectionModel {
        private final Activity activity;
        private final Fragment fragment;
        private final int mimeType;
        private int maxSelectNum = 1;
        private int selectionMode = PictureConfig.SINGLE;

        PictureSelectionModel(Activity activity, Fragment fragment, int mimeType) {
            this.activity = activity;
            this.fragment = fragment;
            this.mimeType = mimeType;
        }

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public PictureSelectionModel selectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        /** Options of the library's own gallery screen; the system picker has its own look. */
        public PictureSelectionModel imageEngine(Object engine) { return this; }
        public PictureSelectionModel isMaxSelectEnabledMask(boolean on) { return this; }
        public PictureSelectionModel minSelectNum(int num) { return this; }
        public PictureSelectionModel imageSpanCount(int count) { return this; }
        public PictureSelectionModel isReturnEmpty(boolean on) { return this; }
        public PictureSelectionModel isAndroidQTransform(boolean on) { return this; }
        public PictureSelectionModel setRequestedOrientation(int orientation) { return this; }
        public PictureSelectionModel isDisplayOriginalSize(boolean on) { return this; }
        public PictureSelectionModel isPreviewImage(boolean on) { return this; }
        public PictureSelectionModel isPreviewVideo(boolean on) { return this; }
        public PictureSelectionModel isCamera(boolean on) { return this; }
        public PictureSelectionModel isZoomAnim(boolean on) { return this; }
        public PictureSelectionModel isPreviewEggs(boolean on) { return this; }
        public PictureSelectionModel videoMinSecond(int seconds) { return this; }
        public PictureSelectionModel videoMaxSecond(int seconds) { return this; }
        public PictureSelectionModel recordVideoSecond(int seconds) { return this; }

        public PictureSelectionModel isNotPreviewDownload(boolean on) { return this; }
        public PictureSelectionModel maxVideoSelectNum(int num) { return this; }
        public PictureSelectionModel minVideoSelectNum(int num) { return this; }
        public PictureSelectionModel isWithVideoImage(boolean on) { return this; }

        /** 预览图片：交给系统查看器打开第 position 张 */
        public void openExternalPreview(int position, List<LocalMedia> list) {
            if (position >= 0 && position < list.size()) {
                // The library opens its own preview over the whole list; this stub hands the one
                // file to an outside viewer and ignores a position out of range.
                view(list.get(position).getPath(), "image/*");
            }
        }

        /** 播放视频：交给系统播放器 */
        public void externalPictureVideo(String path) {
            view(path, "video/*");
        }

        private void view(String path, String type) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new java.io.File(path)), type));
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : mimeType == PictureMimeType.ofVideo() ? "video/*" : "*/*");
            // Unlike the library's own gallery, the system picker gets only this flag, so it may
            // return more files than maxSelectNum.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
