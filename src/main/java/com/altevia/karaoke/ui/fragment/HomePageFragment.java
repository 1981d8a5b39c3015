/*
 * Runs the home screen of a karaoke app: it shows the menu tiles, animates one randomly chosen
 * tile at a time, and routes tile clicks to the host activity's layouts or song-list screens. Each
 * onResume calls initView, which rebuilds arrayList with the animated tile indicators for the
 * current flavor flags. A HandlerThread made in onViewCreated receives DO_ANI messages; each one
 * animates a tile other than the previous one and queues the next step after pause_time.
 * performAnimations starts or cancels this cycle from a visibility flag, and onDestroyView ends
 * it. procClick stops the current tile's animation and then dispatches by name, with a shared 300
 * ms debounce.
 */
package com.altevia.karaoke.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcHome;
import com.altevia.karaoke.databinding.FragmentHomePageBinding;
import com.altevia.karaoke.manager.RemoteControlManagement;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.view.AVLoadingIndicatorView;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.Random;

public class HomePageFragment extends Fragment {
    private static final String TAG = "HomePageFragment";
    private FragmentHomePageBinding mBinding;

    /**
     * Minimum gap in milliseconds between two accepted clicks, checked by antiReclicking.
     */
    private static final long CLICK_INTERVAL = 300;
    /**
     * The only message code threadCallback acts on; any other code is ignored.
     */
    private final int DO_ANI = 1111;
    private LayoutInterface mInterface;
    /**
     * This initial thread is never started, because onViewCreated replaces it before starting one.
     */
    private HandlerThread mThread = new HandlerThread("HomePage");
    /**
     * Null until the first onResume, then rebuilt on every resume.
     */
    private ArrayList<AVLoadingIndicatorView> arrayList;
    private static Fragment mSongListFragement;
    /**
     * Index in arrayList of the tile animated last; initAnimation avoids drawing it again and
     * procClick stops that tile.
     */
    private int randomNumbers = 0;
    private Random random = new Random();
    private boolean myRing = true;
    /**
     * Set in onViewCreated; performAnimations and onDestroyView use it, so they expect the view to
     * exist.
     */
    private Handler mThreadHandler;
    /**
     * Delay between animation steps: 1 * 11000 = 11000 ms.
     */
    private long pause_time = 1 * 11000;

    public HomePageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(

            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = FragmentHomePageBinding.inflate(
                inflater,
                container,
                false);
        // Hands the root view to ProcHome's static setter before returning it.
        ProcHome.setHomeView(mBinding.getRoot());
        LogTool.info("onCreateView");
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(
                view,
                savedInstanceState);
        LogTool.info("onViewCreated");

        RemoteControlManagement.INSTANCE.setHomeView(mBinding);

        // A HandlerThread can be started only once, so each view gets a fresh one.
        mThread = new HandlerThread("HomePage");
        mThread.start();
        // Messages run threadCallback on the background thread, which is why initAnimation posts
        // startAnimation to the view instead of calling it.
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        mThreadHandler.removeMessages(DO_ANI);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogTool.info("onResume");
        // Registers this fragment only while resumed; onPause sets it back to null.
        ProcHome.setFragment(this);
        // Runs on every resume, so the free tile is added or left out by its visibility at that
        // moment.
        initView();
    }

    private void initView() {
        arrayList = new ArrayList<>();
        arrayList.add(mBinding.mainIconSongTitle);
        arrayList.add(mBinding.mainIconSingerTitle);
        arrayList.add(mBinding.mainIconClassifyTitle);
        arrayList.add(mBinding.mainIconRankingTitle);
        // Either branch adds three tiles and hides the other flavor's three, so the list holds 7
        // entries after this block.
        if (Constants.isJAk) {
            arrayList.add(mBinding.mainLanguageClassificationTitle);
            arrayList.add(mBinding.mainOperaCollectionTitle);
            arrayList.add(mBinding.mainDjDanceMusicTitle);
            mBinding.mainIconHotgTitle.setVisibility(View.GONE);
            mBinding.mainIconPrivinixTitle.setVisibility(View.GONE);
            mBinding.mainIconTidalTitle.setVisibility(View.GONE);

        }else {
            arrayList.add(mBinding.mainIconHotgTitle);
            arrayList.add(mBinding.mainIconPrivinixTitle);
            arrayList.add(mBinding.mainIconTidalTitle);
            mBinding.mainLanguageClassificationTitle.setVisibility(View.GONE);
            mBinding.mainOperaCollectionTitle.setVisibility(View.GONE);
            mBinding.mainDjDanceMusicTitle.setVisibility(View.GONE);
        }

        // The cache flavor shows the hot tile instead of the douyin tile and animates the main
        // title, making 8 entries.
        if (Constants.isCacheFlavor) {
            mBinding.homePageDouyin.setVisibility(View.GONE);
            mBinding.homePageHot.setVisibility(View.VISIBLE);
            arrayList.add(mBinding.mainIconMainTitle);
        } else {
            arrayList.add(mBinding.mainIconDouyinTitle);
        }
        // The free tile is animated only if visible now, which gives 9 entries.
        if (mBinding.mainIconFreeTitle.getVisibility() == View.VISIBLE) {
            arrayList.add(mBinding.mainIconFreeTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogTool.info("onStart");
    }

    /**
     * flag takes View visibility constants; INVISIBLE or GONE cancels the pending step, and any
     * other value restarts the cycle unless SPUtils reports a first launch. Removing before
     * sending keeps just one DO_ANI queued. Cancelling does not stop an animation already running.
     */
    public void performAnimations(int flag) {
        LogTool.info("performAnimations==" + flag);
        if (flag != View.INVISIBLE && flag != View.GONE) {
            boolean isFirstLaunch = SPUtils.getInstance(getContext()).isFirstLaunch();
            if (!isFirstLaunch) {
                mThreadHandler.removeMessages(DO_ANI);
                mThreadHandler.sendEmptyMessageDelayed(DO_ANI, pause_time);
            }
        } else {
            mThreadHandler.removeMessages(DO_ANI);
        }
    }

    /**
     * Runs on the background thread and draws indexes until one differs from randomNumbers: with 8
     * entries and last index 3, a draw of 3 loops again, while a draw of 5 animates entry 5 and
     * stores 5. Each success queues the next DO_ANI, so the cycle keeps itself going until
     * removed. If arrayList is null the loop stores the index and breaks without rescheduling, so
     * the cycle stops until performAnimations is called again.
     */
    private void initAnimation() {
        myRing = true;
        while (myRing) {
            // The index is drawn within arrayList's size; initView adds 4 + 3 + 1 and the free
            // title only when visible, which makes 8 or 9 entries.
            int newRandomNumbers = random.nextInt(arrayList == null ? 9 : arrayList.size());
            if (newRandomNumbers == randomNumbers) {
                continue;
            } else {
                myRing = false;
                randomNumbers = newRandomNumbers;
                if (arrayList == null) {
                    break;
                }
                LogTool.info("旋转页面==" + randomNumbers);
                AVLoadingIndicatorView aVLoadingIndicatorView = arrayList.get(randomNumbers);
                // Posting moves startAnimation onto the view's UI thread.
                aVLoadingIndicatorView.post(aVLoadingIndicatorView::startAnimation);
                mThreadHandler.sendEmptyMessageDelayed(DO_ANI, pause_time);
            }
        }
    }

    /**
     * Returning false lets Handler go on to its own handleMessage, which does nothing for a plain
     * Handler.
     */
    private Handler.Callback threadCallback = msg -> {
        switch (msg.what) {
            case DO_ANI:
                initAnimation();
                break;
            default:
        }
        return false;
    };

    @Override
    public void onPause() {
        ProcHome.setFragment(null);
        LogTool.info("Pause");
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // Stops the cycle and the thread; if the view is created again, onViewCreated starts a new
        // thread.
        mThreadHandler.removeMessages(DO_ANI);
        mThread.quit();
        super.onDestroyView();
    }

    /**
     * Stops the animation on the last animated tile, whether or not it is still running, and needs
     * arrayList filled by onResume. The cache-songs name is handled here with its own debounce
     * check and opens the activity's cache view; every other name goes to showLayoutName, which
     * does its own check.
     */
    public void procClick(String name) {
        arrayList.get(randomNumbers).stopAnimation();

        BaseActivity tempActivity = MyApplication.getActivity();
        if (name.equals("缓存歌曲")) {
            if (!antiReclicking()) return;
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().showCacheView();
            }
        } else {
            showLayoutName(tempActivity, name);
        }

    }

    private long lastClickTime = 0L;

    /**
     * Returns true and records the time for an accepted click. With accepted clicks at 1000 ms, a
     * click at 1200 is rejected because 200 < 300, and one at 1300 is accepted. Rejected clicks do
     * not update lastClickTime, so the window counts from the last accepted click.
     */
    private boolean antiReclicking() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_INTERVAL) {
            LogTool.info("home重复点击已忽略: ");
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /**
     * Most branches call showFragment(4) and then make one of the activity's layouts visible.
     * Under isJAk, three list names open the category layout with a category name in the bundle.
     * The other flavor opens jukebox lists by id. Names with no case are shown in a toast.
     */
    private void showLayoutName(BaseActivity mainActivity, String name) {
        if (!antiReclicking()) return;
        switch (name) {
            case "歌名":
                LogTool.info("点击歌名");
                mainActivity.showFragment(4);
                mainActivity.getMSongListLayout().setVisibility(View.VISIBLE);
                mainActivity.getMSongListLayout().initRecyclerViewAndKeyboard();
                break;
            case "歌星":
                LogTool.info("点击歌星");
                mainActivity.showFragment(4);
                mainActivity.getMSingerListLayout().setVisibility(View.VISIBLE);
                mainActivity.getMSingerListLayout().initRecyclerViewAndKeyboard();
                break;
            case "分类1":
                LogTool.info("点击分类1");
                mainActivity.showFragment(4);
                mainActivity.getMSongCategoryLayout().setVisibility(View.VISIBLE);
                break;
            case "分类2":
                LogTool.info("点击分类2");
                mainActivity.showFragment(4);
                mainActivity.getMSongRankingListLayout().setVisibility(View.VISIBLE);
                break;
            case "潮流新歌":
                if (Constants.isJAk) {
                    mainActivity.showFragment(4);
                    Bundle arguments = new Bundle();
                    arguments.putString("gategory_name", "DJ舞曲");
                    mainActivity.getMSongCategoryLayout().showView(arguments);
                    mainActivity.getMSongCategoryLayout().setVisibility(View.VISIBLE);
                } else {
                    toSongJukeboxListFragment("4", "潮流新歌");
                }
                break;
            case "K歌飙升":
                if (Constants.isJAk) {
                    mainActivity.showFragment(4);
                    Bundle args = new Bundle();
                    args.putString("gategory_name", "戏曲合集");
                    mainActivity.getMSongCategoryLayout().showView(args);
                    mainActivity.getMSongCategoryLayout().setVisibility(View.VISIBLE);
                } else {
                    toSongJukeboxListFragment("3", "K歌飙升");
                }
                break;
            case "抖音热歌":
                toSongJukeboxListFragment("5", "抖音热歌");
                break;
            case "体验专区":
                LogTool.info("体验专区");
                mainActivity.showFragment(4);
                Bundle bundle = new Bundle();
                // Fixed theme id, name and play type go in the bundle passed to the theme layout's
                // showView.
                bundle.putInt("theme_id", 726);
                bundle.putString("theme_name", "体验专区");
                bundle.putString("theme_play_type", "custom_playlist");
                mainActivity.getMThemeSongLayout().showView(bundle);
                mainActivity.getMThemeSongLayout().setVisibility(View.VISIBLE);
                break;
            case "热门点唱":
                if (Constants.isJAk) {
                    mainActivity.showFragment(4);
                    Bundle args = new Bundle();
                    args.putString("gategory_name", "语种分类");
                    mainActivity.getMSongCategoryLayout().showView(args);
                    mainActivity.getMSongCategoryLayout().setVisibility(View.VISIBLE);
                } else {
                    toSongJukeboxListFragment("1", "热门点唱");
                }
                break;
            default:
                LogTool.info("name = " + name);
                PlayMedia.toast("主页点击", name);
                break;
        }
    }

    /**
     * Must be called before any click that reaches toSongJukeboxListFragment, which calls
     * mInterface.
     */
    public void setLayoutInterface(LayoutInterface LayoutInterface) {
        mInterface = LayoutInterface;
    }

    /**
     * Maps 0 to 8 to a tile to focus; this order is not the order of arrayList, and other values
     * do nothing. For 8, hot is tried before free, so free ends up focused when both are visible.
     */
    public void setNumFocus(int num) {
        switch (num) {
            case 0:
                mBinding.homePageSinger.requestFocus();
                break;
            case 1:
                mBinding.homePageSong.requestFocus();
                break;
            case 2:
                mBinding.homePageType2.requestFocus();
                break;
            case 3:
                mBinding.homePageType1.requestFocus();
                break;
            case 4:
                mBinding.homePagePop1.requestFocus();
                break;
            case 5:
                mBinding.homePagePrivinix.requestFocus();
                break;
            case 6:
                mBinding.homePagePop2.requestFocus();
                break;
            case 7:
                mBinding.homePageDouyin.requestFocus();
                break;
            case 8:
                if (mBinding.homePageHot.getVisibility() == View.VISIBLE)
                    mBinding.homePageHot.requestFocus();
                if (mBinding.homePageFree.getVisibility() == View.VISIBLE)
                    mBinding.homePageFree.requestFocus();
                break;
        }
    }

    /**
     * Sets classify type 1 on the activity's companion and passes search_type k_song with the list
     * id and name to mInterface.
     */
    public void toSongJukeboxListFragment(String listId, String listName) {
        LogTool.info("点击" + listName);
        BaseActivity.Companion.setClassifyType(1);
        Bundle listParam = new Bundle();
        listParam.putString("search_type", "k_song");
        listParam.putString("listId", listId);
        listParam.putString("listName", listName);
        mInterface.showSongJukebox(listParam);
    }

}
