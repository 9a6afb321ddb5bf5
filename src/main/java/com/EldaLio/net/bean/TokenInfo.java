package com.EldaLio.net.bean;

import com.EldaLio.remote.bean.NoticeDao;

public class TokenInfo extends NoticeDao {
    public int getStatus() {
        return getNotice();
    }
}
