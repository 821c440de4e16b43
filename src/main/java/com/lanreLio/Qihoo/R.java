package com.lanreLio.Qihoo;

/**
 * The fake R class for library
 * 
 */
public final class R
{
	private R()
	{
	};

	public static final class xml
	{
		/** resource of qihoo sdk authenticator */
		public static final int qihoo_game_sdk_authenticator = 2131558401;
		/** resource of qihoo sdk sync adapter */
		public static final int qihoo_game_sdk_sync_adapter = 2131558402;

		private xml()
		{
		};
	}
	
	public static final class layout
    {
        // resource of push sdk big img headup view
        public static final int push_sdk_big_img_headup_view = 2131296307;
        // resource of push sdk big img view
        public static final int push_sdk_big_img_view = 2131296308;
        // resource of push sdk icon text headup view
        public static final int push_sdk_icon_text_headup_view = 2131296309;
        // resource of push sdk icon text view
        public static final int push_sdk_icon_text_view = 2131296310;
        


        private layout()
        {
        };
    }
	
	public static final class id
	{
	    public static final int FrameLayout1 = 2131165187;
	    
	    public static final int headup2 = 2131165282;
	    
	    public static final int headup_line = 2131165283;
	    
        // resource of push sdk push img
        public static final int puchBigImg = 2131165331;
        
        // resource of push sdk push icon img
        public static final int puchIconImg = 2131165332;
        
        // resource of push sdk push content tv
        public static final int pushContentTV = 2131165333;
        
        // resource of push sdk push title tv
        public static final int pushTitleTV = 2131165334;

        // resource of push sdk push ts tv
        public static final int pushTsTv = 2131165335;

        // resource of push sdk title layout
        public static final int titleLayout = 2131165385;

		//resource of welfareframelayout_root
		public static final int welfareframelayout_root = 2131165409;
		//resource of welfare_itemLayout
		public static final int welfare_itemLayout = 2131165407;
		//resource of welfare_linearLayout
		public static final int welfare_linearLayout = 2131165408;
		private id()
		{
		};
	}
	
	public static final class drawable
    {
        public static final int qihoo360_a_bg = 2131099789;
        public static final int qihoo360_a_orange_icon = 2131099790;
        public static final int qihoo360_a_upglide = 2131099791;
        
        private drawable()
        {
        };
    }
}
