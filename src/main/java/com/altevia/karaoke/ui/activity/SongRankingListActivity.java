/*
 * Shows a menu of ranking charts. Each chart button is registered with a display name and a chart
 * id, and a single shared click handler finds the clicked view and opens
 * SongRankingContentActivity with those two values. The back button is registered with no name or
 * id, so it gets the listener but no lookup entry, and onClick checks it first by identity.
 */
package com.altevia.karaoke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.altevia.karaoke.databinding.ActivitySongRankingListBinding;

import java.util.ArrayList;
import java.util.List;

public class SongRankingListActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivitySongRankingListBinding mBinding;
    /**
     * Filled once by initView with the twelve chart buttons, then scanned linearly on each click.
     */
    private List<RankingView> mRankingViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivitySongRankingListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        initView();
    }

    private void initView() {
        // Null name and id keep the back button out of mRankingViewList while still giving it the
        // click listener.
        addRankingButton(mBinding.songRankingListTextBack, null, null);
        addRankingButton(mBinding.songRankingListTextWeek, "周榜", "10");
        addRankingButton(mBinding.songRankingListTextMonthly, "月榜", "11");
        addRankingButton(mBinding.songRankingListTextOverall, "总榜", "12");
        addRankingButton(mBinding.songRankingListTextRapperWeek, "点唱周榜", "202");
        addRankingButton(mBinding.songRankingListTextRapperMonth, "点唱月榜", "203");
        addRankingButton(mBinding.songRankingListTextSinglesSoared, "单曲飙升榜", "206");
        addRankingButton(mBinding.songRankingListTextSinglesChart00, "00后单曲榜", "113");
        addRankingButton(mBinding.songRankingListTextSinglesChart90, "90后单曲榜", "114");
        addRankingButton(mBinding.songRankingListTextSinglesChart80, "80后单曲榜", "115");
        addRankingButton(mBinding.songRankingListTextSinglesChart70, "70后单曲榜", "116");
        addRankingButton(mBinding.songRankingListTextSinglesChart60, "60后单曲榜", "117");
        addRankingButton(mBinding.songRankingListTextSinglesChart50, "50后单曲榜", "118");
    }

    private void addRankingButton(View view, String rankingName, String rankingId) {
        // An entry is made only when both values are non-null. A view passed with either one null
        // only gets the listener and does nothing unless onClick matches it separately.
        if (rankingName != null && rankingId != null) {
            mRankingViewList.add(new RankingView(view, rankingName, rankingId));
        }
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is matched by reference before the loop, so it closes the screen without a search
        // through the list.
        if (v == mBinding.songRankingListTextBack) {
            finish();
            return;
        }

        for (RankingView rankingView : mRankingViewList) {
            // Views are matched by identity; the loop stops at the first match, so each click
            // opens at most one chart.
            if (rankingView.mView == v) {
                goSongRankingContent(rankingView.mRankingName, rankingView.mRankingId);
                break;
            }
        }
    }

    /**
     * The extras' keys are the ones SongRankingContentActivity reads in its initView.
     */
    private void goSongRankingContent(String songRankingName, String songRankingId) {
        Intent intent = new Intent(this, SongRankingContentActivity.class);
        intent.putExtra("key_song_ranking_name", songRankingName);
        intent.putExtra("key_song_ranking_id", songRankingId);
        startActivity(intent);
    }

    /**
     * Pairs a button with the name shown as the chart title and the id sent as list_id.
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
}
