package com.altevia.karaoke;

public final class R {

    public static final class id {
        private id() {}

        public static int video_select2 = 0x7f0a0837;
        public static int video_select3 = 0x7f0a0838;
        public static int video_surfaceView = 0x7f0a0839;
        public static int view_layout = 0x7f0a083a;
        public static int view_text_msg = 0x7f0a083c;
        public static int view_user_profile_img_avatar = 0x7f0a0842;
        public static int view_user_profile_text_desc = 0x7f0a0843;
        public static int view_user_profile_text_name = 0x7f0a0844;
        public static int voice_anima = 0x7f0a0847;
        public static int voice_anima_layout = 0x7f0a0848;
        public static int voice_assistant = 0x7f0a0849;
        public static int voice_assistant_r = 0x7f0a084a;
        public static int voice_layout = 0x7f0a084b;
        public static int voice_test = 0x7f0a084c;
        public static int voice_text = 0x7f0a084d;
        public static int voice_title = 0x7f0a084e;
        public static int volume_text = 0x7f0a084f;
        public static int wait_center_rl = 0x7f0a0850;
        public static int wait_center_rl_present = 0x7f0a0851;
        public static int wait_center_text = 0x7f0a0852;
        public static int wait_center_text_present = 0x7f0a0853;
        public static int wait_center_ui = 0x7f0a0854;
        public static int wait_center_ui_present = 0x7f0a0855;
        public static int wang_luo_line = 0x7f0a0856;
        public static int wechat_song_code = 0x7f0a0857;
        public static int wechat_song_code_r = 0x7f0a0858;
        public static int weekly_list = 0x7f0a0859;
        public static int wifi_d1_main = 0x7f0a085d;
        public static int yy_title = 0x7f0a0867;
        public static int zc_id_t = 0x7f0a0868;
    }

    public static final class layout {
        private layout() {}

        public static int about_dialog = 0x7f0d001c;
        public static int activation_dialog = 0x7f0d001d;
        public static int activity_base = 0x7f0d001e;
        public static int activity_base2 = 0x7f0d001f;
        public static int activity_base3 = 0x7f0d0020;
        public static int activity_dialog_progress = 0x7f0d0021;
        public static int activity_dialog_update = 0x7f0d0022;
        public static int activity_error = 0x7f0d0023;
        public static int activity_exchange_cdk = 0x7f0d0024;
        public static int activity_home_search = 0x7f0d0026;
        public static int activity_karaoke_player = 0x7f0d0027;
        public static int activity_main = 0x7f0d0028;
        public static int activity_main_hisong = 0x7f0d0029;
        public static int activity_save = 0x7f0d002a;
        public static int activity_song_ranking_content = 0x7f0d002b;
        public static int activity_song_ranking_list = 0x7f0d002c;
        public static int activity_songlist_test = 0x7f0d002d;
        public static int activity_special_category = 0x7f0d002e;
        public static int activity_user_center = 0x7f0d0030;
        public static int activity_user_login = 0x7f0d0031;
        public static int activity_yuyin_dialog_progress = 0x7f0d0032;
        public static int age_list_layout = 0x7f0d0033;
        public static int android_id_error = 0x7f0d0034;
        public static int asr_gridview_item = 0x7f0d0035;
        public static int asr_gridview_item_father = 0x7f0d0036;
        public static int asr_item = 0x7f0d0037;
        public static int asr_man = 0x7f0d0038;
        public static int base_bottom_navigation = 0x7f0d0039;
        public static int base_bottom_navigation2 = 0x7f0d003a;
        public static int base_title_top = 0x7f0d003b;
        public static int base_title_top2 = 0x7f0d003c;
        public static int bottom_tab_item = 0x7f0d003d;
        public static int cache_dialog = 0x7f0d003e;
        public static int category_list_ui = 0x7f0d003f;
        public static int category_title_list_ui = 0x7f0d0040;
        public static int children_list_layout = 0x7f0d0041;
        public static int clean_dialog = 0x7f0d0042;
        public static int control_view = 0x7f0d0043;
        public static int customer_dialog = 0x7f0d0045;
        public static int date_list_layout = 0x7f0d0046;
        public static int delete_pop = 0x7f0d0047;
        public static int device_activation_success = 0x7f0d0057;
        public static int dialog_song_collect = 0x7f0d0058;
        public static int dialog_wifi = 0x7f0d0059;
        public static int dialog_wifi_d1 = 0x7f0d005a;
        public static int dialog_wifi_d2 = 0x7f0d005b;
        public static int dialog_wifi_pwd = 0x7f0d005c;
        public static int disk_item = 0x7f0d005d;
        public static int down_con = 0x7f0d005e;
        public static int exit_account_layout = 0x7f0d005f;
        public static int exit_dialog = 0x7f0d0060;
        public static int fragment_by_singer = 0x7f0d0061;
        public static int fragment_home = 0x7f0d0062;
        public static int fragment_home_page = 0x7f0d0063;
        public static int fragment_singer_details = 0x7f0d0064;
        public static int fragment_singer_song = 0x7f0d0065;
        public static int fragment_singer_song_content = 0x7f0d0066;
        public static int fragment_singer_song_sub_content = 0x7f0d0067;
        public static int fragment_song_category = 0x7f0d0068;
        public static int fragment_song_jukebox = 0x7f0d0069;
        public static int fragment_song_name = 0x7f0d006a;
        public static int fragment_song_ranking_list = 0x7f0d006b;
        public static int fragment_special_category = 0x7f0d006c;
        public static int fragment_special_category_content = 0x7f0d006d;
        public static int fragment_tab = 0x7f0d006e;
        public static int fragment_theme_song = 0x7f0d006f;
        public static int fragment_user_center = 0x7f0d0070;
        public static int fragment_user_login = 0x7f0d0071;
        public static int full_mirror_surface_view = 0x7f0d0072;
        public static int general_category_centen_layout_item = 0x7f0d0073;
        public static int general_category_list_ui = 0x7f0d0074;
        public static int general_category_title_ui = 0x7f0d0075;
        public static int general_delete_pop = 0x7f0d0076;
        public static int general_exit_account_layout = 0x7f0d0077;
        public static int general_exit_dialog = 0x7f0d0078;
        public static int general_fragment_user_login = 0x7f0d0079;
        public static int general_list_item_song = 0x7f0d007a;
        public static int general_list_title = 0x7f0d007b;
        public static int general_list_ui = 0x7f0d007c;
        public static int general_list_ui2 = 0x7f0d007d;
        public static int general_login_state_lapse = 0x7f0d007e;
        public static int general_order_list = 0x7f0d007f;
        public static int general_pop_add_song = 0x7f0d0080;
        public static int general_pop_menu_song = 0x7f0d0081;
        public static int general_pop_menu_song2 = 0x7f0d0082;
        public static int general_pop_view_user_no_login = 0x7f0d0083;
        public static int general_pop_view_waiver = 0x7f0d0084;
        public static int general_search_input = 0x7f0d0085;
        public static int general_singer_adapter_layout = 0x7f0d0086;
        public static int general_singer_list_ui = 0x7f0d0087;
        public static int general_sub_category_title = 0x7f0d0088;
        public static int general_view_song_prompt = 0x7f0d0089;
        public static int handwriting_recognition_layout = 0x7f0d008a;
        public static int hard_disk_list_pop = 0x7f0d008b;
        public static int hard_disk_pop = 0x7f0d008c;
        public static int home_return_layout = 0x7f0d008d;
        public static int home_title_layout = 0x7f0d008e;
        public static int hot_singing = 0x7f0d008f;
        public static int hot_singing_title = 0x7f0d0090;
        public static int include_home_page_top = 0x7f0d0093;
        public static int item_category_content = 0x7f0d0094;
        public static int item_home_search_hot_recommend = 0x7f0d0095;
        public static int item_home_search_song = 0x7f0d0096;
        public static int item_new_song_by_singer = 0x7f0d0097;
        public static int item_order_song = 0x7f0d0098;
        public static int item_search_singer = 0x7f0d0099;
        public static int item_search_song = 0x7f0d009a;
        public static int item_secondscreen = 0x7f0d009b;
        public static int item_singer_details = 0x7f0d009c;
        public static int item_singer_song_content = 0x7f0d009d;
        public static int item_singer_song_sub_content = 0x7f0d009e;
        public static int item_song_by_singer = 0x7f0d009f;
        public static int item_song_cache_layout = 0x7f0d00a0;
        public static int item_song_category_title = 0x7f0d00a1;
        public static int item_song_collect = 0x7f0d00a2;
        public static int item_song_list = 0x7f0d00a3;
        public static int item_song_ranking_list_content = 0x7f0d00a4;
        public static int item_songs_by_singer = 0x7f0d00a5;
        public static int item_songs_by_singer_page = 0x7f0d00a6;
        public static int item_theme_song = 0x7f0d00a8;
        public static int item_wifi = 0x7f0d00a9;
        public static int keyboard_preview_layout = 0x7f0d00ad;
        public static int layout_benefit_exchange = 0x7f0d00c3;
        public static int layout_item = 0x7f0d00c5;
        public static int layout_item2 = 0x7f0d00c6;
        public static int layout_item3 = 0x7f0d00c7;
        public static int layout_item4 = 0x7f0d00c8;
        public static int layout_item5 = 0x7f0d00c9;
        public static int layout_item6 = 0x7f0d00ca;
        public static int layout_keyboard_container = 0x7f0d00cd;
        public static int layout_pay_success = 0x7f0d00ce;
        public static int layout_setting = 0x7f0d00cf;
        public static int layout_song_cache_list = 0x7f0d00d0;
        public static int layout_song_cache_list2 = 0x7f0d00d1;
        public static int list_item_singer = 0x7f0d00d3;
        public static int list_item_song = 0x7f0d00d4;
        public static int list_item_song2 = 0x7f0d00d5;
        public static int list_item_song3 = 0x7f0d00d6;
        public static int list_item_song4 = 0x7f0d00d7;
        public static int list_item_song5 = 0x7f0d00d8;
        public static int list_title = 0x7f0d00d9;
        public static int list_ui = 0x7f0d00da;
        public static int list_ui2 = 0x7f0d00db;
        public static int list_ui3 = 0x7f0d00dc;
        public static int login_state_lapse = 0x7f0d00dd;
        public static int net_error_pop = 0x7f0d0111;
        public static int open_vip_prompt = 0x7f0d0118;
        public static int order_list = 0x7f0d0119;
        public static int order_song_list = 0x7f0d011a;
        public static int orderlist_dialog = 0x7f0d011b;
        public static int orderlist_line = 0x7f0d011c;
        public static int play_control = 0x7f0d011d;
        public static int play_control2 = 0x7f0d011e;
        public static int play_custom_loading = 0x7f0d011f;
        public static int pop_add_song = 0x7f0d0120;
        public static int pop_automatic_full_screen = 0x7f0d0121;
        public static int pop_device_vip_activation = 0x7f0d0122;
        public static int pop_login_prompt = 0x7f0d0123;
        public static int pop_menu_song = 0x7f0d0124;
        public static int pop_menu_song2 = 0x7f0d0125;
        public static int pop_network_state = 0x7f0d0126;
        public static int pop_theme_wallpaper = 0x7f0d0127;
        public static int pop_user_center = 0x7f0d0128;
        public static int pop_user_login = 0x7f0d0129;
        public static int pop_user_service_layout = 0x7f0d012a;
        public static int pop_video_definition = 0x7f0d012b;
        public static int pop_view_user_no_login = 0x7f0d012c;
        public static int pop_view_waiver = 0x7f0d012d;
        public static int qifen_set = 0x7f0d012e;
        public static int qrcode_pop = 0x7f0d012f;
        public static int qrcode_pop2 = 0x7f0d0130;
        public static int search_input = 0x7f0d0131;
        public static int search_input2 = 0x7f0d0132;
        public static int secondscreen = 0x7f0d0133;
        public static int setting_dialog = 0x7f0d0137;
        public static int setting_return_layout = 0x7f0d0138;
        public static int sing_list_ui = 0x7f0d0139;
        public static int single_list_title = 0x7f0d013a;
        public static int single_sub_category_title = 0x7f0d013b;
        public static int sub_category_title = 0x7f0d013c;
        public static int test_list_item_song = 0x7f0d013e;
        public static int tone_tuning = 0x7f0d013f;
        public static int view_is_login = 0x7f0d0140;
        public static int view_net_work_error = 0x7f0d0144;
        public static int view_search_input = 0x7f0d0146;
        public static int view_song_prompt = 0x7f0d0147;
        public static int view_song_prompt2 = 0x7f0d0148;
        public static int view_user_profile = 0x7f0d0149;
        public static int voice_dialog = 0x7f0d014a;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
    }

    public static final class raw {
        private raw() {}

        public static int fragment_no_effect = 0x7f110000;
        public static int my_cert = 0x7f110001;
        public static int vertex = 0x7f110002;
    }

    public static final class string {
        private string() {}

        public static int action_exit_app = 0x7f12001c;
        public static int action_exit_cancell = 0x7f12001d;
        public static int action_exit_cancell2 = 0x7f12001e;
        public static int action_exit_ok = 0x7f12001f;
        public static int android_id_error_title = 0x7f120020;
        public static int app_name = 0x7f120022;
        public static int backspace = 0x7f120024;
        public static int cancel = 0x7f120032;
        public static int empty = 0x7f12004a;
        public static int frist = 0x7f120059;
        public static int insufficient_storage_space = 0x7f12005c;
        public static int keyboard_key1 = 0x7f120064;
        public static int keyboard_key2 = 0x7f120065;
        public static int keyboard_key3 = 0x7f120066;
        public static int keyboard_key4 = 0x7f120067;
        public static int keyboard_key5 = 0x7f120068;
        public static int keyboard_low = 0x7f120069;
        public static int keyboard_up = 0x7f12006a;
        public static int kg_qrcode_login_tip = 0x7f12006b;
        public static int ktv_control_1080P = 0x7f12006c;
        public static int ktv_control_480P = 0x7f12006d;
        public static int ktv_control_720P = 0x7f12006e;
        public static int ktv_control_hq_close = 0x7f12006f;
        public static int ktv_control_hq_open = 0x7f120070;
        public static int list_none = 0x7f12007b;
        public static int loading = 0x7f12007c;
        public static int mLabelTextSize = 0x7f12008d;
        public static int main_entry_string_1 = 0x7f12008e;
        public static int main_entry_string_2 = 0x7f12008f;
        public static int main_entry_string_3 = 0x7f120090;
        public static int main_entry_string_4 = 0x7f120091;
        public static int main_entry_string_5 = 0x7f120092;
        public static int main_entry_string_6 = 0x7f120093;
        public static int main_entry_string_7 = 0x7f120094;
        public static int main_entry_string_8 = 0x7f120095;
        public static int main_entry_string_9 = 0x7f120096;
        public static int new_version = 0x7f1200f2;
        public static int nextPate = 0x7f1200f3;
        public static int orderlist_page_dn = 0x7f1200f4;
        public static int orderlist_page_up = 0x7f1200f5;
        public static int orderlist_title1 = 0x7f1200f6;
        public static int orderlist_title2 = 0x7f1200f7;
        public static int previous = 0x7f1200fd;
        public static int qifen_title = 0x7f1200fe;
        public static int re_text = 0x7f1200ff;
        public static int setting_about = 0x7f120104;
        public static int setting_about1 = 0x7f120105;
        public static int setting_about2 = 0x7f120106;
        public static int setting_about3 = 0x7f120107;
        public static int setting_about4 = 0x7f120108;
        public static int setting_base = 0x7f120109;
        public static int setting_base1 = 0x7f12010a;
        public static int setting_base2 = 0x7f12010b;
        public static int setting_base3 = 0x7f12010c;
        public static int setting_base4 = 0x7f12010d;
        public static int setting_base5 = 0x7f12010e;
        public static int setting_base6 = 0x7f12010f;
        public static int setting_base7 = 0x7f120110;
        public static int setting_config = 0x7f120111;
        public static int setting_title = 0x7f120112;
        public static int shuffle = 0x7f120113;
        public static int str_ok = 0x7f12011b;
        public static int str_wifi_hint = 0x7f12011c;
        public static int string_info_wifi = 0x7f12011d;
        public static int string_input_handwrite = 0x7f12011e;
        public static int string_input_no_handwrite = 0x7f12011f;
        public static int string_input_spare = 0x7f120120;
        public static int string_nav_privinix = 0x7f120121;
        public static int string_nav_recommend = 0x7f120122;
        public static int string_nav_searchsong = 0x7f120123;
        public static int string_nav_select_song = 0x7f120124;
        public static int string_nav_singername = 0x7f120125;
        public static int string_nav_songname = 0x7f120126;
        public static int string_nav_zongyi = 0x7f120127;
        public static int string_picture_type = 0x7f120128;
        public static int string_search_hint = 0x7f120129;
        public static int string_test_language = 0x7f12012a;
        public static int string_test_singername = 0x7f12012b;
        public static int string_test_singername2 = 0x7f12012c;
        public static int string_test_singername3 = 0x7f12012d;
        public static int string_test_singername4 = 0x7f12012e;
        public static int string_test_songname = 0x7f12012f;
        public static int string_test_songnumber = 0x7f120130;
        public static int string_test_toast = 0x7f120131;
        public static int sure = 0x7f120132;
        public static int text_already_clicked = 0x7f120133;
        public static int text_atmosphere = 0x7f120134;
        public static int text_automatic_full_screen_time = 0x7f120135;
        public static int text_banchang = 0x7f120136;
        public static int text_cancel = 0x7f120137;
        public static int text_confirm = 0x7f120138;
        public static int text_cut_the_song = 0x7f120139;
        public static int text_device_id = 0x7f12013a;
        public static int text_exit_login = 0x7f12013b;
        public static int text_foundation_settings = 0x7f12013c;
        public static int text_go_login = 0x7f12013d;
        public static int text_home_page = 0x7f12013e;
        public static int text_hot_recommend = 0x7f12013f;
        public static int text_login_lapse = 0x7f120140;
        public static int text_mine_opus = 0x7f120141;
        public static int text_mine_opus_desc = 0x7f120142;
        public static int text_mute = 0x7f120143;
        public static int text_mute1 = 0x7f120144;
        public static int text_national_k_song = 0x7f120145;
        public static int text_national_k_song_desc = 0x7f120146;
        public static int text_on_demand_song = 0x7f120147;
        public static int text_on_demand_song_desc = 0x7f120148;
        public static int text_original = 0x7f120149;
        public static int text_pause = 0x7f12014a;
        public static int text_play = 0x7f12014b;
        public static int text_price_format = 0x7f12014c;
        public static int text_privacy_policy = 0x7f12014d;
        public static int text_re_scan_code = 0x7f12014e;
        public static int text_scan_qrcode_login = 0x7f12014f;
        public static int text_scan_success = 0x7f120150;
        public static int text_song_already_exists = 0x7f120151;
        public static int text_sound_effects = 0x7f120152;
        public static int text_sound_recording = 0x7f120153;
        public static int text_theme_wallpaper = 0x7f120154;
        public static int text_top_entertaining_and_interactive = 0x7f120155;
        public static int text_top_entertaining_and_interactiveu_desc = 0x7f120156;
        public static int text_user_service_agreement = 0x7f120157;
        public static int text_video_definition = 0x7f120158;
        public static int text_vip_rights = 0x7f120159;
        public static int text_vip_rights_desc = 0x7f12015a;
        public static int text_vocal_duet = 0x7f12015b;
        public static int text_voice_on_demand_song = 0x7f12015c;
        public static int text_voice_on_demand_song_desc = 0x7f12015d;
        public static int text_vol = 0x7f12015e;
        public static int text_volume_increase = 0x7f12015f;
        public static int text_waiver_of_reminders = 0x7f120160;
        public static int tone_tuning_title = 0x7f120163;
        public static int tone_tuning_value = 0x7f120164;
        public static int waiting = 0x7f12016a;
    }

    public static final class style {
        private style() {}

        public static int AVLoadingIndicatorView = 0x7f130000;
        public static int AVLoadingIndicatorView1024 = 0x7f130001;
        public static int AVLoadingIndicatorView1400 = 0x7f130002;
        public static int AVLoadingIndicatorView_Loading = 0x7f130003;
        public static int AVLoadingIndicatorView_Loading_General = 0x7f130004;
        public static int AVLoadingIndicatorView_two = 0x7f130005;
        public static int AVLoadingIndicatorView_two1024 = 0x7f130006;
        public static int AVLoadingIndicatorView_two1400 = 0x7f130007;
        public static int AppTheme = 0x7f130014;
        public static int Base_Theme_AlteViaKaraoke = 0x7f130063;
        public static int CircularImageView = 0x7f13012d;
        public static int DialogAnimation = 0x7f13012e;
        public static int Pop_Dialog = 0x7f130156;
        public static int ThemeCircularImageView = 0x7f130292;
        public static int Theme_Dialog = 0x7f130305;
        public static int Theme_AlteViaKaraoke = 0x7f130244;
        public static int WifiTextStyle = 0x7f130486;
        public static int cache_title = 0x7f130487;
        public static int fm_CircleStyle = 0x7f130488;
        public static int fm_CircleStyle2 = 0x7f130489;
        public static int fm_CircleStyle3 = 0x7f13048a;
        public static int fm_CircleStyle4 = 0x7f13048b;
        public static int general_tab_three_title = 0x7f13048c;
        public static int general_tab_title = 0x7f13048d;
        public static int general_tab_title2 = 0x7f13048e;
        public static int general_tab_title3 = 0x7f13048f;
        public static int general_tab_two_title = 0x7f130490;
        public static int keyboard_stytle = 0x7f130491;
        public static int tab_three_title = 0x7f130494;
        public static int tab_title = 0x7f130495;
        public static int tab_title2 = 0x7f130496;
        public static int tab_title2_1024 = 0x7f130497;
        public static int tab_title2_1400 = 0x7f130498;
        public static int tab_title3 = 0x7f130499;
        public static int tab_title3_1024 = 0x7f13049a;
        public static int tab_title3_1400 = 0x7f13049b;
        public static int tab_title_1024 = 0x7f13049c;
        public static int tab_title_1400 = 0x7f13049d;
        public static int tab_two_title = 0x7f13049e;
        public static int tab_two_title_1024 = 0x7f13049f;
        public static int tab_two_title_1400 = 0x7f1304a0;
        public static int text_progress = 0x7f1304a1;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] AVLoadingIndicatorView = {
            0x7f0402b0, 0x7f0402b3, 0x7f0402b5, 0x7f0403ae,
            0x7f0403b5, 0x7f0403d4, 0x7f0403d9, 0x7f0405fc,
            0x7f0405fd
        };
        public static int AVLoadingIndicatorView_indicatorColor = 0;
        public static int AVLoadingIndicatorView_indicatorImage = 1;
        public static int AVLoadingIndicatorView_indicatorName = 2;
        public static int AVLoadingIndicatorView_maxHeightLoad = 3;
        public static int AVLoadingIndicatorView_maxWidthLoad = 4;
        public static int AVLoadingIndicatorView_minHeightLoad = 5;
        public static int AVLoadingIndicatorView_minWidthLoad = 6;
        public static int AVLoadingIndicatorView_textLoad = 7;
        public static int AVLoadingIndicatorView_textLoadEn = 8;

        public static int[] CircularProgressBar = {
            0x7f040117, 0x7f04011d, 0x7f0403b2, 0x7f040470,
            0x7f040477, 0x7f04047a, 0x7f04047b, 0x7f040534,
            0x7f040557
        };
        public static int CircularProgressBar_circleBackgroundColor = 0;
        public static int CircularProgressBar_circleWidth = 1;
        public static int CircularProgressBar_maxProgress = 2;
        public static int CircularProgressBar_progress = 3;
        public static int CircularProgressBar_progressColor = 4;
        public static int CircularProgressBar_progressTextColor = 5;
        public static int CircularProgressBar_progressTextSize = 6;
        public static int CircularProgressBar_showProgressText = 7;
        public static int CircularProgressBar_startAngle = 8;

        public static int[] SafeKeyboardView = {
            0x7f0401fd, 0x7f040490, 0x7f040491, 0x7f0404a0
        };
        public static int SafeKeyboardView_enable_vibrate = 0;
        public static int SafeKeyboardView_random_digit = 1;
        public static int SafeKeyboardView_random_letter = 2;
        public static int SafeKeyboardView_remember_last_type = 3;

        public static int[] StrokeTextView = {
            0x7f04056f, 0x7f040571
        };
        public static int StrokeTextView_strokeColor = 0;
        public static int StrokeTextView_strokeWidth = 1;

        public static int[] StrokeTextViewTwo = {
            0x7f0402bb, 0x7f040432, 0x7f040572, 0x7f040573
        };
        public static int StrokeTextViewTwo_innerColor = 0;
        public static int StrokeTextViewTwo_outerColor = 1;
        public static int StrokeTextViewTwo_strokeWidthTwo = 2;
        public static int StrokeTextViewTwo_stroke_text_gravity = 3;

        public static int[] UserProfileView = {
            0x7f040072, 0x7f0401cc, 0x7f040411
        };
        public static int UserProfileView_avatarImage = 0;
        public static int UserProfileView_descriptionText = 1;
        public static int UserProfileView_nameText = 2;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
        public static int filepaths = 0x7f150002;
        public static int keyboard_letter_num = 0x7f150003;
        public static int keyboard_num = 0x7f150004;
        public static int keyboard_symbol = 0x7f150005;
        public static int network_security_config = 0x7f150006;
    }
}
