package com.solrivex.hkba.jrtt;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int background_light_dark = 2130771968;
		public static final int black = 2130771969;
		public static final int colorAccent = 2130771970;
		public static final int colorControlActivated = 2130771971;
		public static final int colorPrimary = 2130771987;
		public static final int colorPrimaryDark = 2130771972;
		public static final int colorSplashBackground = 2130771973;
		public static final int colorToolbarText = 2130771974;
		public static final int colorTransparent = 2130771975;
		public static final int defaultDivisionLine = 2130771976;
		public static final int defaultHintText = 2130771977;
		public static final int defaultLinkText = 2130771978;
		public static final int defaultMainText = 2130771979;
		public static final int switch_blue = 2130771980;
		public static final int w1 = 2130771981;
		public static final int w2 = 2130771982;
		public static final int w3 = 2130771983;
		public static final int w4 = 2130771984;
		public static final int w5 = 2130771985;
		public static final int white = 2130771986;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2130837511;
		public static final int activity_vertical_margin = 2130837512;
		public static final int float_menu_offset = 2130837504;
		public static final int float_view_size = 2130837505;
		public static final int mohist_utility_large_pad_min_height = 2130837506;
		public static final int mohist_utility_large_pad_min_width = 2130837507;
		public static final int ss_padding_large = 2130837508;
		public static final int ss_padding_medium = 2130837509;
		public static final int ss_padding_small = 2130837510;
	}

	public static final class drawable {
		public static final int btn_fen01 = 2130903044;
		public static final int game_bg = 2130903045;
		public static final int ic_action_search = 2130903046;
		public static final int ic_launcher = 2130903047;
		public static final int icon = 2130903048;
		public static final int img_splash = 2130903049;
		public static final int public_float_menu_bg = 2130903040;
		public static final int public_ic_float_uc = 2130903041;
		public static final int public_sdk_float_icon = 2130903042;
		public static final int public_sdk_self_ic_launcher = 2130903043;
		public static final int ya_splash = 2130903050;
	}

	public static final class id {
		public static final int activity_main = 2130968592;
		public static final int btn_opengame = 2130968593;
		public static final int button = 2130968601;
		public static final int loadingView = 2130968595;
		public static final int logoView = 2130968596;
		public static final int pb_bt_entergame = 2130968576;
		public static final int pb_bt_login = 2130968577;
		public static final int pb_bt_logout = 2130968578;
		public static final int pb_bt_openbbs = 2130968579;
		public static final int pb_bt_openchannel = 2130968580;
		public static final int pb_bt_pay = 2130968581;
		public static final int pb_bt_subrole = 2130968582;
		public static final int pb_bt_switchacc = 2130968583;
		public static final int pb_bt_verifyname = 2130968584;
		public static final int pool_query_products_id = 2130968585;
		public static final int progress_bar = 2130968599;
		public static final int splash_laya_layout = 2130968594;
		public static final int ss_menu_settings = 2130968602;
		public static final int text_tip = 2130968586;
		public static final int tip_tipsView = 2130968598;
		public static final int tipsView = 2130968597;
		public static final int tv_cs = 2130968587;
		public static final int tv_uc = 2130968588;
		public static final int tx_msg = 2130968589;
		public static final int tx_sdk_msg = 2130968590;
		public static final int update_tipView = 2130968600;
		public static final int view_float = 2130968591;
	}

	public static final class layout {
		public static final int activity_main = 2131034115;
		public static final int activity_simulate = 2131034112;
		public static final int activity_splash = 2131034116;
		public static final int hostdemo_main = 2131034117;
		public static final int public_sdk_float_menu = 2131034113;
		public static final int public_sdk_self_test = 2131034114;
		public static final int splash_laya = 2131034118;
	}

	public static final class menu {
		public static final int activity_splash = 2131361792;
	}

	public static final class mipmap {
		public static final int ic_launcher = 2131230720;
	}

	public static final class string {
		public static final int action_settings = 2131099648;
		public static final int alert_dialog_title = 2131099655;
		public static final int app_name = 2131099656;
		public static final int float_menu_cs = 2131099649;
		public static final int float_menu_uc = 2131099650;
		public static final int float_menu_zx = 2131099651;
		public static final int hours_ago = 2131099652;
		public static final int just_now = 2131099653;
		public static final int minutes_ago = 2131099654;
		public static final int on_back_pressed = 2131099657;
		public static final int ss_app_name = 2131099658;
		public static final int ss_menu_settings = 2131099659;
		public static final int sure = 2131099660;
		public static final int tip_text = 2131099661;
		public static final int title_activity_splash = 2131099662;
		public static final int update_text = 2131099663;
	}

	public static final class style {
		public static final int AppTheme = 2131296256;
		public static final int Splash = 2131296257;
	}
}
