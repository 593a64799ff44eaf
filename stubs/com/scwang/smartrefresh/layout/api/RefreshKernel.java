// Stand-in for SmartRefreshLayout 1.x (not served): moves the refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel moveSpinner(int spinner, boolean isDragging);
}
