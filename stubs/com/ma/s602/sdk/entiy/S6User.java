// Stand-in for the 602 channel SDK's logged-in user.
package com.ma.s602.sdk.entiy;

public class S6User {
    private final String userId;
    private final String token;
    private final String userName;
    private final String channelUid;

    public S6User(String userId, String token, String userName, String channelUid) {
        this.userId = userId;
        this.token = token;
        this.userName = userName;
        this.channelUid = channelUid;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getChannelUid() {
        return channelUid;
    }
}
