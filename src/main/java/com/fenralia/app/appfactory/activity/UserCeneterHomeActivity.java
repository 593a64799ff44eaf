/*
 * User-center screen that hosts a fragment declared in its layout and shows interactive popups.
 * onCreate sets up the back and share controls and lets the fragment's title scroll when the
 * fragment is a NewUserCenterHomeFragment. It switches the status bar to light mode unless the bar
 * text colour is the default. showInteractData opens an InteractDialog whose click handler either
 * leaves the link to SDKNewsItemJump or builds an ArticleItem and CatalogItem to open the link as
 * a type 4 news item, and it dismisses the dialog in both cases.
 */
package com.fenralia.app.appfactory.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.BaseEditUserInfoActivity;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.fragment.InteractDialog;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

public class UserCeneterHomeActivity extends BaseEditUserInfoActivity implements InteractDataIView {
    protected ImageView imageBack;
    protected ImageView imageShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        initBottomBackAndShare();

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment userCenterFragment = supportFragmentManager.findFragmentById(R.id.userCenterFragment);
        // The instanceof check also fails on a null lookup result, so nothing happens if no
        // fragment with this id exists.
        if (userCenterFragment instanceof NewUserCenterHomeFragment) {
            Log.d(TAG, "fragment instanceof NewUserCenterHomeFragment is true");
            ((NewUserCenterHomeFragment) userCenterFragment).titleCanScroll(true);
        }

        if (!getBarTextColorIsDefault()) {
            StatusBarUtil.setLightMode(UserCeneterHomeActivity.this);
        }
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_usercenter;
    }

    @Override
    public void noInteract() {

    }

    @Override
    public void showInteractData(final AmbushDetail ambushDetail) {
        final InteractDialog interactDialog = new InteractDialog();
        try{
            interactDialog.setAmbushClickListener(new InteractDialog.InteractClickObserver() {
                @Override
                public void triggerAmbush(AmbushDetail ambushDetail2) {

                    // When SDKNewsItemJump.isMoreFunSDK returns true for the activity URL, the
                    // dialog only closes and no news page is opened.
                    if (SDKNewsItemJump.isMoreFunSDK(UserCeneterHomeActivity.this, ambushDetail2.getAct_url())) {
                        interactDialog.dismissAllowingStateLoss();
                        return;
                    }

                    ArticleItem articleItem = new ArticleItem();
                    articleItem.setTitle(ambushDetail2.getAct_name());
                    articleItem.setUrl(ambushDetail2.getAct_url());
                    // The same type value 4 is also passed as the explicit type argument to
                    // OpenItemNewsHandle below; the catalog carries only the activity name as its
                    // catname.
                    articleItem.setType(4);
                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatname(ambushDetail2.getAct_name());
                    NewsItemClickUtils.OpenItemNewsHandle(UserCeneterHomeActivity.this, 4, articleItem, catalogItem, 0, false, true);
                    // dismissAllowingStateLoss does not throw if the activity state has already
                    // been saved, which a plain dismiss would do.
                    interactDialog.dismissAllowingStateLoss();
                }
            });
            // Any exception while setting up or showing the dialog is caught and dropped, so the
            // popup simply does not appear.
            interactDialog.show(getSupportFragmentManager(), ambushDetail);
        }catch (Exception exception) {

        }
    }
}
