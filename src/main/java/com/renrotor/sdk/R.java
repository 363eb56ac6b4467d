package com.renrotor.sdk;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int unad_download_confirm_dialog_slide_right_in = 0x7f010072;
        public static final int unad_download_confirm_dialog_slide_up = 0x7f010073;
    }

    public static final class attr {
        private attr() {}

        public static final int adaptive_horizontal_bias = 0x7f04002c;
        public static final int adaptive_layout_height = 0x7f04002d;
        public static final int adaptive_layout_width = 0x7f04002e;
        public static final int adaptive_ratio = 0x7f04002f;
        public static final int adaptive_vertical_bias = 0x7f040030;
        public static final int adaptive_width_percent = 0x7f040031;
    }

    public static final class color {
        private color() {}

        public static final int colorAccent = 0x7f060092;
        public static final int colorPrimary = 0x7f060093;
        public static final int colorPrimaryDark = 0x7f060094;
        public static final int colorTransparentBlack = 0x7f060095;
        public static final int colorTransparentWhite = 0x7f060096;
        public static final int colorWhite = 0x7f060097;
        public static final int ijk_transparent_dark = 0x7f060152;
        public static final int mediation_tool_layer = 0x7f060497;
        public static final int mediation_tool_network = 0x7f060498;
        public static final int xad_color_border_yellow = 0x7f060650;
        public static final int xad_color_gray = 0x7f060651;
        public static final int xad_color_navy_blue = 0x7f060652;
        public static final int xad_color_orange = 0x7f060653;
        public static final int xad_color_transparent_black = 0x7f060654;
        public static final int xad_color_transparent_yellow = 0x7f060655;
        public static final int xad_color_yellow = 0x7f060656;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f070052;
        public static final int activity_vertical_margin = 0x7f070053;
        public static final int adgo_splash_skip_height = 0x7f070056;
        public static final int adgo_splash_skip_marginBottom = 0x7f070057;
        public static final int adgo_splash_skip_marginRight = 0x7f070058;
        public static final int adgo_splash_skip_textsize = 0x7f070059;
        public static final int adgo_splash_skip_witdh = 0x7f07005a;
        public static final int mediation_tool_layer = 0x7f0702d6;
        public static final int mediation_tool_network = 0x7f0702d7;
        public static final int splash_button_txt = 0x7f070402;
        public static final int splash_countdown_txt = 0x7f070403;
        public static final int splash_desc_txt = 0x7f070404;
        public static final int splash_title_txt = 0x7f070405;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ad_close = 0x7f08005d;
        public static final int ad_logo = 0x7f08005e;
        public static final int adgo_background_button = 0x7f080060;
        public static final int adgo_background_circle = 0x7f080061;
        public static final int adgo_bannerword = 0x7f080062;
        public static final int adgo_ic_keyboard_arrow_down_black_24dp = 0x7f080063;
        public static final int adgo_logo = 0x7f080064;
        public static final int adgo_shape_bg_call_to_action = 0x7f080065;
        public static final int adgo_shape_bg_countdown = 0x7f080066;
        public static final int adgo_splash_bg_facebook = 0x7f080067;
        public static final int unad_close = 0x7f0805ff;
        public static final int unad_download_confirm_background_confirm = 0x7f080600;
        public static final int unad_download_confirm_background_landscape = 0x7f080601;
        public static final int unad_download_confirm_background_portrait = 0x7f080602;
        public static final int unad_ic_download_confirm_close = 0x7f080603;
    }

    public static final class id {
        private id() {}

        public static final int ad_button = 0x7f0a005d;
        public static final int ad_close = 0x7f0a005e;
        public static final int ad_container = 0x7f0a0060;
        public static final int ad_desc = 0x7f0a0061;
        public static final int ad_icon = 0x7f0a0063;
        public static final int ad_image = 0x7f0a0064;
        public static final int ad_logo = 0x7f0a0066;
        public static final int ad_logo_text = 0x7f0a0067;
        public static final int ad_title = 0x7f0a0069;
        public static final int container = 0x7f0a01eb;
        public static final int developer_test = 0x7f0a0217;
        public static final int download_confirm_close = 0x7f0a0232;
        public static final int download_confirm_confirm = 0x7f0a0233;
        public static final int download_confirm_content = 0x7f0a0234;
        public static final int download_confirm_holder = 0x7f0a0235;
        public static final int download_confirm_progress_bar = 0x7f0a0236;
        public static final int download_confirm_reload_button = 0x7f0a0237;
        public static final int download_confirm_root = 0x7f0a0238;
        public static final int frameLayoutLl = 0x7f0a02a9;
        public static final int function_test = 0x7f0a02b2;
        public static final int native_ad_close = 0x7f0a087e;
        public static final int native_ad_content_image_area = 0x7f0a087f;
        public static final int native_ad_desc = 0x7f0a0880;
        public static final int native_ad_from = 0x7f0a0881;
        public static final int native_ad_image = 0x7f0a0882;
        public static final int native_ad_install_btn = 0x7f0a0883;
        public static final int native_ad_logo = 0x7f0a0884;
        public static final int native_ad_logo_container = 0x7f0a0885;
        public static final int native_ad_shake_view_container = 0x7f0a0886;
        public static final int native_ad_slide_view_container = 0x7f0a0887;
        public static final int native_ad_title = 0x7f0a0888;
        public static final int native_self_adlogo = 0x7f0a0889;
        public static final int permission_test = 0x7f0a08d4;
        public static final int privacy_test = 0x7f0a08ea;
        public static final int rl_ad_root = 0x7f0a093c;
        public static final int self_render_view = 0x7f0a0aa4;
        public static final int six_info = 0x7f0a0b00;
        public static final int unad_app_logo = 0x7f0a0d81;
        public static final int unad_app_logo2 = 0x7f0a0d82;
        public static final int unad_logo_view = 0x7f0a0d83;
        public static final int unad_skip_view = 0x7f0a0d84;
        public static final int unad_splash_container = 0x7f0a0d85;
        public static final int unad_splash_holder = 0x7f0a0d86;
        public static final int unad_splash_main = 0x7f0a0d87;
        public static final int version_test = 0x7f0a0d99;
        public static final int webview = 0x7f0a0dbc;
    }

    public static final class layout {
        private layout() {}

        public static final int unad_big_item_native_unified_ad_view = 0x7f0d03f5;
        public static final int unad_download_confirm_dialog = 0x7f0d03f6;
        public static final int unad_feed_view = 0x7f0d03f7;
        public static final int unad_feed_view_taku = 0x7f0d03f8;
        public static final int unad_game = 0x7f0d03f9;
        public static final int unad_layout_native_self = 0x7f0d03fa;
        public static final int unad_layout_native_self_mix = 0x7f0d03fb;
        public static final int unad_small_item_native_unified_ad_view = 0x7f0d03fc;
        public static final int unad_splash = 0x7f0d03fd;
    }

    public static final class string {
        private string() {}

        public static final int A001 = 0x7f120000;
        public static final int A002 = 0x7f120001;
        public static final int A003 = 0x7f120002;
        public static final int A004 = 0x7f120003;
        public static final int A005 = 0x7f120004;
        public static final int A006 = 0x7f120005;
        public static final int A007 = 0x7f120006;
        public static final int A008 = 0x7f120007;
        public static final int adgo_splash_skip_name = 0x7f120058;
    }

    public static final class style {
        private style() {}

        public static final int AliTanxTheme = 0x7f13000a;
        public static final int UNADDownloadConfirmDialogAnimationRight = 0x7f130370;
        public static final int UNADDownloadConfirmDialogAnimationUp = 0x7f130371;
        public static final int UNADDownloadConfirmDialogFullScreen = 0x7f130372;
        public static final int unad_PrivacyThemeDialog2 = 0x7f1305e3;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AdaptiveView = { 0x7f04002c, 0x7f04002d, 0x7f04002e, 0x7f04002f, 0x7f040030, 0x7f040031 };
        public static final int AdaptiveView_adaptive_horizontal_bias = 0;
        public static final int AdaptiveView_adaptive_layout_height = 1;
        public static final int AdaptiveView_adaptive_layout_width = 2;
        public static final int AdaptiveView_adaptive_ratio = 3;
        public static final int AdaptiveView_adaptive_vertical_bias = 4;
        public static final int AdaptiveView_adaptive_width_percent = 5;
    }

    public static final class xml {
        private xml() {}

        public static final int bd_file_paths = 0x7f150007;
        public static final int mtg_provider_paths = 0x7f150012;
        public static final int network_security_config = 0x7f150013;
        public static final int tt_file_paths = 0x7f150027;
    }
}
