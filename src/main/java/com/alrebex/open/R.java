package com.alrebex.open;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int rsdk_network_security_config = 2132082691;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int StarLevelView_slv_size = 0;

        public static final int StarLevelView_slv_space = 1;

        public static final int[] StarLevelView = new int[]{2130969407, 2130969408};

        private styleable() {
        }
    }

    public static final class string {
        public static final int roulax_cancel = 2131886388;

        public static final int roulax_stop_showing_this_ad = 2131886389;

        public static final int roulax_why_this_ad = 2131886390;

        private string() {
        }
    }

    public static final class layout {
        public static final int roulax_activity_bridge_splash = 2131558655;

        public static final int roulax_activity_full_video = 2131558656;

        public static final int roulax_activity_interstitial = 2131558657;

        public static final int roulax_activity_interstitial_half = 2131558658;

        public static final int roulax_activity_layout_webview = 2131558659;

        public static final int roulax_activity_video_end_card = 2131558660;

        public static final int roulax_activity_video_end_card_2 = 2131558661;

        public static final int roulax_activity_video_end_card_3 = 2131558662;

        public static final int roulax_banner_large = 2131558663;

        public static final int roulax_banner_small = 2131558664;

        public static final int roulax_dialog_native_more = 2131558665;

        public static final int roulax_dialog_video_close_alert = 2131558666;

        public static final int roulax_include_end_card_basic_info = 2131558667;

        public static final int roulax_include_logo = 2131558668;

        public static final int roulax_native_large = 2131558669;

        public static final int roulax_native_single_image = 2131558670;

        public static final int roulax_template_splash_land = 2131558671;

        public static final int roulax_template_splash_port = 2131558672;

        public static final int roulax_video_view = 2131558673;

        public static final int roulax_view_video_loading = 2131558674;

        public static final int roulax_webview = 2131558675;

        private layout() {
        }
    }

    public static final class id {
        public static final int glide_custom_view_target_tag = 2131362225;

        public static final int guidelineH1 = 2131362233;

        public static final int guidelineH2 = 2131362234;

        public static final int guidelineV1 = 2131362235;

        public static final int guidelineV2 = 2131362236;

        public static final int guidelineV3 = 2131362237;

        public static final int guidelineV4 = 2131362238;

        public static final int ic_rsdk_webview_layout = 2131362267;

        public static final int roulax_ad = 2131362673;

        public static final int roulax_ad_close = 2131362674;

        public static final int roulax_ad_cta = 2131362675;

        public static final int roulax_ad_desc = 2131362676;

        public static final int roulax_btn_banner_close = 2131362677;

        public static final int roulax_btn_banner_install = 2131362678;

        public static final int roulax_btn_native_install = 2131362679;

        public static final int roulax_btn_native_more = 2131362680;

        public static final int roulax_btn_native_more_cancel = 2131362681;

        public static final int roulax_btn_native_more_close = 2131362682;

        public static final int roulax_btn_native_more_why = 2131362683;

        public static final int roulax_btn_native_single_more = 2131362684;

        public static final int roulax_exo_back_image = 2131362685;

        public static final int roulax_exo_content_frame = 2131362686;

        public static final int roulax_exo_surface_view = 2131362687;

        public static final int roulax_exo_video_shadow = 2131362688;

        public static final int roulax_flowicon_blame = 2131362689;

        public static final int roulax_flowicon_close = 2131362690;

        public static final int roulax_flowicon_close_halfhidden = 2131362691;

        public static final int roulax_flowicon_content = 2131362692;

        public static final int roulax_flowicon_content_halfhidden = 2131362693;

        public static final int roulax_flowicon_placeholder = 2131362694;

        public static final int roulax_flowicon_template = 2131362695;

        public static final int roulax_inter_image = 2131362696;

        public static final int roulax_inter_image_lay = 2131362697;

        public static final int roulax_iv_banner_ad_logo = 2131362698;

        public static final int roulax_iv_banner_icon = 2131362699;

        public static final int roulax_iv_banner_img = 2131362700;

        public static final int roulax_iv_banner_sdk_logo = 2131362701;

        public static final int roulax_iv_gif_webview_loading = 2131362702;

        public static final int roulax_iv_native_ad_logo = 2131362703;

        public static final int roulax_iv_native_icon = 2131362704;

        public static final int roulax_iv_native_img = 2131362705;

        public static final int roulax_iv_native_more_1 = 2131362706;

        public static final int roulax_iv_native_more_2 = 2131362707;

        public static final int roulax_iv_native_more_3 = 2131362708;

        public static final int roulax_iv_native_sdk_logo = 2131362709;

        public static final int roulax_iv_single = 2131362710;

        public static final int roulax_layer_banner_adm = 2131362711;

        public static final int roulax_layer_banner_normal = 2131362712;

        public static final int roulax_layer_banner_single_img = 2131362713;

        public static final int roulax_layer_native_normal = 2131362714;

        public static final int roulax_layer_native_single_img = 2131362715;

        public static final int roulax_layer_webview_loading = 2131362716;

        public static final int roulax_layout_banner_large = 2131362717;

        public static final int roulax_layout_banner_small = 2131362718;

        public static final int roulax_logo = 2131362719;

        public static final int roulax_rv_end_card_cta = 2131362720;

        public static final int roulax_splash_content = 2131362721;

        public static final int roulax_splash_cta = 2131362722;

        public static final int roulax_splash_skip = 2131362723;

        public static final int roulax_tv_banner_intro = 2131362724;

        public static final int roulax_tv_banner_name = 2131362725;

        public static final int roulax_tv_container_banner = 2131362726;

        public static final int roulax_tv_native_intro = 2131362727;

        public static final int roulax_tv_native_name = 2131362728;

        public static final int roulax_tv_webview_loading = 2131362729;

        public static final int roulax_video_alert_cancel = 2131362730;

        public static final int roulax_video_alert_confirm = 2131362731;

        public static final int roulax_video_alert_content = 2131362732;

        public static final int roulax_video_alert_text = 2131362733;

        public static final int roulax_video_circle_progress_view = 2131362734;

        public static final int roulax_video_end_card_close = 2131362735;

        public static final int roulax_video_end_card_desc = 2131362736;

        public static final int roulax_video_end_card_icon = 2131362737;

        public static final int roulax_video_end_card_image = 2131362738;

        public static final int roulax_video_end_card_info_layer = 2131362739;

        public static final int roulax_video_end_card_offer_info = 2131362740;

        public static final int roulax_video_end_card_star = 2131362741;

        public static final int roulax_video_end_card_star_view = 2131362742;

        public static final int roulax_video_end_card_title = 2131362743;

        public static final int roulax_video_layer = 2131362744;

        public static final int roulax_video_loading_image = 2131362745;

        public static final int roulax_video_loading_text = 2131362746;

        public static final int roulax_video_mute = 2131362747;

        public static final int roulax_video_progress_bar = 2131362748;

        public static final int roulax_video_view = 2131362749;

        public static final int roulax_webview = 2131362750;

        public static final int roulax_webview_back = 2131362751;

        public static final int roulax_webview_container = 2131362752;

        public static final int rx_bridge_splash_bottom = 2131362755;

        public static final int rx_bridge_splash_container = 2131362756;

        public static final int rx_bridge_splash_game_icon = 2131362757;

        public static final int rx_bridge_splash_game_name = 2131362758;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ic_rsdk_back = 2131231101;

        public static final int ic_rsdk_banner_close = 2131231102;

        public static final int ic_rskd_webview_progressbar_bg = 2131231103;

        public static final int roulax_app_icon = 2131231305;

        public static final int roulax_bg_button_inter_cta = 2131231306;

        public static final int roulax_bg_close_alert = 2131231307;

        public static final int roulax_bg_download_button = 2131231308;

        public static final int roulax_bg_end_card_2 = 2131231309;

        public static final int roulax_bg_interstitial_cta = 2131231310;

        public static final int roulax_bg_video_alert_cancel = 2131231311;

        public static final int roulax_bg_video_loading = 2131231312;

        public static final int roulax_bg_video_play_button = 2131231313;

        public static final int roulax_bg_video_shadow = 2131231314;

        public static final int roulax_bg_video_shadow_all = 2131231315;

        public static final int roulax_bg_video_shadow_bottom = 2131231316;

        public static final int roulax_flowicon_halfhidden_bg = 2131231317;

        public static final int roulax_flowicon_temp1_blame = 2131231318;

        public static final int roulax_flowicon_temp1_close = 2131231319;

        public static final int roulax_flowicon_temp2_blame = 2131231320;

        public static final int roulax_ic_ad_close = 2131231321;

        public static final int roulax_ic_close_no_background = 2131231322;

        public static final int roulax_ic_loading = 2131231323;

        public static final int roulax_ic_logo = 2131231324;

        public static final int roulax_ic_logo_ad = 2131231325;

        public static final int roulax_ic_logo_ad_white = 2131231326;

        public static final int roulax_ic_logo_white = 2131231327;

        public static final int roulax_ic_more = 2131231328;

        public static final int roulax_ic_no = 2131231329;

        public static final int roulax_ic_sound_mute = 2131231330;

        public static final int roulax_ic_sound_open = 2131231331;

        public static final int roulax_ic_star1 = 2131231332;

        public static final int roulax_ic_star2 = 2131231333;

        public static final int roulax_ic_why = 2131231334;

        public static final int roulax_progress_bar_video = 2131231335;

        public static final int roulax_selector_video_sound = 2131231336;

        public static final int roulax_splash_cta_bg = 2131231337;

        public static final int roulax_splash_skip_bg = 2131231338;

        public static final int rsdk_bg_video_end_card_info = 2131231339;

        public static final int rsdk_webview_loading = 2131231340;

        private drawable() {
        }
    }

    public static final class color {
        public static final int roulax_sub_text_black = 2131099980;

        public static final int roulax_text_black = 2131099981;

        public static final int roulax_white = 2131099982;

        private color() {
        }
    }

    public static final class bool {
        public static final int rxtrace_enable_job_service = 2131034119;

        public static final int rxtrace_enable_legacy_service = 2131034120;

        private bool() {
        }
    }

    public static final class attr {
        public static final int slv_size = 2130969407;

        public static final int slv_space = 2130969408;

        private attr() {
        }
    }
}
