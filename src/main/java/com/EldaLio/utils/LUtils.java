/*
 * Exposes everything of CommonUtils under another name, adding no members.
 */
package com.EldaLio.utils;

public class LUtils extends CommonUtils {
}
