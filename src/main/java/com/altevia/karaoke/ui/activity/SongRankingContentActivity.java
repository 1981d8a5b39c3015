/*
 * Shows the songs of one ranking chart picked in SongRankingListActivity. The chart name and id
 * arrive as intent extras: the name becomes the title, and the id is sent as list_id once
 * TokenManager supplies a token. getTopList asks for one fixed batch and passes the returned songs
 * to the adapter. There is no paging, so each visit shows the same first batch.
 */
package com.altevia.karaoke.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.SongRankingContent;
import com.altevia.karaoke.databinding.ActivitySongRankingContentBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.SongRankingContentAdapter;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.view.CustomDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongRankingContentActivity extends AppCompatActivity {

    private ActivitySongRankingContentBinding mBinding;
    private RecyclerView mRvSongContentList;
    private SongRankingContentAdapter mSongAdapter;
    private String mSongRankingName;
    private String mSongRankingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivitySongRankingContentBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        initView();
    }

    private void initView() {
        // These keys must match the ones written by SongRankingListActivity.goSongRankingContent.
        // A missing extra leaves the field null, which gives an empty title and a null list_id.
        mSongRankingName = getIntent().getStringExtra("key_song_ranking_name");
        mSongRankingId = getIntent().getStringExtra("key_song_ranking_id");

        mBinding.songRankingContentTextPlacard.setText(mSongRankingName);

        mRvSongContentList = mBinding.songRankingContentRvList;

        mBinding.songRankingContentTextBack.setOnClickListener(v -> finish());

        mRvSongContentList.setLayoutManager(new LinearLayoutManager(this));
        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(this, R.color.colorF1F1F1);
        mRvSongContentList.addItemDecoration(divider);
        // This adapter takes the activity as a context, unlike the adapters on the search screen.
        mSongAdapter = new SongRankingContentAdapter(this);
        mRvSongContentList.setAdapter(mSongAdapter);

        // The chart request needs a token, so it starts only in this callback, and the token is
        // not stored.
        TokenManager.getInstance(this).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String accessToken) {
                getTopList(accessToken);
            }
        });
    }

    private void getTopList(String token) {
        Map<String, String> header = RequestKgHeader.createHeaders(token, null, "100119");
        Map<String, Object> body = new HashMap<>();
        // Six songs are requested and index is fixed at 1, so every chart shows a batch of the
        // same size.
        body.put("num", 6);
        body.put("index", 1);
        // Carries the chart id taken from the intent, which ties this screen to the button that
        // opened it.
        body.put("list_id", mSongRankingId);
        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<SongRankingContent> call = apiService.postTopList(header, requestBody);
        call.enqueue(new Callback<SongRankingContent>() {
            @Override
            public void onResponse(Call<SongRankingContent> call, Response<SongRankingContent> response) {
                // A non-2xx response shows a generic failure toast; a nonzero server code shows
                // the server's message instead.
                if (response.isSuccessful()) {
                    if (response.body().getCode() == 0) {
                        List<SongRankingContent.DataBean.SongsBean> songsBeans = response.body().getData().getSongs();
                        mSongAdapter.setData(songsBeans);
                    } else {
                        Toast.makeText(SongRankingContentActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SongRankingContentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SongRankingContent> call, Throwable t) {

            }
        });
    }
}
