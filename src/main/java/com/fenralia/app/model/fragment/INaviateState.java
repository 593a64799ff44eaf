package com.fenralia.app.model.fragment;

/**
 * 导航页选中状态：ViewPager 切到该页时调用 choosed()
 */
public interface INaviateState {
    void choosed();
}
