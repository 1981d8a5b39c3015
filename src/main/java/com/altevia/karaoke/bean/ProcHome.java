/*
 * Wires the home page's category tiles to shared listeners. setHomeView attaches one touch
 * listener and one click listener to each tile it finds by id, and a click is forwarded as a
 * display name to whichever HomePageFragment was last passed to setFragment. id_2 and id_name are
 * parallel arrays, so the tile at index i is reported with the name at index i. All state is
 * static, so the fragment reference stays held until it is replaced.
 */
package com.altevia.karaoke.bean;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.altevia.karaoke.R;
import com.altevia.karaoke.ui.fragment.HomePageFragment;
import com.tools.LogTool;

public class ProcHome {
    /**
     * Shrinks a tile to 95% while it is pressed and restores full size on release, cancel or an
     * outside touch. Returning false leaves the event unconsumed, so the view still sees the tap
     * as a click and the click listener fires.
     */
    private static final View.OnTouchListener bottom_ontouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(0.95f);//x轴方向上缩小到0.95
                    v.setScaleY(0.95f);//y轴方向上缩小到0.95
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setScaleX(1.0f);//x轴方向上恢复原大小
                    v.setScaleY(1.0f);//y轴方向上恢复原大小
                    break;
            }
            return false;
        }
    };
    /**
     * Must stay the same length and order as id_name. For example, R.id.home_page_pop1 sits at
     * index 4 and is reported as id_name[4]; an id added without a matching name fails on click
     * with ArrayIndexOutOfBoundsException.
     */
    private static int[] id_2 = {R.id.home_page_song, R.id.home_page_singer, R.id.home_page_type1, R.id.home_page_type2, R.id.home_page_pop1, R.id.home_page_privinix, R.id.home_page_pop2, R.id.home_page_douyin, R.id.home_page_hot, R.id.home_page_free};

    private static String[] id_name = {"歌名", "歌星", "分类1", "分类2", "热门点唱", "K歌飙升", "潮流新歌", "抖音热歌", "缓存歌曲", "体验专区"};

    /**
     * Null until setFragment runs; while it is null a click is only logged.
     */
    private static HomePageFragment mHomePageFragment = null;

    private static final View.OnClickListener bottom_onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            //判断用户点击了哪个控件
            for (int i = 0; i < id_2.length; i++) {
                if (id == id_2[i]) {
                    LogTool.info("点击了 = " + id_name[i]);

                    if (mHomePageFragment != null) {
                        mHomePageFragment.procClick(id_name[i]);
                    }
                }
            }
        }
    };

    /**
     * 为首页底部分类控件设置点击和触摸监听
     *
     * @param view
     */
    public static void setHomeView(View view) {
        // Ids not found in the given view are skipped, so a layout that holds only some of the
        // tiles still works.
        for (int i = 0; i < id_2.length; i++) {
            RelativeLayout layout = view.findViewById(id_2[i]);
            if (layout != null) {
                layout.setOnClickListener(bottom_onclick);
                layout.setOnTouchListener(bottom_ontouch);
            }
        }
    }

    /**
     * The listeners read this field at click time, so it can be set before or after setHomeView;
     * passing null stops the forwarding.
     */
    public static void setFragment(HomePageFragment fragment) {
        mHomePageFragment = fragment;
    }
}
