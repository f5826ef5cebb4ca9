package brameza.common;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int font_gray_color = 2131558527;
        public static final int grey = 2131558555;
        public static final int transparent = 2131558664;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_list_corner_round = 2130837616;
        public static final int app_list_corner_round1 = 2130837617;
        public static final int app_list_corner_round_bottom = 2130837618;
        public static final int app_list_corner_round_top = 2130837623;
        public static final int app_list_corner_shape = 2130837626;
        public static final int arrow_fresh = 2130837653;
        public static final int clear = 2130837755;
        public static final int ic_action_search = 2130837911;
        public static final int ic_launcher = 2130837920;
        public static final int image_progress = 2130837958;
        public static final int image_progress2 = 2130837959;
        public static final int load_data_null = 2130837994;
        public static final int load_failure_error = 2130837995;
        public static final int load_failure_network = 2130837996;
        public static final int load_state_call = 2130837997;
        public static final int load_state_call_selected = 2130837998;
        public static final int load_state_call_selector = 2130837999;
        public static final int loading = 2130838000;
        public static final int loading1 = 2130838001;
        public static final int loading10 = 2130838002;
        public static final int loading2 = 2130838003;
        public static final int loading3 = 2130838004;
        public static final int loading4 = 2130838005;
        public static final int loading5 = 2130838006;
        public static final int loading6 = 2130838007;
        public static final int loading7 = 2130838008;
        public static final int loading8 = 2130838009;
        public static final int loading9 = 2130838010;
        public static final int loading_progress = 2130838014;
        public static final int loading_progress2 = 2130838015;
        public static final int sidebar_background = 2130838473;

        private drawable() {
        }
    }

    public static final class id {
        public static final int call_view = 2131690780;

        public static final int head_arrowImageView = 2131690481;
        public static final int head_contentLayout = 2131690480;
        public static final int head_lastUpdatedTextView = 2131690484;
        public static final int head_progressBar = 2131690482;
        public static final int head_tipsTextView = 2131690483;
        public static final int load_failure_text = 2131690779;
        public static final int state_custom_data_null = 2131690785;
        public static final int state_custom_data_null_tv = 2131690786;
        public static final int state_custom_null_layout = 2131690784;
        public static final int state_data_error = 2131690778;
        public static final int state_data_null = 2131690782;
        public static final int state_data_null_layout = 2131690781;
        public static final int state_failure = 2131690776;
        public static final int state_loading = 2131690775;
        public static final int state_loading_layout = 2131690774;
        public static final int state_null_tv = 2131690783;
        public static final int state_timeout = 2131690777;

        private id() {
        }
    }

    public static final class layout {
        public static final int footview = 2130903280;
        public static final int load_state_layout = 2130903410;

        private layout() {
        }

    }


    public static final class raw {
        public static final int api_xzxyun_com = 2131165184;

        private raw() {
        }
    }

    public static final class string {
        public static final int state_failure = 2131296644;
        public static final int state_search_hotel_data_null = 2131296645;
        public static final int state_timeout = 2131296646;
        public static final int to_call_phone = 2131296649;

        private string() {
        }
    }
}
