/*
 * Shows an AmbushDetail image in a full-screen dialog with a fade-in animation and a close button.
 * show() stores the detail in the field and in the fragment arguments, and onCreate restores it
 * from the arguments when the dialog is recreated. onCreateView sizes the thumbnail from the
 * screen width, loads it with Glide and starts the animation loaded in onCreate. A tap on the
 * thumbnail forwards the detail to the observer set through setAmbushClickListener. The remaining
 * overrides forward lifecycle events to Sensors Analytics tracking.
 */
package com.fenralia.app.interactsdk.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.fenralia.app.interactsdk.R;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Date;

public class InteractDialog extends DialogFragment implements View.OnClickListener {

    AmbushDetail ambushDetail;
    ImageView interact_thumb;
    View interact_dialog_closebtn;
    InteractClickObserver observer;

    Animation startAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.interact_dialog_layout, container);

        interact_thumb = view.findViewById(R.id.interact_thumb);
        interact_thumb.setOnClickListener(this);
        interact_dialog_closebtn = view.findViewById(R.id.interact_dialog_closebtn);
        interact_dialog_closebtn.setOnClickListener(this);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.interact_dialog_marginlr);
        // Usable width is the screen width minus the side margin on both sides.
        int thumbWidth = outMetrics.widthPixels - padding * 2;
        ViewGroup.LayoutParams layoutParams = interact_thumb.getLayoutParams();
        // Height is width divided by 5/7, so the image is 7:5 tall; e.g. thumbWidth 1000 gives a
        // height of 1400.
        layoutParams.height = (int) (thumbWidth / (5 / 7.0));
        interact_thumb.getLayoutParams();
        // ambushDetail comes from show(), or from the arguments when the dialog is recreated.
        Glide.with(this).load(ambushDetail.getImg_url()).into(interact_thumb);

        // startAnimation was loaded in onCreate, which always runs before onCreateView.
        view.startAnimation(startAnimation);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stretches the dialog window to the full screen size measured just above.
        getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        // An ARGB colour whose 0x80 alpha byte makes the backdrop half transparent over the
        // activity.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x80010001));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.interact_dialog_show);
        // 重建时从参数取回活动
        if (ambushDetail == null && getArguments() != null) {
            ambushDetail = (AmbushDetail) getArguments().getSerializable("ambushDetail");
        }

    }

    public void show(FragmentManager manager, AmbushDetail ambushDetail) {
        Bundle args = new Bundle();
        // Arguments go in before show() commits, so they are saved with the fragment state for
        // onCreate to restore.
        args.putSerializable("ambushDetail", ambushDetail);
        setArguments(args);
        // The time suffix gives each show its own tag, so repeated dialogs don't share a tag.
        super.show(manager, InteractDialog.class.getSimpleName() + new Date().getTime());
        this.ambushDetail = ambushDetail;
    }

    @Override
    public void onClick(View v) {

        // Thumbnail taps are ignored when no observer is registered. Clicks on either view are
        // tracked after handling.
        if (v.getId() == R.id.interact_thumb) {
            if (observer != null) {
                observer.triggerAmbush(ambushDetail);
            }
        } else if (v.getId() == R.id.interact_dialog_closebtn) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);


    }

    public interface InteractClickObserver {
        void triggerAmbush(AmbushDetail ambushDetail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the detail, view, animation and observer references once the fragment is
        // destroyed; the animation is cancelled before it is released.
        ambushDetail = null;
        interact_thumb = null;
        startAnimation.cancel();
        startAnimation = null;
        observer = null;
    }

    /**
     * The observer is not saved with the fragment state, so it must be set again on a recreated
     * dialog.
     */
    public void setAmbushClickListener(InteractClickObserver observer) {
        this.observer = observer;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
                SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
                SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
                SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
                SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
