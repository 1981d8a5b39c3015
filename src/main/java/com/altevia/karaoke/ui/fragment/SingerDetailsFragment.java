/*
 * Shows one singer's cover image and name above a two-column grid of that singer's songs, with a
 * back control that pops the activity's fragment back stack. The id, name and cover arrive through
 * newInstance, are read back in onCreate, and are then used by initViews. initViews first sets up
 * the list and then asks TokenManager for a token. The singer request is sent only from inside
 * that token callback. One request is made, for the first page of six songs, and any songs it
 * returns are handed to the adapter.
 */
package com.altevia.karaoke.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.base.BaseFragment;
import com.altevia.karaoke.bean.SingerDetails;
import com.altevia.karaoke.databinding.FragmentSingerDetailsBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.GlideManager;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.SingerDetailsAdapter;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.view.CustomDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingerDetailsFragment extends BaseFragment<FragmentSingerDetailsBinding> {
    private static final String KEY_SINGER_ID = "key_singer_id";
    private static final String KEY_SINGER_NAME = "key_singer_name";
    private static final String KEY_SINGER_COVER = "key_singer_cover";

    private String mSingerId;
    private String mSingerName;
    private String mSingerCover;

    private SingerDetailsAdapter mSingerDetailsAdapter;

    /**
     * Puts the three values into the arguments bundle instead of constructor fields, because
     * Android keeps a fragment's arguments when it recreates the fragment.
     */
    public static SingerDetailsFragment newInstance(String id, String name, String cover) {
        SingerDetailsFragment fragment = new SingerDetailsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SINGER_ID, id);
        args.putString(KEY_SINGER_NAME, name);
        args.putString(KEY_SINGER_COVER, cover);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null and are passed on that way: to the image
        // load, to the name text and as singer_id in the request.
        if (getArguments() != null) {
            mSingerId = getArguments().getString(KEY_SINGER_ID);
            mSingerName = getArguments().getString(KEY_SINGER_NAME);
            mSingerCover = getArguments().getString(KEY_SINGER_COVER);
        }
    }

    @Override
    protected FragmentSingerDetailsBinding inflateBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // Ignores attachToParent and always passes false, because the fragment framework adds the
        // returned view to the container itself.
        return FragmentSingerDetailsBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        GlideManager.loadImage(requireContext(), mBinding.singerDetailsImgPhoto, mSingerCover);
        mBinding.singerDetailsTextName.setText(mSingerName);
        mBinding.singerDetailsTextBack.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());

        //设置RecyclerView的布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        mBinding.singerDetailsRvList.setLayoutManager(gridLayoutManager);

        mSingerDetailsAdapter = new SingerDetailsAdapter();
        mBinding.singerDetailsRvList.setAdapter(mSingerDetailsAdapter);

        // Draws dividers in the colour resource colorF1F1F1 between the grid cells.
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(requireContext(), R.color.colorF1F1F1);
        mBinding.singerDetailsRvList.addItemDecoration(customDividerItemDecoration);

        // getSingerDetails is called only from this callback, so the request header always carries
        // a token that was fetched for it.
        TokenManager.getInstance(requireContext()).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String appToken) {
                getSingerDetails(appToken);
            }
        });
    }

    private void getSingerDetails(String appToken){
        // Built the same way as the singer-list request's headers, with the token, a null second
        // argument and the same constant.
        Map<String, String> headers = RequestKgHeader.createHeaders(appToken, null, "100119");

        Map<String, Object> body = new HashMap<>();
        body.put("index", 0); //偏移量
        body.put("page_num", 6); //每页歌曲数量
        // The id read in onCreate; it can be null if the fragment was created without arguments.
        body.put("singer_id", mSingerId);
        body.put("start_page", 1); //从第几页开始请求

        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<SingerDetails> singerDetailsCall = apiService.postSingerDetails(headers, requestBody);

        singerDetailsCall.enqueue(new Callback<SingerDetails>() {
            @Override
            public void onResponse(Call<SingerDetails> call, Response<SingerDetails> response) {
                // A non-2xx status or a missing body leads to the toast below. A successful reply
                // whose data or song list is null is ignored, and the grid keeps what it had.
                if (response.isSuccessful() && response.body() != null){
                    SingerDetails.DataBean data = response.body().getData();
                    if (data != null && data.getSongs() != null){
                        List<SingerDetails.DataBean.SongsBean> songs = data.getSongs();
                        mSingerDetailsAdapter.setData(songs);
                    }
                } else {
                    // getContext is checked because the reply can arrive after the fragment has
                    // been detached, when no toast can be shown.
                    if (getContext() != null) Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Transport errors show nothing, so the grid simply stays as it was.
            @Override
            public void onFailure(Call<SingerDetails> call, Throwable t) {

            }
        });
    }

}
