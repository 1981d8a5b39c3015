/*
 * Shows songs in a paged 4 by 2 grid: first a hot-recommendation list from shared preferences or a
 * bundled asset, then remote search results once the search pad supplies a keyword. Keywords pass
 * through a FIFO queue handled one at a time, since nextKeyWord sets keyWordSearch and only a
 * NEXT_KEY_WORD message on myHandler clears it. Page callbacks from PagerGridLayoutManager update
 * the page label and may append a further server page, and language tabs rerun the search with a
 * filter. onActivityCreated runs initView, which creates myHandler, before
 * initRecyclerViewAndKeyboard builds the adapter that most methods use.
 */
package com.altevia.karaoke.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.HomeHotRecommend;
import com.altevia.karaoke.bean.HomeSearchSong;
import com.altevia.karaoke.bean.interfaces.SearchActionListener;
import com.altevia.karaoke.databinding.ListUiBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.ui.adapter.SongAdapter;
import com.altevia.karaoke.utils.PagerGridLayoutManager;
import com.altevia.karaoke.utils.PagerGridSnapHelper;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.XmlUtils;
import com.tools.LogTool;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the grid layout manager's page listener, so its page-count and page-change
 * callbacks drive the page label and the incremental fetches below.
 */
public class SongListFragement extends Fragment implements PagerGridLayoutManager.PageListener {
    /**
     * Sent as page_num in both search requests; loadNewData also divides the adapter's item count
     * by it to work out which server page comes next.
     */
    private static final int PAGE_SIZE = 20 ;
    private static final int PAGE_SIZE_NEXT = 20;
    private static final String TAG = "SongListFragement";

    /**
     * Fills the static mContext and mActivity from MyApplication, so every instance shares them.
     * No arguments are set here, yet initView reads them, so callers must supply a bundle before
     * the fragment is attached.
     */
    public static SongListFragement newInstance() {
        SongListFragement fragement = new SongListFragement();
        mContext = MyApplication.getContext();
        mActivity = MyApplication.getActivity();
        return fragement;
    }

    public ListUiBinding binding;
    private PagerGridLayoutManager mLayoutManager;  //分页布局管理器
    private RecyclerView mSongerListRecyclerView;
    private SongAdapter mSongAdapter;
    private RecyclerView mSongTitleRecyclerView;
    private SongTitleAdapter mAdapterTitle;
    private TextView mTextPageInfo;
    private SearchPadProc mSearchPadProc = null;
    private String mSearchType = "";
    private String mSearchSingerName = "";
    private String mSearchSingerID = "";
    private String mTitleName = "";
    private String mTopGroupId = "";
    private String mTopSubgroupId = "";

    private boolean isSearch = false;
    private boolean isLoading = false;

    private String mKeyWord = "";

    /**
     * One-based index of the visible grid page, set from onPageSelect and reset to 1 for each new
     * keyword.
     */
    private int mCurrentPage = 1;
    /**
     * Page count derived from a song total at 8 songs a page (mRows × mColumns); shown after the
     * slash while search results are on screen.
     */
    private int mTotalPage = 0;
    /**
     * Page count reported by the layout manager through onPageSizeChanged, used after the slash
     * for the recommendation list and as the limit in loadNewData.
     */
    private int mTotal = 0;
    /**
     * Rows and columns passed to PagerGridLayoutManager; 4 × 2 gives the 8 songs per page that the
     * page-count formulas divide by.
     */
    private int mRows = 4;
    private int mColumns = 2;

    /**
     * True while a keyword taken from keyWordList is being handled; nextKeyWord does nothing until
     * a NEXT_KEY_WORD message clears it.
     */
    private boolean keyWordSearch = false;

    private static BaseActivity mActivity = null;
    private static Context mContext = null;

    /**
     * Only logs focus changes of the two nav buttons.
     */
    private View.OnFocusChangeListener entry_focus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.v(TAG,"onFocusChange　= " + hasFocus);
        }

    };
    /**
     * Shared by every touch handler below and replaced on each press or release, so it holds only
     * the latest animation.
     */
    private Animation mAnimation = null;

    /**
     * Labels for the language tabs; a tab's position indexes this array, and the tapped label
     * becomes the search filter, except the first entry, for which the filter is left out.
     */
    private String[] mSongType = {"全部","华语", "粤语", "闽南语", "英语", "日语",
            "韩语", "泰语", "马来语", "印尼语", "越南语","菲律宾语"} ;
    /**
     * Pending keywords in arrival order; an empty string stands for going back to the
     * recommendation list.
     */
    private ArrayList<String> keyWordList = new ArrayList<>();

    /**
     * Stays null until a language tab is pressed; both search requests read it when building their
     * parameters.
     */
    private String mLangCategory ;//语种类别

    /**
     * Returns the page index and search page count to their starting values before a new keyword's
     * first request.
     */
    private void resetPagination() {
        mCurrentPage = 1;
        mTotalPage = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the shared static context set in newInstance with the context of the host this
        // fragment is attached to.
        mContext = requireContext();
        LogTool.info("onCreate");

    }


    @Override
    public void onPageSizeChanged(int pageSize) {
        // Hides the loading animation one second after the layout manager reports its page count,
        // which is kept in mTotal and shown after the slash.
        myHandler.sendEmptyMessageDelayed(GONE_LOADING,GONE_LOADING_TIME);
        mTotal = pageSize ;
        Log.d(TAG, "总页数 = " + pageSize);
        showSearchPageInfo();
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // The layout manager reports a zero-based index, so page index 0 becomes mCurrentPage 1
        // for the label and for the fetch check.
        mCurrentPage = pageIndex + 1 ;
        Log.d(TAG, "当前页数 = " + pageIndex);
        showSearchPageInfo();
        // Runs the fetch check 400 ms later through a new Handler on the calling thread's looper.
        new Handler().postDelayed(this::loadNewData,400);
    }

    /**
     * Only search results (adapter type 1) are paged from the server; the recommendation list
     * (type 0) is loaded whole. More results are fetched once the user is within two pages of the
     * last laid-out page. For example, 20 results fill 3 pages of 8, so on page 2 the check 2 + 2
     * > 3 holds and the next request goes out. isLoading holds off more fetches until it answers.
     */
    private void loadNewData() {
            if (mSongAdapter.getType() == 1) {
                if (!isLoading && mCurrentPage + 2 > mTotal) {
                    isLoading = true;
                    // The next server page after the results held (PAGE_SIZE each) is sent as
                    // start_page, and the reply is appended to the adapter rather than replacing it.
                    doNextSearchSong(mKeyWord, (mSongAdapter.getItemCount() + PAGE_SIZE - 1) / PAGE_SIZE + 1);
                }
            }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the fragment's own inflater without attaching to container; the binding
        // is kept so later steps can reach the search input layout, the song grid and the loading
        // surface.
        binding = ListUiBinding.inflate(getLayoutInflater());
        return  binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run first: it reads the arguments and creates myHandler, which the page callbacks
        // and search methods post to.
        initView();

        // Starts the background setup; until its posted block runs, mLayoutManager and
        // mSongAdapter are null.
        initRecyclerViewAndKeyboard();

    }

    /**
     * Pulls the text content of an element named tagName from an XML string. The loop keeps going
     * after a match, so when the tag occurs more than once the text of the last one wins. Returns
     * null when no such element exists or when parsing fails, after logging the error.
     */
    public String parseJsonFromXml(String xmlContent, String tagName) {
        String dataText = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlContent));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (tagName.equals(name)) {
                        // nextText leaves the parser on the element's end tag, so the following
                        // next call moves on past this element.
                        dataText = parser.nextText();
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "读取文件出现错误==" + e.getMessage());
        }
        return dataText;
    }

    private void showSearchPageInfo() {
        //显示当前的页数
        if (mTextPageInfo != null) {
            // The recommendation list (type 0) shows the layout manager's page count, search
            // results the count derived from the server total. The current page reads 0 until the
            // layout manager has reported a non-zero page count.
            if(mSongAdapter.getType()==0){
                mTextPageInfo.setText((mTotal != 0 ? mCurrentPage : 0) + " / " + mTotal);
            }else {
                mTextPageInfo.setText((mTotal != 0 ? mCurrentPage : 0) + " / " + mTotalPage);
            }
        }
    }
    /**
     * Loads the recommendation list, preferring the copy cached in shared preferences and falling
     * back to the bundled asset when the cache is null or empty. It runs on the background setup
     * thread and again on the UI thread whenever the keyword is cleared.
     */
    private List<HomeHotRecommend.DataBean.SongsBean> getInitData(){
        String dataString = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file","the_song_title_is_highly_recommended");
        if(dataString == null || dataString.isEmpty()){
            dataString = XmlUtils.getDataFromAssets(mContext,"the_song_title_is_highly_recommended");
        }

        List<HomeHotRecommend.DataBean.SongsBean> songsBeanList = new ArrayList<>();
        // A parse that yields null or an empty list, or that throws, leaves an empty list to
        // return, so callers never receive null.
        if(!Objects.equals(dataString, "")){
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<HomeHotRecommend.DataBean.SongsBean>>() {}.getType();
                songsBeanList = gson.fromJson(dataString,listType);

                if (songsBeanList == null || songsBeanList.isEmpty()) {
                    songsBeanList = new ArrayList<>();
                }
                // Also sets mTotalPage at 8 songs a page, rounding up: 20 songs give 20 / 8 = 2
                // with remainder 4, so 3 pages.
                mTotalPage = songsBeanList.size() / 8 + (songsBeanList.size() % 8 == 0 ? 0 : 1);
                return songsBeanList;
            } catch (Exception e) {
                Log.e(TAG, "出错啦!----> SharedPreferences: " + e.getMessage());
                return songsBeanList;
            }
        }
        return songsBeanList;
    }


    //点击搜索按钮
    private void performSearch(String input) {
        // A keyword is queued only when its trimmed form differs from mKeyWord, the one currently
        // in effect; entries still waiting are not compared. Whitespace-only input trims to an
        // empty string and so, like empty input, brings back the recommendations.
        if (input!=null&&!TextUtils.isEmpty(input)) {
            String trimmedInput = input.trim();

            if (!trimmedInput.equals(mKeyWord)) {
                keyWordList.add(trimmedInput);
                nextKeyWord();
            }
        } else  {
            //为空
            if(!mKeyWord.equals("")){
                //清空
                keyWordList.add("");
                // An empty entry is queued only while a keyword is active, since otherwise the
                // recommendation list is already shown.
                nextKeyWord();
            }
        }
    }

    /**
     * Takes the oldest queued keyword only when none is in progress, and sets keyWordSearch until
     * a NEXT_KEY_WORD message clears it; that message's handler calls back here, so the queue
     * drains one entry per reply or delay.
     */
    private void nextKeyWord() {
        if (!keyWordSearch && keyWordList.size() > 0) {
            keyWordSearch = true;
            mKeyWord = keyWordList.get(0);
            keyWordList.remove(0);
            // An empty keyword restores the recommendation list at page 0 and hides the language
            // tabs without any request, so it posts its own delayed NEXT_KEY_WORD to release the
            // guard.
            if (mKeyWord.equals("")) {
                mBtnTitle.setText("热门推荐");
                mSongTitleRecyclerView.setVisibility(View.GONE);
                mLayoutManager.scrollToPage(0);
                mSongAdapter.setData(0,getInitData());
                mSongAdapter.notifyDataSetChanged();
                myHandler.sendEmptyMessageDelayed(NEXT_KEY_WORD, NEXT_KEY_WORD_TIME);
            } else {
                mBtnTitle.setText("搜索");
                mSongTitleRecyclerView.setVisibility(View.VISIBLE);
                // A new keyword starts from server page 1 with whichever language tab was last
                // chosen.
                resetPagination();
                doSearchSong(mKeyWord,mCurrentPage,mLangCategory);

            }
        }
    }

    /**
     * Sends the first search request for a keyword and, when songs come back, replaces the adapter
     * contents with them as type 1. Each reply and failure branch clears isLoading, posts
     * GONE_LOADING and posts NEXT_KEY_WORD, so the keyword queue moves on whatever the outcome.
     */
    private void doSearchSong(String keyWord, int page, String langCategory) {
        Log.d(TAG, "执行doSearchSong"+ "keyWord=="+keyWord+ "page=="+page+"mLangCategory=="+mLangCategory+"category=="+langCategory);
        // Drops any delayed hide still pending from an earlier request, so it cannot stop the
        // loading animation while this one runs.
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        // mAppToken is filled asynchronously from initView; the headers use whatever it holds at
        // this moment.
        Map<String, String> headers = RequestKgHeader.createHeaders(mAppToken, null,"100119");
        Map<String, Object> pramas = new HashMap<>();
        pramas.put("start_page", page);
        pramas.put("page_num",PAGE_SIZE);
        pramas.put("word", keyWord);
        pramas.put("content", 1);
        pramas.put("action",2);
        // The check reads the field mLangCategory while the value added is the langCategory
        // argument; every caller in this file passes the field, so they agree.
        if (!"全部".equals(mLangCategory)) {
            pramas.put("lang_category", langCategory);
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(pramas);
        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);

        apiService.postSearch(headers, requestBody).enqueue(new Callback<HomeSearchSong>() {
            @Override
            public void onResponse(@NonNull Call<HomeSearchSong> call, @NonNull Response<HomeSearchSong> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    if(response.body().getCode()==0){
                        List<HomeSearchSong.DataBean.SongsBean> songsBeanList = response.body().getData().getSongs();
                        int totalNum = response.body().getData().getTotal_num();
                        // An empty or missing song list leaves the grid and mTotalPage as they
                        // were.
                        if (songsBeanList != null && !songsBeanList.isEmpty()) {
                            // Example: a total of 45 gives 45 / 8 = 5 with remainder 5, so 6
                            // pages.
                            mTotalPage = totalNum / 8 + (totalNum % 8 == 0 ? 0 : 1);
                            Log.d(TAG, "doSearchSong总数量==" + totalNum + "和总页数==" + mTotalPage+ "集合数量=="+songsBeanList.size());
                            // Returns to the first page before swapping the data, so the new
                            // results are seen from their start.
                            mLayoutManager.scrollToPage(0);
                            mSongAdapter.setData2(1,songsBeanList);
                            mSongAdapter.notifyDataSetChanged();
                            showSearchPageInfo();
                        } else {
                            Log.d(TAG, "doSearchSong的搜索结果为null");
                        }
                    }else {
                        // 显示提示 Toast
                        if (getContext() != null) Toast.makeText(getContext(),response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Releases the keyword queue 500 ms after the reply, even when the server
                    // code is non-zero; the non-success branch and onFailure release it too.
                    myHandler.sendEmptyMessageDelayed(NEXT_KEY_WORD, NEXT_KEY_WORD_TIME);
                    // A successful reply hides the animation after a second; the error branches
                    // below hide it at once.
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING,GONE_LOADING_TIME);
                } else {
                    myHandler.sendEmptyMessageDelayed(NEXT_KEY_WORD, NEXT_KEY_WORD_TIME);
                    myHandler.sendEmptyMessage(GONE_LOADING);
                    // 显示提示 Toast
                    if (getContext() != null) Toast.makeText(getContext(),"请求失败", Toast.LENGTH_SHORT).show();
                }
            }



            @Override
            public void onFailure(@NonNull Call<HomeSearchSong> call, @NonNull Throwable t) {
                myHandler.sendEmptyMessageDelayed(NEXT_KEY_WORD, NEXT_KEY_WORD_TIME);
                myHandler.sendEmptyMessage(GONE_LOADING);
                isLoading = false;
                // 显示提示 Toast
                if (getContext() != null) Toast.makeText(getContext(),"请求失败", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Fetches a further server page for the current keyword and appends its songs with addData2
     * instead of replacing them. Unlike doSearchSong it posts no NEXT_KEY_WORD, so it leaves the
     * keyword queue alone, and it reads the filter from mLangCategory directly. Every branch
     * clears isLoading, letting loadNewData ask again.
     */
    private void doNextSearchSong(String keyWord, int page) {
        Log.d(TAG, "执行doNextSearchSong"+ "keyWord=="+keyWord+ "page=="+page);
        myHandler.removeMessages(GONE_LOADING);
        myHandler.sendEmptyMessage(SHOW_LOADING);
        Map<String, String> headers = RequestKgHeader.createHeaders(mAppToken, null,"100119");
        Map<String, Object> pramas = new HashMap<>();
        pramas.put("start_page", page);
        pramas.put("page_num",PAGE_SIZE);
        pramas.put("word", keyWord);
        pramas.put("content", 1);
        pramas.put("action",2);
        if (!"全部".equals(mLangCategory)) {
            pramas.put("lang_category", mLangCategory);
        }
        RequestBody requestBody = RequestKgBody.createRequestBody(pramas);
        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);

        apiService.postSearch(headers, requestBody).enqueue(new Callback<HomeSearchSong>() {
            @Override
            public void onResponse(@NonNull Call<HomeSearchSong> call, @NonNull Response<HomeSearchSong> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    if(response.body().getCode()==0){
                        List<HomeSearchSong.DataBean.SongsBean> songsBeanList = response.body().getData().getSongs();
                        int totalNum = response.body().getData().getTotal_num();
                        // Unlike the first search, the page count is refreshed even when this page
                        // comes back empty.
                        mTotalPage = totalNum / 8 + (totalNum % 8 == 0 ? 0 : 1);
                        if (songsBeanList != null && !songsBeanList.isEmpty()) {
                            Log.d(TAG, "doNextSearchSong总数量==" + totalNum + "集合数量=="+songsBeanList.size());
                            // No scroll here, so the current page stays in view while the grid
                            // grows.
                            mSongAdapter.addData2(songsBeanList);
                            mSongAdapter.notifyDataSetChanged();
                            showSearchPageInfo();
                        } else {
                            Log.d(TAG, "doNextSearchSong的结果为null");
                        }
                    }else {
                        // 显示提示 Toast
                        if (getContext() != null) Toast.makeText(getContext(),response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    myHandler.sendEmptyMessageDelayed(GONE_LOADING,GONE_LOADING_TIME);
                } else {
                    myHandler.sendEmptyMessage(GONE_LOADING);

                    // 显示提示 Toast
                    if (getContext() != null) Toast.makeText(getContext(),"请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<HomeSearchSong> call, @NonNull Throwable t) {
                myHandler.sendEmptyMessage(GONE_LOADING);
                isLoading = false;
                // 显示提示 Toast
                if (getContext() != null) Toast.makeText(getContext(),"请求失败", Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        LogTool.info("onPause");
        // Clears the fragment name held in ConstData when this screen pauses.
        ConstData.setFragName("");
        // Sends NEXT_KEY_WORD at once, which clears keyWordSearch and takes the next queued
        // keyword if there is one; GONE_LOADING stops the animation immediately.
        myHandler.sendEmptyMessage(NEXT_KEY_WORD);
        myHandler.sendEmptyMessage(GONE_LOADING);
        super.onPause();
    }

    private Button mBtnTitle;

    /**
     * Reads the search settings from the arguments, wires the buttons, builds the hidden
     * language-tab row, requests a token and creates myHandler. getArguments must not return null,
     * and search_type must be present because the tab adapter calls equals on it.
     */
    private void initView() {
        Bundle bundle = getArguments();
        mSearchType = bundle.getString("search_type");      //搜索的方式
        mSearchSingerName = bundle.getString("singer_name"); //歌手名字
        mSearchSingerID = bundle.getString("singer_id");     //歌手ID
        mTitleName = bundle.getString("title_name");         //标题名
        mTopGroupId = bundle.getString("group_id");         //一级菜单ID
        mTopSubgroupId = bundle.getString("subgroup_id");   //二级菜单ID
        View view = binding.getRoot();
        mTextPageInfo = view.findViewById(R.id.list_page_text);

        view.findViewById(R.id.list_return_button).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.list_pre_page).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.list_nxt_page).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.nav_select_song1).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.nav_select_song2).setOnTouchListener(new ButtonOnTouchListener());
        view.findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        view.findViewById(R.id.nav_select_song1).setOnFocusChangeListener(entry_focus);
        view.findViewById(R.id.nav_select_song2).setOnFocusChangeListener(entry_focus);

        mSongTitleRecyclerView = view.findViewById(R.id.recycler_view_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mSongTitleRecyclerView.setLayoutManager(layoutManager);
        mAdapterTitle = new SongTitleAdapter();
        mSongTitleRecyclerView.setAdapter(mAdapterTitle);
        // The tabs stay hidden until a non-empty keyword is searched.
        mSongTitleRecyclerView.setVisibility(View.GONE);
        //获取有效token
        TokenManager.getInstance(requireContext()).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String token) {
                // Search headers read this field at request time, so a search made before this
                // callback runs goes out without the fetched token.
                mAppToken = token;
            }
        });
        // Any message sent before this line would find myHandler null; the handler runs on the
        // looper of the thread calling initView.
        myHandler = new Handler(callback);
        // The first hide comes from onPageSizeChanged or a search reply.
        myHandler.sendEmptyMessage(SHOW_LOADING);
    }
    /**
     * Dispatches the three message kinds on the handler's thread; returning false lets the
     * Handler's own handleMessage run as well, which does nothing for a plain Handler.
     */
    private Handler.Callback callback =message -> {
            switch (message.what){
                case SHOW_LOADING:
                    startOrStopLoading(true);
                    break;
                case GONE_LOADING:
                    startOrStopLoading(false);
                    break;
                case NEXT_KEY_WORD:
                    // Clearing the guard before calling nextKeyWord lets the next queued keyword
                    // start; with an empty queue the guard simply stays clear.
                    keyWordSearch = false;
                    nextKeyWord();
                    break;
            }
            return false;
    };
    /**
     * Message codes and delays for myHandler: hides come one second after a successful reply, and
     * the keyword guard is released 500 ms after each search reply.
     */
    private static final int SHOW_LOADING = 1111;
    private static final int GONE_LOADING = 1112;
    private static final long GONE_LOADING_TIME = 1*1000L;
    private static final int NEXT_KEY_WORD = 1113;
    private static final long NEXT_KEY_WORD_TIME = 500L;
    private Handler myHandler;
    private String mAppToken;
    /**
     * After a 200 ms sleep, inflates the search input layout and reads the recommendation list on
     * a background thread, then does the rest on the UI thread through a post on mTextPageInfo. No
     * keyword can arrive before that block runs, since the search pad listener is attached there.
     */
    private void initRecyclerViewAndKeyboard() {
            new Thread(() -> {
                try {
                    // An interruption is only logged; setup carries on.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogTool.info("出错=="+e.getMessage());
                }
                View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.search_input, binding.searchInputLayout, false);

                long startTime = System.currentTimeMillis(); // 记录开始时间
                // getInitData also sets mTotalPage from this list.
                List<HomeHotRecommend.DataBean.SongsBean> list = getInitData();
                mTextPageInfo.post(()->{  // 创建 PagerGridLayoutManager
                    mLayoutManager = new PagerGridLayoutManager(mRows, mColumns, 1);

                    // 获取 RecyclerView 并设置布局和适配器
                    mSongerListRecyclerView = binding.songListRecyclerView;
                    // Registering this fragment before attaching the layout manager routes its
                    // page callbacks to onPageSizeChanged and onPageSelect.
                    mLayoutManager.setPageListener(this);
                    mSongerListRecyclerView.setLayoutManager(mLayoutManager);

                    // 添加分页管理和滑动管理
                    PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
                    pageSnapHelper.attachToRecyclerView(mSongerListRecyclerView);

                    mSongAdapter = new SongAdapter();
                    // Type 0 marks the recommendation list, so loadNewData never pages it from the
                    // server.
                    mSongAdapter.setData(0,list);
                    mSongAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            mSongAdapter.getItemCount();
                        }
                    });
                    mSongerListRecyclerView.setAdapter(mSongAdapter);
                    // The search input view inflated on the background thread is attached here on
                    // the UI thread, before SearchPadProc is built over the root view that now
                    // contains it.
                    binding.searchInputLayout.addView(inflatedView);
                    ConstData.setHasSearchPad(true);
                    mSearchPadProc = new SearchPadProc(mContext, binding.getRoot(), true);

                    // Keywords entered on the pad reach performSearch through this listener.
                    mSearchPadProc.setSearchActionListener(mSearchActionListener);

                    long endTime = System.currentTimeMillis(); // 记录结束时间
                    long elapsedTime = endTime - startTime; // 计算操作耗时

                    Log.d("TimeLog", "UI update耗时: " + elapsedTime + "ms"); // 打印耗时

                });

            }).start();
    }

    /**
     * isSearch makes both directions idempotent: a second SHOW_LOADING does not restart the
     * surface animation and a second GONE_LOADING does not stop it again.
     */
    private void startOrStopLoading(boolean isStart){
        if(isStart){
            if(!isSearch){
                isSearch=true;
                binding.surfaceView.setVisibility(View.VISIBLE);
                binding.surfaceView.start();
            }
        }else {
            if(isSearch){
                isSearch = false;
                binding.surfaceView.stop();
                binding.surfaceView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no animation resource requested the default is kept; otherwise the resource is
        // loaded and given a listener that only logs its phases.
        if (nextAnim == 0) return super.onCreateAnimation(transit, enter, nextAnim);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogTool.info("onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogTool.info("onAnimationRepeat");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogTool.info("onAnimationEnd enter = "+ enter);
                LogTool.info("onAnimationEnd mSearchType = "+ mSearchType);
            }
        });
        return animation;
    }

    /**
     * Touch handler for the return, page and nav buttons: swaps pressed and normal artwork, scales
     * the view to 90% on press and back on release, and acts on release.
     */
    private class ButtonOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // v.findViewById with v's own id returns v itself, so each branch below changes the
            // touched view.
            int viewId = v.getId();
            int eventAction = event.getAction();
            // Moves and any action code of 3 (cancel) or above restore the normal artwork.
            if (viewId == R.id.list_return_button) {
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return_s);
                } else if (eventAction == MotionEvent.ACTION_MOVE ||
                        eventAction >= MotionEvent.ACTION_CANCEL) {
                    v.findViewById(R.id.list_return_button).setBackgroundResource(R.drawable.zongyi_return);
                }
            } else if (viewId == R.id.list_pre_page) {
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_d);
                } else if (eventAction == MotionEvent.ACTION_MOVE ||
                        eventAction >= MotionEvent.ACTION_CANCEL) {
                    v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                }
            }
            else if (viewId == R.id.list_nxt_page) {
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_d);
                } else if (eventAction == MotionEvent.ACTION_MOVE ||
                        eventAction >= MotionEvent.ACTION_CANCEL) {
                    v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                }
            }
            else if (viewId == R.id.nav_select_song1 || viewId == R.id.nav_select_song2) {
                // The nav buttons change only their text colour, and only ACTION_UP turns it back
                // to white.
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    ((Button) v.findViewById(viewId)).setTextColor(Color.GREEN);
                } else if (eventAction == MotionEvent.ACTION_UP) {
                    ((Button) v.findViewById(viewId)).setTextColor(Color.WHITE);

                }
            }

            LogTool.info("songsButtonOnTouchListener onTouch action = " + eventAction);
            // Both scale animations keep their last frame, so the view stays at 90% until the
            // release animation restores it.
            if (eventAction == MotionEvent.ACTION_DOWN) {
                mAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0); // 设置重复此动画0次，不重复播放
                mAnimation.setFillAfter(true); // 控制动画结束时，是否保持动画的最后一帧，true表示保持，false表示不保持
                v.startAnimation(mAnimation);
            } else if (eventAction == MotionEvent.ACTION_UP ||
                    eventAction >= MotionEvent.ACTION_CANCEL) {
                mAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0); // 设置重复此动画0次，不重复播放
                mAnimation.setFillAfter(true); // 控制动画结束时，是否保持动画的最后一帧，true表示保持，false表示不保持
                v.startAnimation(mAnimation);

                if (eventAction == MotionEvent.ACTION_UP) {
                    // nav_select_song1 returns like the return button; popBackStack with a null
                    // name and no flags pops only the top entry. nav_select_song2 has no release
                    // action here.
                    if (viewId==R.id.list_return_button || R.id.nav_select_song1 == viewId) {
                        LogTool.info("返回上一级");
                        // Uses the fragment's current host, not the activity captured in
                        // newInstance.
                        requireActivity().getSupportFragmentManager().popBackStack(null, 0);
                    } else if (viewId==R.id.list_pre_page) {
                        // Reset here because ACTION_UP is not covered by the artwork branch above.
                        v.findViewById(R.id.list_pre_page).setBackgroundResource(R.drawable.fanye_left_n);
                        mLayoutManager.smoothPrePage();
                    } else if (viewId==R.id.list_nxt_page) {
                        v.findViewById(R.id.list_nxt_page).setBackgroundResource(R.drawable.fanye_right_n);
                        mLayoutManager.smoothNextPage();
                    }

                }
            }

            // Returning true consumes the touch, so View.onTouchEvent does not run and the click
            // listener on nav_select_song1 fires only from key presses, not touches.
            return true;
        }
    }

    /**
     * Holds one language tab; touches and clicks both move the selection, but only a released
     * touch also reruns the search.
     */
    private class SongTitleHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener {
        private TextView mButtonName;
        /**
         * -1 until onBindViewHolder binds a position.
         */
        private int mPosition = -1;

        public SongTitleHolder(@NonNull View itemView) {
            super(itemView);
            mButtonName = itemView.findViewById(R.id.title_tab);
            mButtonName.setOnTouchListener(this);
            mButtonName.setOnClickListener(this);
        }

        public void bindSongList(int position) {
            mPosition = position;
        }

        @Override
        public boolean onTouch(View v,MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mButtonName.setTextColor(Color.GREEN);
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                mButtonName.setTextColor(Color.WHITE);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0); // 设置重复此动画0次，不重复播放
                mAnimation.setFillAfter(true); // 控制动画结束时，是否保持动画的最后一帧，true表示保持，false表示不保持
                v.startAnimation(mAnimation);
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() >= MotionEvent.ACTION_CANCEL) {
                mAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setRepeatCount(0); // 设置重复此动画0次，不重复播放
                mAnimation.setFillAfter(true); // 控制动画结束时，是否保持动画的最后一帧，true表示保持，false表示不保持
                v.startAnimation(mAnimation);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A disabled tab is the one already selected, so pressing it again sends no
                    // request; the selection update below runs either way.
                    if(mButtonName.isEnabled()) {
                        mButtonName.setTextColor(Color.GREEN);
                        mButtonName.setEnabled(false); // 设置禁用状态

                        Log.d(TAG, "点击了 = "+ mButtonName.getText().toString());

                        String langCategory = mButtonName.getText().toString();

                        // The tab's displayed text becomes the filter. The reply also posts
                        // NEXT_KEY_WORD, which clears keyWordSearch and takes any queued keyword.
                        mLangCategory = langCategory;

                        // 调用搜索方法, from the first server page, as the results are replaced
                        doSearchSong(mKeyWord, 1, mLangCategory);

                    }
                    // Only the previously selected tab is rebound, turning it white and enabled
                    // again; the new one was set green and disabled directly above.
                    int indexOld = mAdapterTitle.mPositionSave;
                    mAdapterTitle.setPositionSelect(mPosition);
                    mAdapterTitle.notifyItemChanged(indexOld);
                }
            }

            return true;
        }

        /**
         * Reached from key presses, since onTouch consumes touches; it moves the selection but
         * sends no search.
         */
        @Override
        public void onClick(View v) {

            if(mButtonName.isEnabled()) {
                mButtonName.setTextColor(Color.GREEN);
                mButtonName.setEnabled(false); // 设置禁用状态
                Log.e("TAG", "mAdapterTitle----> "+ mPosition );
            }

            int indexOld = mAdapterTitle.mPositionSave;
            mAdapterTitle.setPositionSelect(mPosition);
            mAdapterTitle.notifyItemChanged(indexOld);
        }
    }

    /**
     * Adapter for the language tabs; mPositionSave is its only selection state, starting at 0 so
     * the first tab begins selected.
     */
    private class SongTitleAdapter extends RecyclerView.Adapter<SongTitleHolder> {
        public int mPositionSave = 0;  // 选中的位置

        @NonNull
        @Override
        public SongTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_title, parent, false);
            return new SongTitleHolder(view);
        }
        // 将处理好的数据传递到list_title.xml布局中去显示
        @Override
        public void onBindViewHolder(@NonNull SongTitleHolder holder, int position) {
            // k_song tabs show the language labels; other search types show fixed text in every
            // position.
            if ( mSearchType.equals("k_song")){
                if(position==0){
                    holder.mButtonName.setText(mSongType[0]);
                }else {
                    holder.mButtonName.setText(mSongType[position]);
                }
            }else if(mSearchType.equals("list_song")){
                holder.mButtonName.setText("privinix 2");
            }else {
                holder.mButtonName.setText("privinix 3");
            }
            // Enabled state is set on every bind because holders are recycled; a disabled tab is
            // how the touch handler recognises the current selection.
            if(mPositionSave == position){
                holder.mButtonName.setTextColor(Color.GREEN);
                holder.mButtonName.setEnabled(false);
            }else {
                holder.mButtonName.setTextColor(Color.WHITE);
                holder.mButtonName.setEnabled(true);
            }
            holder.bindSongList(position);
        }

        @Override
        public int getItemCount() {
            // Both branches return the same count, so the row always has one tab per mSongType
            // entry, 12 in all.
            if(mSearchType.equals("k_song")){
                return mSongType.length;
            }else {
                return mSongType.length;
            }
        }
        public void setPositionSelect(int position) {
            mPositionSave = position;
        }
    }


    /**
     * Click handler set on nav_select_song1; pops the top back-stack entry, as the touch release
     * does.
     */
    public class ButOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LogTool.info("返回一级");
            requireActivity().getSupportFragmentManager().popBackStack(null, 0);
        }
    }
    /**
     * Bridge from the search pad: the text goes to performSearch and the flag is only logged.
     */
    SearchActionListener mSearchActionListener = new SearchActionListener() {
        @Override
        public void setSearchString(String str, int flag) {
            Log.v(TAG,"string = " + str);
            Log.v(TAG,"mode = " + flag);
            performSearch(str);
        }

    };
}
