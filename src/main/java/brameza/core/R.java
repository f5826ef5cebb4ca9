package brameza.core;

/**
 *  自定义的R文件
 * */

public final class R {
    private R() {}

    public static final class drawable {
    	private drawable() {}
    	
    	public static final int ic_action_search = 0x7f020197;
    	public static final int loading_progress2 = 0x7f0201ff;
    	/**
       *	~数据加载请求~
       */  
    	public static final int load_data_null = 0x7f0201ea;
    	public static final int load_failure_error = 0x7f0201eb;
    	public static final int load_failure_network = 0x7f0201ec;
    	public static final int load_state_call = 0x7f0201ed;
    	public static final int load_state_call_selected = 0x7f0201ee;
    	public static final int load_state_call_selector = 0x7f0201ef;
    	
    	
    	public static final int arrow_fresh = 0x7f020095;
	    	
    	public static final int loading = 0x7f0201f0;
        public static final int loading1 = 0x7f0201f1;
        public static final int loading2 = 0x7f0201f3;
        public static final int loading3 = 0x7f0201f4;
        public static final int loading4 = 0x7f0201f5;
        public static final int loading5 = 0x7f0201f6;
        public static final int loading6 = 0x7f0201f7;
        public static final int loading7 = 0x7f0201f8;
        public static final int loading8 = 0x7f0201f9;
        public static final int loading9 = 0x7f0201fa;
        public static final int loading10 = 0x7f0201f2;
    	
    	public static final int app_list_corner_round = 0x7f020070;
    	public static final int app_list_corner_round1 = 0x7f020071;
    	public static final int app_list_corner_round_bottom = 0x7f020072;
    	public static final int app_list_corner_round_top = 0x7f020077;
    	
    	public static final int app_list_corner_shape = 0x7f02007a;
    	public static final int ic_launcher = 0x7f0201a0;
    	
    	public static final int shape_button = 0x7f020371;
    	
    	public static final int image_progress = 0x7f0201c6;
    	public static final int image_progress2 = 0x7f0201c7;

    	public static final int loading_progress = 0x7f0201fe;
    	
    	public static final int clear = 0x7f0200fb;
    	public static final int sendsms_left = 0x7f020355;
    	public static final int sendsmstxt_left = 0x7f020356;
    	
    	public static final int sidebar_background = 0x7f0203c9;
    	public static final int sendsms_button_no_selector=0x7f020353;
    	public static final int sendsms_button_selector=0x7f020354;
	}
    
    public static final class layout {
    	private layout() {}
    	
    	public static final int load_state_layout = 0x7f030172;
    	
    	public static final int footview = 0x7f0300f0;
    	public static final int common_update_progressbar = 0x7f0300a9;
    	
    	public static final int send_sms = 0x7f0301f7;
    }

    public static final class id {
    	private id() {}
    	
    	public static final int btu_send_sms = 0x7f0f0726;
    	public static final int ed_send_sms = 0x7f0f0725;
    	
    	public static final int load_failure_text = 0x7f0f051b;
   	
    	/**
    	  *	~数据加载请求~
    	  */
    	public static final int state_loading_layout = 0x7f0f0516;
    	public static final int state_loading = 0x7f0f0517;
    	public static final int state_failure = 0x7f0f0518;
    	public static final int state_timeout = 0x7f0f0519;
    	public static final int state_data_error = 0x7f0f051a;
    	public static final int state_data_null_layout = 0x7f0f051d;
    	public static final int state_data_null = 0x7f0f051e;
    	public static final int state_null_tv = 0x7f0f051f;
    	public static final int call_view = 0x7f0f051c;
    	public static final int state_custom_null_layout = 0x7f0f0520;
    	public static final int state_custom_data_null = 0x7f0f0521;
    	public static final int state_custom_data_null_tv = 0x7f0f0522;
    	
    	public static final int head_contentLayout = 0x7f0f03f0;
    	public static final int head_arrowImageView = 0x7f0f03f1;
    	public static final int head_progressBar = 0x7f0f03f2;
    	public static final int head_tipsTextView = 0x7f0f03f3;
    	public static final int head_lastUpdatedTextView = 0x7f0f03f4;	
    	
    	public static final int setip_progress = 0x7f0f0356;
    }

    public static final class string {
		private string() {}
        public static final int content = 0x7f0900d0;
        public static final int loading = 0x7f090015;
        public static final int share_title = 0x7f09017b;
        public static final int share = 0x7f090179;
        public static final int to_call_phone = 0x7f090189;
        public static final int state_search_hotel_data_null = 0x7f090185;

        public static final int core_update_btn = 0x7f0900d4;
        public static final int core_update_title = 0x7f0900da;
        public static final int core_update_info = 0x7f0900d6;
        public static final int core_no_update_title = 0x7f0900d3;
        public static final int core_no_update_info = 0x7f0900d2;
        public static final int core_no_update_btn = 0x7f0900d1;
        public static final int core_update_nowbtn = 0x7f0900d8;
        public static final int core_update_laterbtn = 0x7f0900d7;
        public static final int core_update_cancelbtn = 0x7f0900d5;
        public static final int core_update_prgtitle =  0x7f0900d9;

        public static final int state_timeout = 0x7f090186;
        public static final int state_failure = 0x7f090184;

        public static final int app_name_dhu = 0x7f090092;
        public static final int app_name_seu = 0x7f090096;
        public static final int app_name_gdfs= 0x7f090094;
        public static final int app_name_djtu = 0x7f090093;
    }

	public static final class color {
		private color() {}
	
		public static final int transparent = 0x7f0d0108;
		public static final int grey = 0x7f0d009b;
		public static final int sendsms_btu_prd_false=0x7f0d00ee;
		public static final int sendsms_btu_prd_true=0x7f0d00ef;
		public static final int sendsms_btu_prd_zhong=0x7f0d00f0;
		public static final int font_gray_color = 0x7f0d007f;
    }
	
	public static final class raw
	{
		private raw() {}
		
		public static final int api_xzxyun_com=0x7f070000;
	}

}
