/*
 * Shows a search screen with a two-column grid of hot-recommended singers and a paged list of song
 * search results, both loaded from the karaoke backend once a valid token arrives. initView sets
 * up views and adapters, then asks TokenManager for a token, and the token callback starts
 * loadHotWords and doSearchSong for the current page. The paging state in mCurrentPage and
 * mHasMorePages is shared by the prev/next click handlers, the search response handler and
 * updateSongPageInfo. onTokenRefreshed stores a new token and repeats both requests for the page
 * already shown.
 */
package com.altevia.karaoke.ui.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.HomeSearchHotRecommend;
import com.altevia.karaoke.bean.HomeSearchSong;
import com.altevia.karaoke.databinding.ActivityHomeSearchBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.HomeSearchHotRecommendAdapter;
import com.altevia.karaoke.ui.adapter.HomeSearchSongAdapter;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.view.CustomDividerItemDecoration;
import com.altevia.karaoke.view.GridSpacingItemDecoration;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeSearchActivity extends AppCompatActivity implements TokenManager.OnTokenRefreshListener {

    private ActivityHomeSearchBinding mBinding;
    private RecyclerView mRvHotRecommendList;
    private RecyclerView mRvSongList;
    private HomeSearchHotRecommendAdapter mHotRecommendAdapter;
    private HomeSearchSongAdapter mSongAdapter;

    private TextView mTextSongPrevPage;
    private TextView mTextSongPageInfo;
    private TextView mTextSongNextPage;

    /**
     * Null until the token callback runs; the page buttons pass whatever value it holds at click
     * time.
     */
    private String mAppToken;
    /**
     * Sent as page_num for searches and as num for hot words. A search page that returns exactly
     * this many songs is read as a sign that another page may follow.
     */
    private final int mPageSize = 6;
    /**
     * 1-based number of the page last shown, read by the page buttons and by updateSongPageInfo.
     */
    private int mCurrentPage = 1;
    /**
     * Starts true so the first next click is allowed; each non-empty search response sets it
     * again, and an empty one clears it.
     */
    private boolean mHasMorePages = true;

    /**
     * Gap values passed to GridSpacingItemDecoration for the hot-recommend grid only.
     */
    private int mHorizontalSpacing = 16;
    private int mVerticalSpacing = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityHomeSearchBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        initView();
    }

    private void initView() {
        mRvHotRecommendList = mBinding.homeSearchRvHotRecommendList;
        mRvSongList = mBinding.homeSearchRvSongList;
        mTextSongPrevPage = mBinding.homeSearchTextSongPrevPage;
        mTextSongPageInfo = mBinding.homeSearchTextSongPageInfo;
        mTextSongNextPage = mBinding.homeSearchTextSongNextPage;

        // Two columns, so the six hot-recommend items requested fill at most three rows.
        mRvHotRecommendList.setLayoutManager(new GridLayoutManager(this, 2));
        mRvHotRecommendList.addItemDecoration(new GridSpacingItemDecoration(mHorizontalSpacing, mVerticalSpacing));
        mHotRecommendAdapter = new HomeSearchHotRecommendAdapter();
        mRvHotRecommendList.setAdapter(mHotRecommendAdapter);

        mSongAdapter = new HomeSearchSongAdapter();
        mRvSongList.setLayoutManager(new LinearLayoutManager(this));
        mRvSongList.setAdapter(mSongAdapter);
        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(this, R.color.colorF1F1F1);
        mRvSongList.addItemDecoration(divider);

        // Both requests need the token, so they start only inside this callback and not directly
        // from initView.
        TokenManager.getInstance(this).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String accessToken) {
                mAppToken = accessToken;
                Logger.e("onTokenFetched--->" + mAppToken);
                loadHotWords(mAppToken);
                doSearchSong(mAppToken, mCurrentPage);
            }
        });

        // 歌曲搜索上一页
        mTextSongPrevPage.setOnClickListener(v -> {
            if (mCurrentPage > 1) {
                // Unlike the next button, the counter is lowered before the request is sent. On
                // success doSearchSong sets it again to the same value.
                mCurrentPage--;
                doSearchSong(mAppToken, mCurrentPage);
            } else {
                Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
            }
        });
        // 歌曲搜索下一页
        mTextSongNextPage.setOnClickListener(v -> {
            if (mHasMorePages) {
                // The next page is requested here; the counter moves to it only once that page
                // has loaded with songs.
                doSearchSong(mAppToken, mCurrentPage + 1);
            } else {
                Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点歌搜索
     *
     * @param accessToken token
     * @param startPage   起始页
     */
    private void doSearchSong(String accessToken, int startPage) {
        // The header carries the access token; the third argument is the same fixed value used by
        // every request in these activities.
        Map<String, String> header = RequestKgHeader.createHeaders(accessToken, null, "100119");
        Map<String, Object> body = new HashMap<>();
        // start_page is the requested page number and page_num the page size. The search word is
        // fixed, so every page comes from the same query.
        body.put("start_page", startPage);
        body.put("page_num", mPageSize);
        body.put("word", "毛不易");
        body.put("content", 4);
        body.put("action", 2);
        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<HomeSearchSong> call = apiService.postSearch(header, requestBody);
        call.enqueue(new Callback<HomeSearchSong>() {
            @Override
            public void onResponse(Call<HomeSearchSong> call, Response<HomeSearchSong> response) {
                // Transport success and a non-null body are checked before the server's own code
                // is read.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        List<HomeSearchSong.DataBean.SongsBean> songs = response.body().getData().getSongs();
                        if (songs != null && !songs.isEmpty()) {
                            // The page is committed only here, so a next-page request that fails
                            // or comes back empty leaves mCurrentPage unchanged. Example: page 3
                            // returns 6 songs, giving mCurrentPage 3, mHasMorePages true and page
                            // info "3/4"; page 4 then returns 2 songs, giving "4/4".
                            mCurrentPage = startPage;
                            mHasMorePages = songs.size() == mPageSize;
                            mSongAdapter.setData(songs, startPage);
                            updateSongPageInfo();
                        } else {
                            // An empty page changes neither the list nor mCurrentPage; it only
                            // clears the flag, so the next click afterwards shows the last-page
                            // toast.
                            mHasMorePages = false;
                            Toast.makeText(HomeSearchActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomeSearchActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        Logger.e("doSearchSong---> : " + response.body().getMsg());
                    }
                } else {
                    Toast.makeText(HomeSearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeSearchSong> call, Throwable t) {
                Toast.makeText(HomeSearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                Logger.e("doSearchSong onFailure---> : " + t.getMessage());
            }
        });
    }

    /**
     * 首页推荐热搜榜
     *
     * @param accessToken token
     */
    private void loadHotWords(String accessToken) {
        Map<String, String> header = RequestKgHeader.createHeaders(accessToken, null, "100119");
        Map<String, Object> body = new HashMap<>();
        // Asks for as many hot-recommend entries as one search page holds, six.
        body.put("num", mPageSize);
        body.put("type", 2);
        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<HomeSearchHotRecommend> call = apiService.postHomeHotRecommend(header, requestBody);
        call.enqueue(new Callback<HomeSearchHotRecommend>() {
            @Override
            public void onResponse(Call<HomeSearchHotRecommend> call, Response<HomeSearchHotRecommend> response) {
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        List<HomeSearchHotRecommend.DataBean.SingersBean> singersBeans = response.body().getData().getSingers();
                        mHotRecommendAdapter.setData(singersBeans);
                    } else {
                        Toast.makeText(HomeSearchActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomeSearchActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeSearchHotRecommend> call, Throwable t) {

            }
        });
    }

    /**
     * The total is an estimate: the current page plus one if more may follow. Page 1 with 4 songs
     * shows "1/1", page 2 with 6 songs shows "2/3", and page 2 with 3 songs shows "2/2".
     */
    private void updateSongPageInfo() {
        String currentButtonTextPageInfo;

        if (!mHasMorePages && mCurrentPage <= 1) {
            currentButtonTextPageInfo = mCurrentPage + "/" + 1;
        } else {
            int totalPages = mCurrentPage + (mHasMorePages ? 1 : 0);
            currentButtonTextPageInfo = mCurrentPage + "/" + totalPages;
        }

        mTextSongPageInfo.setText(currentButtonTextPageInfo);
    }

    @Override
    public void onTokenRefreshed(String newToken) {
        Logger.e("onTokenRefreshed----> " + newToken);
        mAppToken = newToken;
        loadHotWords(mAppToken);
        doSearchSong(mAppToken, mCurrentPage);
    }
}
