package cn.by88990.smarthome.v1;

public final class R {
	public static final class dimen {
		public static final int hm_scene_addDevice_size = 0x7f05002f;
		public static final int hm_device_small_size = 0x7f050030;
		public static final int hm_device_big_size = 0x7f050031;
		// 字体大小
		public static final int tenSp = 0x7f050032;
		public static final int twelveSp = 0x7f050034;
		public static final int elevenSp = 0x7f050033;
		public static final int thirteenSp = 0x7f050035;
		public static final int fourteenSp = 0x7f050036;
		public static final int fifteenSp = 0x7f050037;
		public static final int sixteenSp = 0x7f050038;
		public static final int seventeenSp = 0x7f050039;
		public static final int eighteenSp = 0x7f05003a;
		public static final int nineteenthSp = 0x7f05003b;
		public static final int twentySp = 0x7f05003c;
		public static final int twentyFourSp = 0x7f050040;
		public static final int twentyTwoSp = 0x7f05003e;
		public static final int twentyFiveSp = 0x7f050041;
		public static final int twentythreeSp = 0x7f05003f;
		public static final int twentySixSp = 0x7f050042;
		public static final int twentyOneSp = 0x7f05003d;
		public static final int twentySevenSp = 0x7f050043;
		public static final int twentyEightSp = 0x7f050044;

		public static final int remote_minHeight = 0x7f050028;
		public static final int remote_minHeight2 = 0x7f050029;
		public static final int font_size = 0x7f05002a;
		public static final int btn_font_size = 0x7f05002b;
		public static final int tv_digit_size = 0x7f05002c;
		public static final int light_lightName_size = 0x7f05002d;
		public static final int tv_name_size = 0x7f05002e;
		public static final int bottom_tab_font_size = 0x7f050012;
		public static final int bottom_font_size = 0x7f050015;
		public static final int login_cb_fontsize = 0x7f050016;
		public static final int dialpad_digits_text_size = 0x7f05000e;
		public static final int name_textSize = 0x7f05000f;
		public static final int title_textSize = 0x7f050010;
		// 设置页面
		public static final int set_column_name = 0x7f050021;
		public static final int set_item_marginLeft = 0x7f05001f;
		public static final int set_item_marginRight = 0x7f050020;
		public static final int set_lv_dividerheight = 0x7f05001e;
		public static final int set_marginTop = 0x7f050022;
		public static final int set_title_textSize = 0x7f050023;
		public static final int set_textSize = 0x7f050024;
		public static final int set_marginLeft_Right = 0x7f050025;
		public static final int set_minHeight = 0x7f050026;
		public static final int set_minHeight2 = 0x7f050027;
		public static final int main_center_padding_drawable = 0x7f050017;
		public static final int smartcontrol_bottom_paddingTop = 0x7f05001d;
		public static final int smartcontrol_bottom_marginTop = 0x7f05001c;
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
		public static final int normal_height = 0x7f050002;
		public static final int expanded_height = 0x7f050003;
		public static final int right_panel_margin_left = 0x7f050004;
		public static final int right_panel_margin_vertical = 0x7f050005;
		public static final int right_panel_fading_edge = 0x7f050006;
		public static final int action_menu_radius = 0x7f050008;
		public static final int sub_action_button_content_margin = 0x7f050009;
		public static final int action_button_content_margin = 0x7f05000a;
		public static final int action_button_margin = 0x7f050007;
		public static final int action_button_size = 0x7f05000b;
		public static final int red_action_menu_radius = 0x7f05000c;
		public static final int dialpad_vertical_margin = 0x7f05000d;
		public static final int bottom_tab_padding_drawable = 0x7f050011;
		public static final int bottom_tab_padding_up = 0x7f050013;
		public static final int bottom_padding_top = 0x7f050014;
		public static final int bottom_marginLeft = 0x7f050018;
		public static final int bottom_marginRight = 0x7f050019;
		public static final int bottom_marginTop = 0x7f05001a;
		public static final int bottom_marginBottom = 0x7f05001b;
		
	}

	public static final class drawable {
		public static final int a = 0x7f020000;
		public static final int aaa = 0x7f020001;
		public static final int about = 0x7f020002;
		public static final int about_chat = 0x7f020003;
		public static final int about_chat_default = 0x7f020004;
		public static final int about_chat_over = 0x7f020005;
		public static final int about_chat_selected = 0x7f020006;
		public static final int about_settings = 0x7f020007;
		public static final int about_settings_default = 0x7f020008;
		public static final int about_settings_over = 0x7f020009;
		public static final int about_settings_selected = 0x7f02000a;
		public static final int account_selected = 0x7f02000b;
		public static final int account_selector = 0x7f02000c;
		public static final int account_unselected = 0x7f02000d;
		public static final int add = 0x7f02000e;
		public static final int add_call = 0x7f02000f;
		public static final int add_call_more_default = 0x7f020010;
		public static final int add_call_more_disable = 0x7f020011;
		public static final int add_call_more_disabled = 0x7f020012;
		public static final int add_call_more_over = 0x7f020013;
		public static final int add_call_over = 0x7f020014;
		public static final int add_contact = 0x7f020015;
		public static final int add_contact_default = 0x7f020016;
		public static final int add_contact_disabled = 0x7f020017;
		public static final int add_contact_over = 0x7f020018;
		public static final int add_device_bg1 = 0x7f020019;
		public static final int add_device_bg2 = 0x7f02001a;
		public static final int add_device_bg3 = 0x7f02001b;
		public static final int add_device_bg4 = 0x7f02001c;
		public static final int add_device_bg5 = 0x7f02001d;
		public static final int add_device_bga = 0x7f02001e;
		public static final int add_device_bgb = 0x7f02001f;
		public static final int add_icon_1 = 0x7f020020;
		public static final int add_icon_10 = 0x7f020021;
		public static final int add_icon_2 = 0x7f020022;
		public static final int add_icon_3 = 0x7f020023;
		public static final int add_icon_4 = 0x7f020024;
		public static final int add_icon_5 = 0x7f020025;
		public static final int add_icon_6 = 0x7f020026;
		public static final int add_icon_7 = 0x7f020027;
		public static final int add_icon_8 = 0x7f020028;
		public static final int add_icon_9 = 0x7f020029;
		public static final int add_user_icon = 0x7f02002a;
		public static final int add_user_icon_new = 0x7f02002b;
		public static final int add_usermember = 0x7f02002c;
		public static final int addcam = 0x7f02002d;
		public static final int addcam_clicked = 0x7f02002e;
		public static final int adddevice_bg2 = 0x7f02002f;
		public static final int adddevice_selected_pic = 0x7f020030;
		public static final int air_off_color_selector = 0x7f020031;
		public static final int air_off_default = 0x7f020032;
		public static final int air_off_press = 0x7f020033;
		public static final int air_off_src_selector = 0x7f020034;
		public static final int air_on_color_selector = 0x7f020035;
		public static final int air_on_default = 0x7f020036;
		public static final int air_on_press = 0x7f020037;
		public static final int air_on_src_selector = 0x7f020038;
		public static final int air_power_selector = 0x7f020039;
		public static final int aircondition_icon = 0x7f02003a;
		public static final int airpower01 = 0x7f02003b;
		public static final int airpower02 = 0x7f02003c;
		public static final int alarm = 0x7f02003d;
		public static final int alarm2 = 0x7f02003e;
		public static final int alarm_del = 0x7f02003f;
		public static final int alarm_delete_1 = 0x7f020040;
		public static final int alarm_delete_2 = 0x7f020041;
		public static final int alarm_delete_selector = 0x7f020042;
		public static final int alarm_edit_1 = 0x7f020043;
		public static final int alarm_edit_2 = 0x7f020044;
		public static final int alarm_edit_selector = 0x7f020045;
		public static final int alarm_icon = 0x7f020046;
		public static final int alarm_off = 0x7f020047;
		public static final int alarm_on = 0x7f020048;
		public static final int alarm_small_1 = 0x7f020049;
		public static final int alarm_small_2 = 0x7f02004a;
		public static final int alarm_small_selector = 0x7f02004b;
		public static final int alarm_total = 0x7f02004c;
		public static final int alarmanim0000 = 0x7f02004d;
		public static final int alarmanim0001 = 0x7f02004e;
		public static final int alarmanim0002 = 0x7f02004f;
		public static final int alarmanim0003 = 0x7f020050;
		public static final int alarmanim0004 = 0x7f020051;
		public static final int alarmanim0005 = 0x7f020052;
		public static final int alarmanim0006 = 0x7f020053;
		public static final int alarmlog_selector = 0x7f020054;
		public static final int alarmnotification_anim = 0x7f020055;
		public static final int alarmoff_small_1 = 0x7f020056;
		public static final int alarmoff_small_2 = 0x7f020057;
		public static final int alarmoff_small_selector = 0x7f020058;
		public static final int alarmswitch_check = 0x7f020059;
		public static final int alert = 0x7f02005a;
		public static final int anquan_icon = 0x7f02005b;
		public static final int appicon_offline = 0x7f02005c;
		public static final int appicon_online = 0x7f02005d;
		public static final int arrow = 0x7f02005e;
		public static final int arrow_down = 0x7f02005f;
		public static final int automatic01 = 0x7f020060;
		public static final int automatic02 = 0x7f020061;
		public static final int avatar_shadow = 0x7f020062;
		public static final int avatar_shadow_left = 0x7f020063;
		public static final int avatar_shadow_right = 0x7f020064;
		public static final int b = 0x7f020065;
		public static final int baby01 = 0x7f020066;
		public static final int baby02 = 0x7f020067;
		public static final int babyselector = 0x7f020068;
		public static final int babytip = 0x7f020069;
		public static final int back = 0x7f02006a;
		public static final int back_arrow = 0x7f02006b;
		public static final int back_arrow_selector = 0x7f02006c;
		public static final int back_arrowsl = 0x7f02006d;
		public static final int back_default = 0x7f02006e;
		public static final int back_disabled = 0x7f02006f;
		public static final int back_over = 0x7f020070;
		public static final int backgroud_music_offline = 0x7f020071;
		public static final int backgroud_music_one = 0x7f020072;
		public static final int background = 0x7f020073;
		public static final int background_alt = 0x7f020074;
		public static final int background_logo = 0x7f020075;
		public static final int background_osd = 0x7f020076;
		public static final int background_silver = 0x7f020077;
		public static final int background_silver_light = 0x7f020078;
		public static final int background_silver_light_corner = 0x7f020079;
		public static final int background_view_rounded_bottom = 0x7f02007a;
		public static final int background_view_rounded_container = 0x7f02007b;
		public static final int background_view_rounded_middle = 0x7f02007c;
		public static final int background_view_rounded_single = 0x7f02007d;
		public static final int background_view_rounded_top = 0x7f02007e;
		public static final int backplay = 0x7f02007f;
		public static final int backplay_selector = 0x7f020080;
		public static final int backplay_sl = 0x7f020081;
		public static final int backspace = 0x7f020082;
		public static final int backspace_default = 0x7f020083;
		public static final int backspace_disabled = 0x7f020084;
		public static final int backspace_over = 0x7f020085;
		public static final int baojinrizhi0 = 0x7f020086;
		public static final int baojinrizhi1 = 0x7f020087;
		public static final int bar_bg = 0x7f020088;
		public static final int bg_1 = 0x7f020089;
		public static final int bg_2 = 0x7f02008a;
		public static final int bg_3 = 0x7f02008b;
		public static final int bg_4 = 0x7f02008c;
		public static final int bg_5 = 0x7f02008d;
		public static final int bg_6 = 0x7f02008e;
		public static final int bg_7 = 0x7f02008f;
		public static final int bg_8 = 0x7f020090;
		public static final int bg_check = 0x7f020091;
		public static final int bg_common = 0x7f020092;
		public static final int bg_music = 0x7f020093;
		public static final int bg_pop_down = 0x7f020094;
		public static final int bg_striped = 0x7f020095;
		public static final int bg_striped_img = 0x7f020096;
		public static final int bg_striped_split_img = 0x7f020097;
		public static final int bind_rgb_bg = 0x7f020098;
		public static final int birthday_select_bg = 0x7f020099;
		public static final int black = 0x7f0206f7;
		public static final int black_bg = 0x7f02009a;
		public static final int black_green_selector = 0x7f02009b;
		public static final int blood_loading = 0x7f02009c;
		public static final int blood_pressure_icon = 0x7f02009d;
		public static final int blood_remind = 0x7f02009e;
		public static final int bloodpressure_bg_a = 0x7f02009f;
		public static final int bloodpressure_bg_b = 0x7f0200a0;
		public static final int bloodpressure_hint_icon = 0x7f0200a1;
		public static final int bloodpressure_point_icon = 0x7f0200a2;
		public static final int blue = 0x7f0206f8;
		public static final int bm_allrepeatplay1 = 0x7f0200a3;
		public static final int bm_allrepeatplay2 = 0x7f0200a4;
		public static final int bm_begin1 = 0x7f0200a5;
		public static final int bm_begin2 = 0x7f0200a6;
		public static final int bm_closevoice1 = 0x7f0200a7;
		public static final int bm_closevoice2 = 0x7f0200a8;
		public static final int bm_last1 = 0x7f0200a9;
		public static final int bm_last2 = 0x7f0200aa;
		public static final int bm_musicmodel1 = 0x7f0200ab;
		public static final int bm_musicmodel2 = 0x7f0200ac;
		public static final int bm_musicsource1 = 0x7f0200ad;
		public static final int bm_musicsource2 = 0x7f0200ae;
		public static final int bm_next1 = 0x7f0200af;
		public static final int bm_next2 = 0x7f0200b0;
		public static final int bm_onerepeatplay1 = 0x7f0200b1;
		public static final int bm_onerepeatplay2 = 0x7f0200b2;
		public static final int bm_openplay1 = 0x7f0200b3;
		public static final int bm_openplay2 = 0x7f0200b4;
		public static final int bm_openvoice1 = 0x7f0200b5;
		public static final int bm_openvoice2 = 0x7f0200b6;
		public static final int bm_orderplay1 = 0x7f0200b7;
		public static final int bm_orderplay2 = 0x7f0200b8;
		public static final int bm_pause1 = 0x7f0200b9;
		public static final int bm_pause2 = 0x7f0200ba;
		public static final int bm_randomplay1 = 0x7f0200bb;
		public static final int bm_randomplay2 = 0x7f0200bc;
		public static final int bm_turnoff1 = 0x7f0200bd;
		public static final int bm_turnoff2 = 0x7f0200be;
		public static final int bm_turnon1 = 0x7f0200bf;
		public static final int bm_turnon2 = 0x7f0200c0;
		public static final int bm_voicedecrease1 = 0x7f0200c1;
		public static final int bm_voicedecrease2 = 0x7f0200c2;
		public static final int bm_voiceplus1 = 0x7f0200c3;
		public static final int bm_voiceplus2 = 0x7f0200c4;
		public static final int bmallrepeatplay_selector = 0x7f0200c5;
		public static final int bmbegin_selector = 0x7f0200c6;
		public static final int bmbg = 0x7f0200c7;
		public static final int bmcenterim = 0x7f0200c8;
		public static final int bmcloseplay_selector = 0x7f0200c9;
		public static final int bmi_bg_a = 0x7f0200ca;
		public static final int bmi_bg_b = 0x7f0200cb;
		public static final int bmi_hint_icon = 0x7f0200cc;
		public static final int bmlast_selector = 0x7f0200cd;
		public static final int bmmusicmodel_selector = 0x7f0200ce;
		public static final int bmmusicsource_selector = 0x7f0200cf;
		public static final int bmnext_selector = 0x7f0200d0;
		public static final int bmonerepeatplay_selector = 0x7f0200d1;
		public static final int bmopenplay_selector = 0x7f0200d2;
		public static final int bmopenvoice_selector = 0x7f0200d3;
		public static final int bmorderplay_selector = 0x7f0200d4;
		public static final int bmpause_selector = 0x7f0200d5;
		public static final int bmrandomplay_selector = 0x7f0200d6;
		public static final int bmturnoff_selector = 0x7f0200d7;
		public static final int bmturnon_selector = 0x7f0200d8;
		public static final int bmvoicedecrease_selector = 0x7f0200d9;
		public static final int bmvoicepluse_selector = 0x7f0200da;
		public static final int bodyinfrared = 0x7f0200db;
		public static final int bottom = 0x7f0200dc;
		public static final int btn_addcam_switch = 0x7f0200dd;
		public static final int btn_call_on_switch = 0x7f0200de;
		public static final int btn_ceo_set_switch = 0x7f0200df;
		public static final int btn_emode_enable_switch = 0x7f0200e0;
		public static final int btn_emode_switch = 0x7f0200e1;
		public static final int btn_gridview_delete_swtch = 0x7f0200e2;
		public static final int btn_mirror_rl_switch = 0x7f0200e3;
		public static final int btn_mirror_ud_switch = 0x7f0200e4;
		public static final int btn_more_cancel_switch = 0x7f0200e5;
		public static final int btn_more_changech_switch = 0x7f0200e6;
		public static final int btn_more_delete_switch = 0x7f0200e7;
		public static final int btn_more_event_switch = 0x7f0200e8;
		public static final int btn_more_photo_switch = 0x7f0200e9;
		public static final int btn_more_set_switch = 0x7f0200ea;
		public static final int btn_morefunction_switch = 0x7f0200eb;
		public static final int btn_pause = 0x7f0200ec;
		public static final int btn_play = 0x7f0200ed;
		public static final int btn_qualitylist_switch = 0x7f0200ee;
		public static final int btn_qvga_enable_switch = 0x7f0200ef;
		public static final int btn_qvga_switch = 0x7f0200f0;
		public static final int btn_recording_switch_start = 0x7f0200f1;
		public static final int btn_recording_switch_stop = 0x7f0200f2;
		public static final int btn_refresh_switch = 0x7f0200f3;
		public static final int btn_snapshot_switch = 0x7f0200f4;
		public static final int btn_speaker_off_switch = 0x7f0200f5;
		public static final int btn_speaker_on_switch = 0x7f0200f6;
		public static final int button = 0x7f0200f7;
		public static final int button_alert_background_default = 0x7f0200f8;
		public static final int button_alert_background_over = 0x7f0200f9;
		public static final int button_background_default = 0x7f0200fa;
		public static final int button_background_over = 0x7f0200fb;
		public static final int bylogo = 0x7f0200fc;
		public static final int byunlefttitle = 0x7f0200fd;
		public static final int c = 0x7f0200fe;
		public static final int calendar_bg = 0x7f0200ff;
		public static final int call = 0x7f020100;
		public static final int call_alarm = 0x7f020101;
		public static final int call_answer = 0x7f020102;
		public static final int call_answer_default = 0x7f020103;
		public static final int call_answer_over = 0x7f020104;
		public static final int call_default = 0x7f020105;
		public static final int call_disabled = 0x7f020106;
		public static final int call_on = 0x7f020107;
		public static final int call_on_clicked = 0x7f020108;
		public static final int call_out_basemap = 0x7f020109;
		public static final int call_out_bell_n = 0x7f02010a;
		public static final int call_out_bell_p = 0x7f02010b;
		public static final int call_out_bell_selector = 0x7f02010c;
		public static final int call_out_bg = 0x7f02010d;
		public static final int call_out_bt_n = 0x7f02010e;
		public static final int call_out_bt_p = 0x7f02010f;
		public static final int call_out_bt_selector = 0x7f020110;
		public static final int call_out_line = 0x7f020111;
		public static final int call_over = 0x7f020112;
		public static final int call_quality_indicator_0 = 0x7f020113;
		public static final int call_quality_indicator_1 = 0x7f020114;
		public static final int call_quality_indicator_2 = 0x7f020115;
		public static final int call_quality_indicator_3 = 0x7f020116;
		public static final int call_refused_icon = 0x7f020117;
		public static final int call_refused_icon_over = 0x7f020118;
		public static final int call_state_delete_default = 0x7f020119;
		public static final int call_state_delete_over = 0x7f02011a;
		public static final int call_state_outgoing_default = 0x7f02011b;
		public static final int call_state_ringing_default = 0x7f02011c;
		public static final int call_status_incoming = 0x7f02011d;
		public static final int call_status_missed = 0x7f02011e;
		public static final int call_status_outgoing = 0x7f02011f;
		public static final int callout_wheel = 0x7f020120;
		public static final int camera_bg = 0x7f020121;
		public static final int camera_cb_off = 0x7f020122;
		public static final int camera_cb_on = 0x7f020123;
		public static final int camera_cb_selected = 0x7f020124;
		public static final int camera_rb_a = 0x7f020125;
		public static final int camera_rb_b = 0x7f020126;
		public static final int camera_rb_selected = 0x7f020127;
		public static final int camera_takephoto_selector = 0x7f020128;
		public static final int cameraposition_selector = 0x7f020129;
		public static final int camerarefresh = 0x7f02012a;
		public static final int camerarefresh_clicked = 0x7f02012b;
		public static final int cameravideo_p1 = 0x7f02012c;
		public static final int cameravideo_p2 = 0x7f02012d;
		public static final int cameravideoprogress = 0x7f02012e;
		public static final int cancel = 0x7f02012f;
		public static final int cancel_0001 = 0x7f020130;
		public static final int cancel_0002 = 0x7f020131;
		public static final int cancel_white_bg_default = 0x7f020132;
		public static final int cancel_white_bg_disabled = 0x7f020133;
		public static final int cancel_white_bg_over = 0x7f020134;
		public static final int cb_bg = 0x7f020135;
		public static final int cb_sliding = 0x7f020136;
		public static final int cell_background = 0x7f020137;
		public static final int cell_call = 0x7f020138;
		public static final int cell_call_first = 0x7f020139;
		public static final int ceo_brightness_clicked = 0x7f02013a;
		public static final int ceo_brightness_enable = 0x7f02013b;
		public static final int ceo_brightness_enable_disable = 0x7f02013c;
		public static final int ceo_contrast_clicked = 0x7f02013d;
		public static final int ceo_contrast_enable = 0x7f02013e;
		public static final int ceo_contrast_enable_disable = 0x7f02013f;
		public static final int ceo_cruise_clicked = 0x7f020140;
		public static final int ceo_cruise_enable = 0x7f020141;
		public static final int ceo_cruise_enable_disable = 0x7f020142;
		public static final int ceo_pause = 0x7f020143;
		public static final int ceo_pause_click = 0x7f020144;
		public static final int ceo_presetting_clicked = 0x7f020145;
		public static final int ceo_presetting_enable = 0x7f020146;
		public static final int ceo_presetting_enable_disable = 0x7f020147;
		public static final int ceo_rcplay = 0x7f020148;
		public static final int ceo_rcplay_click = 0x7f020149;
		public static final int ceo_rcplay_line = 0x7f02014a;
		public static final int ceo_rcplay_time = 0x7f02014b;
		public static final int ceo_record = 0x7f02014c;
		public static final int ceo_record_clicked = 0x7f02014d;
		public static final int ceo_record_play = 0x7f02014e;
		public static final int ceo_record_tab_l = 0x7f02014f;
		public static final int ceo_record_tab_r = 0x7f020150;
		public static final int ceo_recordstop = 0x7f020151;
		public static final int ceo_recordstop_clicked = 0x7f020152;
		public static final int ceo_set = 0x7f020153;
		public static final int ceo_set_clicked = 0x7f020154;
		public static final int ceo_set_disable = 0x7f020155;
		public static final int cezhong01 = 0x7f020156;
		public static final int cezhong02 = 0x7f020157;
		public static final int cezhong_selector = 0x7f020158;
		public static final int cezhongbg = 0x7f020159;
		public static final int chakantupian0 = 0x7f02015a;
		public static final int chakantupian1 = 0x7f02015b;
		public static final int chat = 0x7f02015c;
		public static final int chat_bubble_incoming = 0x7f02015d;
		public static final int chat_bubble_outgoing = 0x7f02015e;
		public static final int chat_default = 0x7f02015f;
		public static final int chat_edit = 0x7f020160;
		public static final int chat_edit_default = 0x7f020161;
		public static final int chat_edit_over = 0x7f020162;
		public static final int chat_fast_address_background = 0x7f020163;
		public static final int chat_field_background = 0x7f020164;
		public static final int chat_icon_default = 0x7f020165;
		public static final int chat_icon_over = 0x7f020166;
		public static final int chat_message_delivered = 0x7f020167;
		public static final int chat_message_inprogress = 0x7f020168;
		public static final int chat_message_not_delivered = 0x7f020169;
		public static final int chat_new = 0x7f02016a;
		public static final int chat_new_default = 0x7f02016b;
		public static final int chat_new_over = 0x7f02016c;
		public static final int chat_ok = 0x7f02016d;
		public static final int chat_ok_default = 0x7f02016e;
		public static final int chat_ok_over = 0x7f02016f;
		public static final int chat_over = 0x7f020170;
		public static final int chat_photo_default = 0x7f020171;
		public static final int chat_photo_disabled = 0x7f020172;
		public static final int chat_photo_over = 0x7f020173;
		public static final int chat_progressbar_background = 0x7f020174;
		public static final int chat_selected = 0x7f020175;
		public static final int chat_send_default = 0x7f020176;
		public static final int chat_send_disabled = 0x7f020177;
		public static final int chat_send_message = 0x7f020178;
		public static final int chat_send_over = 0x7f020179;
		public static final int chat_send_picture = 0x7f02017a;
		public static final int chat_stop_upload = 0x7f02017b;
		public static final int chat_stop_upload_default = 0x7f02017c;
		public static final int ic_menu_pause=0x7f020354;

		public static final int ic_menu_pause_inverse=0x7f020355;

		public static final int ic_menu_play=0x7f020356;

		public static final int ic_menu_search=0x7f020357;

		public static final int ic_prefs_media_video=0x7f020358;

		public static final int ic_setting_camera=0x7f020359;

		public static final int ic_tab_selected_contacts=0x7f02035a;

		public static final int ic_wizard_basic=0x7f02035b;

		public static final int ic_wizard_bgcall=0x7f02035c;

		public static final int icon_gpio=0x7f02035d;

		public static final int icon_motion=0x7f02035e;

		public static final int icon_rec=0x7f02035f;

		public static final int image_down=0x7f020360;

		public static final int image_left=0x7f020361;

		public static final int image_progress=0x7f020362;

		public static final int image_right=0x7f020363;

		public static final int image_top=0x7f020364;
		
		public static final int imageselected=0x7f020365;

		public static final int incoming_button_background=0x7f020366;

		public static final int infrared_no=0x7f020367;

		public static final int infrared_yes=0x7f020368;

		public static final int ir_icon=0x7f020369;

		public static final int irguan=0x7f02036a;

		public static final int irkai=0x7f02036b;

		public static final int item_arrow=0x7f02036c;

		public static final int item_turnonoff01=0x7f02036d;

		public static final int item_turnonoff02=0x7f02036e;

		public static final int itemturnonoff_selector=0x7f02036f;

		public static final int jiangkangbaobao=0x7f020370;

		public static final int jiankanfx01=0x7f020371;

		public static final int jiankanfx02=0x7f020372;

		public static final int jiankangfenxiang_selector=0x7f020373;

		public static final int jiankangjk01=0x7f020374;

		public static final int jiankangjk02=0x7f020375;

		public static final int jiankanglishi_selector=0x7f020376;

		public static final int jiankangtext_selector=0x7f020377;

		public static final int jiankangtieshi_selector=0x7f020378;

		public static final int jiankangtixingselect_bg=0x7f020379;

		public static final int jiankangyuyundong=0x7f02037a;

		public static final int jiankants01=0x7f02037b;

		public static final int jiankants02=0x7f02037c;

		public static final int jidinghe_icon=0x7f02037d;

		public static final int jietong1=0x7f02037e;

		public static final int jietong2=0x7f02037f;

		public static final int jietong_selector=0x7f020380;

		public static final int jinji_600=0x7f020381;

		public static final int jinji_601=0x7f020382;

		public static final int jinji_alarm=0x7f020383;

		public static final int keranqiti_610=0x7f020384;

		public static final int keranqiti_611=0x7f020385;

		public static final int keranqiti_alarm=0x7f020386;

		public static final int keypanel_bg=0x7f020387;

		public static final int kuang=0x7f020388;

		public static final int lampone=0x7f020389;

		public static final int lamptwo=0x7f02038a;

		public static final int lan_color_selector=0x7f02038b;

		public static final int leavehome01=0x7f02038c;

		public static final int leavehome02=0x7f02038d;

		public static final int leavehome_selector=0x7f02038e;

		public static final int led_connected=0x7f02038f;

		public static final int led_disconnected=0x7f020390;

		public static final int led_error=0x7f020391;

		public static final int led_inprogress=0x7f020392;

		public static final int left=0x7f020393;

		public static final int left_menu_blood=0x7f020394;

		public static final int left_menu_food=0x7f020395;

		public static final int left_menu_health=0x7f020396;

		public static final int left_menu_history=0x7f020397;

		public static final int left_menu_member=0x7f020398;

		public static final int left_menu_pluse=0x7f020399;

		public static final int left_menu_remind=0x7f02039a;

		public static final int left_menu_weight=0x7f02039b;

		public static final int leo_album=0x7f02039c;

		public static final int leo_album_clicked=0x7f02039d;

		public static final int leo_album_disable=0x7f02039e;

		public static final int leo_emode=0x7f02039f;

		public static final int leo_emode_clicked=0x7f0203a0;

		public static final int leo_emode_disable=0x7f0203a1;

		public static final int leo_emode_enable=0x7f0203a2;

		public static final int leo_micinfo=0x7f0203a3;

		public static final int leo_mirror_rl=0x7f0203a4;

		public static final int leo_mirror_rl_clicked=0x7f0203a5;

		public static final int leo_mirror_rl_disable=0x7f0203a6;

		public static final int leo_mirror_ud=0x7f0203a7;

		public static final int leo_mirror_ud_clicked=0x7f0203a8;

		public static final int leo_mirror_ud_disable=0x7f0203a9;

		public static final int leo_qvga=0x7f0203aa;

		public static final int leo_qvga_clicked=0x7f0203ab;

		public static final int leo_qvga_disable=0x7f0203ac;

		public static final int leo_qvga_enable=0x7f0203ad;

		public static final int leo_snapshot=0x7f0203ae;

		public static final int leo_snapshot_clicked=0x7f0203af;

		public static final int leo_snapshot_disable=0x7f0203b0;

		public static final int leo_speaker_off=0x7f0203b1;

		public static final int leo_speaker_off_clicked=0x7f0203b2;

		public static final int leo_speaker_on_clicked=0x7f0203b3;

		public static final int leo_speaker_on_disable=0x7f0203b4;

		public static final int leo_speaker_on_enable=0x7f0203b5;

		public static final int liangdu_270=0x7f0203b6;

		public static final int light=0x7f0203b7;

		public static final int light_icon=0x7f0203b8;

		public static final int lighta=0x7f0203b9;

		public static final int lightb=0x7f0203ba;

		public static final int lightc=0x7f0203bb;

		public static final int lightpointer=0x7f0203bc;

		public static final int linphone_banner=0x7f0203bd;

		public static final int linphone_logo_57x57=0x7f0203be;

		public static final int lishi_top_selector=0x7f0203bf;

		public static final int lishitopl_check_bg=0x7f0203c0;

		public static final int lishitopl_nocheck_bg=0x7f0203c1;

		public static final int list_add=0x7f0203c2;

		public static final int list_add_default=0x7f0203c3;

		public static final int list_add_over=0x7f0203c4;

		public static final int list_delete=0x7f0203c5;

		public static final int list_delete_default=0x7f0203c6;

		public static final int list_delete_over=0x7f0203c7;

		public static final int list_detail=0x7f0203c8;

		public static final int list_detail_default=0x7f0203c9;

		public static final int list_detail_over=0x7f0203ca;

		public static final int list_selector=0x7f0203cb;

		public static final int list_selector_background_pressed=0x7f0203cc;

		public static final int loading=0x7f0203cd;

		public static final int loading_point=0x7f0203ce;

		public static final int location_back=0x7f0203cf;

		public static final int location_bg=0x7f0203d0;

		public static final int lock=0x7f0203d1;

		public static final int login_arrow_down=0x7f0203d2;

		public static final int login_arrow_up=0x7f0203d3;

		public static final int login_btn=0x7f0203d4;

		public static final int login_item_bga=0x7f0203d5;

		public static final int login_item_bgb=0x7f0203d6;

		public static final int login_itembg_selector=0x7f0203d7;

		public static final int login_logo=0x7f0203d8;

		public static final int login_radio_check=0x7f0203d9;

		public static final int login_radio_n=0x7f0203da;

		public static final int login_radio_p=0x7f0203db;

		public static final int login_tcp_account_icon=0x7f0203dc;

		public static final int login_tcp_bg=0x7f0203dd;

		public static final int login_tcp_delete=0x7f0203de;

		public static final int login_tcp_delete_n=0x7f0203df;

		public static final int login_tcp_delete_p=0x7f0203e0;

		public static final int login_tcp_delete_selector=0x7f0203e1;

		public static final int login_tcp_drop=0x7f0203e2;

		public static final int login_tcp_item_bg=0x7f0203e3;

		public static final int login_tcp_item_bg1=0x7f0203e4;

		public static final int login_tcp_item_bg2=0x7f0203e5;

		public static final int login_tcp_password_icon=0x7f0203e6;

		public static final int login_tcp_password_input_bg=0x7f0203e7;

		public static final int login_tcp_radio_n=0x7f0203e8;

		public static final int login_tcp_radio_p=0x7f0203e9;

		public static final int login_tcp_username_input_bg=0x7f0203ea;

		public static final int login_udp_bg=0x7f0203eb;

		public static final int login_udp_item_down_n=0x7f0203ec;

		public static final int login_udp_item_down_p=0x7f0203ed;

		public static final int login_udp_item_down_selector=0x7f0203ee;

		public static final int login_udp_item_middle_n=0x7f0203ef;

		public static final int login_udp_item_middle_p=0x7f0203f0;

		public static final int login_udp_item_middle_selector=0x7f0203f1;

		public static final int login_udp_item_up_n=0x7f0203f2;

		public static final int login_udp_item_up_p=0x7f0203f3;

		public static final int login_udp_item_up_selector=0x7f0203f4;

		public static final int logo_freeview_57x57=0x7f0203f5;

		public static final int lookpicture_selector=0x7f0203f6;

		public static final int lookvedio_selector=0x7f0203f7;

		public static final int low_line=0x7f0203f8;

		public static final int lv_color_selector=0x7f0203f9;

		public static final int lvxiang0=0x7f0203fa;

		public static final int lvxiang1=0x7f0203fb;

		public static final int machinehandoff=0x7f0203fc;

		public static final int machinehandon=0x7f0203fd;

		public static final int main_page_select=0x7f0203fe;

		public static final int main_page_unselect=0x7f0203ff;

		public static final int mainalarmanim0001=0x7f020400;

		public static final int mainalarmanim0002=0x7f020401;

		public static final int mainalarmanim0003=0x7f020402;

		public static final int mainalarmanim0004=0x7f020403;

		public static final int mainalarmanim0005=0x7f020404;

		public static final int mainalarmanim0006=0x7f020405;

		public static final int mainco2=0x7f020406;

		public static final int mainhumidity=0x7f020407;

		public static final int mainipulator_icon=0x7f020408;

		public static final int mainlight=0x7f020409;

		public static final int maintemp=0x7f02040a;

		public static final int mainthreetotal=0x7f02040b;

		public static final int mark=0x7f02040c;

		public static final int member_big_0001=0x7f02040d;

		public static final int member_big_0002=0x7f02040e;

		public static final int member_big_0003=0x7f02040f;

		public static final int member_big_0004=0x7f020410;

		public static final int member_big_0005=0x7f020411;

		public static final int member_big_0006=0x7f020412;

		public static final int member_big_0007=0x7f020413;

		public static final int member_big_0008=0x7f020414;

		public static final int member_big_0009=0x7f020415;

		public static final int member_big_0010=0x7f020416;

		public static final int member_big_0011=0x7f020417;

		public static final int member_list_0001=0x7f020418;

		public static final int member_list_0002=0x7f020419;

		public static final int member_list_0003=0x7f02041a;

		public static final int member_list_0004=0x7f02041b;

		public static final int member_list_0005=0x7f02041c;

		public static final int member_list_0006=0x7f02041d;

		public static final int member_list_0007=0x7f02041e;

		public static final int member_list_0008=0x7f02041f;

		public static final int member_list_0009=0x7f020420;

		public static final int member_list_0010=0x7f020421;

		public static final int member_list_0011=0x7f020422;

		public static final int member_list_0012=0x7f020423;

		public static final int member_selected=0x7f020424;

		public static final int member_small_0001=0x7f020425;

		public static final int member_small_0002=0x7f020426;

		public static final int member_small_0003=0x7f020427;

		public static final int member_small_0004=0x7f020428;

		public static final int member_small_0005=0x7f020429;

		public static final int member_small_0006=0x7f02042a;

		public static final int member_small_0007=0x7f02042b;

		public static final int member_small_0008=0x7f02042c;

		public static final int member_small_0009=0x7f02042d;

		public static final int member_small_0010=0x7f02042e;

		public static final int member_small_0011=0x7f02042f;

		public static final int member_unselect=0x7f020430;

		public static final int menchuang_icon=0x7f020431;

		public static final int menci_close=0x7f020432;

		public static final int menci_open=0x7f020433;

		public static final int mengci_400=0x7f020434;

		public static final int mengci_401=0x7f020435;

		public static final int mengci_alarm=0x7f020436;

		public static final int micro_off=0x7f020437;

		public static final int micro_off_default=0x7f020438;

		public static final int micro_off_disabled=0x7f020439;

		public static final int micro_off_over=0x7f02043a;

		public static final int micro_on=0x7f02043b;

		public static final int micro_on_default=0x7f02043c;

		public static final int micro_on_disabled=0x7f02043d;

		public static final int micro_on_over=0x7f02043e;

		public static final int missed_calls_bg=0x7f02043f;

		public static final int modify_password_1_icon=0x7f020440;

		public static final int modify_password_2_icon=0x7f020441;

		public static final int modify_password_3_icon=0x7f020442;

		public static final int modify_password_et_bg=0x7f020443;

		public static final int more_cancel=0x7f020444;

		public static final int more_cancel_clicked=0x7f020445;

		public static final int more_changech=0x7f020446;

		public static final int more_changech_clicked=0x7f020447;

		public static final int more_delete=0x7f020448;

		public static final int more_delete_clicked=0x7f020449;

		public static final int more_event=0x7f02044a;

		public static final int more_event_clicked=0x7f02044b;

		public static final int more_event_disable=0x7f02044c;

		public static final int more_photo=0x7f02044d;

		public static final int more_photo_clicked=0x7f02044e;

		public static final int more_set=0x7f02044f;

		public static final int more_set_clicked=0x7f020450;

		public static final int morefunction=0x7f020451;

		public static final int morefunction_clicked=0x7f020452;

		public static final int moreset_bk=0x7f020453;

		public static final int muyin01=0x7f020454;

		public static final int muyin02=0x7f020455;

		public static final int newday=0x7f020456;

		public static final int newinput_line_bg=0x7f020457;

		public static final int newlamp=0x7f020458;

		public static final int newrefresh=0x7f020459;

		public static final int newrgb=0x7f02045a;

		public static final int newset_bg=0x7f02045b;

		public static final int night_0001=0x7f02045c;

		public static final int night_0002=0x7f02045d;

		public static final int night_0003=0x7f02045e;

		public static final int night_0004=0x7f02045f;

		public static final int night_0005=0x7f020460;

		public static final int night_0006=0x7f020461;

		public static final int night_0007=0x7f020462;

		public static final int night_0008=0x7f020463;

		public static final int night_0009=0x7f020464;

		public static final int night_0010=0x7f020465;

		public static final int night_0011=0x7f020466;

		public static final int night_0012=0x7f020467;

		public static final int night_0013=0x7f020468;

		public static final int night_0014=0x7f020469;

		public static final int night_0015=0x7f02046a;

		public static final int night_0016=0x7f02046b;

		public static final int night_0017=0x7f02046c;

		public static final int night_0018=0x7f02046d;

		public static final int night_0019=0x7f02046e;

		public static final int night_0020=0x7f02046f;

		public static final int night_0021=0x7f020470;

		public static final int night_0022=0x7f020471;

		public static final int night_0023=0x7f020472;

		public static final int night_0024=0x7f020473;

		public static final int night_0025=0x7f020474;

		public static final int night_0026=0x7f020475;

		public static final int night_0027=0x7f020476;

		public static final int night_0028=0x7f020477;

		public static final int night_0029=0x7f020478;

		public static final int night_0030=0x7f020479;

		public static final int night_0031=0x7f02047a;

		public static final int night_0032=0x7f02047b;

		public static final int night_0053=0x7f02047c;

		public static final int night_light_a=0x7f02047d;

		public static final int night_light_b=0x7f02047e;

		public static final int night_light_check=0x7f02047f;

		public static final int normal_line=0x7f020480;

		public static final int notification_alarmoff1=0x7f020481;

		public static final int notification_alarmoff2=0x7f020482;

		public static final int notification_alarmon1=0x7f020483;

		public static final int notification_alarmon2=0x7f020484;

		public static final int notification_hengxian=0x7f020485;

		public static final int notification_shuxian=0x7f020486;

		public static final int nowidgetcotwo=0x7f020487;

		public static final int nowidgetguangzhao=0x7f020488;

		public static final int nowidgetsidu=0x7f020489;

		public static final int nowidgetwendu=0x7f02048a;

		public static final int nty_alert=0x7f02048b;

		public static final int num_color_selector=0x7f02048c;

		public static final int number_controlsl=0x7f02048d;

		public static final int number_controlun=0x7f02048e;

		public static final int numpad_eight=0x7f02048f;

		public static final int numpad_eight_default=0x7f020490;

		public static final int numpad_eight_over=0x7f020491;

		public static final int numpad_five=0x7f020492;

		public static final int numpad_five_default=0x7f020493;

		public static final int numpad_five_over=0x7f020494;

		public static final int numpad_four=0x7f020495;

		public static final int numpad_four_default=0x7f020496;

		public static final int numpad_four_over=0x7f020497;

		public static final int numpad_nine=0x7f020498;

		public static final int numpad_nine_default=0x7f020499;

		public static final int numpad_nine_over=0x7f02049a;

		public static final int numpad_one=0x7f02049b;

		public static final int numpad_one_default=0x7f02049c;

		public static final int numpad_one_over=0x7f02049d;

		public static final int numpad_seven=0x7f02049e;

		public static final int numpad_seven_default=0x7f02049f;

		public static final int numpad_seven_over=0x7f0204a0;

		public static final int numpad_sharp=0x7f0204a1;

		public static final int numpad_sharp_default=0x7f0204a2;

		public static final int numpad_sharp_over=0x7f0204a3;

		public static final int numpad_six=0x7f0204a4;

		public static final int numpad_six_default=0x7f0204a5;

		public static final int numpad_six_over=0x7f0204a6;

		public static final int numpad_star=0x7f0204a7;

		public static final int numpad_star_default=0x7f0204a8;

		public static final int numpad_star_over=0x7f0204a9;

		public static final int numpad_three=0x7f0204aa;

		public static final int numpad_three_default=0x7f0204ab;

		public static final int numpad_three_over=0x7f0204ac;

		public static final int numpad_two=0x7f0204ad;

		public static final int numpad_two_default=0x7f0204ae;

		public static final int numpad_two_over=0x7f0204af;

		public static final int numpad_zero=0x7f0204b0;

		public static final int numpad_zero_default=0x7f0204b1;

		public static final int numpad_zero_over=0x7f0204b2;

		public static final int off=0x7f0204b3;

		public static final int offline=0x7f0204b4;

		public static final int offline_air=0x7f0204b5;

		public static final int offline_air_quality=0x7f0204b6;

		public static final int offline_bg=0x7f0204b7;

		public static final int offline_bgmusic=0x7f0204b8;

		public static final int offline_blood_pressure_icon=0x7f0204b9;

		public static final int offline_camera=0x7f0204ba;

		public static final int offline_combustible=0x7f0204bb;

		public static final int offline_curtain=0x7f0204bc;

		public static final int offline_diming=0x7f0204bd;

		public static final int offline_doors_magnetic=0x7f0204be;

		public static final int offline_ir=0x7f0204bf;

		public static final int offline_light=0x7f0204c0;

		public static final int offline_lock=0x7f0204c1;

		public static final int offline_machinehand=0x7f0204c2;

		public static final int offline_open_window=0x7f0204c3;

		public static final int offline_panel=0x7f0204c4;

		public static final int offline_phone=0x7f0204c5;

		public static final int offline_remote=0x7f0204c6;

		public static final int offline_socket=0x7f0204c7;

		public static final int offline_stb=0x7f0204c8;

		public static final int offline_switch_panel=0x7f0204c9;

		public static final int offline_tv=0x7f0204ca;

		public static final int offline_weight_icon=0x7f0204cb;

		public static final int offsocket=0x7f0204cc;

		public static final int ok=0x7f0204cd;

		public static final int ok_default=0x7f0204ce;

		public static final int ok_over=0x7f0204cf;

		public static final int on=0x7f0204d0;

		public static final int online=0x7f0204d1;

		public static final int open_window_icon=0x7f0204d2;

		public static final int open_windowmachine=0x7f0204d3;

		public static final int openaduio1=0x7f0204d4;

		public static final int openaduio2=0x7f0204d5;

		public static final int openaduio_selector=0x7f0204d6;

		public static final int opendoor1=0x7f0204d7;

		public static final int opendoor2=0x7f0204d8;

		public static final int opendoor_selector=0x7f0204d9;

		public static final int openwind01=0x7f0204da;

		public static final int openwind02=0x7f0204db;

		public static final int options=0x7f0204dc;

		public static final int options_add_call=0x7f0204dd;

		public static final int options_add_call_alt=0x7f0204de;

		public static final int options_add_default=0x7f0204df;

		public static final int options_add_default_alt=0x7f0204e0;

		public static final int options_add_disabled=0x7f0204e1;

		public static final int options_add_disabled_alt=0x7f0204e2;

		public static final int options_add_over=0x7f0204e3;

		public static final int options_add_over_alt=0x7f0204e4;

		public static final int options_alt=0x7f0204e5;

		public static final int options_default=0x7f0204e6;

		public static final int options_default_alt=0x7f0204e7;

		public static final int options_disabled=0x7f0204e8;

		public static final int options_disabled_alt=0x7f0204e9;

		public static final int options_over=0x7f0204ea;

		public static final int options_over_alt=0x7f0204eb;

		public static final int options_selected=0x7f0204ec;

		public static final int options_selected_alt=0x7f0204ed;

		public static final int options_transfer=0x7f0204ee;

		public static final int options_transfer_default=0x7f0204ef;

		public static final int options_transfer_disabled=0x7f0204f0;

		public static final int options_transfer_over=0x7f0204f1;

		public static final int panlelcurtainclose01=0x7f0204f2;

		public static final int panlelcurtainclose02=0x7f0204f3;

		public static final int panlelcurtainclose_selector=0x7f0204f4;

		public static final int panlelcurtainopen01=0x7f0204f5;

		public static final int panlelcurtainopen02=0x7f0204f6;

		public static final int panlelcurtainopen_selector=0x7f0204f7;

		public static final int pause=0x7f0204f8;

		public static final int pause_default=0x7f0204f9;

		public static final int pause_off=0x7f0204fa;

		public static final int pause_off_default=0x7f0204fb;

		public static final int pause_off_disabled=0x7f0204fc;

		public static final int pause_off_over=0x7f0204fd;

		public static final int pause_on=0x7f0204fe;

		public static final int pause_on_default=0x7f0204ff;

		public static final int pause_on_over=0x7f020500;

		public static final int pause_over=0x7f020501;

		public static final int piccolor=0x7f020502;

		public static final int pictureshezhi_selector=0x7f020503;

		public static final int picturezhiliang_selector=0x7f020504;

		public static final int play=0x7f020505;

		public static final int play_default=0x7f020506;

		public static final int play_over=0x7f020507;

		public static final int play_video=0x7f020508;

		public static final int playsl=0x7f020509;

		public static final int plco2=0x7f02050a;

		public static final int plemergency=0x7f02050b;

		public static final int plhumidity=0x7f02050c;

		public static final int plinfrared=0x7f02050d;

		public static final int pllight=0x7f02050e;

		public static final int plpm25=0x7f02050f;

		public static final int plsmell=0x7f020510;

		public static final int plsmoke=0x7f020511;

		public static final int pltemperature=0x7f020512;

		public static final int pluse=0x7f020513;

		public static final int plusesl=0x7f020514;

		public static final int plushot01=0x7f020515;

		public static final int plushot02=0x7f020516;

		public static final int pluswet01=0x7f020517;

		public static final int pluswet02=0x7f020518;

		public static final int pm25=0x7f020519;

		public static final int pm25_430=0x7f02051a;

		public static final int pm25_431=0x7f02051b;

		public static final int pmseekbar_progressdrawable=0x7f02051c;

		public static final int pmthumb=0x7f02051d;

		public static final int pmtwofive_alarm=0x7f02051e;

		public static final int pmvalue=0x7f02051f;

		public static final int pop_cancel_a=0x7f020520;

		public static final int pop_cancel_b=0x7f020521;

		public static final int pop_cancel_selector=0x7f020522;

		public static final int pop_confirm_a=0x7f020523;

		public static final int pop_confirm_b=0x7f020524;

		public static final int pop_confirm_selector=0x7f020525;

		public static final int popup=0x7f020526;

		public static final int popup_btn_n=0x7f020527;

		public static final int popup_btn_p=0x7f020528;

		public static final int popup_btn_selector=0x7f020529;

		public static final int popup_common_bg=0x7f02052a;

        public static final int popupcommon_selector=0x7f02052b;
        public static final int position=0x7f02052c;
        public static final int position_bg1=0x7f02052d;
        public static final int position_bg2=0x7f02052e;
        public static final int position_bg3=0x7f02052f;
        public static final int positionnoimage=0x7f020530;
        public static final int positiontext_color_selector=0x7f020531;
        public static final int power=0x7f020532;
        public static final int power_low_icon=0x7f020533;
        public static final int powersl=0x7f020534;
        public static final int pull_back=0x7f020535;
        public static final int pull_backsl=0x7f020536;
        public static final int pull_forword=0x7f020537;
        public static final int pull_forwordsl=0x7f020538;
        public static final int qr_icon_a=0x7f020539;
        public static final int qr_icon_b=0x7f02053a;
        public static final int qr_icon_selector=0x7f02053b;
        public static final int qualitylist=0x7f02053c;
        public static final int qualitylist_clicked=0x7f02053d;
        public static final int qxjiankong1=0x7f02053e;
        public static final int qxjiankong2=0x7f02053f;
        public static final int qxjiankong_selector=0x7f020540;
        public static final int record_icon_a=0x7f020541;
        public static final int record_icon_b=0x7f020542;
        public static final int record_icon_selector=0x7f020543;
        public static final int refresh=0x7f020544;
        public static final int refrigeration01=0x7f020545;
        public static final int refrigeration02=0x7f020546;
        public static final int reg_account_icon=0x7f020547;
        public static final int reg_address_icon=0x7f020548;
        public static final int reg_email_icon=0x7f020549;
        public static final int reg_phone=0x7f02054a;
        public static final int reg_pwd1_icon=0x7f02054b;
        public static final int reg_pwd2_icon=0x7f02054c;
        public static final int reg_right=0x7f02054d;
        public static final int reg_star=0x7f02054e;
        public static final int reg_wrong=0x7f02054f;
        public static final int remote_lock_btn_a=0x7f020550;
        public static final int remote_lock_btn_b=0x7f020551;
        public static final int remote_lock_btn_selector=0x7f020552;
        public static final int remove=0x7f020553;
        public static final int renqun=0x7f020554;
        public static final int reset_to_defaults=0x7f020555;
        public static final int rest01=0x7f020556;
        public static final int rest02=0x7f020557;
        public static final int rest_selector=0x7f020558;
        public static final int rgb=0x7f020559;
        public static final int rgb_move_btn_bg=0x7f02055a;
        public static final int rgb_sild=0x7f02055b;
        public static final int rgbchecked=0x7f02055c;
        public static final int rgbmodelcolor=0x7f02055d;
        public static final int rgbmoredown=0x7f02055e;
        public static final int rgbmoreup=0x7f02055f;
        public static final int rgbname_bg=0x7f020560;
        public static final int rgboff=0x7f020561;
        public static final int rgbseekbarthumb=0x7f020562;
        public static final int rgbselector=0x7f020563;
        public static final int rgbunchecked=0x7f020564;
        public static final int right=0x7f020565;
        public static final int right_menu_accounts=0x7f020566;
        public static final int right_menu_camera=0x7f020567;
        public static final int right_menu_control=0x7f020568;
        public static final int right_menu_exit=0x7f020569;
        public static final int right_menu_health=0x7f02056a;
        public static final int right_menu_homepage=0x7f02056b;
        public static final int right_menu_set=0x7f02056c;
        public static final int route_bluetooth_off=0x7f02056d;
        public static final int route_bluetooth_off_default=0x7f02056e;
        public static final int route_bluetooth_off_disabled=0x7f02056f;
        public static final int route_bluetooth_off_over=0x7f020570;
        public static final int route_bluetooth_on=0x7f020571;
        public static final int route_bluetooth_on_default=0x7f020572;
        public static final int route_phone_off_default=0x7f020573;
        public static final int route_phone_off_disabled=0x7f020574;
        public static final int route_phone_off_over=0x7f020575;
        public static final int route_phone_on_default=0x7f020576;
        public static final int route_receiver_off=0x7f020577;
        public static final int route_receiver_on=0x7f020578;
        public static final int route_speaker_off=0x7f020579;
        public static final int route_speaker_off_default=0x7f02057a;
        public static final int route_speaker_off_disabled=0x7f02057b;
        public static final int route_speaker_off_over=0x7f02057c;
        public static final int route_speaker_on=0x7f02057d;
        public static final int route_speaker_on_default=0x7f02057e;
        public static final int routes=0x7f02057f;
        public static final int routes_bluetooth_off_default=0x7f020580;
        public static final int routes_bluetooth_off_disabled=0x7f020581;
        public static final int routes_bluetooth_off_over=0x7f020582;
        public static final int routes_bluetooth_on_default=0x7f020583;
        public static final int routes_bluetooth_on_disabled=0x7f020584;
        public static final int routes_bluetooth_on_over=0x7f020585;
        public static final int routes_default=0x7f020586;
        public static final int routes_disabled=0x7f020587;
        public static final int routes_over=0x7f020588;
        public static final int routes_phone_off_default=0x7f020589;
        public static final int routes_phone_off_disabled=0x7f02058a;
        public static final int routes_phone_off_over=0x7f02058b;
        public static final int routes_phone_on_default=0x7f02058c;
        public static final int routes_phone_on_disabled=0x7f02058d;
        public static final int routes_phone_on_over=0x7f02058e;
        public static final int routes_selected=0x7f02058f;
        public static final int routes_speaker_off_default=0x7f020590;
        public static final int routes_speaker_off_disabled=0x7f020591;
        public static final int routes_speaker_off_over=0x7f020592;
        public static final int routes_speaker_on_default=0x7f020593;
        public static final int routes_speaker_on_disabled=0x7f020594;
        public static final int routes_speaker_on_over=0x7f020595;
        public static final int s_10_check=0x7f020596;
        public static final int s_10_n=0x7f020597;
        public static final int s_10_p=0x7f020598;
        public static final int s_11_check=0x7f020599;
        public static final int s_11_n=0x7f02059a;
        public static final int s_11_p=0x7f02059b;
        public static final int s_12_check=0x7f02059c;
        public static final int s_12_n=0x7f02059d;
        public static final int s_12_p=0x7f02059e;
        public static final int s_13_check=0x7f02059f;
        public static final int s_13_n=0x7f0205a0;
        public static final int s_13_p=0x7f0205a1;
        public static final int s_14_check=0x7f0205a2;
        public static final int s_14_n=0x7f0205a3;
        public static final int s_14_p=0x7f0205a4;
        public static final int s_15_check=0x7f0205a5;
        public static final int s_15_n=0x7f0205a6;
        public static final int s_15_p=0x7f0205a7;
        public static final int s_16_check=0x7f0205a8;
        public static final int s_16_n=0x7f0205a9;
        public static final int s_16_p=0x7f0205aa;
        public static final int s_17_check=0x7f0205ab;
        public static final int s_17_n=0x7f0205ac;
        public static final int s_17_p=0x7f0205ad;
        public static final int s_1_check=0x7f0205ae;
        public static final int s_1_n=0x7f0205af;
        public static final int s_1_p=0x7f0205b0;
        public static final int s_2_check=0x7f0205b1;
        public static final int s_2_n=0x7f0205b2;
        public static final int s_2_p=0x7f0205b3;
        public static final int s_3_check=0x7f0205b4;
        public static final int s_3_n=0x7f0205b5;
        public static final int s_3_p=0x7f0205b6;
        public static final int s_4_check=0x7f0205b7;
        public static final int s_4_n=0x7f0205b8;
        public static final int s_4_p=0x7f0205b9;
        public static final int s_5_check=0x7f0205ba;
        public static final int s_5_n=0x7f0205bb;
        public static final int s_5_p=0x7f0205bc;
        public static final int s_6_check=0x7f0205bd;
        public static final int s_6_n=0x7f0205be;
        public static final int s_6_p=0x7f0205bf;
        public static final int s_7_check=0x7f0205c0;
        public static final int s_7_n=0x7f0205c1;
        public static final int s_7_p=0x7f0205c2;
        public static final int s_8_check=0x7f0205c3;
        public static final int s_8_n=0x7f0205c4;
        public static final int s_8_p=0x7f0205c5;
        public static final int s_9_check=0x7f0205c6;
        public static final int s_9_n=0x7f0205c7;
        public static final int s_9_p=0x7f0205c8;
        public static final int save_a=0x7f0205c9;
        public static final int save_b=0x7f0205ca;
        public static final int save_selector=0x7f0205cb;
        public static final int sb_bg=0x7f0205cc;
        public static final int sb_progress=0x7f0205cd;
        public static final int sb_style=0x7f0205ce;
        public static final int scene_001=0x7f0205cf;
        public static final int scene_0010=0x7f0205d0;
        public static final int scene_0011=0x7f0205d1;
        public static final int scene_0012=0x7f0205d2;
        public static final int scene_0013=0x7f0205d3;
        public static final int scene_0014=0x7f0205d4;
        public static final int scene_0015=0x7f0205d5;
        public static final int scene_0016=0x7f0205d6;
        public static final int scene_0017=0x7f0205d7;
        public static final int scene_0018=0x7f0205d8;
        public static final int scene_0019=0x7f0205d9;
        public static final int scene_002=0x7f0205da;
        public static final int scene_003=0x7f0205db;
        public static final int scene_004=0x7f0205dc;
        public static final int scene_005=0x7f0205dd;
        public static final int scene_006=0x7f0205de;
        public static final int scene_007=0x7f0205df;
        public static final int scene_008=0x7f0205e0;
        public static final int scene_009=0x7f0205e1;
        public static final int scenefragment_bg=0x7f0205e2;
        public static final int search=0x7f0205e3;
        public static final int search_gateway_a=0x7f0205e4;
        public static final int search_gateway_b=0x7f0205e5;
        public static final int search_gateway_selector=0x7f0205e6;
        public static final int search_listview=0x7f0205e7;
        public static final int security_alarmshow=0x7f0205e8;
        public static final int security_btn_bg=0x7f0205e9;
        public static final int security_ko=0x7f0205ea;
        public static final int security_off=0x7f0205eb;
        public static final int security_ok=0x7f0205ec;
        public static final int security_on=0x7f0205ed;
        public static final int security_pending=0x7f0205ee;
        public static final int security_select=0x7f0205ef;
        public static final int security_unselect=0x7f0205f0;
        public static final int seekbar01=0x7f0205f1;
        public static final int seekbar02=0x7f0205f2;
        public static final int seekbar_background=0x7f0205f3;
        public static final int seekbar_bg=0x7f0205f4;
        public static final int seekbar_define_color_style=0x7f0205f5;
        public static final int seekbar_progress=0x7f0205f6;
        public static final int seekbar_style=0x7f0205f7;
        public static final int seekbar_thumb=0x7f0205f8;
        public static final int seekbar_value=0x7f0205f9;
        public static final int seekbarthumb=0x7f0205fa;
        public static final int select_checkbox=0x7f0205fb;
        public static final int select_n=0x7f0205fc;
        public static final int select_p=0x7f0205fd;
        public static final int select_room_bg=0x7f0205fe;
        public static final int select_week_n=0x7f0205ff;
        public static final int select_week_p=0x7f020600;
        public static final int selected_week=0x7f020601;
        public static final int seltype_icon=0x7f020602;
        public static final int set_about=0x7f020603;
        public static final int set_aboutby=0x7f020604;
        public static final int set_account=0x7f020605;
        public static final int set_change_password=0x7f020606;
        public static final int set_changebg=0x7f020607;
        public static final int set_dialog_btn_selector=0x7f020608;
        public static final int set_floor=0x7f020609;
        public static final int set_homeset=0x7f02060a;
        public static final int set_information=0x7f02060b;
        public static final int set_installset=0x7f02060c;
        public static final int set_item_bg=0x7f02060d;
        public static final int set_item_selector=0x7f02060e;
        public static final int set_linkage=0x7f02060f;
        public static final int set_more=0x7f020610;
        public static final int set_network=0x7f020611;
        public static final int set_register=0x7f020612;
        public static final int set_reset=0x7f020613;
        public static final int set_room=0x7f020614;
        public static final int set_scene=0x7f020615;
        public static final int set_scene_add_selectdevice_shape2=0x7f020616;
        public static final int set_select=0x7f020617;
        public static final int set_switch_account=0x7f020618;
        public static final int set_timing=0x7f020619;
        public static final int set_unselect=0x7f02061a;
        public static final int settings=0x7f02061b;
        public static final int settings_default=0x7f02061c;
        public static final int settings_over=0x7f02061d;
        public static final int settings_selected=0x7f02061e;
        public static final int setup_back=0x7f02061f;
        public static final int setup_back_default=0x7f020620;
        public static final int setup_back_disabled=0x7f020621;
        public static final int setup_back_over=0x7f020622;
        public static final int setup_cancel=0x7f020623;
        public static final int setup_cancel_default=0x7f020624;
        public static final int setup_cancel_disabled=0x7f020625;
        public static final int setup_cancel_over=0x7f020626;
        public static final int setup_field_background=0x7f020627;
        public static final int setup_mark=0x7f020628;
        public static final int setup_next=0x7f020629;
        public static final int setup_start_default=0x7f02062a;
        public static final int setup_start_disabled=0x7f02062b;
        public static final int setup_start_over=0x7f02062c;
        public static final int setup_title_assistant=0x7f02062d;
        public static final int setup_welcome_logo=0x7f02062e;
        public static final int shefang01=0x7f02062f;
        public static final int shefang02=0x7f020630;
        public static final int shefang_turn_selector=0x7f020631;
        public static final int show_pwd0001=0x7f020632;
        public static final int show_pwd0002=0x7f020633;
        public static final int showpwd_selector=0x7f020634;
        public static final int shuipingyaojin_selector=0x7f020635;
        public static final int shuipingyaojing0=0x7f020636;
        public static final int shuipingyaojing1=0x7f020637;
        public static final int shuzhiyaojin0=0x7f020638;
        public static final int shuzhiyaojin1=0x7f020639;
        public static final int shuzhiyaojin_selector=0x7f02063a;
        public static final int sidu_380=0x7f02063b;
        public static final int signal_01=0x7f02063c;
        public static final int signal_02=0x7f02063d;
        public static final int signal_03=0x7f02063e;
        public static final int signal_04=0x7f02063f;
        public static final int signal_05=0x7f020640;
        public static final int sijiyangshen=0x7f020641;
        public static final int slider_left=0x7f020642;
        public static final int slider_right=0x7f020643;
        public static final int smart_control_select=0x7f020644;
        public static final int smart_control_select_red=0x7f020645;
        public static final int smart_control_unselect=0x7f020646;
        public static final int smart_control_unselect_red=0x7f020647;
        public static final int smoke_arm=0x7f020648;
        public static final int smoke_disarm=0x7f020649;
        public static final int smokesensor=0x7f02064a;
        public static final int socket=0x7f02064b;
        public static final int solid_down=0x7f02064c;
        public static final int solid_left=0x7f02064d;
        public static final int speaker_off=0x7f02064e;
        public static final int speaker_off_default=0x7f02064f;
        public static final int speaker_off_disabled=0x7f020650;
        public static final int speaker_off_over=0x7f020651;
        public static final int speaker_on=0x7f020652;
        public static final int speaker_on_default=0x7f020653;
        public static final int speaker_on_disabled=0x7f020654;
        public static final int speaker_on_over=0x7f020655;
        public static final int splashscreen=0x7f020656;
        public static final int split_btn=0x7f020657;
        public static final int sport_icon=0x7f020658;
        public static final int starttwinkle=0x7f020659;
        public static final int statebar_background=0x7f02065a;
        public static final int status_green=0x7f02065b;
        public static final int status_level=0x7f02065c;
        public static final int status_offline=0x7f02065d;
        public static final int status_orange=0x7f02065e;
        public static final int status_red=0x7f02065f;
        public static final int stb_back=0x7f020660;
        public static final int stb_backsl=0x7f020661;
        public static final int stbback=0x7f020662;
        public static final int stop_check=0x7f020663;
        public static final int stop_uncheck=0x7f020664;
        public static final int stop_windowmachine=0x7f020665;
        public static final int stoptwinkle=0x7f020666;
        public static final int swingwindtip01=0x7f020667;
        public static final int swingwindtip02=0x7f020668;
        public static final int switch_camera=0x7f020669;
        public static final int switch_camera_default=0x7f02066a;
        public static final int switch_camera_over=0x7f02066b;
        public static final int switch_check=0x7f02066c;
        public static final int switch_off=0x7f02066d;
        public static final int switch_on=0x7f02066e;
        public static final int switch_un=0x7f02066f;
        public static final int takephone=0x7f020670;
        public static final int takephone0=0x7f020671;
        public static final int takephone1=0x7f020672;
        public static final int takephonesl=0x7f020673;
        public static final int temperaturetop_image=0x7f020674;
        public static final int text_button=0x7f020675;
        public static final int text_color=0x7f020676;
        public static final int text_color_selector=0x7f020677;
        public static final int text_incall_button_color=0x7f020678;
        public static final int text_switch_button_color=0x7f020679;
        public static final int tfka0=0x7f02067a;
        public static final int tfka1=0x7f02067b;
        public static final int threeback_default=0x7f02067c;
        public static final int threeback_select=0x7f02067d;
        public static final int threebackhome_selector=0x7f02067e;
        public static final int threekeypanel_bg=0x7f02067f;
        public static final int threeleavehome_default=0x7f020680;
        public static final int threeleavehome_select=0x7f020681;
        public static final int threeleavehome_selector=0x7f020682;
        public static final int threetv_default=0x7f020683;
        public static final int threetv_select=0x7f020684;
        public static final int threetv_selector=0x7f020685;
        public static final int tick=0x7f020686;
        public static final int time_icon=0x7f020687;
        public static final int timezone_a=0x7f020688;
        public static final int timezone_b=0x7f020689;
        public static final int tintong0=0x7f02068a;
        public static final int tintong1=0x7f02068b;
        public static final int tipbg=0x7f02068c;
        public static final int title_bk=0x7f02068d;
        public static final int tmchildturnb=0x7f02068e;
        public static final int toast_bg=0x7f02068f;
        public static final int toolbar_bk=0x7f020690;
        public static final int toolinfo_bk=0x7f020691;
        public static final int toolsbar_background=0x7f020692;
        public static final int touchuan_one=0x7f020693;
        public static final int tra_bg=0x7f020694;
        public static final int transfer_call=0x7f020695;
        public static final int transfer_call_default=0x7f020696;
        public static final int transfer_call_disabled=0x7f020697;
        public static final int transfer_call_over=0x7f020698;
        public static final int transfer_default=0x7f020699;
        public static final int transfer_over=0x7f02069a;
        public static final int turnprogress=0x7f02069b;
        public static final int turnprogress01=0x7f02069c;
        public static final int turnprogress02=0x7f02069d;
        public static final int tutkbtnsa=0x7f02069e;
        public static final int tutkbtnsb=0x7f02069f;
        public static final int tutkmoreset=0x7f0206a0;
        public static final int tutknosnap=0x7f0206a1;
        public static final int tv_channel=0x7f0206a2;
        public static final int tv_icon=0x7f0206a3;
        public static final int tv_track=0x7f0206a4;
        public static final int tv_zimu=0x7f0206a5;
        public static final int tvchannel_selector=0x7f0206a6;
        public static final int tvchannel_sl=0x7f0206a7;
        public static final int twokeypanel_bg=0x7f0206a8;
        public static final int txt_list_bg_color=0x7f0206a9;
        public static final int uid_search_a=0x7f0206aa;
        public static final int uid_search_b=0x7f0206ab;
        public static final int uid_search_selector=0x7f0206ac;
        public static final int unknown_small=0x7f0206ad;
        public static final int unlock1=0x7f0206ae;
        public static final int unlock2=0x7f0206af;
        public static final int unlock_selector=0x7f0206b0;
        public static final int unselect_week=0x7f0206b1;
        public static final int userinfotext_color_selector=0x7f0206b2;
        public static final int video_off=0x7f0206b3;
        public static final int video_off_default=0x7f0206b4;
        public static final int video_off_disabled=0x7f0206b5;
        public static final int video_off_over=0x7f0206b6;
        public static final int video_on=0x7f0206b7;
        public static final int video_on_default=0x7f0206b8;
        public static final int video_on_disabled=0x7f0206b9;
        public static final int video_on_over=0x7f0206ba;
        public static final int video_play_left_normal=0x7f0206bb;
        public static final int video_play_left_pressed=0x7f0206bc;
        public static final int video_play_left_selector=0x7f0206bd;
        public static final int video_play_pause_normal=0x7f0206be;
        public static final int video_play_pause_pressed=0x7f0206bf;
        public static final int video_play_pause_selector=0x7f0206c0;
        public static final int video_play_play_normal=0x7f0206c1;
        public static final int video_play_play_pressed=0x7f0206c2;
        public static final int video_play_play_selector=0x7f0206c3;
        public static final int video_play_right_normal=0x7f0206c4;
        public static final int video_play_right_pressed=0x7f0206c5;
        public static final int video_play_right_selector=0x7f0206c6;
        public static final int video_red=0x7f0206c7;
        public static final int videocamera=0x7f0206c8;
        public static final int vihome_error_tip_alarm=0x7f0206c9;
        public static final int visitor01=0x7f0206ca;
        public static final int visitor02=0x7f0206cb;
        public static final int visitor_selector=0x7f0206cc;
        public static final int wd_magnetic=0x7f0206cd;
        public static final int weatherlocationset=0x7f0206ce;
        public static final int week_select=0x7f0206cf;
        public static final int weight_bg_a=0x7f0206d0;
        public static final int weight_bg_b=0x7f0206d1;
        public static final int weight_bmi_line_0=0x7f0206d2;
        public static final int weight_bmi_line_1=0x7f0206d3;
        public static final int weight_bmi_line_2=0x7f0206d4;
        public static final int weight_bmi_line_3=0x7f0206d5;
        public static final int weight_bmi_line_4=0x7f0206d6;
        public static final int weight_bmi_line_5=0x7f0206d7;
        public static final int weight_bmi_line_6=0x7f0206d8;
        public static final int weight_hint_icon=0x7f0206d9;
        public static final int weight_icon=0x7f0206da;
        public static final int weight_loading=0x7f0206db;
        public static final int weight_point_icon=0x7f0206dc;
        public static final int weight_remind=0x7f0206dd;
        public static final int wendu_370=0x7f0206de;
        public static final int wheel_bg=0x7f0206df;
        public static final int wheel_val=0x7f0206e0;
        public static final int white=0x7f0206f9;
        public static final int widgetcotwo=0x7f0206e1;
        public static final int widgetguangzhao=0x7f0206e2;
        public static final int widgetsidu=0x7f0206e3;
        public static final int widgetwendu=0x7f0206e4;
        public static final int window_item_icom=0x7f0206e5;
        public static final int wizard_notok=0x7f0206e6;
        public static final int wizard_ok=0x7f0206e7;
        public static final int xiangweiqiehuan1=0x7f0206e8;
        public static final int xianweiqiehuan0=0x7f0206e9;
        public static final int xueyaceshi01=0x7f0206ea;
        public static final int xueyaceshi02=0x7f0206eb;
        public static final int xueyaceshi_selector=0x7f0206ec;
        public static final int yiwei_390=0x7f0206ed;
        public static final int yiwei_391=0x7f0206ee;
        public static final int yiwei_450=0x7f0206ef;
        public static final int yiwei_451=0x7f0206f0;
        public static final int yiwei_alarm=0x7f0206f1;
        public static final int yule_icon=0x7f0206f2;
        public static final int zhikong_icon=0x7f0206f3;
        public static final int zhizheng=0x7f0206f4;
        public static final int zi_color_selector=0x7f0206f5;
        public static final int zrtp_popup=0x7f0206f6;
	}

	public static final class id {
        public static final int AIOLCheckBox=0x7f0a0124;
        public static final int AIPCheckBox=0x7f0a003c;
        public static final int APLCheckBox=0x7f0a011d;
        public static final int APLLL=0x7f0a011e;
        public static final int APL_tv=0x7f0a0121;
        public static final int APLbtn_ll=0x7f0a0120;
        public static final int ATELL=0x7f0a011a;
        public static final int AboutText=0x7f0a0031;
        public static final int AccCheckBoxActive=0x7f0a0036;
        public static final int AccTextStatusView=0x7f0a0039;
        public static final int AccTextView=0x7f0a0038;
        public static final int AddressId=0x7f0a033b;
        public static final int Adress=0x7f0a0221;
        public static final int AlarmInfo_lv=0x7f0a0093;
        public static final int Alarmdeviceicon=0x7f0a008a;
        public static final int BMIHint_tv=0x7f0a02b8;
	}

	public static final class layout {
        public static final int about = 0x7f030000;
        public static final int about_1 = 0x7f030001;
        public static final int accept_call_update_dialog = 0x7f030002;
        public static final int account_edit_list_item = 0x7f030003;
        public static final int account_item = 0x7f030004;
        public static final int accounts = 0x7f030005;
        public static final int accounts_edit = 0x7f030006;
        public static final int accounts_edit_list = 0x7f030007;
        public static final int active_call_control_row = 0x7f030008;
        public static final int active_call_image_row = 0x7f030009;
        public static final int activity_main = 0x7f03000a;
        public static final int add_manage_bar = 0x7f03000b;
        public static final int advanced_settings = 0x7f03000c;
        public static final int air2 = 0x7f03000d;
        public static final int alarm_child_item = 0x7f03000e;
        public static final int alarm_detail = 0x7f03000f;
        public static final int alarm_detail_item = 0x7f030010;
        public static final int alarm_group_item = 0x7f030011;
        public static final int alarm_notification_item = 0x7f030012;
        public static final int alarminfo_activity = 0x7f030013;
        public static final int alarmlog_activity = 0x7f030014;
        public static final int alarmlog_item = 0x7f030015;
        public static final int appbacknotification_layout = 0x7f030016;
        public static final int audio = 0x7f030017;
        public static final int audio_fragment = 0x7f030018;
        public static final int avatar = 0x7f030019;
        public static final int background_music = 0x7f03001a;
        public static final int base_account_pref_wizard = 0x7f03001b;
        public static final int bgmusicplay = 0x7f03001c;
        public static final int bind_air_layout = 0x7f03001d;
        public static final int blood_notification_item = 0x7f03001e;
        public static final int bloodpresurepoplayout = 0x7f03001f;
        public static final int boyun_error_tip = 0x7f030020;
        public static final int brandtype_lv_item = 0x7f030021;
        public static final int brightprogress = 0x7f030022;
        public static final int btn_gridview_delete_swtch = 0x7f030023;
        public static final int ca_alarmlog = 0x7f030024;
        public static final int ca_alarmlog_item = 0x7f030025;
        public static final int ca_gridimageitem = 0x7f030026;
        public static final int ca_picture = 0x7f030027;
        public static final int ca_picturelist = 0x7f030028;
        public static final int ca_picturelist_item = 0x7f030029;
        public static final int ca_positionitem = 0x7f03002a;
        public static final int ca_seachpopup = 0x7f03002b;
        public static final int calendar = 0x7f03002c;
        public static final int call_control_row = 0x7f03002d;
        public static final int call_image_row = 0x7f03002e;
        public static final int call_log_item = 0x7f03002f;
        public static final int call_notification_item = 0x7f030030;
        public static final int call_out = 0x7f030031;
        public static final int camera_alarmset = 0x7f030032;
        public static final int camera_clockset = 0x7f030033;
        public static final int camera_is_offline = 0x7f030034;
        public static final int camera_item = 0x7f030035;
        public static final int camera_manage = 0x7f030036;
        public static final int camera_modify = 0x7f030037;
        public static final int camera_paly_positionpopup = 0x7f030038;
        public static final int camera_paly_setpopup = 0x7f030039;
        public static final int camera_sdcardset = 0x7f03003a;
        public static final int camera_setlist = 0x7f03003b;
        public static final int camera_wifiset = 0x7f03003c;
        public static final int camerasearch_event = 0x7f03003d;
        public static final int captureactivitymain = 0x7f03003e;
        public static final int cdevice_list = 0x7f03003f;
        public static final int changebg_item = 0x7f030040;
        public static final int changebg_layout = 0x7f030041;
        public static final int chat = 0x7f030042;
        public static final int chat_bubble_alt_incoming = 0x7f030043;
        public static final int chat_bubble_alt_outgoing = 0x7f030044;
        public static final int chat_bubble_incoming = 0x7f030045;
        public static final int chat_bubble_outgoing = 0x7f030046;
        public static final int chat_list = 0x7f030047;
        public static final int chat_list_item = 0x7f030048;
        public static final int chat_message = 0x7f030049;
        public static final int chatlist = 0x7f03004a;
        public static final int chatlist_cell = 0x7f03004b;
        public static final int choice_lv = 0x7f03004c;
        public static final int choose_date_pop = 0x7f03004d;
        public static final int cinema = 0x7f03004e;
        public static final int cityitem = 0x7f03004f;
        public static final int clock_fragment = 0x7f030050;
        public static final int clock_ntp_lv = 0x7f030051;
        public static final int conference_header = 0x7f030052;
        public static final int contact = 0x7f030053;
        public static final int contact_add_row = 0x7f030054;
        public static final int contact_cell = 0x7f030055;
        public static final int contact_control_row = 0x7f030056;
        public static final int contact_delete_button = 0x7f030057;
        public static final int contact_edit_row = 0x7f030058;
        public static final int contacts_list = 0x7f030059;
        public static final int crontab_edit = 0x7f03005a;
        public static final int crowddietary_info_item = 0x7f03005b;
        public static final int crowddietary_layout = 0x7f03005c;
        public static final int vellebex_layout = 0x7f03005d;
        public static final int crowddietaryitemdetail_layout = 0x7f03005e;
        public static final int crowddietarylist_item = 0x7f03005f;
        public static final int curtain = 0x7f030060;
        public static final int curtains = 0x7f030061;
        public static final int custom_checkbox = 0x7f030062;
        public static final int delete_devices = 0x7f030063;
        public static final int delete_devices_item = 0x7f030064;
        public static final int device = 0x7f030065;
        public static final int device_add = 0x7f030066;
        public static final int device_edit = 0x7f030067;
        public static final int device_item = 0x7f030068;
        public static final int device_joinin = 0x7f030069;
        public static final int device_list = 0x7f03006a;
        public static final int device_relay_edit = 0x7f03006b;
        public static final int device_top = 0x7f03006c;
        public static final int deviceinfo_item = 0x7f03006d;
        public static final int devicelistactivty = 0x7f03006e;
        public static final int devices_join_in = 0x7f03006f;
        public static final int devices_join_in_item = 0x7f030070;
        public static final int devicetype_item = 0x7f030071;
        public static final int devicetype_lv = 0x7f030072;
        public static final int devicetype_lv_item = 0x7f030073;
        public static final int dialer = 0x7f030074;
        public static final int dialer_fragment = 0x7f030075;
        public static final int dialog = 0x7f030076;
        public static final int dialog_layout = 0x7f030077;
        public static final int dialpad = 0x7f030078;
        public static final int dialpad_additional_buttons = 0x7f030079;
        public static final int dialpad_compose = 0x7f03007a;
        public static final int door_device_edit = 0x7f03007b;
        public static final int door_device_home_edit = 0x7f03007c;
        public static final int door_lock = 0x7f03007d;
        public static final int doorlock_item = 0x7f03007e;
        public static final int edit_cdevice = 0x7f03007f;
        public static final int edit_contact = 0x7f030080;
        public static final int edit_device = 0x7f030081;
        public static final int editbirthday_pop = 0x7f030082;
        public static final int entertainment_layout = 0x7f030083;
        public static final int entertainment_list_item = 0x7f030084;
        public static final int environment_list_item = 0x7f030085;
        public static final int environmentsensor_item = 0x7f030086;
        public static final int event_list = 0x7f030087;
        public static final int event_view = 0x7f030088;
        public static final int floor_edit = 0x7f030089;
        public static final int floor_item = 0x7f03008a;
        public static final int floor_list = 0x7f03008b;
        public static final int gateway_login = 0x7f03008c;
        public static final int gender_dialog = 0x7f03008d;
        public static final int generic_list_progress_view = 0x7f03008e;
        public static final int generic_view_header_list = 0x7f03008f;
        public static final int gridview_photo_item = 0x7f030090;
        public static final int gridview_video_item = 0x7f030091;
        public static final int gridviewgalleryactivity = 0x7f030092;
        public static final int guide_add_device = 0x7f030093;
        public static final int health_chart = 0x7f030094;
        public static final int health_data_add = 0x7f030095;
        public static final int health_detail_record = 0x7f030096;
        public static final int health_detail_record_item = 0x7f030097;
        public static final int health_device_edit = 0x7f030098;
        public static final int health_fm = 0x7f030099;
        public static final int health_info_item = 0x7f03009a;
        public static final int health_information = 0x7f03009b;
        public static final int health_left_menu = 0x7f03009c;
        public static final int health_left_menu_item = 0x7f03009d;
        public static final int health_right_menu = 0x7f03009e;
        public static final int healthblood_chart = 0x7f03009f;
        public static final int healthhititem = 0x7f0300a0;
        public static final int healthhititemadd = 0x7f0300a1;
        public static final int healthlife_item = 0x7f0300a2;
        public static final int healthlife_layout = 0x7f0300a3;
        public static final int healthlifedetail_layout = 0x7f0300a4;
        public static final int healthtip = 0x7f0300a5;
        public static final int healthtixing = 0x7f0300a6;
        public static final int healthtixingdetail = 0x7f0300a7;
        public static final int healthuser_item = 0x7f0300a8;
        public static final int healthuserinfo = 0x7f0300a9;
        public static final int hello_world = 0x7f0300aa;
        public static final int hidden = 0x7f0300ab;
        public static final int history = 0x7f0300ac;
        public static final int history_cell = 0x7f0300ad;
        public static final int history_cell_simple = 0x7f0300ae;
        public static final int history_detail = 0x7f0300af;
        public static final int history_fragment = 0x7f0300b0;
        public static final int history_group = 0x7f0300b1;
        public static final int history_record = 0x7f0300b2;
        public static final int history_record_item = 0x7f0300b3;
        public static final int history_simple = 0x7f0300b4;
        public static final int hm_device_remote_seldevice_layout = 0x7f0300b5;
        public static final int hm_linkage_edit = 0x7f0300b6;
        public static final int hm_scene_bindeddevicelist_item = 0x7f0300b7;
        public static final int hm_scene_lv_item = 0x7f0300b8;
        public static final int hm_top_layout = 0x7f0300b9;
        public static final int homeset_layout = 0x7f0300ba;
        public static final int incall = 0x7f0300bb;
        public static final int incoming = 0x7f0300bc;
        public static final int incoming_header = 0x7f0300bd;
        public static final int information_layout = 0x7f0300be;
        public static final int installset_layout = 0x7f0300bf;
        public static final int intelligentize_item = 0x7f0300c0;
        public static final int intelligentizelistgroup_item = 0x7f0300c1;
        public static final int item = 0x7f0300c2;
        public static final int item_diming = 0x7f0300c3;
        public static final int item_ir = 0x7f0300c4;
        public static final int item_switch = 0x7f0300c5;
        public static final int item_switch_turn = 0x7f0300c6;
        public static final int itemsensor_switch_turn = 0x7f0300c7;
        public static final int keypanel2 = 0x7f0300c8;
        public static final int launcher = 0x7f0300c9;
        public static final int layout = 0x7f0300ca;
        public static final int layout_bgmusicset = 0x7f0300cb;
        public static final int layout_bgmusictype = 0x7f0300cc;
        public static final int layout_modelpop = 0x7f0300cd;
        public static final int layout_sourcepop = 0x7f0300ce;
        public static final int layouta = 0x7f0300cf;
        public static final int layoutb = 0x7f0300d0;
        public static final int layoutc = 0x7f0300d1;
        public static final int light = 0x7f0300d2;
        public static final int light_diming_item = 0x7f0300d3;
        public static final int light_diming_item_energy = 0x7f0300d4;
        public static final int light_item = 0x7f0300d5;
        public static final int light_item_energy = 0x7f0300d6;
        public static final int light_rgb_item = 0x7f0300d7;
        public static final int light_rgb_item_energy = 0x7f0300d8;
        public static final int linkage_action = 0x7f0300d9;
        public static final int linkage_action2 = 0x7f0300da;
        public static final int linkage_action_collection = 0x7f0300db;
        public static final int linkage_action_collection2 = 0x7f0300dc;
        public static final int linkage_conidtion_item = 0x7f0300dd;
        public static final int linkage_conidtion_lv = 0x7f0300de;
        public static final int linkage_sensor_item = 0x7f0300df;
        public static final int linkage_sensor_lv = 0x7f0300e0;
        public static final int linkage_sensor_type_lv = 0x7f0300e1;
        public static final int linkage_sensortype_item = 0x7f0300e2;
        public static final int live_view_landscape_mix = 0x7f0300e3;
        public static final int live_view_portrait_mix = 0x7f0300e4;
        public static final int loading_events = 0x7f0300e5;
        public static final int loadmorecount = 0x7f0300e6;
        public static final int local_playback = 0x7f0300e7;
        public static final int login = 0x7f0300e8;
        public static final int login_dialog = 0x7f0300e9;
        public static final int login_tcp = 0x7f0300ea;
        public static final int login_tcp_user_item = 0x7f0300eb;
        public static final int login_tcp_user_lv = 0x7f0300ec;
        public static final int login_udp = 0x7f0300ed;
        public static final int login_udp_item = 0x7f0300ee;
        public static final int main = 0x7f0300ef;
        public static final int main_1 = 0x7f0300f0;
        public static final int main_title = 0x7f0300f1;
        public static final int mainfragment = 0x7f0300f2;
        public static final int mainoffline_device_item = 0x7f0300f3;
        public static final int mainpower_low_item = 0x7f0300f4;
        public static final int mainsensor_child_item = 0x7f0300f5;
        public static final int mainsensor_group_item = 0x7f0300f6;
        public static final int mainthree_group_item = 0x7f0300f7;
        public static final int mainthreechild_item = 0x7f0300f8;
        public static final int mainvpalarm_item = 0x7f0300f9;
        public static final int manage_bar = 0x7f0300fa;
        public static final int manage_common_list = 0x7f0300fb;
        public static final int manage_device_wifi = 0x7f0300fc;
        public static final int manageaccount_layout = 0x7f0300fd;
        public static final int menu_about_chat_button = 0x7f0300fe;
        public static final int menu_about_settings_button = 0x7f0300ff;
        public static final int menu_chat_button = 0x7f030100;
        public static final int menu_contact_button = 0x7f030101;
        public static final int menu_history_button = 0x7f030102;
        public static final int menu_left_layout = 0x7f030103;
        public static final int menu_right_layout = 0x7f030104;
        public static final int menu_settings_button = 0x7f030105;
        public static final int modelitem = 0x7f030106;
        public static final int modelpop_layout = 0x7f030107;
        public static final int modeltype_lv_item = 0x7f030108;
        public static final int modify_password = 0x7f030109;
        public static final int modify_security_code = 0x7f03010a;
        public static final int modifycamerapw_layout = 0x7f03010b;
        public static final int monitor = 0x7f03010c;
        public static final int monitor_list = 0x7f03010d;
        public static final int monitor_list_item = 0x7f03010e;
        public static final int monitor_video = 0x7f03010f;
        public static final int more_layout = 0x7f030110;
        public static final int multi_monitor_4 = 0x7f030111;
        public static final int multi_monitor_statusbar = 0x7f030112;
        public static final int multi_setting_custom_dialog = 0x7f030113;
        public static final int multi_view_activity = 0x7f030114;
        public static final int myspinner = 0x7f030115;
        public static final int new_friend_request_dialog = 0x7f030116;
        public static final int new_settv_layout = 0x7f030117;
        public static final int newair_control = 0x7f030118;
        public static final int newbind_rgb = 0x7f030119;
        public static final int newbind_stb_layout = 0x7f03011a;
        public static final int newbind_tv_layout = 0x7f03011b;
        public static final int newcamera = 0x7f03011c;
        public static final int newcurtains = 0x7f03011d;
        public static final int newdevice = 0x7f03011e;
        public static final int newhm_crontab_item = 0x7f03011f;
        public static final int newhm_crontab_lv = 0x7f030120;
        public static final int newhm_linkage_lv = 0x7f030121;
        public static final int newhm_linkage_lv_item = 0x7f030122;
        public static final int newrgb = 0x7f030123;
        public static final int newsetstb_layout = 0x7f030124;
        public static final int newstb_bind = 0x7f030125;
        public static final int no_result = 0x7f030126;
        public static final int notification_update = 0x7f030127;
        public static final int numpad = 0x7f030128;
        public static final int offline_device = 0x7f030129;
        public static final int offline_device_item = 0x7f03012a;
        public static final int open_window = 0x7f03012b;
        public static final int password_dialog = 0x7f03012c;
        public static final int playback = 0x7f03012d;
        public static final int playback_landscape = 0x7f03012e;
        public static final int playback_landscape_h264 = 0x7f03012f;
        public static final int playback_landscape_mpeg4 = 0x7f030130;
        public static final int playback_portrait = 0x7f030131;
        public static final int playback_portrait_h264 = 0x7f030132;
        public static final int playback_portrait_mpeg4 = 0x7f030133;
        public static final int playbacktf = 0x7f030134;
        public static final int playbacktf_listitem = 0x7f030135;
        public static final int point_anim = 0x7f030136;
        public static final int popup = 0x7f030137;
        public static final int power_low = 0x7f030138;
        public static final int power_low_item = 0x7f030139;
        public static final int preference_led = 0x7f03013a;
        public static final int preference_list_content = 0x7f03013b;
        public static final int progress_dialog = 0x7f03013c;
        public static final int quickclickitem = 0x7f03013d;
        public static final int register = 0x7f03013e;
        public static final int relay_choice_devicetype = 0x7f03013f;
        public static final int remote = 0x7f030140;
        public static final int remote_action_layout = 0x7f030141;
        public static final int remote_bindeddevice_layout = 0x7f030142;
        public static final int remote_bindedinfo_item = 0x7f030143;
        public static final int reset = 0x7f030144;
        public static final int reset_password_layout = 0x7f030145;
        public static final int rgb_list = 0x7f030146;
        public static final int rgb_name = 0x7f030147;
        public static final int rgbadapter_layout = 0x7f030148;
        public static final int room_edit = 0x7f030149;
        public static final int room_floor_item = 0x7f03014a;
        public static final int room_item = 0x7f03014b;
        public static final int room_list = 0x7f03014c;
        public static final int savewidgetpoplayout = 0x7f03014d;
        public static final int scene_bindinfo = 0x7f03014e;
        public static final int scene_edit = 0x7f03014f;
        public static final int scene_item = 0x7f030150;
        public static final int scene_list = 0x7f030151;
        public static final int scene_manage_item = 0x7f030152;
        public static final int scene_notification = 0x7f030153;
        public static final int scene_pic_item = 0x7f030154;
        public static final int scenenotification_item = 0x7f030155;
        public static final int search_event_custom = 0x7f030156;
        public static final int search_event_history_item = 0x7f030157;
        public static final int search_event_myspinner = 0x7f030158;
        public static final int search_event_predefined_item = 0x7f030159;
        public static final int search_event_result = 0x7f03015a;
        public static final int search_list_item = 0x7f03015b;
        public static final int security_item = 0x7f03015c;
        public static final int security_item1 = 0x7f03015d;
        public static final int security_item2 = 0x7f03015e;
        public static final int security_item3 = 0x7f03015f;
        public static final int security_layout = 0x7f030160;
        public static final int securitylong_pop = 0x7f030161;
        public static final int securitysensor_item = 0x7f030162;
        public static final int select_floor_item = 0x7f030163;
        public static final int select_room = 0x7f030164;
        public static final int select_room_item = 0x7f030165;
        public static final int select_wight_item = 0x7f030166;
        public static final int select_wight_layout = 0x7f030167;
        public static final int selectbgmusicplayaction = 0x7f030168;
        public static final int sensor_item = 0x7f030169;
        public static final int sensor_layout = 0x7f03016a;
        public static final int sensormore_item = 0x7f03016b;
        public static final int set = 0x7f03016c;
        public static final int set_exit_item = 0x7f03016d;
        public static final int set_item = 0x7f03016e;
        public static final int set_item_space = 0x7f03016f;
        public static final int setair_layout = 0x7f030170;
        public static final int setting_password_dialog = 0x7f030171;
        public static final int settings = 0x7f030172;
        public static final int settingwifi_list_item = 0x7f030173;
        public static final int settv_about_layout = 0x7f030174;
        public static final int setup = 0x7f030175;
        public static final int setup_back_button = 0x7f030176;
        public static final int setup_cancel_button = 0x7f030177;
        public static final int setup_ec_calibration = 0x7f030178;
        public static final int setup_generic_login = 0x7f030179;
        public static final int setup_linphone_login = 0x7f03017a;
        public static final int setup_menu = 0x7f03017b;
        public static final int setup_next_button = 0x7f03017c;
        public static final int setup_welcome = 0x7f03017d;
        public static final int setup_wizard = 0x7f03017e;
        public static final int setup_wizard_confirm = 0x7f03017f;
        public static final int shakepop_layout = 0x7f030180;
        public static final int showlocalvideo_activity = 0x7f030181;
        public static final int showvaluelayout = 0x7f030182;
        public static final int sip_account_edit = 0x7f030183;
        public static final int sip_droid_home = 0x7f030184;
        public static final int sip_droid_launcher = 0x7f030185;
        public static final int sip_incall = 0x7f030186;
        public static final int slidingmenumain = 0x7f030187;
        public static final int socket = 0x7f030188;
        public static final int socket_icon_list = 0x7f030189;
        public static final int socket_item = 0x7f03018a;
        public static final int softupdate_progress = 0x7f03018b;
        public static final int sourceitem = 0x7f03018c;
        public static final int spy_device = 0x7f03018d;
        public static final int spy_device_list = 0x7f03018e;
        public static final int status = 0x7f03018f;
        public static final int stb = 0x7f030190;
        public static final int surveillance_device_edit = 0x7f030191;
        public static final int surveillance_fragment = 0x7f030192;
        public static final int surveillance_list_item = 0x7f030193;
        public static final int test = 0x7f030194;
        public static final int text_image_button = 0x7f030195;
        public static final int tgcameralayout = 0x7f030196;
        public static final int tgcameraplayset = 0x7f030197;
        public static final int timing = 0x7f030198;
        public static final int titlebar = 0x7f030199;
        public static final int toast = 0x7f03019a;
        public static final int tool_bar = 0x7f03019b;
        public static final int top_layout = 0x7f03019c;
        public static final int tutk_setting_custom_dialog = 0x7f03019d;
        public static final int tutkcameradpter_layout = 0x7f03019e;
        public static final int tutorials = 0x7f03019f;
        public static final int tv = 0x7f0301a0;
        public static final int tv2new = 0x7f0301a1;
        public static final int tv_item1 = 0x7f0301a2;
        public static final int update_progress = 0x7f0301a3;
        public static final int userage_pop = 0x7f0301a4;
        public static final int userchoose_item = 0x7f0301a5;
        public static final int userchooselayout = 0x7f0301a6;
        public static final int userheight_pop = 0x7f0301a7;
        public static final int userlist = 0x7f0301a8;
        public static final int userrole_pop = 0x7f0301a9;
        public static final int usersex_pop = 0x7f0301aa;
        public static final int valuepopadd_item = 0x7f0301ab;
        public static final int video = 0x7f0301ac;
        public static final int viewpager = 0x7f0301ad;
        public static final int visual_talkback = 0x7f0301ae;
        public static final int vlc_monitor = 0x7f0301af;
        public static final int vstc_camera_item = 0x7f0301b0;
        public static final int vstc_camera_list = 0x7f0301b1;
        public static final int week_item = 0x7f0301b2;
        public static final int weeks_layout = 0x7f0301b3;
        public static final int weight_notification_item = 0x7f0301b4;
        public static final int widget_layout = 0x7f0301b5;
        public static final int window_item = 0x7f0301b6;
        public static final int zigbeemanage = 0x7f0301b7;
        public static final int zrtp_dialog = 0x7f0301b8;
	}

	public static final class menu {
        public static final int base_account_menu = 0x7f0f0000;
        public static final int call_log_menu = 0x7f0f0001;
        public static final int main = 0x7f0f0002;
        public static final int sip_droid_home = 0x7f0f0003;
	}

	public static final class raw {
        public static final int beep = 0x7f060000;
        public static final int linphonerc = 0x7f060001;
        public static final int lpconfig = 0x7f060002;
        public static final int oldphone_mono = 0x7f060003;
        public static final int ringback = 0x7f060004;
        public static final int rootca = 0x7f060005;
        public static final int toy_mono = 0x7f060006;
        public static final int tv = 0x7f060007;
	}

	public static final class string {
        public static final int AIOL = 0x7f0806ad;
        public static final int AIP = 0x7f0806a7;
        public static final int APL = 0x7f0806ac;
        public static final int ATE = 0x7f0806ab;
        public static final int AV_ER_EXCEED_MAX_SESSION = 0x7f0807e0;
        public static final int AV_ER_FAIL_CREATE_THREAD = 0x7f0807e1;
        public static final int AV_ER_INVALID_ARG = 0x7f0807df;
        public static final int AV_ER_INVALID_SID = 0x7f0807e6;
        public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = 0x7f0807e5;
        public static final int AV_ER_SERV_NO_RESPONSE = 0x7f0807e2;
        public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = 0x7f0807e4;
        public static final int AV_ER_TIMEOUT = 0x7f0807e3;
        public static final int AddCallButtonText = 0x7f08019d;
        public static final int BP_Record = 0x7f08072d;
        public static final int CancelButtonText = 0x7f08019c;
        public static final int Formatting = 0x7f0806b9;
        public static final int Fri = 0x7f08059b;
        public static final int IOTC_ER_CAN_NOT_FIND_DEVICE = 0x7f0807de;
        public static final int IOTC_ER_CONNECT_IS_CALLING = 0x7f0807d6;
        public static final int IOTC_ER_DEVICE_NOT_LISTENING = 0x7f0807dd;
		/**
		 * IOTC返回错误代码 ---------------开始-------------
		 */
		public static final int IOTC_ER_NOT_INITIALIZED = 2131232725;
		
		public static final int IOTC_ER_SERVER_NOT_RESPONSE = 2131232728;
		
		public static final int IOTC_ER_FAIL_GET_LOCAL_IP = 2131232729;
		
		public static final int IOTC_ER_UNLICENSE = 2131232730;
		
		public static final int IOTC_ER_EXCEED_MAX_SESSION = 2131232731;
		
		public static final int IOTC_ER_TIMEOUT = 2131232732;
		
		public static final int IOTC_ER_FAIL_RESOLVE_HOSTNAME = 2131232727;
		
		// -------------------结束-----------------------
		
		public static final int connstus_connecting = 2131232743;
		public static final int connstus_connected = 2131232744;
		public static final int connstus_disconnect = 2131232745;
		public static final int connstus_unknown_device = 2131232746;
		public static final int connstus_connection_failed= 2131232747;
		public static final int connstus_wrong_password= 2131232748;
		
		public static final int connmode_p2p= 2131232750;
		public static final int connmode_relay= 2131232751;
		public static final int connmode_lan= 2131232752;
		public static final int connmode_none= 2131232753;
		
		public static final int connection_timeout=2131232749;
		
		public static final int call_error = 2131231261;
		
		public static final int cont = 2131231265;
		
		public static final int Mon = 2131232151;
		public static final int Tue = 2131232152;
		public static final int Wed = 2131232153;
		public static final int Thurs = 2131232154;
		public static final int Sat = 2131232156;
		public static final int Sun = 2131232157;
		public static final int MDP = 2131232421;
		public static final int MDS = 2131232422;
		public static final int TM = 2131232424;
		public static final int TMClose = 2131232425;
		public static final int TMBreak = 2131232426;
		public static final int OPL = 2131232431;
		public static final int OPLH = 2131232432;
		public static final int OPLL = 2131232433;
		public static final int TransferCallButtonText = 2131231134;
		public static final int SD_Params=2131232434;
		public static final int SDCardTotalCapacity=2131232435;
		public static final int SDCardRemainCapacity=2131232436;
		public static final int SDCardStatus=2131232437;
		public static final int SDCard=2131232440;
		public static final int RegularVideo=2131232442;
		
		public static final int add_device_name1=2131232595;
		public static final int add_device_name2=2131232596;
		public static final int add_device_name3=2131232597;
		public static final int add_device_name4=2131232598;
		public static final int add_device_name5=2131232599;
		public static final int add_device_name6=2131232600;
		public static final int add_device_name7=2131232601;
		public static final int add_device_name8=2131232602;
		public static final int add_device_name9=2131232603;
		public static final int add_device_name10=2131232604;
		public static final int add_device_name1_explain=2131232605;
		public static final int add_device_name2_explain=2131232606;
		public static final int add_device_name3_explain=2131232607;
		public static final int add_device_name4_explain=2131232608;
		public static final int add_device_name5_explain=2131232609;
		public static final int add_device_name6_explain=2131232610;
		public static final int add_device_name7_explain=2131232611;
		public static final int add_device_name8_explain=2131232612;
		public static final int add_device_name9_explain=2131232613;
		public static final int add_device_name10_explain=2131232614;
		public static final int authentication_failed = 2131231598;
		
		public static final int config_error = 2131231267;
		
		public static final int VOL = 2131231755;
		
		public static final int close_door_success		= 2131231716;
		public static final int close_door_failed 		= 2131231717;
		
        public static final int cancel = 2131232618;
        
        public static final int bindDevice_title = 2131231569;
        
        public static final int delete_fail = 2131232031;
        
        public static final int close_door=2131231710;
        public static final int curtainpadbindedInfo=2131232094;
        
        public static final int create_crontab = 2131232144;
        
        public static final int about = 2131231557;
        public static final int about_bugreport_email = 2131230799;
        public static final int about_bugreport_email_text = 2131231239;
        public static final int about_error_generating_bugreport_attachement = 2131231240;
        public static final int about_logs_not_found = 2131231241;
        public static final int about_mailer_chooser_text = 2131231243;
        public static final int about_reading_logs = 2131231242;
        public static final int about_report_issue = 2131231238;
        public static final int about_text = 2131230777;
        public static final int about_vihome = 2131232219;
        public static final int about_zigbee = 2131232237;
        public static final int ac_more_than_one = 2131232072;
        public static final int accept = 2131231157;
        public static final int account_context_menu_delete = 2131231510;
        public static final int account_context_menu_modify = 2131231509;
        public static final int account_modify_button_cancel = 2131231511;
        public static final int account_modify_button_saving = 2131231512;
        public static final int action_about = 2131231503;
        public static final int action_account = 2131231504;
        public static final int action_add_acount = 2131231505;
        public static final int action_add_device = 2131231507;
        public static final int action_delete_all = 2131231506;
        public static final int action_null_error = 2131231570;
        public static final int action_settings = 2131230721;
        public static final int addSceneBind_fail_delete_scene = 2131231983;
        public static final int add_data = 2131231029;
        public static final int add_infrared_fail = 2131232070;
        public static final int add_search_no = 2131231058;
        public static final int add_success = 2131232550;
        public static final int add_to_contacts = 2131231317;
        public static final int adddata_date = 2131231026;
        public static final int adddata_kilogram = 2131231028;
        public static final int adddata_time = 2131231027;
        public static final int adddevice_tips = 2131231087;
        public static final int address = 2131232258;
        public static final int addressHint = 2131231322;
        public static final int address_hint = 2131232259;
        public static final int address_illegal_error = 2131232275;
        public static final int address_null_error = 2131232274;
        public static final int address_tooLong_error = 2131232267;
        public static final int addressbook_label = 2131230772;
        public static final int affirm = 2131231754;
        public static final int air_learn_about = 2131232050;
        public static final int air_off_line = 2131231810;
        public static final int air_quality = 2131232330;
        public static final int air_set = 2131232015;
        public static final int air_value = 2131232318;
        public static final int aircondition = 2131231665;
        public static final int airir_not_set_fail = 2131232068;
        public static final int airmodel = 2131231824;
        public static final int airtiming = 2131231825;
        public static final int alarm = 2131232322;
        public static final int alarm_Invade = 2131232312;
        public static final int alarm_Invade_exist = 2131232313;
        public static final int alarm_combustible_gases = 2131232315;
        public static final int alarm_delete_confirm = 2131232857;
        public static final int alarm_detail_no_choice = 2131232339;
        public static final int alarm_log = 2131232503;
        public static final int alarm_message = 2131231893;
        public static final int alarm_records = 2131232309;
        public static final int alarm_remind = 2131231632;
        public static final int alarm_settings = 2131232393;
        public static final int alarm_smoke = 2131232314;
        public static final int alarmlog = 2131231856;
        public static final int alerm_gpio_alarm = 2131231698;
        public static final int alerm_motion_alarm = 2131231697;
        public static final int allTypes = 2131231571;
        public static final int all_off = 2131232079;
        public static final int all_on = 2131232078;
        public static final int allow = 2131231644;
        public static final int allow_success = 2131231638;
        public static final int allows = 2131231642;
        public static final int app_name = 2131230720;
        public static final int arming = 2131232331;
        public static final int atHome = 2131232080;
        public static final int at_least_a_protocol = 2131231171;
        public static final int auto = 2131231815;
        public static final int auto_login = 2131231595;
        public static final int auto_wind = 2131231820;
        public static final int automatically_detects = 2131231060;
        public static final int autostart = 2131232220;
        public static final int back = 2131231550;
        public static final int backgroundmusic = 2131232542;
        public static final int bad_target_uri = 2131231106;
        public static final int baifenhao = 2131231545;
        public static final int benyue = 2131232531;
        public static final int benzhou = 2131232530;
        public static final int bgmusicplay = 2131232852;
        public static final int bindDevice_notSelect = 2131232044;
        public static final int bind_action = 2131232095;
        public static final int bind_device_null = 2131231969;
        public static final int bind_fail = 2131232061;
        public static final int bind_success = 2131232060;
        public static final int bindedDevice_notFound = 2131232043;
        public static final int bindedInfo = 2131232087;
        public static final int binded_info = 2131232088;
        public static final int blood_remind = 2131232350;
        public static final int bloodpressure = 2131232524;
        public static final int bloodpressure_high = 2131232580;
        public static final int bloodpressure_high_url = 2131232583;
        public static final int bloodpressure_low = 2131232577;
        public static final int bloodpressure_low_url = 2131232581;
        public static final int bloodpressure_normal = 2131232578;
        public static final int bloodpressure_normalwell_url = 2131232582;
        public static final int bloodpressure_well = 2131232579;
        public static final int bluetooth_button_txt = 2131231131;
        public static final int bmi = 2131232590;
        public static final int brand = 2131231574;
        public static final int btnAdvanced = 2131232681;
        public static final int btnCancel = 2131232667;
        public static final int btnExit = 2131232666;
        public static final int btnFormat = 2131232716;
        public static final int btnFormatSDCard = 2131230759;
        public static final int btnManageWiFiNetworks = 2131230756;
        public static final int btnModifySecurityCode = 2131230726;
        public static final int btnRefresh = 2131232715;
        public static final int btnRetry = 2131232722;
        public static final int btnRunInBackground = 2131232668;
        public static final int btnScan = 2131232677;
        public static final int btnSearch = 2131232678;
        public static final int button_about = 2131231399;
        public static final int button_add_call = 2131231414;
        public static final int button_add_contact = 2131231409;
        public static final int button_add_device = 2131231489;
        public static final int button_all_call = 2131231410;
        public static final int button_all_contacts = 2131231407;
        public static final int button_bluetooth = 2131231420;
        public static final int button_cancel = 2131231405;
        public static final int button_chat = 2131231398;
        public static final int button_contacts = 2131231396;
        public static final int button_delete_all = 2131231412;
        public static final int button_edit = 2131231404;
        public static final int button_history = 2131231395;
        public static final int button_micro = 2131231416;
        public static final int button_missed_call = 2131231411;
        public static final int button_new_chat = 2131231403;
        public static final int button_ok = 2131231406;
        public static final int button_options = 2131231421;
        public static final int button_receiver = 2131231419;
        public static final int button_route = 2131231418;
        public static final int button_send_message = 2131231422;
        public static final int button_send_picture = 2131231423;
        public static final int button_settings = 2131231397;
        public static final int button_setup_back = 2131231401;
        public static final int button_setup_cancel = 2131231400;
        public static final int button_setup_next = 2131231402;
        public static final int button_sip_contacts = 2131231408;
        public static final int button_speaker = 2131231417;
        public static final int button_transfer = 2131231413;
        public static final int button_video = 2131231415;
        public static final int call = 2131231316;
        public static final int call_log_action_mode_delete = 2131231519;
        public static final int call_log_action_mode_invert = 2131231520;
        public static final int call_state_incoming = 2131231467;
        public static final int call_state_missed = 2131231465;
        public static final int call_state_outgoing = 2131231466;
        public static final int call_stats_audio = 2131231332;
        public static final int call_stats_codec = 2131231334;
        public static final int call_stats_download = 2131231336;
        public static final int call_stats_ice = 2131231337;
        public static final int call_stats_upload = 2131231335;
        public static final int call_stats_video = 2131231333;
        public static final int call_update_desc = 2131231426;
        public static final int call_update_no = 2131231428;
        public static final int call_update_title = 2131231425;
        public static final int call_update_yes = 2131231427;
        public static final int calllog_tab_name_text = 2131231529;
        public static final int camera = 2131232101;
        public static final int camera_TFvideo = 2131232502;
        public static final int camera_connecting = 2131231836;
        public static final int camera_edit_title = 2131232103;
        public static final int camera_has_set = 2131231835;
        public static final int camera_init_pwd = 2131232859;
        public static final int camera_list = 2131231098;
        public static final int camera_more_than_one = 2131232074;
        public static final int camera_no_sdcard = 2131231582;
        public static final int camera_not_connected = 2131231837;
        public static final int camera_not_on_line = 2131231992;
        public static final int camera_pwd = 2131232250;
        public static final int cameraposition = 2131231857;
        public static final int camerarestart_fail = 2131231700;
        public static final int camerarestart_success = 2131231699;
        public static final int cancle = 2131231553;
        public static final int cannot_find_shake = 2131231023;
        public static final int cannot_resume_paused_by_remote_call = 2131231117;
        public static final int cezhong = 2131232514;
        public static final int channel = 2131231756;
        public static final int chat = 2131231315;
        public static final int chat_list_compose = 2131231541;
        public static final int chbShowHiddenWiFiPassword = 2131230765;
        public static final int chbShowTipsFormatSDCard = 2131232719;
        public static final int check_all = 2131232488;
        public static final int check_invert = 2131232489;
        public static final int chengyuanguanli = 2131232536;
        public static final int chengyuanxinxi = 2131232538;
        public static final int choose_portrait = 2131231036;
        public static final int chooseuser = 2131232535;
        public static final int cifen = 2131232520;
        public static final int cifenno = 2131232521;
        public static final int cinema = 2131232083;
        public static final int click_to_show_first_login_view = 2131231174;
        public static final int clock_set = 2131232394;
        public static final int clock_synchronization = 2131232299;
        public static final int clock_synchronization_fail = 2131232304;
        public static final int clock_synchronization_latter = 2131232302;
        public static final int clock_synchronization_now = 2131232301;
        public static final int clock_synchronization_success = 2131232303;
        public static final int clock_synchronization_tip = 2131232300;
        public static final int close = 2131232620;
        public static final int close_button_text = 2131231120;
        public static final int close_zigbee = 2131232239;
        public static final int close_zigbee_success = 2131232236;
        public static final int combustible_gases = 2131232382;
        public static final int communication_encrypted = 2131231109;
        public static final int conf_admin_choice_enter = 2131231135;
        public static final int conf_admin_choice_leave = 2131231136;
        public static final int conf_admin_choice_terminate = 2131231137;
        public static final int conf_conference = 2131231143;
        public static final int conf_show_details_text = 2131231118;
        public static final int conf_simple_merge_bt_txt = 2131231139;
        public static final int conf_simple_transfer_bt_txt = 2131231140;
        public static final int conf_simple_video_bt_txt = 2131231141;
        public static final int conference = 2131231323;
        public static final int confirm = 2131231552;
        public static final int confirm_delete_room = 2131231942;
        public static final int confirm_delete_selected_devices = 2131231982;
        public static final int confirm_reset = 2131232228;
        public static final int connect = 2131231839;
        public static final int connect_server_fail = 2131231579;
        public static final int connected = 2131232408;
        public static final int connecting = 2131232498;
        public static final int connection_overmax = 2131231601;
        public static final int contact_first_name = 2131231450;
        public static final int contact_last_name = 2131231451;
        public static final int content_desc_empty = 2131231508;
        public static final int content_description_about = 2131231339;
        public static final int content_description_add_call = 2131231357;
        public static final int content_description_add_contact = 2131231338;
        public static final int content_description_all_calls = 2131231352;
        public static final int content_description_all_contacts = 2131231349;
        public static final int content_description_back = 2131231372;
        public static final int content_description_call_direction = 2131231351;
        public static final int content_description_call_quality = 2131231366;
        public static final int content_description_cancel = 2131231370;
        public static final int content_description_chat = 2131231340;
        public static final int content_description_conference = 2131231375;
        public static final int content_description_contact_picture = 2131231342;
        public static final int content_description_contacts = 2131231364;
        public static final int content_description_delete = 2131231345;
        public static final int content_description_detail = 2131231344;
        public static final int content_description_dial_back = 2131231341;
        public static final int content_description_dialer = 2131231362;
        public static final int content_description_edit = 2131231347;
        public static final int content_description_encryption = 2131231367;
        public static final int content_description_hang_up = 2131231359;
        public static final int content_description_history = 2131231363;
        public static final int content_description_led = 2131231365;
        public static final int content_description_linphone_contacts = 2131231350;
        public static final int content_description_mark = 2131231376;
        public static final int content_description_message_status = 2131231374;
        public static final int content_description_missed_calls = 2131231353;
        public static final int content_description_monitor = 2131231475;
        public static final int content_description_new_discussion = 2131231346;
        public static final int content_description_next = 2131231371;
        public static final int content_description_numpad = 2131231360;
        public static final int content_description_pause = 2131231358;
        public static final int content_description_send_message = 2131231343;
        public static final int content_description_settings = 2131231361;
        public static final int content_description_setup_ok = 2131231373;
        public static final int content_description_switch_camera = 2131231368;
        public static final int content_description_switch_video = 2131231354;
        public static final int content_description_toggle_micro = 2131231356;
        public static final int content_description_toggle_speaker = 2131231355;
        public static final int content_description_validate = 2131231348;
        public static final int content_description_visit_image = 2131231480;
        public static final int content_description_welcome = 2131231369;
        public static final int cool = 2131231817;
        public static final int copy_text = 2131231435;
        public static final int cotwo = 2131232329;
        public static final int couldnt_accept_call = 2131231111;
        public static final int createCamera_success = 2131232057;
        public static final int createDevice = 2131232007;
        public static final int createDevice_fail = 2131232059;
        public static final int createDevice_success = 2131232058;
        public static final int createRgbHueFail = 2131232173;
        public static final int createScene = 2131231962;
        public static final int create_crontab_fail = 2131232138;
        public static final int create_crontab_success = 2131232137;
        public static final int create_family_allOff_scene_fail = 2131231652;
        public static final int create_family_allOn_scene_fail = 2131231651;
        public static final int create_family_scene_fail = 2131231650;
        public static final int create_floor_fail = 2131231917;
        public static final int create_floor_success = 2131231916;
        public static final int create_room_allOff_fail = 2131231947;
        public static final int create_room_allOn_fail = 2131231946;
        public static final int create_room_fail = 2131231945;
        public static final int create_room_success = 2131231944;
        public static final int create_update_crontab_setTime_title = 2131232147;
        public static final int create_update_crontab_single = 2131232148;
        public static final int create_update_crontab_times = 2131232150;
        public static final int create_update_crontab_title = 2131232146;
        public static final int create_update_crontab_weeks = 2131232149;
        public static final int crontab = 2131231881;
        public static final int crontabNotSuport = 2131232172;
        public static final int crontab_add = 2131232175;
        public static final int crontab_deleted_error = 2131232125;
        public static final int crontab_edit = 2131232176;
        public static final int crontab_list = 2131232143;
        public static final int crontab_name_illegal_error = 2131232133;
        public static final int crontab_name_null_error = 2131232131;
        public static final int crontab_name_tooLong_error = 2131232132;
        public static final int crontab_out_of_max = 2131232130;
        public static final int crontab_selectDate_null_error = 2131232136;
        public static final int crontab_selectDevice_null_error = 2131232134;
        public static final int crontab_selectWeek_null_error = 2131232135;
        public static final int crontab_upd_infoNotChanged = 2131232174;
        public static final int ctrl_scene = 2131231718;
        public static final int ctxEditCamera = 2131232655;
        public static final int ctxReconnect = 2131232654;
        public static final int ctxRemoveCamera = 2131232658;
        public static final int ctxViewEvent = 2131232656;
        public static final int ctxViewSnapshot = 2131232657;
        public static final int curtain = 2131231662;
        public static final int curtain_close = 2131231727;
        public static final int curtain_off_line = 2131231724;
        public static final int curtain_open = 2131231725;
        public static final int curtain_scenePanel_set = 2131232024;
        public static final int curtain_stop = 2131231726;
        public static final int custom_color = 2131231065;
        public static final int custom_notification = 2131231897;
        public static final int data_is_null = 2131232334;
        public static final int date_alamotu = 2131232470;
        public static final int date_alaska = 2131232451;
        public static final int date_athens = 2131232463;
        public static final int date_auckland = 2131232477;
        public static final int date_baku = 2131232466;
        public static final int date_bangkok = 2131232471;
        public static final int date_beijing = 2131232472;
        public static final int date_brasilia = 2131232458;
        public static final int date_brussels = 2131232462;
        public static final int date_calcutta = 2131232469;
        public static final int date_cape_verde_island = 2131232460;
        public static final int date_center_ocean = 2131232459;
        public static final int date_darwin = 2131232474;
        public static final int date_device_time = 2131232443;
        public static final int date_device_timezone = 2131232444;
        public static final int date_eastern_time = 2131232455;
        public static final int date_get_params = 2131232484;
        public static final int date_getparams = 2131232415;
        public static final int date_greenwich = 2131232461;
        public static final int date_guam = 2131232475;
        public static final int date_hawaii = 2131232450;
        public static final int date_islamabad = 2131232468;
        public static final int date_kebuer = 2131232467;
        public static final int date_middle_island = 2131232449;
        public static final int date_middle_part_time = 2131232454;
        public static final int date_mountain_time = 2131232453;
        public static final int date_nairobi = 2131232464;
        public static final int date_newfoundland = 2131232457;
        public static final int date_ntp_server = 2131232448;
        public static final int date_ntp_server_auto_check = 2131232446;
        public static final int date_ntp_server_time_kriss_re_kr = 2131232479;
        public static final int date_ntp_server_time_nist_gov = 2131232478;
        public static final int date_ntp_server_time_nuri_net = 2131232481;
        public static final int date_ntp_server_time_windows_com = 2131232480;
        public static final int date_ocean_time = 2131232456;
        public static final int date_pacific_time = 2131232452;
        public static final int date_phone_time_auto_check = 2131232447;
        public static final int date_seoul = 2131232473;
        public static final int date_setrams = 2131232416;
        public static final int date_setting_failed = 2131232483;
        public static final int date_setting_success = 2131232482;
        public static final int date_suolumen = 2131232476;
        public static final int date_teheran = 2131232465;
        public static final int day = 2131232166;
        public static final int decline = 2131231158;
        public static final int default_audio_port = 2131230807;
        public static final int default_domain = 2131230797;
        public static final int default_stun = 2131230804;
        public static final int default_tunnel_mode_entry_value = 2131230779;
        public static final int default_video_port = 2131230808;
        public static final int delRGBSceneBind2Fail = 2131231985;
        public static final int delay_time = 2131231973;
        public static final int delete = 2131232622;
        public static final int delete_confirm = 2131232012;
        public static final int delete_contact = 2131231447;
        public static final int delete_crontab_fail = 2131232142;
        public static final int delete_crontab_prompt = 2131232129;
        public static final int delete_crontab_success = 2131232141;
        public static final int delete_device_prompt = 2131231998;
        public static final int delete_devices_confirm = 2131232014;
        public static final int delete_devices_title = 2131232013;
        public static final int delete_floor_confirm = 2131231920;
        public static final int delete_floor_prompt = 2131231908;
	}
}
