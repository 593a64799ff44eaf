/*
 * Burst screen combining a two-column list of past bursts with a publish form. Images from the
 * system picker and videos from JHPickVideoActivity are read into memory and uploaded one at a
 * time. Each upload's first returned path is appended to the media adapter's list, which publish
 * joins with commas and sends with the trimmed message. A successful publish clears the form and
 * reloads the list, and onClickDeleteImg removes a pending path by value.
 */
package com.example.circleandburst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHPickVideoActivity;
import com.example.circleandburst.adapter.JHAddImgVideoAdapter;
import com.example.circleandburst.adapter.JHBurstMainTwoAdapter;
import com.example.circleandburst.bean.JHBurstMainBean;
import com.example.circleandburst.bean.JHPickVideoInfo;
import com.example.circleandburst.utils.JHDialogUtils;
import com.example.circleandburst.utils.JHHttpUtils;
import com.example.circleandburst.utils.JHPostActions;
import com.example.circleandburst.utils.JHToastUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi;
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 爆料：爆料列表，下方发布（内容加图片或视频）
 */
public class JHBurstPublishFragment extends Fragment {

    /**
     * These request codes tell onActivityResult which picker answered.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PICK_VIDEO = 2;

    private JHBurstMainTwoAdapter mBurstAdapter;
    private JHAddImgVideoAdapter mMediaAdapter;
    private EditText mMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jh_fragment_burst, container, false);
        RecyclerView bursts = view.findViewById(R.id.rv_burst);
        bursts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mBurstAdapter = new JHBurstMainTwoAdapter(getContext());
        bursts.setAdapter(mBurstAdapter);
        mMessage = view.findViewById(R.id.et_message);
        mMediaAdapter = new JHAddImgVideoAdapter(this);
        ((GridView) view.findViewById(R.id.gv_media)).setAdapter(mMediaAdapter);
        view.findViewById(R.id.btn_add_img).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE));
        view.findViewById(R.id.btn_add_video).setOnClickListener(v ->
                startActivityForResult(new Intent(getContext(), JHPickVideoActivity.class), PICK_VIDEO));
        view.findViewById(R.id.btn_publish).setOnClickListener(v -> publish());
        // The list loads on every view creation, so coming back to the view fetches it again.
        load();
        return view;
    }

    private void load() {
        JHHttpUtils.post("burst/list", JHHttpUtils.params(getContext()), JsonObject.class, new JHHttpUtils.CallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject bean) {
                // data is parsed as an array of bursts. The same list is captured by the click
                // listener, so a tapped position maps to that burst's first image URL.
                final List<JHBurstMainBean> list = new com.google.gson.Gson().fromJson(bean.get("data"),
                        new TypeToken<List<JHBurstMainBean>>() {}.getType());
                mBurstAdapter.setList(list);
                mBurstAdapter.setOnItemClickListener(position -> JHDialogUtils.showImageDialog(getContext(), list.get(position).getImg()));
            }

            @Override
            public void onFail(String error) {
                JHToastUtils.showToast(getContext(), error);
            }
        });
    }

    private void publish() {
        // Login is checked before the message, so the empty-message toast shows only to a
        // logged-in user.
        if (!JHPostActions.checkLogin(getContext())) {
            return;
        }
        String message = mMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            JHToastUtils.showToast(getContext(), "请输入爆料内容");
            return;
        }
        // 每个已上传的地址，逗号分隔
        String img = TextUtils.join(",", mMediaAdapter.getListData());
        // Two uploaded paths p1 and p2 go as img "p1,p2", the same comma form that
        // JHBurstMainBean.getImg splits when read back.
        JHHttpUtils.post("burst/publish", JHHttpUtils.params(getContext(), "message", message, "img", img), JsonObject.class,
                new JHHttpUtils.CallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject bean) {
                        // The form is cleared only after the server accepts. On failure the
                        // message and pending media stay for another try.
                        mMessage.setText("");
                        mMediaAdapter.getListData().clear();
                        mMediaAdapter.notifyDataSetChanged();
                        load();
                    }

                    @Override
                    public void onFail(String error) {
                        JHToastUtils.showToast(getContext(), error);
                    }
                });
    }

    /** 已选图片或视频的地址 */
    public void onClickDeleteImg(String url) {
        // List.remove by value drops only the first equal path, so a path uploaded twice needs two
        // deletions.
        mMediaAdapter.getListData().remove(url);
        mMediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = null;
        // The image pick counts only with RESULT_OK and a non-null data URI.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            picked = data.getData();
        } else if (requestCode == PICK_VIDEO && resultCode == 5 && data != null) {
            picked = Uri.fromFile(new File(((JHPickVideoInfo) data.getSerializableExtra(JHPickVideoActivity.CHOICE_VIDEO)).getPath()));
        }
        // A cancel or any other request code leaves picked null, and nothing is uploaded.
        if (picked != null) {
            upload(picked);
        }
    }

    /** 选中的文件先上传（与圈子发帖同一上传接口），列出并发布服务器给的地址 */
    private void upload(Uri file) {
        byte[] bytes;
        // The whole file is read into memory first, and try-with-resources closes the stream
        // either way. RuntimeException is caught as well, so a stream that cannot be opened or
        // read ends in the same failure toast.
        try (InputStream in = requireContext().getContentResolver().openInputStream(file)) {
            bytes = Okio.buffer(Okio.source(in)).readByteArray();
        } catch (IOException | RuntimeException e) {
            JHToastUtils.showToast(getContext(), "上传失败");
            return;
        }
        // The file goes as one binary form part named file, named by the URI's last path segment;
        // e.g. a file URI ending /movies/clip.mp4 is sent as clip.mp4.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getLastPathSegment(),
                RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
        // An empty extra-field map and the tenant id string resource go with the single part.
        SpiderCmsApi.getSpiderCmsApi(getContext()).uploadImages(new HashMap<>(), Collections.singletonList(part), getString(R.string.tenantid))
                .enqueue(new Callback<PoliticsSubmitImageReturnData>() {
                    @Override
                    public void onResponse(Call<PoliticsSubmitImageReturnData> call, Response<PoliticsSubmitImageReturnData> response) {
                        // If the fragment has been detached by the time the reply arrives, the
                        // reply is ignored.
                        PoliticsSubmitImageReturnData reply = response.body();
                        if (getContext() == null) {
                            return;
                        }
                        // Anything other than state 200 with at least one returned path counts as
                        // failure; e.g. state 200 with an empty path list still toasts failure.
                        if (reply == null || reply.getState() != 200 || reply.getData() == null
                                || reply.getData().getReturnPaths() == null || reply.getData().getReturnPaths().isEmpty()) {
                            JHToastUtils.showToast(getContext(), "上传失败");
                            return;
                        }
                        // Only the first returned path is appended, one entry per picked file.
                        mMediaAdapter.getListData().add(reply.getData().getReturnPaths().get(0));
                        mMediaAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<PoliticsSubmitImageReturnData> call, Throwable t) {
                        // A network failure toasts only while the fragment is attached, and
                        // nothing is added to the list.
                        if (getContext() != null) {
                            JHToastUtils.showToast(getContext(), "上传失败");
                        }
                    }
                });
    }
}
