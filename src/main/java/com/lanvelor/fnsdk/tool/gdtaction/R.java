package com.lanvelor.fnsdk.tool.gdtaction;

public final class R {

    /**
     * attr相关
     */
    public static final class attr {
    }

    /**
     * id相关
     */
    public static final class id {
        public static final int fn_btn_show_banner_ad = 0x7f0b0225;
        public static final int fn_btn_show_splash_ad = 0x7f0b0224;
        public static final int fn_btn_test = 0x7f0b0226;
        public static final int fn_tv_show_name = 0x7f0b0227;
        public static final int btn_yyb_free_pwd_login = 0x7f0900aa;
        public static final int btn_yyb_login_with_qq = 0x7f0900a7;
        public static final int btn_yyb_login_with_weixin = 0x7f0900a8;
        public static final int btn_yyb_query_myInfo = 0x7f0900a9;
        public static final int btn_yyb_show_notice = 0x7f0900a6;
        public static final int checkbox_foucs_use_normal_update = 0x7f090098;
        public static final int checkbox_use_newupdate = 0x7f090097;
        public static final int fn_btn_360_antiaddiction = 0x7f0900a0;
        public static final int fn_btn_360_realname = 0x7f09009f;
        public static final int fn_btn_360_share = 0x7f0900a1;
        public static final int fn_btn_add_param = 0x7f0900f6;
        public static final int fn_btn_bbs = 0x7f09008d;
        public static final int fn_btn_bdgame_queryLoginUserAuthenticateState = 0x7f0900b8;
        public static final int fn_btn_changwan_nearbyUser = 0x7f0900b7;
        public static final int fn_btn_djcheck = 0x7f0900d9;
        public static final int fn_btn_djcheckloop = 0x7f0900da;
        public static final int fn_btn_djconfig = 0x7f0900d6;
        public static final int fn_btn_djconfirm = 0x7f0900dc;
        public static final int fn_btn_djgetorder = 0x7f0900dd;
        public static final int fn_btn_djpay = 0x7f0900d7;
        public static final int fn_btn_djsetlistener = 0x7f0900d5;
        public static final int fn_btn_exit = 0x7f090095;
        public static final int fn_btn_game_center = 0x7f09008c;
        public static final int fn_btn_gfan_loginGuest = 0x7f0900ac;
        public static final int fn_btn_gfan_modifyUser = 0x7f0900ab;
        public static final int fn_btn_hide_float = 0x7f09008f;
        public static final int fn_btn_invoke = 0x7f0900f4;
        public static final int fn_btn_log_create_role = 0x7f0900bb;
        public static final int fn_btn_log_custom_event = 0x7f0900be;
        public static final int fn_btn_log_enter_game = 0x7f0900bd;
        public static final int fn_btn_log_finish_login = 0x7f0900b9;
        public static final int fn_btn_log_role_level = 0x7f0900bc;
        public static final int fn_btn_log_select_server = 0x7f0900ba;
        public static final int fn_btn_log_test = 0x7f090092;
        public static final int fn_btn_login = 0x7f090087;
        public static final int fn_btn_login_tencent = 0x7f0900f0;
        public static final int fn_btn_login_wechat = 0x7f0900ee;
        public static final int fn_btn_login_weibo = 0x7f0900f2;
        public static final int fn_btn_logout = 0x7f090090;
        public static final int fn_btn_logout_tencent = 0x7f0900f1;
        public static final int fn_btn_logout_wechat = 0x7f0900ef;
        public static final int fn_btn_logout_weibo = 0x7f0900f3;
        public static final int fn_btn_momo_feed = 0x7f0900b6;
        public static final int fn_btn_momo_feedshare = 0x7f0900b1;
        public static final int fn_btn_momo_friend_list = 0x7f0900ad;
        public static final int fn_btn_momo_friendshare = 0x7f0900b2;
        public static final int fn_btn_momo_hide_user_center_logo = 0x7f0900b4;
        public static final int fn_btn_momo_share = 0x7f0900b0;
        public static final int fn_btn_momo_show_user_center = 0x7f0900b5;
        public static final int fn_btn_momo_show_user_center_logo = 0x7f0900b3;
        public static final int fn_btn_momo_userInfo_other = 0x7f0900af;
        public static final int fn_btn_momo_userInfo_personal = 0x7f0900ae;
        public static final int fn_btn_pay = 0x7f090088;
        public static final int fn_btn_share = 0x7f090099;
        public static final int fn_btn_share_image_path = 0x7f0900ec;
        public static final int fn_btn_share_image_path_with_text = 0x7f0900ed;
        public static final int fn_btn_share_image_url = 0x7f0900eb;
        public static final int fn_btn_share_link = 0x7f0900ea;
        public static final int fn_btn_share_text = 0x7f0900e9;
        public static final int fn_btn_showInsert = 0x7f09009c;
        public static final int fn_btn_showMedia = 0x7f09009d;
        public static final int fn_btn_show_float = 0x7f09008e;
        public static final int fn_btn_special = 0x7f09009b;
        public static final int fn_btn_switch = 0x7f090091;
        public static final int fn_btn_tengxun_wxlogin = 0x7f0900a3;
        public static final int fn_btn_test_djpay = 0x7f09009a;
        public static final int fn_btn_uc_show_vip = 0x7f0900a2;
        public static final int fn_btn_update = 0x7f090096;
        public static final int fn_btn_user_center = 0x7f09008b;
        public static final int fn_btn_yyb_share = 0x7f0900a4;
        public static final int fn_btn_yyb_share_with_photo = 0x7f0900a5;
        public static final int fn_cb_openPayconfig = 0x7f090089;
        public static final int fn_cb_open_log_config = 0x7f090093;
        public static final int fn_content_layout = 0x7f090086;
        public static final int fn_edit_coinName = 0x7f0900ce;
        public static final int fn_edit_ext = 0x7f0900ca;
        public static final int fn_edit_money = 0x7f0900c8;
        public static final int fn_edit_productCount = 0x7f0900d0;
        public static final int fn_edit_productDesc = 0x7f0900cd;
        public static final int fn_edit_productId = 0x7f0900cb;
        public static final int fn_edit_productName = 0x7f0900cc;
        public static final int fn_edit_rate = 0x7f0900cf;
        public static final int fn_edit_roleId = 0x7f0900d2;
        public static final int fn_edit_roleLevel = 0x7f0900d3;
        public static final int fn_edit_roleName = 0x7f0900d1;
        public static final int fn_edit_serverId = 0x7f0900c9;
        public static final int fn_edt_event = 0x7f0900c5;
        public static final int fn_edt_event_name = 0x7f0900c6;
        public static final int fn_edt_event_value = 0x7f0900c7;
        public static final int fn_edt_func = 0x7f0900f5;
        public static final int fn_edt_role_id = 0x7f0900c2;
        public static final int fn_edt_role_level = 0x7f0900c4;
        public static final int fn_edt_role_name = 0x7f0900c3;
        public static final int fn_edt_server_id = 0x7f0900bf;
        public static final int fn_edt_server_name = 0x7f0900c0;
        public static final int fn_edt_user_name = 0x7f0900c1;
        public static final int fn_et_check_time = 0x7f0900db;
        public static final int fn_et_order = 0x7f0900df;
        public static final int fn_et_pay_price = 0x7f0900d8;
        public static final int fn_et_status = 0x7f0900de;
        public static final int fn_log_view = 0x7f090094;
        public static final int fn_payView = 0x7f09008a;
        public static final int fn_share_btn_image_path = 0x7f0900e6;
        public static final int fn_share_btn_thumb_path = 0x7f0900e8;
        public static final int fn_share_edt_desc = 0x7f0900e2;
        public static final int fn_share_edt_image_path = 0x7f0900e5;
        public static final int fn_share_edt_image_url = 0x7f0900e4;
        public static final int fn_share_edt_link = 0x7f0900e3;
        public static final int fn_share_edt_thumb_path = 0x7f0900e7;
        public static final int fn_share_edt_title = 0x7f0900e1;
        public static final int fn_sp_order_selector = 0x7f0900e0;
        public static final int fn_test_special_api_frame = 0x7f0900f7;
        public static final int fn_tv_msg = 0x7f0900d4;
        public static final int fn_tv_msg_bottom = 0x7f09009e;
        public static final int root = 0x7f090085;
    }

    /**
     * layout相关
     */
    public static final class layout {
        public static final int fnsdk_demo_activity_main = 0x7f030000;
        public static final int fnsdk_demo_log = 0x7f030001;
        public static final int fnsdk_demo_pay = 0x7f030002;
        public static final int fnsdk_demo_test_djpay = 0x7f030003;
        public static final int fnsdk_demo_test_share = 0x7f030004;
        public static final int fnsdk_demo_test_special_api = 0x7f030005;
    }

    /**
     * drawable相关
     */
    public static final class drawable {
        public static final int base_login_loading_circle = 0x7f050149;
        public static final int base_login_loading_text = 0x7f05014a;
        public static final int pay_real_name_notice = 0x7f050165;
        public static final int pay_real_name_reset = 0x7f050166;
        public static final int pay_real_name_shengfen = 0x7f050167;
        public static final int pay_real_name_tips = 0x7f050168;
        public static final int pay_real_name_username = 0x7f050169;
        public static final int fnsdk_demo_app_icon = 0x7f020000;
    }

    /**
     * string相关
     */
    public static final class string {
        public static final int fnsdk_demo_app_name = 0x7f080037;
    }

}
