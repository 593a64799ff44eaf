package com.fenralia.app.appfactory.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.user.model.UserInfo;

/**
 * 用户中心首页：标题和当前用户；标题可固定在顶部或随内容滚动
 */
public class NewUserCenterHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center_home, container, false);
        UserInfo user = UserInfo.getUserInfo(inflater.getContext());
        TextView name = view.findViewById(R.id.uc_name);
        name.setText(user.isLogin() ? user.getNickname() : getString(R.string.uc_not_login));
        return view;
    }

    /**
     * @param canScroll true 标题放进滚动内容里随内容滚动，false 固定在顶部
     */
    public void titleCanScroll(boolean canScroll) {
        View title = getView().findViewById(R.id.uc_title);
        ViewGroup target = getView().findViewById(canScroll ? R.id.uc_scroll_content : R.id.uc_root);
        ((ViewGroup) title.getParent()).removeView(title);
        target.addView(title, 0);
    }
}
