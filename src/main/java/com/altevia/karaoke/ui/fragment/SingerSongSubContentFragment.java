/*
 * Shows a paged five-column grid of singers for one region and type pair. It first fetches a token
 * and keeps it in mAppToken so later page requests can reuse it. Then loadSinger posts a request
 * for currentPage with ten singers per page. Each reply replaces the grid contents, updates
 * hasMore and totalPages, and refreshes the page label and button states. The previous and next
 * buttons change currentPage and call loadSinger again. Tapping a singer replaces
 * content_container with a SingerDetailsFragment and adds that change to the back stack.
 */
package com.altevia.karaoke.ui.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.base.BaseFragment;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.databinding.FragmentSingerSongSubContentBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.SingerSongSubContentAdapter;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.view.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingerSongSubContentFragment extends BaseFragment<FragmentSingerSongSubContentBinding> implements SingerSongSubContentAdapter.OnSingerSubItemClickListener {
    /**
     * This key holds the region code, and SINGER_SONG_SUB_ID holds the singer-type code.
     */
    private static final String SINGER_SONG_SUB_TAB_ID = "singer_song_sub_tab_id";
    private static final String SINGER_SONG_SUB_ID = "singer_song_sub_id";

    private int mSubTabId;
    private int mTabId;

    private String mAppToken;
    private int mHorizontalSpacing = 16;
    private int mVerticalSpacing = 20;

    private RecyclerView mRvContentList;
    private int currentPage = 1; //初始化当前页（默认第一页）
    private int totalPages = 0; //总页数
    /**
     * Starts false and only a reply can set it, so the next button has no effect until the first
     * page has loaded.
     */
    private boolean hasMore = false;
    private SingerSongSubContentAdapter mAdapter;
    private GestureDetector mGestureDetector;
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;


    public static SingerSongSubContentFragment newInstance(int tabId, int subTabId) {
        SingerSongSubContentFragment fragment = new SingerSongSubContentFragment();
        Bundle args = new Bundle();
        args.putInt(SINGER_SONG_SUB_TAB_ID, tabId);
        args.putInt(SINGER_SONG_SUB_ID, subTabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabId = getArguments().getInt(SINGER_SONG_SUB_TAB_ID);
            mSubTabId = getArguments().getInt(SINGER_SONG_SUB_ID);
        }
    }

    @Override
    protected FragmentSingerSongSubContentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        return FragmentSingerSongSubContentBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        mBinding.singerSubContentTextBack.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());

        mRvContentList = mBinding.singerSubContentRvList;
        // Five columns; with ten singers per page, a full page fills two rows.
        mRvContentList.setLayoutManager(new GridLayoutManager(requireContext(), 5));

        //设置间距装饰
        mRvContentList.addItemDecoration(new GridSpacingItemDecoration(mHorizontalSpacing, mVerticalSpacing));

        //初始化Adapter
        mAdapter = new SingerSongSubContentAdapter();
        mRvContentList.setAdapter(mAdapter);

        // mAppToken stays null until this callback runs. Both paging buttons are inert before the
        // first reply, because currentPage starts at 1 and hasMore starts false.
        TokenManager.getInstance(requireContext()).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String appToken) {
                mAppToken = appToken; //保存Token以供后续分页使用

                //加载歌手数据
                loadSinger(appToken, mTabId, mSubTabId);
            }
        });

        // Goes back one page only from page 2 upward; currentPage is lowered before the request so
        // that loadSinger sends the new page number.
        mBinding.singerSubContentPrevPage.setOnClickListener(v -> {
            if (currentPage > 1){
                currentPage--;
                loadSinger(mAppToken, mTabId, mSubTabId);
            }
        });

        // Moves forward only when the last reply reported has_more; totalPages is not consulted
        // here.
        mBinding.singerSubContentTextNextPage.setOnClickListener(v -> {
            if (hasMore){
                currentPage++;
                loadSinger(mAppToken, mTabId, mSubTabId);
            }
        });

        //设置Item点击事件
        mAdapter.setOnSingerSubItemClickListener(this);
    }

    private void loadSinger(String appToken, int tabId, int subTabId){
        Map<String, String> headers = RequestKgHeader.createHeaders(appToken, null, "100119");

        Map<String, Object> body = new HashMap<>();
        // The request reads currentPage itself, so the buttons must change it before calling
        // loadSinger.
        body.put("start_page", currentPage);  //起始页码（一页的条数是每页歌单数量决定）
        body.put("page_num", 10);   //每页歌单数量
        body.put("filter_singer_area", tabId); //地区筛选 全部（100）、内地（1）、港台（0）、日韩（2）、欧美（3）、其他（4）
        body.put("filter_singer_type", subTabId); //歌手类型筛选 全部（100）、组合（2）、男（0）、女（1）
        body.put("content", 2); //请求内容类型
        body.put("action", 2);  //请求操作类型

        RequestBody requestBody = RequestKgBody.createRequestBody(body);

        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<SingerSongSubContent> singerSongSubContentCall = apiService.postSingerSongSubContent(headers, requestBody);

        singerSongSubContentCall.enqueue(new Callback<SingerSongSubContent>() {
            @Override
            public void onResponse(Call<SingerSongSubContent> call, Response<SingerSongSubContent> response) {
                if (response.isSuccessful() && response.body() != null){
                    SingerSongSubContent.DataBean data = response.body().getData();
                    if (data != null && data.getSingers() != null){
                        List<SingerSongSubContent.DataBean.SingersBean> singers = data.getSingers();

                        //更新歌手数据到Adapter
                        mAdapter.clearData();
                        // clearData runs first, so each reply replaces the previous page instead
                        // of appending to it; the flag is true only for page 1.
                        mAdapter.setData(singers, currentPage == 1);

                        //更新分页状态
                        hasMore = data.isHas_more(); //从响应中获取hasMore标识
                        int singerTotal = data.getSinger_total(); //从响应中获取歌手总数量
                        int pageNum = 10; //每页显示的歌单数量
                        // The cast to double avoids integer division. For example, 23 singers give
                        // ceil(2.3) = 3 pages, where plain int division would give 2. A total of 0
                        // gives 0 pages, and the label then reads "1/0".
                        totalPages = (int) Math.ceil((double) singerTotal / pageNum); //总页数

                        // A reply after the user left has no view to show its page in.
                        if (mBinding != null) updatePageInfo(); //更新页码显示
                    }
                } else {
                    // getContext is checked because the reply may come after the fragment has been
                    // detached.
                    if (getContext() != null) Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SingerSongSubContent> call, Throwable t) {
                if (getContext() != null) Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The label reads "current/total". The next button follows the server's has_more flag rather
     * than comparing currentPage with totalPages, so the two can disagree.
     */
    private void updatePageInfo(){
        mBinding.singerSubContentTextPageInfo.setText(currentPage + "/" + totalPages);
        mBinding.singerSubContentPrevPage.setEnabled(currentPage > 1);
        mBinding.singerSubContentTextNextPage.setEnabled(hasMore);
    }

    @Override
    public void onSingerSubItemClick(SingerSongSubContent.DataBean.SingersBean item) {
        SingerDetailsFragment singerDetailsFragment = SingerDetailsFragment.newInstance(item.getSinger_id(), item.getSinger_name(), item.getSinger_cover());
        // addToBackStack(null) lets the details screen's back control pop back to this list.
        requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_container, singerDetailsFragment).addToBackStack(null).commit();
    }
}
