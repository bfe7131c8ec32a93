package com.sollenix.zhangqiu;

public final class Manifest {

    public static final class permission {

        /**
         * Exact permission string; any change in spelling would no longer match the declared
         * permission.
         */
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
