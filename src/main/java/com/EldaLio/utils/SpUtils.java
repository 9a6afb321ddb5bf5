/*
 * Alias of LocalUserStore under another name; it declares no members of its own.
 */
package com.EldaLio.utils;

public class SpUtils extends LocalUserStore {
}
