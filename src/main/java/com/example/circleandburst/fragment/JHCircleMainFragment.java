/*
 * Hosts the four circle tabs and swaps the matching child fragment into fl_container when a tab is
 * picked. The chosen tab index lives in mSelected and is saved in the instance state. After
 * recreation only the tab colors are reapplied, while the child fragment manager brings back the
 * displayed fragment. Child list fragments call openCircle to show a circle's posts on top of the
 * current tab, and back returns to the list.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.circleandburst.R;

/**
 * 圈子首页（导航类型 32）：朋友圈、推荐、全部、我的圈子
 */
public class JHCircleMainFragment extends Fragment {

    private static final String[] TABS = {"朋友圈", "推荐", "全部", "我的"};

    private LinearLayout mTabs;
    /**
     * Index into TABS of the highlighted tab; 0 until a tab is selected or a saved value is read.
     */
    private int mSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jh_fragment_tabs, container, false);
        mTabs = view.findViewById(R.id.ll_tabs);
        // Each tab gets width 0 and weight 1, so the four labels share the row equally.
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> select(index));
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (savedInstanceState == null) {
            select(0);
        } else {
            // Falls back to tab 0 if the key is missing.
            mSelected = savedInstanceState.getInt("jh_selected_tab", 0);
            for (int i = 0; i < mTabs.getChildCount(); i++) {
                ((TextView) mTabs.getChildAt(i)).setTextColor(ContextCompat.getColor(requireContext(), i == mSelected ? R.color.jh_blue : R.color.jh_gray));
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("jh_selected_tab", mSelected);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(ContextCompat.getColor(requireContext(), i == index ? R.color.jh_blue : R.color.jh_gray));
        }
        // 0 gives the feed, 1 the recommended circles and 2 all circles; any other index, here
        // only 3, gives my circles.
        Fragment fragment = index == 0 ? new JHCircleFriendFragment() : index == 1 ? new JHCircleIntroduceFragment()
                : index == 2 ? new JHCircleAllFragment() : new JHMyCircleFragment();
        // Popping the whole back stack first removes any circle detail opened by openCircle, so
        // back does not return to a detail from the previous tab.
        getChildFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitNow applies the swap at once, after the pop has already completed.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitNow();
    }

    /** 打开圈子详情，返回键回到列表 */
    public void openCircle(String circleId) {
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        Fragment detail = new JHCircleDetailFragment();
        detail.setArguments(args);
        // commit runs the swap later, and addToBackStack lets the back key undo it.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, detail).addToBackStack(null).commit();
    }
}
