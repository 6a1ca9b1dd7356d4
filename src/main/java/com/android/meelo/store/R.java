package com.android.meelo.store;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
    public static final class attr {
        private attr() {}

        public static final int defaultSearchBrightColor = 0x7f03008a;
        public static final int defaultSearchColor = 0x7f03008b;
        public static final int defaultSearchIconColor = 0x7f03008d;
    }
    public static final class color {
        private color() {}

        public static final int background_black = 0x7f05001d;
        public static final int background_gradient_end = 0x7f050020;
        public static final int background_gradient_start = 0x7f050021;
        public static final int black = 0x7f050024;
        public static final int blueProgressBar = 0x7f050025;
        public static final int default_background = 0x7f05002f;
        public static final int fastlane_background = 0x7f050036;
        public static final int lb_action_text_color = 0x7f05003b;
        public static final int lb_background_protection = 0x7f05003c;
        public static final int lb_basic_card_bg_color = 0x7f05003d;
        public static final int lb_basic_card_content_text_color = 0x7f05003e;
        public static final int lb_basic_card_info_bg_color = 0x7f05003f;
        public static final int lb_basic_card_title_text_color = 0x7f050040;
        public static final int lb_browse_header_color = 0x7f050041;
        public static final int lb_browse_header_description_color = 0x7f050042;
        public static final int lb_browse_title_color = 0x7f050043;
        public static final int lb_control_button_color = 0x7f050044;
        public static final int lb_control_button_text = 0x7f050045;
        public static final int lb_default_brand_color = 0x7f050046;
        public static final int lb_default_brand_color_dark = 0x7f050047;
        public static final int lb_default_search_color = 0x7f050048;
        public static final int lb_default_search_icon_color = 0x7f050049;
        public static final int lb_details_description_body_color = 0x7f05004a;
        public static final int lb_details_description_color = 0x7f05004b;
        public static final int lb_details_overview_bg_color = 0x7f05004c;
        public static final int lb_error_background_color_opaque = 0x7f05004d;
        public static final int lb_error_background_color_translucent = 0x7f05004e;
        public static final int lb_error_message = 0x7f05004f;
        public static final int lb_grey = 0x7f050050;
        public static final int lb_guidedactions_background = 0x7f050051;
        public static final int lb_guidedactions_background_dark = 0x7f050052;
        public static final int lb_guidedactions_item_unselected_text_color = 0x7f050053;
        public static final int lb_list_item_unselected_text_color = 0x7f050054;
        public static final int lb_media_background_color = 0x7f050055;
        public static final int lb_page_indicator_arrow_background = 0x7f050056;
        public static final int lb_page_indicator_arrow_shadow = 0x7f050057;
        public static final int lb_page_indicator_dot = 0x7f050058;
        public static final int lb_preference_item_category_text_color = 0x7f050064;
        public static final int lb_search_bar_hint = 0x7f050065;
        public static final int lb_search_bar_hint_speech_mode = 0x7f050066;
        public static final int lb_search_bar_text = 0x7f050067;
        public static final int lb_search_bar_text_speech_mode = 0x7f050068;
        public static final int lb_search_plate_hint_text_color = 0x7f050069;
        public static final int lb_speech_orb_not_recording = 0x7f05006a;
        public static final int lb_speech_orb_not_recording_icon = 0x7f05006b;
        public static final int lb_speech_orb_not_recording_pulsed = 0x7f05006c;
        public static final int lb_speech_orb_recording = 0x7f05006d;
        public static final int lb_tv_white = 0x7f05006e;
        public static final int lb_view_dim_mask_color = 0x7f05006f;
        public static final int search_opaque = 0x7f050089;
        public static final int selected_background = 0x7f05008e;
        public static final int transparent = 0x7f050097;
        public static final int white = 0x7f050098;
    }
    public static final class dimen {
        private dimen() {}

        public static final int lb_browse_header_text_size = 0x7f060084;

        public static final int lb_browse_headers_vertical_spacing = 0x7f060085;

        public static final int lb_browse_headers_width = 0x7f060086;

        public static final int lb_browse_padding_bottom = 0x7f06008a;

        public static final int lb_browse_padding_end = 0x7f06008b;

        public static final int lb_browse_padding_start = 0x7f06008c;

        public static final int lb_browse_padding_top = 0x7f06008d;

        public static final int lb_browse_rows_fading_edge = 0x7f060091;

        public static final int lb_browse_rows_margin_start = 0x7f060092;

        public static final int lb_browse_rows_margin_top = 0x7f060093;

        public static final int lb_browse_section_header_text_size = 0x7f060094;

        public static final int lb_details_description_body_line_spacing = 0x7f0600a2;

        public static final int lb_details_description_title_baseline = 0x7f0600a5;

        public static final int lb_details_description_title_line_spacing = 0x7f0600a6;

        public static final int lb_details_description_under_subtitle_baseline_margin = 0x7f0600ab;

        public static final int lb_details_description_under_title_baseline_margin = 0x7f0600ac;

    }
    public static final class drawable {
        private drawable() {}

        public static final int a000 = 0x7f070000;
        public static final int a001 = 0x7f070001;
        public static final int a002 = 0x7f070002;
        public static final int a003 = 0x7f070003;
        public static final int a004 = 0x7f070004;
        public static final int a005 = 0x7f070005;
        public static final int app_search_bg = 0x7f070055;
        public static final int background = 0x7f070056;
        public static final int default_background = 0x7f07005f;
        public static final int group = 0x7f070060;
        public static final int icon_banner = 0x7f070061;
        public static final int login_progress = 0x7f070094;
        public static final int movie = 0x7f070095;
        public static final int update_app = 0x7f0700a5;
        public static final int update_icon_bj = 0x7f0700a6;
    }
    public static final class id {
        private id() {}

        public static final int appSearchText = 0x7f090049;

        public static final int app_description = 0x7f09004a;

        public static final int app_downloading = 0x7f09004b;

        public static final int app_downloads = 0x7f09004c;

        public static final int app_downloads_t = 0x7f09004d;

        public static final int app_name = 0x7f09004e;

        public static final int app_size = 0x7f09004f;

        public static final int app_size_t = 0x7f090050;

        public static final int app_updated = 0x7f090051;

        public static final int app_updated_t = 0x7f090052;

        public static final int app_version = 0x7f090053;

        public static final int app_version_t = 0x7f090054;

        public static final int content_text = 0x7f09007e;

        public static final int description = 0x7f090089;

        public static final int details_fragment = 0x7f09008c;

        public static final int exit_icon = 0x7f09009e;

        public static final int head_logo = 0x7f0900c6;

        public static final int main_browse_fragment = 0x7f0900ff;

        public static final int progressTv = 0x7f090125;

        public static final int progress_bar_view = 0x7f090126;

        public static final int row_header = 0x7f09012e;

        public static final int search_app_fragment = 0x7f090135;

        public static final int titleText1 = 0x7f09016a;

        public static final int titleTextNew = 0x7f09016b;

        public static final int titleTextNew2 = 0x7f09016c;

        public static final int titleTextNewxx = 0x7f09016d;

        public static final int title_text = 0x7f090171;

        public static final int tvLoadView = 0x7f090177;

        public static final int tvloading = 0x7f090178;

        public static final int update_progress = 0x7f09017c;
    }
    public static final class integer {
        private integer() {}

        public static final int lb_details_description_body_max_lines = 0x7f0a0011;

        public static final int lb_details_description_body_min_lines = 0x7f0a0012;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_details = 0x7f0c001c;

        public static final int activity_main = 0x7f0c001d;

        public static final int lb_details_description_zj = 0x7f0c0028;

        public static final int lb_header = 0x7f0c0036;

        public static final int lb_image_card_view_themed_content = 0x7f0c003b;

        public static final int lb_image_card_view_themed_title = 0x7f0c003c;

        public static final int loading = 0x7f0c005b;

        public static final int search_app_activity = 0x7f0c006b;

        public static final int update_dialog = 0x7f0c0070;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 0x7f0d0000;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0f001c;
        public static final int browse_title = 0x7f0f001d;
        public static final int cancel = 0x7f0f001e;
        public static final int dismiss_error = 0x7f0f001f;
        public static final int download = 0x7f0f0020;
        public static final int error_fragment = 0x7f0f0021;
        public static final int error_fragment_message = 0x7f0f0022;
        public static final int grid_view = 0x7f0f0023;
        public static final int install_queue = 0x7f0f0024;
        public static final int installed_apps = 0x7f0f0025;
        public static final int installing = 0x7f0f0026;
        public static final int market = 0x7f0f004d;
        public static final int moreInfo = 0x7f0f004e;
        public static final int movie = 0x7f0f004f;
        public static final int open = 0x7f0f0050;
        public static final int personal_settings = 0x7f0f0052;
        public static final int related_app = 0x7f0f0053;
        public static final int sort = 0x7f0f0055;
        public static final int uninstall = 0x7f0f0057;
        public static final int update = 0x7f0f0058;
        public static final int updates = 0x7f0f0059;
        public static final int user_market = 0x7f0f005a;
    }
    public static final class style {
        private style() {}

        public static final int SearchOrbViewStyle = 0x7f1000bc;

        public static final int TextAppearance_Leanback_Header = 0x7f1000fd;

        public static final int Theme_Store = 0x7f100133;

        public static final int Widget_Leanback_Headers_VerticalGridView = 0x7f1001a6;

        public static final int dialog = 0x7f1001d5;

        public static final int updateDialog = 0x7f1001d6;
    }
    public static final class xml {
        private xml() {}

        public static final int file_paths = 0x7f130000;

        public static final int network_security_config = 0x7f130001;
    }
}
