/*
 * Callback contract for showing song pages from a Bundle, hiding the user info or order list, and
 * returning to a BaseLineLayout page.
 */
package com.altevia.karaoke.bean;

import android.os.Bundle;

import com.altevia.karaoke.ui.BaseLineLayout;

public interface LayoutInterface {

    void showSongBySing(Bundle bundle);
    void showSongBySing2(Bundle bundle, BaseLineLayout pre);
    void showSongJukebox(Bundle bundle);
    void showThemeSong(Bundle bundle);
    void hiddenUserInfo();
    void hiddenOrderList();
    void onReturnPage(BaseLineLayout baseLineLayout);
}
