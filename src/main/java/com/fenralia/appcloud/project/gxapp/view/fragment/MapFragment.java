/*
 * Builds the gxapp map channel page from the navigateBean and catalog arguments. The page has a
 * text label where a map would be, one shooting option, a matrix account list with a letter side
 * bar and search, and feedback and real-name forms. Every network call goes through GxApi, whose
 * callbacks run on the main thread. Each callback checks isAdded before touching views, because a
 * reply may arrive after the fragment is detached. matrixList and searchList are given to their
 * adapters once and refilled in place.
 */
package com.fenralia.appcloud.project.gxapp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.AllMatrixBean;
import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixBean;
import com.fenralia.appcloud.project.gxapp.model.beans.NavigateBean;
import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingBean;
import com.fenralia.appcloud.project.gxapp.model.beans.ShootingResponse;
import com.fenralia.appcloud.project.gxapp.model.utils.GxApi;
import com.fenralia.appcloud.project.gxapp.view.activity.personal.LocalVideoActivity;
import com.fenralia.appcloud.project.gxapp.view.adapter.SearchContentMatrixAdapter;
import com.fenralia.appcloud.project.gxapp.view.adapter.SectionAdapter;
import com.fenralia.appcloud.project.gxapp.view.adapter.ShootingAdapter;
import com.fenralia.appcloud.project.gxapp.view.popup.EditDialog;
import com.fenralia.appcloud.project.gxapp.view.popup.RealName;
import com.fenralia.appcloud.project.gxapp.view.popup.RealNamePOP;
import com.fenralia.appcloud.project.gxapp.view.popup.TypeDialog;
import com.fenralia.appcloud.project.gxapp.view.popup.TypeName;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasyImageSection;
import com.fenralia.appcloud.project.gxapp.view.sidebar.EasySection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图栏目（类型 27）：地图为占位；拍摄上传、矩阵号（字母侧栏、搜索、订阅）、意见反馈、实名认证
 */
public class MapFragment extends Fragment {

    /**
     * Its id is sent as catid when loading the matrix list.
     */
    private NavigateBean navigateBean;
    /**
     * Refilled in place by loadMatrix. Adapter positions index straight into it, so subscribe
     * clicks read the bean from here.
     */
    private final List<AllMatrixBean> matrixList = new ArrayList<>();
    /**
     * Given to searchAdapter at creation, so search must clear and refill it rather than assign a
     * new list.
     */
    private final List<MatrixBean> searchList = new ArrayList<>();
    SectionAdapter sectionAdapter;
    SearchContentMatrixAdapter searchAdapter;
    RealName realName;
    RealNamePOP realNamePOP;
    TypeName typeName;
    TypeDialog typeDialog;
    EditDialog editDialog;
    private RecyclerView rvMatrix;
    private LinearLayout sideBar;
    private ListView lvSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // The arguments bundle must hold both navigateBean and catalog; they are read without a
        // null check.
        navigateBean = getArguments().getParcelable("navigateBean");
        CatalogItem catalog = getArguments().getParcelable("catalog");
        ((TextView) view.findViewById(R.id.map_view)).setText(getString(R.string.gx_map, catalog.getCatname()));

        // 拍摄选项
        ArrayList<ShootingBean> shootings = new ArrayList<>();
        // Only the local video option is offered.
        shootings.add(new ShootingBean(getString(R.string.gx_local_video), R.drawable.gx_shooting_video));
        ((GridView) view.findViewById(R.id.gv_shooting)).setAdapter(new ShootingAdapter(shootings, getContext()));

        // 矩阵号列表与侧栏
        rvMatrix = view.findViewById(R.id.rv_matrix);
        sideBar = view.findViewById(R.id.side_bar);
        rvMatrix.setLayoutManager(new LinearLayoutManager(getContext()));
        // Overrides setHeaderLogic so a row shows its header only when it is the first row of its
        // section. With A at rows 0 to 2 and B from row 3: row 3 maps to section B, whose first
        // row is 3, so it shows the header. Row 4 also maps to first row 3, so it hides it.
        sectionAdapter = new SectionAdapter(getContext()) {
            @Override
            public void setHeaderLogic(AllMatrixBean indexBean, TextView header, EasyRecyclerViewHolder viewHolder, int position) {
                // 每组第一项显示组头
                setHeader(getPositionForSection(getSectionForPosition(position)) == position, header, indexBean.getHeader());
            }
        };
        sectionAdapter.setAdapterClickListener(new SectionAdapter.AdapterClickListener() {
            @Override
            public void Subscribe(int position) {
                // Redraws only the tapped row, once the server has returned the new attention
                // state.
                subscribe(matrixList.get(position), () -> sectionAdapter.notifyItemChanged(position));
            }

            @Override
            public void onItemClick(int position) {
            }
        });
        rvMatrix.setAdapter(sectionAdapter);

        // 搜索矩阵号
        lvSearch = view.findViewById(R.id.lv_search);
        searchAdapter = new SearchContentMatrixAdapter(getContext(), searchList);
        searchAdapter.setAdapterClickListener(new SearchContentMatrixAdapter.AdapterClickListener() {
            @Override
            public void Subscribe(int position) {
                // A search result is a separate object from the list's bean, so after subscribing
                // the whole matrix list is reloaded to show the change there.
                subscribe(searchList.get(position), () -> loadMatrix());
            }

            @Override
            public void onItemClick(int position) {
                // 回到列表并定位到该矩阵号
                for (int i = 0; i < matrixList.size(); i++) {
                    // Matches by id, and the loop does not stop at a hit, so with duplicate ids
                    // the last match decides the scroll. A result missing from matrixList scrolls
                    // nothing, but the search list is still hidden.
                    if (matrixList.get(i).getId().equals(searchList.get(position).getId())) {
                        ((LinearLayoutManager) rvMatrix.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    }
                }
                lvSearch.setVisibility(View.GONE);
            }
        });
        lvSearch.setAdapter(searchAdapter);
        EditText etSearch = view.findViewById(R.id.et_search);
        // Trimmed, so a keyword of only spaces counts as empty and just hides the results.
        view.findViewById(R.id.btn_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));

        // 意见反馈：对话框或弹窗选类型，再填写内容
        view.findViewById(R.id.btn_feedback).setOnClickListener(v -> loadTypes("feedback/types", FeedBackBean.class, list -> {
            typeDialog = new TypeDialog(getContext(), list);
            typeDialog.setDialogClickListener(s -> input(getString(R.string.gx_feedback), s.getName(), "feedback", s.getId()));
            typeDialog.show();
        }));
        // This second feedback entry fetches the same feedback/types but lists them in a TypeName
        // popup. Both entries end in input with the chosen type.
        view.findViewById(R.id.btn_feedback_type).setOnClickListener(v -> loadTypes("feedback/types", FeedBackBean.class, list -> {
            typeName = new TypeName(getContext());
            typeName.setData(list);
            // position indexes the list just loaded for this popup.
            typeName.setAdapterClickListener(position -> input(getString(R.string.gx_feedback), list.get(position).getName(), "feedback", list.get(position).getId()));
            typeName.showPopupWindow();
        }));
        // 实名认证：选证件类型，再填写证件号
        view.findViewById(R.id.btn_real_name).setOnClickListener(v -> loadTypes("realname/types", RealNameTypeBean.class, list -> {
            realName = new RealName(getContext());
            realName.setData(list);
            realName.setAdapterClickListener(position -> input(getString(R.string.gx_real_name), list.get(position).getName(), "realname", list.get(position).getId()));
            realName.showPopupWindow();
        }));
        // This second real-name entry shows the same types as a RealNamePOP dropdown anchored
        // under the pressed button.
        view.findViewById(R.id.btn_real_name_type).setOnClickListener(v -> loadTypes("realname/types", RealNameTypeBean.class, list -> {
            realNamePOP = new RealNamePOP(getContext());
            realNamePOP.setData(list);
            realNamePOP.setAdapterClickListener(position -> input(getString(R.string.gx_real_name), list.get(position).getName(), "realname", list.get(position).getId()));
            realNamePOP.showAsDropDown(v);
        }));

        loadMatrix();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so shooting events do not reach a stopped fragment. The
        // unregister in onStop keeps the pair balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 选中拍摄选项：打开本地视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShooting(ShootingResponse response) {
        // postion indexes the event's own list; nothing happens when that option is unchecked.
        if (response.getList().get(response.getPostion()).isCheck()) {
            startActivity(new Intent(getContext(), LocalVideoActivity.class));
        }
    }

    private void loadMatrix() {
        GxApi.get("matrix/list?catid=" + navigateBean.getId(), reply -> {
            List<AllMatrixBean> list = parse(reply, AllMatrixBean.class);
            // A failed or late reply leaves the previous list and side bar as they were.
            if (list == null || !isAdded()) {
                return;
            }
            for (AllMatrixBean bean : list) {
                // Top entries get the top icon resource before the list reaches the adapter.
                if (bean.top) {
                    bean.resId = R.drawable.gx_section_top;
                }
            }
            matrixList.clear();
            matrixList.addAll(list);
            // The side bar is rebuilt after setList so that it reads the sections of the new list.
            sectionAdapter.setList(matrixList);
            showSideBar();
        });
    }

    /**
     * 侧栏：置顶项为图标，其余为首字母；点击跳到该组第一项
     */
    private void showSideBar() {
        // Cleared first so that a reload does not append a second set of entries.
        sideBar.removeAllViews();
        List<EasySection> sections = sectionAdapter.getSections();
        for (int i = 0; i < sections.size(); i++) {
            View item;
            // Image sections show their icon and the rest show their letter. Each entry's index i
            // is the section number passed to getPositionForSection.
            if (sections.get(i) instanceof EasyImageSection) {
                item = new ImageView(getContext());
                ((ImageView) item).setImageResource(((EasyImageSection) sections.get(i)).imageResId);
            } else {
                item = new TextView(getContext());
                ((TextView) item).setText(sections.get(i).letter);
            }
            int section = i;
            item.setOnClickListener(v -> ((LinearLayoutManager) rvMatrix.getLayoutManager())
                    .scrollToPositionWithOffset(sectionAdapter.getPositionForSection(section), 0));
            sideBar.addView(item);
        }
    }

    private void search(String keyword) {
        if (keyword.isEmpty()) {
            lvSearch.setVisibility(View.GONE);
            return;
        }
        // The keyword is URL-encoded into the query string.
        GxApi.get("matrix/search?keyword=" + URLEncoder.encode(keyword), reply -> {
            List<MatrixBean> list = parse(reply, MatrixBean.class);
            if (list == null || !isAdded()) {
                return;
            }
            searchList.clear();
            searchList.addAll(list);
            searchAdapter.notifyDataSetChanged();
            lvSearch.setVisibility(View.VISIBLE);
            // An empty result still shows the emptied list and adds a no-result toast; a failed
            // request changes nothing.
            if (list.isEmpty()) {
                Toast.makeText(getContext(), R.string.gx_no_result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 订阅或取消订阅，成功后更新显示
     */
    private void subscribe(MatrixBean bean, Runnable done) {
        // Only the id is sent, and the bean takes whatever attention value the reply's data holds.
        Map<String, String> form = new HashMap<>();
        form.put("id", bean.getId());
        GxApi.post("matrix/subscribe", form, reply -> {
            if (!isAdded()) {
                return;
            }
            // On failure the bean is unchanged and done is not run.
            if (reply == null || !reply.optBoolean("state")) {
                Toast.makeText(getContext(), R.string.gx_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            bean.setAttention(reply.optJSONObject("data").optBoolean("attention"));
            done.run();
        });
    }

    /**
     * Fetches a typed list from path and hands it to back only on success. A failed reply gives a
     * toast, and a detached fragment gets neither.
     */
    private <T> void loadTypes(String path, Class<T> type, TypesBack<T> back) {
        GxApi.get(path, reply -> {
            List<T> list = parse(reply, type);
            // The detachment check comes first, so no toast is attempted without a context.
            if (!isAdded()) {
                return;
            }
            if (list == null) {
                Toast.makeText(getContext(), R.string.gx_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            back.types(list);
        });
    }

    private interface TypesBack<T> {
        void types(List<T> list);
    }

    /**
     * 输入框：填写后提交到 path（带所选类型）
     */
    private void input(String title, String typeName, String path, String typeId) {
        editDialog = new EditDialog(getContext());
        // The title reads as the section name followed by the type in full-width brackets.
        editDialog.setTitle(title + "（" + typeName + "）");
        editDialog.setEditTextVisibility(true);
        editDialog.setImgVisibility(true);
        editDialog.setViewVisibility(true);
        editDialog.setHint(getString(R.string.gx_input_hint));
        editDialog.setEditLength(100);
        editDialog.setClickListener(getString(R.string.gx_submit), getString(R.string.gx_cancel), new EditDialog.OnDialogClick() {
            @Override
            public void OnPositiveButtonOnClick(View view, String s) {
                // The positive callback only closes the dialog; the negative callback below does
                // the submitting.
                editDialog.dismiss();
            }

            @Override
            public void OnNegativeButtonOnClick(View view, String s) {
                // Posts the chosen type id and the entered text as the fields type and content.
                Map<String, String> form = new HashMap<>();
                form.put("type", typeId);
                form.put("content", s);
                GxApi.post(path, form, reply -> {
                    // The toast says submitted when state is true and shows the fail string when
                    // there is no reply. Otherwise it shows the server's error field, which
                    // optString gives as an empty string when absent.
                    boolean ok = reply != null && reply.optBoolean("state");
                    if (isAdded()) {
                        Toast.makeText(getContext(), ok ? getString(R.string.gx_submitted) : reply == null ? getString(R.string.gx_fail) : reply.optString("error"), Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes only on success, so the text stays for another try after a
                    // failure. This runs even when the fragment is detached.
                    if (ok) {
                        editDialog.dismiss();
                    }
                });
            }
        });
        editDialog.show();
    }

    private static <T> List<T> parse(JSONObject reply, Class<T> type) {
        // Returns null when the reply is missing, when state is false or when data is not a JSON
        // array. An empty array gives an empty list, which callers treat as success.
        if (reply == null || !reply.optBoolean("state") || reply.optJSONArray("data") == null) {
            return null;
        }
        // TypeToken.getParameterized builds the List<T> type at run time from the given class,
        // which Gson needs to know the element type.
        Type listType = TypeToken.getParameterized(List.class, type).getType();
        return new Gson().fromJson(reply.optJSONArray("data").toString(), listType);
    }
}
