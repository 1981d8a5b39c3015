/*
 * Shared routing constants plus two global hooks. The path strings are matched against deep-link
 * paths in FragmentRoutes, and the KEY_ and VALUE_ strings are bundle keys and values read by
 * pages. FRAGMENT_TAG passes the container name from RouteDispatcher to KtvContainerActivity.
 * routeInterceptor is consulted by DispatcherActivity, and routeContainerActivity replaces the
 * default container activity. Both hooks are plain vars read at dispatch time, so a value set
 * later only affects links dispatched after it.
 */
package com.lordaren.ktv.route.api

object RoutePath {

    //业务方实现的路由拦截
    var routeInterceptor: SdkRouteInterceptor? = null

    //一些必要的参数，业务方可能需要用到
    const val KEY_SONG_ID = "song_id"
    const val KEY_WAIT_ID = "wait_id"
    const val KEY_SING_NOW = "sing_now"
    const val KEY_LOGIN_QR_CODE = "qr_code"
    const val KEY_NEED_VIP = "need_vip"
    const val KEY_PLAY_LOADER = "play_loader"
    const val KEY_DISABLE_PLAY_NEXT = "disable_play_next" //是否禁用播放下一首切歌按钮
    const val KEY_FINISH_WHEN_VIP = "finish_when_vip" //开通VIP成功之后是否直接finish
    const val KEY_SINGER_NAME = "singer_name"
    const val KEY_URL = "url"

    /**
     * These keys share one bundle with the route extras and FRAGMENT_TAG, so they must stay
     * distinct strings; every key shown differs.
     */
    const val KEY_ID = "id"
    const val KEY_NAME = "name"
    const val KEY_TYPE = "type"
    const val KEY_MID = "mid"

    const val KEY_SONG_IMAGE = "song_image"
    const val KEY_SUB_ID = "sub_id"
    const val KEY_SONG_NAME = "song_name"
    const val KEY_SONG_TYPE = "song_type"

    const val VALUE_RANK_DETAIL = "rank_detail"
    const val VALUE_THEME_DETAIL = "theme_detail"
    const val VALUE_SINGER_DETAIL = "singer_detail"


    /**
     * VALUE_FINISH and VALUE_SEARCH_KG are both "1"; what the value means depends on the key it is
     * paired with.
     */
    const val VALUE_FINISH = "1" //传着个值时表示结束当前Activity

    const val VALUE_SEARCH_KG = "1"//搜索类型的取值
    const val KEY_SEARCH_TYPE = "search_type"//搜索类型

    const val VALUE_PLAY_LOADER_STREAM = "stream" //使用流的方式下载歌曲
    const val KEY_PLAY_FROM = "play_from"
    /**
     * RouteDispatcher writes the container name under this key. KtvContainerActivity uses it as
     * both the class name to load and the fragment manager tag.
     */
    const val FRAGMENT_TAG = "fragment_tag"

    //KtvPlayFragment
    const val PATH_KTV_PLAY = "/ktv/play"

    /**
     * PATH_WEB through PATH_LOGIN, PATH_KGTAB and PATH_SINGER_LIST have no entry in FragmentRoutes
     * and are not intercepted, so DispatcherActivity dispatches them with a null container name.
     */
    const val PATH_WEB = "/ktv/web"

    //接口调试页面
    const val PATH_API_TEST = "/ktv/api_test"

    //开通会员页面
    const val PATH_VIP = "/ktv/vip"

    //登录页面
    const val PATH_LOGIN = "/ktv/login"

    //MicAdListFragment
    const val PATH_PIC = "/ktv/pic"

    //KGHistorySongListFragment
    const val PATH_HISTORY = "/ktv/history"

    //KGWaitSongListFragment
    const val PATH_WAIT_SONG_LIST = "/ktv/wait_song_list"

    const val PATH_SONG_LIST = "/ktv/songlist"
    const val PATH_THEME_LIST = "/ktv/theme_list"
    const val PATH_ALL_SINGER = "/ktv/all_singer"

    //KtvSingerSongFragment
    const val PATH_SINGER_SONG = "/ktv/singer_song"

    //KtvSearchFragment
    const val PATH_SEARCH = "/ktv/search"

    //DevSettingFragment
    const val PATH_SETTING = "/ktv/setting"

    //我的收藏
    const val PATH_FAVORITE = "/ktv/favorite"

    //基础设置
    const val PATH_FUNDAMENTAL_SETTING = "/ktv/fundamental_setting"

    const val PATH_KGTAB = "/ktv/kgtab"

    //歌星页
    const val PATH_SINGER_LIST = "/ktv/singer_list"

    //通过该Class找到对应的Activity，所有的Fragment都通过一个Activity来吊起
    var routeContainerActivity: Class<*>? = null
}
