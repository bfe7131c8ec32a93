/*
 * Holds one process-wide current User, starting as an empty User so its id can be read before
 * login; getInstance lazily creates the holder.
 */
package com.sollenix.zhangqiu.common;

import com.sollenix.zhangqiu.bean.User;

public class AppHolder {
    private static User user = new User();
    private static AppHolder instance;



    public static AppHolder getInstance() {
        if (instance == null)
            instance = new AppHolder();

        return instance;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        AppHolder.user = user;
    }



}
