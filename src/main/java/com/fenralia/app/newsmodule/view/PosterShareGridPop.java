/*
 * Share grid popup that can also show a poster panel built from an article's title and summary.
 * Poster mode only toggles the panel's visibility, and updateData fills it. saveImage and
 * shareImage both draw the panel, as currently laid out, into a bitmap and insert it into the
 * system image store. saveImage reports the result by toast, while shareImage sends the stored
 * image to one app with ACTION_SEND.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.view.SharePopGridWindow;

/**
 * 可切换海报模式的分享面板：海报模式下显示文章海报，可保存到手机或分享图片
 */
public class PosterShareGridPop extends SharePopGridWindow {
    /** 点格子后是否关闭面板 */
    public boolean clickDismiss = true;
    private boolean posterShareMode;
    private final View posterView;
    private ArticleItem articleItem;

    public PosterShareGridPop(Context context) {
        super(context);
        posterView = getContentView().findViewById(R.id.sharePoster);
    }

    @Override
    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        // Wraps the caller's listener: the caller's handler runs first, then the panel closes if
        // clickDismiss is true.
        super.setShareGirdListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            if (clickDismiss) {
                dismiss();
            }
        });
    }

    public boolean isPosterShareMode() {
        return posterShareMode;
    }

    /**
     * Only visibility changes here, so the panel shows whatever updateData last filled in.
     */
    public void setPosterShareMode(boolean posterShareMode) {
        this.posterShareMode = posterShareMode;
        posterView.setVisibility(posterShareMode ? View.VISIBLE : View.GONE);
    }

    public void updateData(AppFactoryGlobalConfig.SharePoster sharePoster, ArticleItem articleItem) {
        this.articleItem = articleItem;
        ((TextView) posterView.findViewById(R.id.posterTitle)).setText(articleItem.getTitle());
        ((TextView) posterView.findViewById(R.id.posterSummary)).setText(articleItem.getSummary() != null ? articleItem.getSummary() : articleItem.getUrl());
    }

    /** 海报存到相册目录 */
    public void saveImage() {
        try {
            // updateData must have run first, because articleItem supplies the image title; a null
            // URI from insertImage counts as failure, as does any thrown exception.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), posterBitmap(), "poster_" + articleItem.getId(), null);
            Utility.showToast(context, uri != null ? R.string.share_poster_saved : R.string.share_poster_failed);
        } catch (Exception e) {
            Utility.showToast(context, R.string.share_poster_failed);
        }
    }

    /** 海报图片交给平台应用分享 */
    public void shareImage(String platformPackage) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), posterBitmap(), articleItem.getTitle(), null);
        if (uri == null) {
            Utility.showToast(context, R.string.share_poster_failed);
            return;
        }
        // setPackage limits the intent to the given app, and the context must be an Activity for
        // the cast below.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)).setPackage(platformPackage);
        ((Activity) context).startActivity(send);
    }

    private Bitmap posterBitmap() {
        // Each side is clamped to at least 1 px because createBitmap rejects zero, so a panel that
        // has not been laid out yet gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(posterView.getWidth(), 1), Math.max(posterView.getHeight(), 1), Bitmap.Config.ARGB_8888);
        posterView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
