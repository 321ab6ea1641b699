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
    }

    /**
     * layout相关
     */
    public static final class layout {
        public static final int fnsdk_demo_activity_main = 0x7f030000;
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
    }

}
