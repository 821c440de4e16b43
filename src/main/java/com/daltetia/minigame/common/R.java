package com.daltetia.minigame.common;

public final class R {

	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_launcher = 2131099763;
		public static final int app_icon = 2131099747;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131361831;
	}

	public static final class style {

		private style() {
		}

		public static final int AppTheme = 2131427334;
		public static final int AppBaseTheme = 2131427333;
	}
}
