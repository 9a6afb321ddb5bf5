/*
 * Reports real-name verification: a user name with an isReal flag, or an error text.
 */
package com.EldaLio.common;

public interface IRealNameCallback {
    void realName(String userName, int isReal);

    void notRealName(String error);
}
