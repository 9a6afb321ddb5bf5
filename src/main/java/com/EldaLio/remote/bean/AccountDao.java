/*
 * Holds one account record that Gson fills from the JSON keys Mobile, LastGame, LastTime, UserCode
 * and UserName, all kept as strings.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class AccountDao {

	/**
	 * The capitalized JSON keys differ from the field names, so each field needs its
	 * SerializedName to be filled; a missing key leaves the field null.
	 */
	@SerializedName("Mobile")
	String mobile;

	@SerializedName("LastGame")
	String lastGame;

	@SerializedName("LastTime")
	String lastTime;


	@SerializedName("UserCode")
	String userCode;

	@SerializedName("UserName")
	String userName;

	public String getLastGame() {
		return lastGame;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getMobile() {
		return mobile;
	}

    public String getUserCode() {
        return userCode;
    }

	public String getUserName() {
		return userName;
	}

	public void setLastGame(String lastGame) {
		this.lastGame = lastGame;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
