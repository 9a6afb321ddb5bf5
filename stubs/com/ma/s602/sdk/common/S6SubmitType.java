// Stand-in for the 602 channel SDK's role-submit types.
package com.ma.s602.sdk.common;

public enum S6SubmitType {
    LOGIN_GAME, UPLEVEL_ROLE
}
