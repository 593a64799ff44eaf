package com.fenralia.app.appfactory.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenralia.app.quanzi.QuanZiFragment;

import com.example.circleandburst.fragment.JHCircleMainFragment;
import com.example.circleandburst.fragment.JHCommunityMainFragment;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.nav.SDKNavUtils;
import com.fenralia.app.fbnavsk.SecondNav;
import com.dralania.fragment.NavNeedToAskingPoliticsFragment;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.NavigateBean;
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment;
import com.talberio.user.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部为配置下发的导航，每项按类型显示对应的页面
 */
public class MainActivity extends AppCompatActivity {

    private final List<TextView> tabs = new ArrayList<>();
    private int shownPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout nav = findViewById(R.id.home_nav);
        for (Navigate navigate : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigate()) {
            CatalogItem catalog = new CatalogItem();
            catalog.setCatid(navigate.getCatid());
            catalog.setCatname(navigate.getCatname());
            catalog.setCatalog_type(navigate.getCategory());
            catalog.setNavigate(navigate);

            TextView tab = new TextView(this);
            tab.setText(navigate.getCatname());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> select(tabs.indexOf(v), catalog));
            nav.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        if (savedInstanceState == null && !tabs.isEmpty()) {
            tabs.get(0).performClick();
        } else if (savedInstanceState != null) {
            shownPosition = savedInstanceState.getInt("shownPosition", -1);
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).setTextColor(ContextCompat.getColor(this, i == shownPosition ? R.color.nav_selected : R.color.nav_normal));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("shownPosition", shownPosition);
    }

    private void select(int position, CatalogItem catalog) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_container);
        // 再点当前导航：交给显示中的页面刷新（回到顶部并刷新）
        ToolBarActionF5OrTop shown = position == shownPosition && current != null ? shownAction(current) : null;
        if (shown != null) {
            shown.f5();
            return;
        }
        shownPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(ContextCompat.getColor(this, i == position ? R.color.nav_selected : R.color.nav_normal));
        }
        Fragment fragment = getFragment(catalog);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
        } else if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
    }

    /** 显示中的页面（二级导航时为其当前子页）的刷新、回顶动作 */
    private static ToolBarActionF5OrTop shownAction(Fragment fragment) {
        if (fragment instanceof ToolBarActionF5OrTop) {
            return (ToolBarActionF5OrTop) fragment;
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child.isResumed() && shownAction(child) != null) {
                return shownAction(child);
            }
        }
        return null;
    }

    /**
     * 导航类型对应的页面，没有对应页面的类型返回 null
     */
    protected Fragment getFragment(CatalogItem catalog) {
        // 有子栏目的导航（二级导航）：二级标签页
        if (catalog.getNavigate() != null && catalog.getNavigate().getCategoryChildren() != null && !catalog.getNavigate().getCategoryChildren().isEmpty()) {
            Bundle secondArgs = new Bundle();
            secondArgs.putParcelable("catalog", catalog);
            Fragment secondNav = new SecondNav();
            secondNav.setArguments(secondArgs);
            return secondNav;
        }
        switch (String.valueOf(catalog.getCatalog_type())) {
            // 文章列表：30、37 带作者头，42 时间线
            case "30":
            case "37":
            case "42":
                Bundle args = new Bundle();
                args.putString("id", catalog.getCatid());
                args.putParcelable("catalog", catalog);
                Fragment fragment = new BaseNewsListFragment();
                fragment.setArguments(args);
                return fragment;
            case "5":
                return new MineFragment();
            // 我要问政
            case "20":
                Bundle politicsArgs = new Bundle();
                politicsArgs.putParcelable("catalog", catalog);
                Fragment politics = new NavNeedToAskingPoliticsFragment();
                politics.setArguments(politicsArgs);
                return politics;
            // 问答：按类名创建，图标放在 Intent.ACTION_ATTACH_DATA 下（同 SDKNavUtils）
            case "48":
                Bundle answerBundle = new Bundle();
                answerBundle.putString(Intent.ACTION_ATTACH_DATA, catalog.getNavigate().getQuestion_answer_icon());
                return Fragment.instantiate(this, "com.torvarex.answer.fragment.AnswerFragmentForList", answerBundle);
            case "27"://地图
                if (!GXConfig.isInit) {
                    GXConfig.initGXConfig(getApplicationContext());
                }
                NavigateBean navigateBean = new NavigateBean();
                navigateBean.setId(Integer.valueOf(catalog.getCatid()));
                navigateBean.setCategory(Integer.valueOf(catalog.getCatalog_type()));
                Bundle mapArgs = new Bundle();
                mapArgs.putParcelable("navigateBean", navigateBean);
                mapArgs.putParcelable("catalog", catalog);
                Fragment map = new MapFragment();
                map.setArguments(mapArgs);
                return map;
            case "32":
                return new JHCircleMainFragment();
            case "33":
                return new JHCommunityMainFragment();
            // 话题社区（圈子首页）
            case "55":
                Bundle quanziArgs = new Bundle();
                quanziArgs.putParcelable("catalog", catalog);
                Fragment quanzi = new QuanZiFragment();
                quanzi.setArguments(quanziArgs);
                return quanzi;
            // 直播：频道、日期与节目单
            case "3":
                Bundle liveArgs = new Bundle();
                liveArgs.putParcelable("catalog", catalog);
                Fragment live = new NavigateLiveFragment();
                live.setArguments(liveArgs);
                return live;
            default:
                return SDKNavUtils.getFragment(catalog, this);
        }
    }

    /**
     * 导航页以本页发起的选择（如问政对象）结果交给当前导航页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
