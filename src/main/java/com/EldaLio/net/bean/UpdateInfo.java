/*
 * UpdateDao under other names: getStatus and getUpdateType both return getUpdate(), and getUrl
 * returns getPath().
 */
package com.EldaLio.net.bean;

import com.EldaLio.remote.bean.UpdateDao;

public class UpdateInfo extends UpdateDao {
    public String getStatus() {
        return getUpdate();
    }

    public String getUpdateType() {
        return getUpdate();
    }

    public String getUrl() {
        return getPath();
    }
}
