package com.fenralia.appcloud.project.gxapp.view.sidebar;

import java.util.List;

/**
 * 列表与侧栏分组的对应
 */
public interface EasyRecyclerSectionIndexer<T> {

    List<T> getSections();

    int getPositionForSection(int section);

    int getSectionForPosition(int position);
}
