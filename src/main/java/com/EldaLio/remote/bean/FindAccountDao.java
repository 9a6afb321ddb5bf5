/*
 * Reply model whose "Data" array becomes a list of AccountDao, returned by getAccountDaoList. It
 * is null when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindAccountDao extends BaseDao {
    @SerializedName("Data")
    List<AccountDao> Data;

    public List<AccountDao> getAccountDaoList() {
        return Data;
    }
}
