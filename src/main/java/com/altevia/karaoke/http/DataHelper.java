/*
 * Fetches song, singer, ranking and category data from the karaoke API with blocking Retrofit
 * calls and caches the results as JSON strings in shared preferences, so every fetch method runs
 * on the caller's thread and returns nothing. All but getSpecialCategory build token headers with
 * RequestKgHeader and a JSON body with RequestKgBody, then execute the call. The caching methods
 * write only when the HTTP status succeeds and the body reports code 0 with non-null data;
 * exceptions are caught, and some are logged. Most calls are recorded in activeCalls so
 * cancelAllRequests can abort them from another thread. testLoadThemeSong is the only path that
 * reports back, posting DataListener.onDataError to the main thread when the server rejects the
 * token.
 */
package com.altevia.karaoke.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.HomeHotRecommend;
import com.altevia.karaoke.bean.MultiPlayList;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.bean.SongList;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataHelper {
    private final String TAG = "DataHelper";
    /**
     * Receives only the token-rejection notice from testLoadThemeSong; when it is null, that path
     * schedules nothing.
     */
    private DataListener dataListener;
    /**
     * Shared serializer for everything written to prefs; each cache entry is the Gson JSON of the
     * fetched list or object.
     */
    private Gson gson = new Gson();
    private int startPage = 1;

    private boolean hasMore = false;
    private List<SingerSongSubContent.DataBean.SingersBean> mAllSingerList= new ArrayList<>();
    /**
     * Bound to the main looper, so onDataError runs on the UI thread even though testLoadThemeSong
     * runs on whatever thread calls it; only testLoadThemeSong posts to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts token-rejection notices scheduled since the last successful check or exception; no
     * request is actually resent.
     */
    private int retryCount = 0; // 当前重试次数
    /**
     * With 10 and 3000 ms, at most ten notices are scheduled in a row, each 3 s after the
     * rejection that caused it.
     */
    private static final int MAX_RETRIES = 10; // 最大重试次数
    private static final long RETRY_DELAY = 3000; // 重试延迟时间（毫秒）

    // 保存所有活跃的Call引用
    private final List<Call<?>> activeCalls = new CopyOnWriteArrayList<>();


    public DataHelper(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    // 取消所有请求
    public void cancelAllRequests() {
        synchronized (activeCalls) {

            // Cancelling a call that is blocked in execute() makes it throw, which that fetch
            // method's catch absorbs, so nothing is cached from it.
            for (Call<?> call : activeCalls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            // Completed calls stay in the list until this clear; calls are never removed one by
            // one.
            activeCalls.clear();
        }
    }
    //热门推荐
    public void getHotRecommend(String accessToken, Context mContext) {
        // Every KG request here passes the same app ID, and openId is null, so X-Open-ID is left
        // out of the headers.
        Map<String, String> headers = RequestKgHeader.createHeaders(accessToken, null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("num", 20);
        params.put("type", 1);
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        // A service is created for each request; execute() below blocks until a response or
        // failure arrives.
        Call<HomeHotRecommend> call = RetrofitManager.createServiceKG(ApiService.class).getHomeHotRecommend(headers, requestBody);
        activeCalls.add(call);
        try {
            Response<HomeHotRecommend> response = call.execute();
            if (response.isSuccessful()) {
                if (response.body() != null && response.body().getCode() == 0 && response.body().getData() != null) {
                    if (response.body().getData().getSongs() != null) {
                        List<HomeHotRecommend.DataBean.SongsBean> lists = response.body().getData().getSongs();
                        // Only a non-empty list replaces the cached recommendation; an empty one
                        // leaves the previous value in place.
                        if (lists != null && !lists.isEmpty()) {
                            // loadThemeSong writes the same key, so whichever of the two finishes
                            // last decides the stored list.
                            SharedPrefsHelper.writeStringToPrefs("sing_data_prefs_file", "the_song_title_is_highly_recommended", gson.toJson(lists), mContext);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogTool.info("getHotRecommend()=》" + e.getMessage());
        }
    }

    //加载主题歌单
    public void loadThemeSong(String accessToken,Context mContext) {
        Map<String, String> headers = RequestKgHeader.createHeaders(accessToken, null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("index", 0);
        params.put("nums", 40);
        params.put("playlist_id", "658");
        params.put("playlist_type", "custom_playlist");
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        // This call is not added to activeCalls, so cancelAllRequests cannot interrupt this fetch.
        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if(response.isSuccessful()){
                if(response.body()!=null&&response.body().getCode() ==0&&response.body().getData()!=null){
                    if(response.body().getData().getSongs()!=null) {
                        List<MultiPlayList.DataBean.SongsBean> lists = response.body().getData().getSongs();
                        // 转换为SongsBean类型
                        List<SongsBean> convertedList = new ArrayList<>();
                        // Each playlist song is converted through SongsBean's constructor, so the
                        // cached JSON holds SongsBean objects rather than the playlist bean.
                        for (MultiPlayList.DataBean.SongsBean mpSong : lists) {
                            // 使用现有的构造函数转换
                            SongsBean convertedSong = new SongsBean(mpSong);
                            convertedList.add(convertedSong);
                        }

                        // Unlike getHotRecommend, this writes even when the playlist is empty,
                        // storing an empty JSON array.
                        SharedPrefsHelper.writeStringToPrefs("sing_data_prefs_file", "the_song_title_is_highly_recommended", gson.toJson(convertedList), mContext);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    //数据1，默认的公共下载的歌曲
    public void loadPublicSong(String accessToken, Context context) {
        Map<String, String> headers = RequestKgHeader.createHeaders(accessToken, null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("index", 0);
        params.put("nums", 40);
        // Same request shape as loadThemeSong but a different playlist, and it is also not tracked
        // in activeCalls.
        params.put("playlist_id", "726");
        params.put("playlist_type", "custom_playlist");
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, requestBody);
        try {
            Response<MultiPlayList> response = call.execute();
            if(response.isSuccessful()){
                if(response.body()!=null&&response.body().getCode()==0&&response.body().getData()!=null){
                    if(response.body().getData().getSongs()!=null){
                        List<MultiPlayList.DataBean.SongsBean> lists = response.body().getData().getSongs();
                            List<SongsBean> convertedList = new ArrayList<>();
                            for (MultiPlayList.DataBean.SongsBean mpSong : lists) {
                                // 使用现有的构造函数转换
                                SongsBean convertedSong = new SongsBean(mpSong);
                                convertedList.add(convertedSong);
                            }
                        // Persisting is handed to PlayMedia.savePublicList; an empty playlist is
                        // passed on as an empty list.
                        PlayMedia.savePublicList(context, convertedList);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //获取所有的歌星
    public void getSingerData(String accessToken, Context mContext) {
        Map<String, String> headers = RequestKgHeader.createHeaders(accessToken, null, "100119");
        Map<String, Object> params = new HashMap<>();
        // Only the first page of 30 singers is requested; there is no follow-up paging here.
        params.put("start_page", 1);
        params.put("page_num", 30);
        params.put("word", "");
        params.put("filter_singer_area", 100);
        params.put("content", 2);
        params.put("action", 2);
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<SingerSongSubContent> call = RetrofitManager.createServiceKG(ApiService.class).postSingerSongSubContent(headers, requestBody);
        activeCalls.add(call);
        try {
            Response<SingerSongSubContent> response = call.execute();
            if(response.isSuccessful()){
                if(response.body()!=null&&response.body().getCode()==0&&response.body().getData()!=null){
                    if(response.body().getData().getSingers()!=null){
                        SingerSongSubContent.DataBean data = response.body().getData();
                        if(data!=null&&data.getSingers()!=null){
                            // Stores the whole data object, not just the singer list, under
                            // "singer_data", so readers must parse it back as
                            // SingerSongSubContent.DataBean.
                            SharedPrefsHelper.writeStringToPrefs("sing_data_prefs_file", "singer_data", gson.toJson(data), mContext);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogTool.info("getSingerData()=》" + e.getMessage());
        }
    }

    //按排行榜分类获取歌曲列表
    public void getLeaderboardData(String accessToken, int mListId, Context context) {
        Map<String, String> headers = RequestKgHeader.createHeaders(accessToken, null, "100119");
        Map<String, Object> map = new HashMap<>();
        map.put("num", 30);
        map.put("index", 0);
        // The same mListId picks both the list_id sent here and the prefs key from
        // Constants.arrayRanking below, so the two tables must stay aligned entry for entry.
        map.put("list_id", Constants.arrayRankingKey.get(mListId));
        RequestBody requestBody = RequestKgBody.createRequestBody(map);
        Call<SongList> call = RetrofitManager.createServiceKG(ApiService.class).postSongList(headers, requestBody);
        activeCalls.add(call);
        try {
            Response<SongList> response = call.execute();
            if(response.isSuccessful()){
                if(response.body()!=null&&response.body().getCode() ==0&&response.body().getData()!=null){
                    if(response.body().getData().getSongs()!=null&&response.body().getCode() ==0){
                        List<SongList.DataBean.SongsBean> lists = response.body().getData().getSongs();
                        if(lists!=null){
                            // A non-null but empty list is still written, giving an empty array
                            // for that ranking.
                            String serializableSongs = gson.toJson(lists);
                            SharedPrefsHelper.writeStringToPrefs("sing_data_prefs_file", Constants.arrayRanking.get(mListId), serializableSongs, context);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogTool.info("getLeaderboardData()=》" + e.getMessage());
        }
    }

    //获取歌曲分类及第一个分类的主题
    public void getSpecialCategory(String accessToken,Context context){

        // This endpoint uses its own Retrofit built on the shared OkHttp client instead of
        // createServiceKG, and sends no token headers.
        OkHttpClient okhttpClient = RetrofitManager.getOkhttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.redirect("https://static-resource.karaoke-app.example/"))
                .addConverterFactory(GsonConverterFactory.create())

                .client(okhttpClient)
                .build();
        Call<SpecialCategory> call = retrofit.create(ApiService.class).getSpecialCategory();
        activeCalls.add(call);
        try {
            Response<SpecialCategory> response = call.execute();
            if(response.isSuccessful()){
                if(response.body()!=null&&response.body().getCode() ==0&&response.body().getData()!=null){
                    if(response.body().getData().getClass_list()!=null){
                        // One response fills two keys: the whole class list, then the themes of
                        // the first class.
                        List<SpecialCategory.DataBean.ClassListBean> classListBeans = response.body().getData().getClass_list();
                        // 保存所有分类数据
                        SharedPrefsHelper.writeStringToPrefs("sing_data_prefs_file", "song_category_title", gson.toJson(classListBeans), context);

                        // 保存第一个分类的主题
                        if (!classListBeans.isEmpty()) {
                            // With an empty class list this step is skipped and
                            // "song_classification" keeps its earlier value.
                            ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> themesBeanList = classListBeans.get(0).getThemes();
                            SharedPrefsHelper.writeStringToPrefs("sing_data_prefs_file","song_classification", gson.toJson(themesBeanList), context);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogTool.info("getSpecialCategory()=》" + e.getMessage());
        }
    }

    //验证token，失效时延迟通知监听者
    public void testLoadThemeSong(String token, Context context){
        // Sends a 10-song playlist request only to see whether the token is accepted; the body of
        // a successful response is never read.
        Map<String, String> headers = RequestKgHeader.createHeaders(token, null, "100119");
        Map<String, Object> params = new HashMap<>();
        params.put("index", 0);
        params.put("nums", 10);
        params.put("playlist_id", "658");
        params.put("playlist_type", "custom_playlist");
        RequestBody requestBody = RequestKgBody.createRequestBody(params);
        Call<MultiPlayList> call = RetrofitManager.createServiceKG(ApiService.class).getPlayList(headers, requestBody);
        activeCalls.add(call);
        try {
            Response<MultiPlayList> response = call.execute();
            if (response.isSuccessful()) {
                // A success ends the run of rejections, so later rejections can schedule notices
                // again.
                retryCount = 0;
            }
            else  {
                if (response.errorBody()!=null) {
                    // string() consumes the error body, so it can be read only once here.
                    String errorBodyString = response.errorBody().string();
                    // Only an error body containing either code counts as a rejection; other
                    // failures schedule nothing and leave retryCount unchanged.
                    if ((errorBodyString.contains("40004") || errorBodyString.contains("40002")) && dataListener!=null) {

                        // Drops any notice still waiting from an earlier rejection, so quick
                        // rejections collapse into one notice 3 s after the latest.
                        handler.removeCallbacksAndMessages(null);
                        // Example: after ten rejections in a row retryCount is 10, so an eleventh
                        // cancels the pending notice and schedules none; nothing more is posted
                        // until a success or an exception resets the count.
                        if (retryCount < MAX_RETRIES) {
                            retryCount++;
                            handler.postDelayed(() -> {
                                LogTool.info("验证token失效");
                                dataListener.onDataError();
                            }, RETRY_DELAY);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // This also covers a call that cancelAllRequests cancelled.
            retryCount = 0; // 请求异常，重置重试次数
        }

    }

    /**
     * Callback for a rejected token; onDataError is invoked only through the main-looper handler.
     */
    public interface DataListener {
        void onDataError();
    }

}
