/*
 * Shows one tab's program guide as a list, highlights the live program and keeps that highlight
 * current as programs end. The list arrives in the fragment arguments under "Program". setListData
 * fills the adaptor after a delay, selects and scrolls to the live row, and updateLiveLabelDelay
 * schedules message 1 on ProgramListHandle for just after that program ends. When that message
 * fires, the handler refreshes the list, schedules the next live row and broadcasts "UpdateState".
 * Sibling tabs react through the UpdateListState callbacks this class implements. Tapping a row
 * broadcasts "PlayAction" with the item and "UpdateChoose" so that other tabs drop their
 * selection.
 */
package com.fenralia.app.newsmodule.fragment.video.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor1;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Date;
import java.util.List;

public class LiveProgramItemFragment extends BaseFragment implements LiveReplayBroadcast.UpdateListState {

    /**
     * Tags this tab's "UpdateState" and "UpdateChoose" broadcasts; the callbacks compare an
     * incoming index against it to tell this tab's broadcasts from a sibling's.
     */
    public int liveTableIndex = 0;
    public LiveProgramAdaptor liveProgramAdaptor;
    protected View isLoadingProgramList;
    protected View noProgram;
    /**
     * Message what 1 on this handler means "the live program has ended, refresh".
     */
    protected Handler handler = new ProgramListHandle();
    protected ListView programList;
    protected LiveReplayBroadcast liveReplayBroadcast;
    protected SimpleNavigateItem catalogItem;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_liveprogram_listitem;
    }

    @Override
    public void initView() {
        // Read from the "data" argument and written back in onSaveInstanceState.
        catalogItem = getFragmentArguments().getParcelable("data");
        programList = Utility.findViewById(mRootView, R.id.programList);
        noProgram = Utility.findViewById(mRootView, R.id.noProgram);
        isLoadingProgramList = Utility.findViewById(mRootView, R.id.isLoadingProgramList);
        // Starts in the loading state; the runnable in setListData hides the loader and shows
        // noProgram if needed.
        noProgram.setVisibility(View.GONE);
        isLoadingProgramList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending end-of-program message so the refresh does not run after destruction.
        handler.removeMessages(1);
        getActivity().unregisterReceiver(liveReplayBroadcast);
        liveReplayBroadcast.updateListState = null;
    }

    @Override
    protected void initOther() {
        super.initOther();
        liveProgramAdaptor = new LiveProgramAdaptor1(getActivity());

        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int index, long id) {
                // When the tenantid resource equals tenant_jiangxi, taps are only tracked and
                // nothing is played or selected.
                if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
                    return;
                }

                // ListView positions count header rows, so they are subtracted; with one header,
                // position 3 maps to adaptor item 2.
                int realsIndex = index - programList.getHeaderViewsCount();
                ProgramListItem item = (ProgramListItem) liveProgramAdaptor.getItem(realsIndex);
                // Ignores missing items, the row already selected and programs not yet started;
                // each early exit still records the tap for tracking.
                if (item == null || ((LiveProgramAdaptor) liveProgramAdaptor).selectedIndex == realsIndex || ProgramListItem.GuideItemState.COMING_SOON == item.getItemState(item)) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
                    return;
                }

                ((LiveProgramAdaptor) liveProgramAdaptor).selectedIndex = realsIndex;
                // Redraws so the new selectedIndex is highlighted.
                liveProgramAdaptor.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setAction("PlayAction");
                intent.putExtra("data", item);
                // PlayAction goes through LocalBroadcastManager, while the two tab broadcasts use
                // the activity's sendBroadcast, which is what the receiver below listens to.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                localBroadcastManager.sendBroadcast(intent);
                // Sibling tabs clear their selection; this tab's own callback sees its own index
                // and only refreshes.
                sendUpdateChoose();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, index);
            }
        });
        liveReplayBroadcast = new LiveReplayBroadcast();
        liveReplayBroadcast.updateListState = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateState");
        intentFilter.addAction("UpdateChoose");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, such as the ones
        // sendUpdateStateBroad and sendUpdateChoose send.
        getActivity().registerReceiver(liveReplayBroadcast, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);

        // With no list in the arguments, setListData is never called and the loading view stays
        // visible.
        List<ProgramListItem> list = (List<ProgramListItem>) getFragmentArguments().getSerializable("Program");
        if (list != null)
            setListData(list);
    }

    public void setListData(final List<ProgramListItem> list) {
        // A one-element array lets the nested runnable read the index found later, since captured
        // locals must be effectively final.
        final int[] idx = new int[1];
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty list shows noProgram and never sets the adapter.
                    if (list.size()==0){
                        noProgram.setVisibility(View.VISIBLE);
                    }else {
                        liveProgramAdaptor.setListContentData(list);
                        idx[0] = getLiveItem();
                        //------------先获取一下索引
                        ProgramListItem item = (ProgramListItem) liveProgramAdaptor.getItem(idx[0]);
                        // getLiveItem returns 0 both for "first row is live" and "nothing is
                        // live", so the row's own state tells the two apart.
                        if (item.getItemState(item) == ProgramListItem.GuideItemState.LIVE) {
                            ((LiveProgramAdaptor) liveProgramAdaptor).selectedIndex = idx[0];
                            // This runs after setAdapter below, once the list has laid out its
                            // rows, so setSelection has rows to scroll to.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    //--------将直播的项目换到中间
                                    if (idx[0] > 0) programList.setSelection(idx[0] - 1);
                                    else programList.setSelection(0);
                                    updateLiveLabelDelay(idx[0]);
                                }
                            }, 150);
                        }
                        programList.setAdapter(liveProgramAdaptor);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    if (noProgram!=null){
                        noProgram.setVisibility(View.VISIBLE);
                    }
                }finally {
                    if (isLoadingProgramList!=null){
                        isLoadingProgramList.setVisibility(View.GONE);
                    }
                }
            }
        }, 1000);


    }

    /**
     * Returns the row at idx and, only if it is live, schedules message 1 for 2 seconds after its
     * end time; with the end 120 s away the delay is 122000 ms. A non-live row schedules nothing,
     * so the refresh chain stops there.
     */
    protected ProgramListItem updateLiveLabelDelay(int idx) {
        ProgramListItem item = (ProgramListItem) liveProgramAdaptor.getItem(idx);

        if (ProgramListItem.GuideItemState.LIVE != item.getItemState(item)) {
            return item;
        }
        Date date = new Date(System.currentTimeMillis());
        Date enddate = DateParse.parseDate(item.getEndtime(), null);
        long delay = enddate.getTime() - date.getTime() + 2000;
        handler.sendEmptyMessageDelayed(1, delay);
        return item;
    }

    /**
     * Sends liveTableIndex under "index"; ProgramListHandle calls this after each end-of-program
     * refresh.
     */
    protected void sendUpdateStateBroad() {
        Intent intent = new Intent();
        intent.setAction("UpdateState");
        intent.putExtra("index", liveTableIndex);
        getActivity().sendBroadcast(intent);
    }

    protected void sendUpdateChoose() {
        Intent intent = new Intent();
        intent.setAction("UpdateChoose");
        intent.putExtra("index", liveTableIndex);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Linear scan that returns the first row whose state is LIVE.
     */
    protected int getLiveItem() {
        for (int i = 0; i < liveProgramAdaptor.getCount(); i++) {
            if (((ProgramListItem)liveProgramAdaptor.getItem(i)).getItemState(((ProgramListItem)liveProgramAdaptor.getItem(i))).equals(ProgramListItem.GuideItemState.LIVE)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void updateListPlayState(int index) {
        // Reacts only to a sibling's UpdateState: redraws and schedules the end of this tab's own
        // live row.
        if (liveTableIndex != index) {
            liveProgramAdaptor.notifyDataSetChanged();
            updateLiveLabelDelay(getLiveItem());
        }
    }

    @Override
    public void updateChoosePlayIndex(int index) {
        // Another tab picked a program, so this tab's selection is cleared to -1; the list is
        // redrawn either way.
        if (liveTableIndex != index) ((LiveProgramAdaptor)liveProgramAdaptor).selectedIndex = -1;
        liveProgramAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle mOutState) {
        mOutState.putParcelable("data", catalogItem);
        super.onSaveInstanceState(mOutState);
    }


    class ProgramListHandle extends Handler {
        public ProgramListHandle() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the refresh once the fragment has no activity or the activity is closing.
            if (getActivity() == null || getActivity().isFinishing()) return;
            try {
                if (msg.what == 1) {
                    liveProgramAdaptor.notifyDataSetChanged();
                    int idx = getLiveItem();
                    updateLiveLabelDelay(idx);
                    // After rescheduling, notifies sibling tabs so they refresh too.
                    sendUpdateStateBroad();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


}
