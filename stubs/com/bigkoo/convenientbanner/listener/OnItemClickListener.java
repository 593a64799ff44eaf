// Stand-in for ConvenientBanner 2.x (not served): page click with the item's position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
