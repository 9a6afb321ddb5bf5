// Stand-in for the ByteDance AppLog attribution SDK: records the user id, sends nothing.
package com.bytedance.applog;

public class AppLog {

    private static String userUniqueID;

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
        GameReportHelper.record("setUserUniqueID " + id);
    }
}
