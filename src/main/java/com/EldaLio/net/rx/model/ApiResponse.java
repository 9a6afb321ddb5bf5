/*
 * BaseData in which getRawData is another name for getData().
 */
package com.EldaLio.net.rx.model;

import com.EldaLio.remote.retrofit.bean.BaseData;

public class ApiResponse<T> extends BaseData<T> {
    public String getRawData() {
        return getData();
    }
}
