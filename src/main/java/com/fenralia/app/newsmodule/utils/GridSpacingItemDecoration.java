/*
 * Decoration that passes span count, spacing and the edge flag unchanged to the album.live
 * GridSpacingItemDecoration and adds nothing of its own.
 */
package com.fenralia.app.newsmodule.utils;

/**
 * 网格间距（同 album.live 的网格间距）
 */
public class GridSpacingItemDecoration extends com.fenralia.app.newsmodule.adaptor.album.live.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
