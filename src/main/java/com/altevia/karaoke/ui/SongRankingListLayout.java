/*
 * Menu of song charts. Each chart button is paired with a display name and a list id. A click
 * finds the pair for the clicked view, sets the classify type to 0 and passes a Bundle with
 * search_type "k_song", listId and listName to mInterface.showSongJukebox. Three back controls
 * call onReturnPage, and the first chart button takes focus each time the page becomes visible.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.ui.activity.SongRankingContentActivity;
import com.altevia.karaoke.view.LoadingViewTwo;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

public class SongRankingListLayout extends BaseLineLayout implements View.OnClickListener {

    private static String TAG = "SongCategoryLayout";
    private SongRankingListLayout songRankingListLayout;
    private LoadingViewTwo loadingView;
    /**
     * Links a clicked view to the chart name and id that are sent when it is clicked.
     */
    private static class RankingView {
        View mView;
        String mRankingName;
        String mRankingId;

        RankingView(View view, String rankingName, String rankingId) {
            mView = view;
            mRankingName = rankingName;
            mRankingId = rankingId;
        }
    }

    private Context mContext = null;
    private LayoutInterface mInterface;
    /**
     * Searched in order by view identity in onClick.
     */
    private List<RankingView> mRankingViewList = new ArrayList<>();

    public SongRankingListLayout(Context context) {
        super(context);
        init(context);
    }

    public SongRankingListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_song_ranking_list, this);
        songRankingListLayout = this;
        mContext = context;
        initView();
    }

    /**
     * Registers twelve chart buttons, and their ids are passed on as given. setLayoutInterface
     * must be called before any click, because all click paths use mInterface.
     */
    private void initView() {

        findViewById(R.id.list_return_button).setOnClickListener(new ButOnClickListener());
        findViewById(R.id.nav_select_img_back).setOnClickListener(new ButOnClickListener());
        findViewById(R.id.nav_select_song1).setOnClickListener(new ButOnClickListener());
        ((TextView)findViewById(R.id.nav_select_song1)).setText("排行榜");
        // 以下是各个榜单的按钮

        // 基本榜单
        addRankingButton(findViewById(R.id.song_ranking_list_text_week_l), "周榜",
                "10");

        addRankingButton(findViewById(R.id.song_ranking_list_text_monthly_l), "月榜",
                "11");

        addRankingButton(findViewById(R.id.song_ranking_list_text_overall_l), "总榜",
                "12");

        addRankingButton(findViewById(R.id.song_ranking_list_text_rapper_week_l), "新歌榜",
                "202");

        addRankingButton(findViewById(R.id.song_ranking_list_text_rapper_month_l), "热搜榜",
                "203");

        addRankingButton(findViewById(R.id.song_ranking_list_text_singles_soared_l), "飙升榜",
                "206");
        // 单曲榜
        addRankingButton(findViewById(R.id.song_ranking_list_text_chart_l), "00后单曲榜",
                "113");

        addRankingButton(findViewById(R.id.song_ranking_list_text_chartn_l), "90后单曲榜",
                "114");

        addRankingButton(findViewById(R.id.song_ranking_list_text_charts_l), "80后单曲榜",
                "115");

        addRankingButton(findViewById(R.id.song_ranking_list_text_chartk_l), "70后单曲榜",
                "116");

        addRankingButton(findViewById(R.id.song_ranking_list_text_chartt_l), "60后单曲榜",
                "117");

        addRankingButton(findViewById(R.id.song_ranking_list_text_chartf_l), "50后单曲榜",
                "118");
    }

    /**
     * Only this view's own change to visible moves focus, so focus starts on the week chart each
     * time.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == VISIBLE) {
            findViewById(R.id.song_ranking_list_text_week_l).requestFocus();
        }
    }

    @Override
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    /**
     * 添加按钮，并添加onClick事件
     */
    private void addRankingButton(View view, String rankingName, String rankingId) {
        // A null name or id still gets the click listener but is not added to the list, so
        // clicking that view does nothing.
        if (rankingName != null && rankingId != null) {
            mRankingViewList.add(new RankingView(view, rankingName, rankingId));
        }
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference and handles only the first matching entry.
        for (RankingView rankingView : mRankingViewList) {
            if (rankingView.mView == v) {
                toSongJukeboxListFragment(rankingView.mRankingId, rankingView.mRankingName);
                break;
            }
        }
    }

    /**
     * Sets the classify type to 0 before building the Bundle that showSongJukebox receives.
     */
    public void toSongJukeboxListFragment(String id, String name) {
        LogTool.info("点击" + name);
        BaseActivity.Companion.setClassifyType(0);
        Bundle bundle = new Bundle();
        bundle.putString("search_type", "k_song");
        bundle.putString("listId", id);
        bundle.putString("listName", name);
        mInterface.showSongJukebox(bundle);
    }

    /**
     * Opens SongRankingContentActivity with the chart name and id as intent extras, rather than
     * going through mInterface.
     */
    private void goSongRankingContent(String rankingName, String rankingId) {
        Intent intent = new Intent(mContext, SongRankingContentActivity.class);
        intent.putExtra("key_song_ranking_name", rankingName);
        intent.putExtra("key_song_ranking_id", rankingId);
        mContext.startActivity(intent);
    }

    @Override
    public void visible() {

    }

    @Override
    public void gone() {

    }

    /**
     * Attached to list_return_button, nav_select_img_back and nav_select_song1.
     */
    public class ButOnClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            mInterface.onReturnPage(songRankingListLayout);
        }
    }
}
