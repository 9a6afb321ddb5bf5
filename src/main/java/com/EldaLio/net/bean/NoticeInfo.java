/*
 * NoticeDao whose getStatus returns the inherited getNotice() value.
 */
package com.EldaLio.net.bean;

import com.EldaLio.remote.bean.NoticeDao;

public class NoticeInfo extends NoticeDao {
    public int getStatus() {
        return getNotice();
    }
}
