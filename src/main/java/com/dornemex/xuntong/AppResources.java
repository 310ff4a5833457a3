/*
 * Collects int constants that alias R.string fields under names describing where each message is
 * used, so callers refer to this one place.
 */
package com.dornemex.xuntong;

public final class AppResources {

    /**
     * 字符串资源集合
     */
    public static final class StringIds {
        public static final int has_no_bridge = R.string.ext_301;
        public static final int no_permission = R.string.ext_303;

        public static final int params_decode_error = R.string.ext_600;
        public static final int return_result_encode_error = R.string.ext_601;
		
		public static final int input_params_can_not_regnize = R.string.ext_360;

		public static final int app_name = R.string.app_name;
        public static final int user_status_unactived = R.string.micropage_1;

        public static final int js_bridge_2 = R.string.js_bridge_2;

        /**
         * Unlike its neighbours, this alias keeps the raw field name.
         */
        public static final int ext_339 = R.string.ext_339;
    }

}
