// Stand-in for StickyDecoration (com.gavin.com.library, not served): group name and view per position.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
