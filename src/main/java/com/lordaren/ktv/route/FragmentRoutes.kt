/*
 * Holds the two lookup tables that DispatcherActivity reads. fragmentRoutes maps a URI path to the
 * fully qualified fragment class name that becomes the container name. interceptRoutes lists the
 * paths that must first be offered to RoutePath.routeInterceptor. KtvContainerActivity later loads
 * these names by reflection, so a renamed or shrunk class breaks its route at runtime rather than
 * at compile time. Paths defined in RoutePath but absent here, such as PATH_WEB or PATH_VIP,
 * resolve to a null container name.
 */
package com.lordaren.ktv.route

import com.lordaren.ktv.route.api.RoutePath.PATH_ALL_SINGER
import com.lordaren.ktv.route.api.RoutePath.PATH_FAVORITE
import com.lordaren.ktv.route.api.RoutePath.PATH_FUNDAMENTAL_SETTING
import com.lordaren.ktv.route.api.RoutePath.PATH_HISTORY
import com.lordaren.ktv.route.api.RoutePath.PATH_KTV_PLAY
import com.lordaren.ktv.route.api.RoutePath.PATH_PIC
import com.lordaren.ktv.route.api.RoutePath.PATH_SEARCH
import com.lordaren.ktv.route.api.RoutePath.PATH_SETTING
import com.lordaren.ktv.route.api.RoutePath.PATH_SINGER_SONG
import com.lordaren.ktv.route.api.RoutePath.PATH_SONG_LIST
import com.lordaren.ktv.route.api.RoutePath.PATH_THEME_LIST
import com.lordaren.ktv.route.api.RoutePath.PATH_WAIT_SONG_LIST

object FragmentRoutes {

    /**
     * 配置Path到对应fragment名字的映射
     * fragment的名字不能被混淆
     */
    val fragmentRoutes = mapOf(
            PATH_KTV_PLAY to "com.lordaren.ktv.module.play.KtvPlayFragment",
            PATH_PIC to "com.lordaren.ktv.module.play.scene.console.micguide.miclist.MicAdListFragment",
            PATH_HISTORY to "com.lordaren.ktv.songlist.impl.historysong.KGHistorySongListFragment",
            PATH_WAIT_SONG_LIST to "com.lordaren.ktv.songlist.impl.waitsong.KGWaitSongListFragment",
            PATH_SONG_LIST to "com.lordaren.ktv.songlist.impl.songlist.KtvSongListFragment",
            PATH_THEME_LIST to "com.lordaren.ktv.songlist.impl.themelist.ThemeListFragment",
            PATH_ALL_SINGER to "com.lordaren.ktv.songlist.impl.singer.KtvSingerListFragment",
            PATH_SINGER_SONG to "com.lordaren.ktv.songlist.impl.singer.KtvSingerSongFragment",
            PATH_SEARCH to "com.lordaren.ktv.search.KtvSearchFragment",
            PATH_SETTING to "com.lordaren.ktv.setting.DevSettingFragment",
            PATH_FUNDAMENTAL_SETTING to "com.lordaren.ktv.setting.SettingFragment",
            PATH_FAVORITE to "com.lordaren.ktv.songlist.impl.favorite.FavoriteListFragment"
    )

    /**
     * Only the play path is intercepted. DispatcherActivity only calls containsKey on this map and
     * never reads its value.
     */
    val interceptRoutes = mapOf(
            PATH_KTV_PLAY to "com.lordaren.ktv.module.play.KtvPlayFragment"
    )

}
