/*
 * Gson type token for a List of LoginUser, so the element type survives erasure.
 */
package com.EldaLio.utils;

import com.EldaLio.user.LoginUser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LoginUserListType extends TypeToken<List<LoginUser>> {
}
