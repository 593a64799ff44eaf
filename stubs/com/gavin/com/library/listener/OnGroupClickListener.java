// Stand-in for StickyDecoration (com.gavin.com.library, not served): click on a group header.
package com.gavin.com.library.listener;

public interface OnGroupClickListener {
    void onClick(int position, int id);
}
