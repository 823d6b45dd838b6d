package cn.by88990.smarthome.v1;

public final class R {

	public static final class drawable {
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

	}

}
