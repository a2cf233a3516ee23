package com.pelvevex.clientandroid;

public final class R {

	public static final class raw {
		public static final int shake_sound=0x7f050000;
	}
	
	public static final class style {
		public static final int NobackDialog=0x7f0a0003;
		public static final int Notitle_Fullscreen=0x7f0a0004;
		public static final int RadioButtonStyle=0x7f0a0005;
		public static final int ReserveRadioButtonStyle=0x7f0a0006;
		public static final int TextActionBarOther=0x7f0a0007;
		public static final int TextActionBarTitle=0x7f0a0008;
		public static final int TextBigSize=0x7f0a0009;
		public static final int TextMiddleSize=0x7f0a000a;
		public static final int TextNomal=0x7f0a000b;
		public static final int TextSmall=0x7f0a000c;
		public static final int TextSmallSize=0x7f0a000d;
		public static final int TextSmallWithBackgroundGreen=0x7f0a000e;
		public static final int TextSmallWithBackgroundRed=0x7f0a000f;
		public static final int TextSuperSmall=0x7f0a0010;
		public static final int TextSuperSmallSize=0x7f0a0011;
		public static final int TextSupersSmallSize=0x7f0a0012;
		public static final int TextTitle=0x7f0a0013;
		public static final int Theme_AppStartLoad=0x7f0a0014;
		public static final int Theme_UMDefault=0x7f0a0015;
		public static final int Theme_UMDialog=0x7f0a0016;
		public static final int default_animation=0x7f0a0017;
		public static final int dialog=0x7f0a0018;
		public static final int discoverActionBarStyle=0x7f0a0019;
		public static final int discoverCustomActionBarTheme=0x7f0a001a;
		public static final int discoverOverflow=0x7f0a001b;
		public static final int lan_DialogWindowAnim=0x7f0a001c;
		public static final int lodingDialog=0x7f0a001d;
		public static final int main_menu_animstyle=0x7f0a001e;
		public static final int notitleDialog=0x7f0a001f;
		public static final int roomBigRatingBar=0x7f0a0020;
		public static final int roomRatingBar=0x7f0a0021;
		public static final int scrshot_dlg_style=0x7f0a0022;
		public static final int snapshotDialogWindowAnim=0x7f0a0023;
		public static final int tab_style=0x7f0a0024;
		public static final int transcutestyle=0x7f0a0025;
		public static final int umeng_socialize_action_bar_item_im=0x7f0a0026;
		public static final int umeng_socialize_action_bar_item_tv=0x7f0a0027;
		public static final int umeng_socialize_action_bar_itemlayout=0x7f0a0028;
		public static final int umeng_socialize_dialog_anim_fade=0x7f0a0029;
		public static final int umeng_socialize_dialog_animations=0x7f0a002a;
		public static final int umeng_socialize_divider=0x7f0a002b;
		public static final int umeng_socialize_edit_padding=0x7f0a002c;
		public static final int umeng_socialize_list_item=0x7f0a002d;
		public static final int umeng_socialize_popup_dialog=0x7f0a002e;
		public static final int umeng_socialize_popup_dialog_anim=0x7f0a002f;
		public static final int umeng_socialize_shareboard_animation=0x7f0a0030;
		public static final int venue_detail_service=0x7f0a0031;
		public static final int venue_detail_service2=0x7f0a0032;
		public static final int Dialog_Fullscreen=0x7f0a0002;
		public static final int AppTheme=0x7f0a0001;
		public static final int AppBaseTheme=0x7f0a0000;
	}
	
	public static final class string {
		public static final int UMAppUpdate=0x7f070000;

		public static final int UMBreak_Network=0x7f070001;

		public static final int UMDialog_InstallAPK=0x7f070002;

		public static final int UMGprsCondition=0x7f070003;

		public static final int UMIgnore=0x7f070004;

		public static final int UMNewVersion=0x7f070005;

		public static final int UMNotNow=0x7f070006;

		public static final int UMTargetSize=0x7f070007;

		public static final int UMToast_IsUpdating=0x7f070008;

		public static final int UMUpdateCheck=0x7f07001e;

		public static final int UMUpdateContent=0x7f070009;

		public static final int UMUpdateNow=0x7f07000a;

		public static final int UMUpdateSize=0x7f07000b;

		public static final int UMUpdateTitle=0x7f07000c;

		public static final int action_settings=0x7f07001f;

		public static final int app_name=0x7f070020;

		public static final int click_to_load=0x7f070021;

		public static final int com_facebook_choose_friends=0x7f070022;

		public static final int com_facebook_dialogloginactivity_ok_button=0x7f070023;

		public static final int com_facebook_internet_permission_error_message=0x7f070024;

		public static final int com_facebook_internet_permission_error_title=0x7f070025;

		public static final int com_facebook_loading=0x7f070026;

		public static final int com_facebook_loginview_cancel_action=0x7f070027;

		public static final int com_facebook_loginview_log_in_button=0x7f070028;

		public static final int com_facebook_loginview_log_out_action=0x7f070029;

		public static final int com_facebook_loginview_log_out_button=0x7f07002a;

		public static final int com_facebook_loginview_logged_in_as=0x7f07002b;

		public static final int com_facebook_loginview_logged_in_using_facebook=0x7f07002c;

		public static final int com_facebook_logo_content_description=0x7f07002d;

		public static final int com_facebook_nearby=0x7f07002e;

		public static final int com_facebook_picker_done_button_text=0x7f07002f;

		public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f070030;

		public static final int com_facebook_placepicker_subtitle_format=0x7f070031;

		public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f070032;

		public static final int com_facebook_requesterror_password_changed=0x7f070033;

		public static final int com_facebook_requesterror_permissions=0x7f070034;

		public static final int com_facebook_requesterror_reconnect=0x7f070035;

		public static final int com_facebook_requesterror_relogin=0x7f070036;

		public static final int com_facebook_requesterror_web_login=0x7f070037;

		public static final int com_facebook_usersettingsfragment_log_in_button=0x7f070038;

		public static final int com_facebook_usersettingsfragment_logged_in=0x7f070039;

		public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07003a;

		public static final int forget_password=0x7f07003b;

		public static final int guide_start_activity=0x7f07003c;

		public static final int hello_blank_fragment=0x7f07003d;

		public static final int hello_world=0x7f07003e;

		public static final int linkedin_content=0x7f07003f;

		public static final int linkedin_no_client=0x7f070040;

		public static final int linkedin_showword=0x7f070041;

		public static final int main_discovery=0x7f070042;

		public static final int main_mine=0x7f070043;

		public static final int main_order=0x7f070044;

		public static final int myAtentionVenue=0x7f070045;

		public static final int myRest=0x7f070046;

		public static final int net_error=0x7f070047;

		public static final int pay_attention=0x7f070048;

		public static final int pocket_content=0x7f070049;

		public static final int pocket_no_client=0x7f07004a;

		public static final int pocket_showword=0x7f07004b;

		public static final int pull_to_loading=0x7f07004c;

		public static final int pull_to_loadmore=0x7f07004d;

		public static final int pull_to_refresh_from_bottom_pull_label=0x7f07004e;

		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f07004f;

		public static final int pull_to_refresh_from_bottom_release_label=0x7f070050;

		public static final int pull_to_refresh_pull_label=0x7f07000d;

		public static final int pull_to_refresh_refreshing_label=0x7f07000e;

		public static final int pull_to_refresh_release_label=0x7f07000f;

		public static final int pull_to_refresh_tap_label=0x7f070051;

		public static final int pull_to_release=0x7f070052;

		public static final int register=0x7f070053;

		public static final int secure=0x7f070054;

		public static final int setting=0x7f070055;

		public static final int title_activity_add_address=0x7f070056;

		public static final int title_activity_auth=0x7f070057;

		public static final int title_activity_bal_bar_ranking=0x7f070058;

		public static final int title_activity_ball_bar_history=0x7f070059;

		public static final int title_activity_ball_bar_result=0x7f07005a;

		public static final int title_activity_cash=0x7f07005b;

		public static final int title_activity_eshop=0x7f07005c;

		public static final int title_activity_extract_cash=0x7f07005d;

		public static final int title_activity_find_back_pay_pwd=0x7f07005e;

		public static final int title_activity_image_show=0x7f07005f;

		public static final int title_activity_main=0x7f070060;

		public static final int title_activity_messge=0x7f070061;

		public static final int title_activity_my_attention=0x7f070062;

		public static final int title_activity_my_venue_detail=0x7f070063;

		public static final int title_activity_new_shop=0x7f070064;

		public static final int title_activity_order_all_detail=0x7f070065;

		public static final int title_activity_order_list_new=0x7f070066;

		public static final int title_activity_participation=0x7f070067;

		public static final int title_activity_pay_new=0x7f070068;

		public static final int title_activity_pay_test=0x7f070069;

		public static final int title_activity_record=0x7f07006a;

		public static final int title_activity_release_wish=0x7f07006b;

		public static final int title_activity_set_address=0x7f07006c;

		public static final int title_activity_set_pwd=0x7f07006d;

		public static final int title_activity_shop_car=0x7f07006e;

		public static final int title_activity_shop_car_detail=0x7f07006f;

		public static final int title_activity_shop_detail_activity2=0x7f070070;

		public static final int title_activity_shop_history=0x7f070071;

		public static final int title_activity_shop_new_activity=0x7f070072;

		public static final int title_activity_shop_paying=0x7f070073;

		public static final int title_activity_shop_paying_info=0x7f070074;

		public static final int title_activity_sponsor_ball=0x7f070075;

		public static final int title_activity_sun_comment=0x7f070076;

		public static final int title_activity_train_detail=0x7f070077;

		public static final int title_activity_wish_detail=0x7f070078;

		public static final int title_activity_wish_pay=0x7f070079;

		public static final int title_activity_wish_raise_history=0x7f07007a;

		public static final int umeng_common_action_cancel=0x7f070010;

		public static final int umeng_common_action_continue=0x7f070011;

		public static final int umeng_common_action_info_exist=0x7f070012;

		public static final int umeng_common_action_pause=0x7f070013;

		public static final int umeng_common_download_failed=0x7f070014;

		public static final int umeng_common_download_finish=0x7f070015;

		public static final int umeng_common_download_notification_prefix=0x7f070016;

		public static final int umeng_common_icon=0x7f07007b;

		public static final int umeng_common_info_interrupt=0x7f070017;

		public static final int umeng_common_network_break_alert=0x7f070018;

		public static final int umeng_common_patch_finish=0x7f070019;

		public static final int umeng_common_pause_notification_prefix=0x7f07001a;

		public static final int umeng_common_silent_download_finish=0x7f07001b;

		public static final int umeng_common_start_download_notification=0x7f07001c;

		public static final int umeng_common_start_patch_notification=0x7f07001d;

		public static final int umeng_example_home_btn_plus=0x7f07007c;

		public static final int umeng_socialize_back=0x7f07007d;

		public static final int umeng_socialize_cancel_btn_str=0x7f07007e;

		public static final int umeng_socialize_comment=0x7f07007f;

		public static final int umeng_socialize_comment_detail=0x7f070080;

		public static final int umeng_socialize_content_hint=0x7f070081;

		public static final int umeng_socialize_friends=0x7f070082;

		public static final int umeng_socialize_img_des=0x7f070083;

		public static final int umeng_socialize_laiwang_default_content=0x7f070084;

		public static final int umeng_socialize_login=0x7f070085;

		public static final int umeng_socialize_login_qq=0x7f070086;

		public static final int umeng_socialize_msg_hor=0x7f070087;

		public static final int umeng_socialize_msg_min=0x7f070088;

		public static final int umeng_socialize_msg_sec=0x7f070089;

		public static final int umeng_socialize_near_At=0x7f07008a;

		public static final int umeng_socialize_network_break_alert=0x7f07008b;

		public static final int umeng_socialize_send=0x7f07008c;

		public static final int umeng_socialize_send_btn_str=0x7f07008d;

		public static final int umeng_socialize_share=0x7f07008e;

		public static final int umeng_socialize_share_content=0x7f07008f;

		public static final int umeng_socialize_text_add_custom_platform=0x7f070090;

		public static final int umeng_socialize_text_authorize=0x7f070091;

		public static final int umeng_socialize_text_choose_account=0x7f070092;

		public static final int umeng_socialize_text_comment_hint=0x7f070093;

		public static final int umeng_socialize_text_douban_key=0x7f070094;

		public static final int umeng_socialize_text_friend_list=0x7f070095;

		public static final int umeng_socialize_text_laiwang_dynamic_key=0x7f070096;

		public static final int umeng_socialize_text_laiwang_key=0x7f070097;

		public static final int umeng_socialize_text_loading_message=0x7f070098;

		public static final int umeng_socialize_text_login_fail=0x7f070099;

		public static final int umeng_socialize_text_qq_key=0x7f07009a;

		public static final int umeng_socialize_text_qq_zone_key=0x7f07009b;

		public static final int umeng_socialize_text_renren_key=0x7f07009c;

		public static final int umeng_socialize_text_sina_key=0x7f07009d;

		public static final int umeng_socialize_text_tencent_key=0x7f07009e;

		public static final int umeng_socialize_text_tencent_no_connection=0x7f07009f;

		public static final int umeng_socialize_text_tencent_no_install=0x7f0700a0;

		public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0700a1;

		public static final int umeng_socialize_text_tencent_version_no_match=0x7f0700a2;

		public static final int umeng_socialize_text_ucenter=0x7f0700a3;

		public static final int umeng_socialize_text_unauthorize=0x7f0700a4;

		public static final int umeng_socialize_text_visitor=0x7f0700a5;

		public static final int umeng_socialize_text_waitting=0x7f0700a6;

		public static final int umeng_socialize_text_waitting_message=0x7f0700a7;

		public static final int umeng_socialize_text_waitting_qq=0x7f0700a8;

		public static final int umeng_socialize_text_waitting_qzone=0x7f0700a9;

		public static final int umeng_socialize_text_waitting_redirect=0x7f0700aa;

		public static final int umeng_socialize_text_waitting_share=0x7f0700ab;

		public static final int umeng_socialize_text_waitting_weixin=0x7f0700ac;

		public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0700ad;

		public static final int umeng_socialize_text_waitting_yixin=0x7f0700ae;

		public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0700af;

		public static final int umeng_socialize_text_weixin_circle_key=0x7f0700b0;

		public static final int umeng_socialize_text_weixin_key=0x7f0700b1;

		public static final int umeng_socialize_tip_blacklist=0x7f0700b2;

		public static final int umeng_socialize_tip_loginfailed=0x7f0700b3;

		public static final int umeng_socialize_ucenter_login_title_guide=0x7f0700b4;

		public static final int umeng_socialize_ucenter_login_title_platform=0x7f0700b5;

		public static final int ynote_content=0x7f0700b6;

		public static final int ynote_no_client=0x7f0700b7;

		public static final int ynote_no_content=0x7f0700b8;

		public static final int ynote_showword=0x7f0700b9;

		public static final int youhuijuan=0x7f0700ba;
	}
	
	public static final class styleable{
		public static final int[] CircleImageView={0x7f010001,0x7f010002};
		public static final int CircleImageView_border_color=1;
		public static final int CircleImageView_border_width=0;
		public static final int[] PlusableEditText={0x7f010007,0x7f010008,0x7f010009,0x7f01000a,0x7f01000b};
		public static final int PlusableEditText_defaultNumber=4;
		public static final int PlusableEditText_innerText=0;
		public static final int PlusableEditText_leftImg=1;
		public static final int PlusableEditText_middleImg=3;
		public static final int PlusableEditText_rightImg=2;
		public static final int[] PullToRefresh={0x7f010003,0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008,0x7f010009,0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,0x7f010010,0x7f010011,0x7f010012,0x7f010013,0x7f010014,0x7f010015,0x7f010016,0x7f010017,0x7f010018,0x7f010019,0x7f01001a};
		public static final int PullToRefresh_ptrAdapterViewBackground=21;
		public static final int PullToRefresh_ptrAnimationStyle=17;
		public static final int PullToRefresh_ptrDrawable=11;
		public static final int PullToRefresh_ptrDrawableBottom=23;
		public static final int PullToRefresh_ptrDrawableEnd=13;
		public static final int PullToRefresh_ptrDrawableStart=12;
		public static final int PullToRefresh_ptrDrawableTop=22;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrHeaderTextAppearance=15;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled=19;
		public static final int PullToRefresh_ptrMode=9;
		public static final int PullToRefresh_ptrOverScroll=14;
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=20;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=18;
		public static final int PullToRefresh_ptrShowIndicator=10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=16;
		public static final int PullToRefresh_rightImg=6;
		public static final int PullToRefresh_leftImg=5;
		public static final int PullToRefresh_innerText=4;
		public static final int PullToRefresh_middleImg=7;
		public static final int PullToRefresh_defaultNumber=8;
		public static final int[] SlidingMenu={0x7f010000,0x7f01001b,0x7f01001c,0x7f01001d,0x7f01001e,0x7f01001f,0x7f010020,0x7f010021,0x7f010022,0x7f010023,0x7f010024,0x7f010025,0x7f010026,0x7f010027,0x7f010028};
		public static final int SlidingMenu_touchModeBehind=8;
		public static final int SlidingMenu_touchModeAbove=7;
		public static final int SlidingMenu_viewBehind=3;
		public static final int SlidingMenu_rightPadding=0;
		public static final int SlidingMenu_viewAbove=2;
		public static final int SlidingMenu_shadowWidth=10;
		public static final int SlidingMenu_shadowDrawable=9;
		public static final int SlidingMenu_selectorEnabled=13;
		public static final int SlidingMenu_selectorDrawable=14;
		public static final int SlidingMenu_mode=1;
		public static final int SlidingMenu_fadeEnabled=11;
		public static final int SlidingMenu_fadeDegree=12;
		public static final int SlidingMenu_behindWidth=5;
		public static final int SlidingMenu_behindScrollScale=6;
		public static final int SlidingMenu_behindOffset=4;
	}

	public static final class menu {
		public static final int menu_main=0x7f0b0000;
		public static final int menu_order_all_detail=0x7f0b0001;
		public static final int menu_order_list_new=0x7f0b0002;
		public static final int menu_pay_test=0x7f0b0003;
	}
}
