/*
 * Alias of ResourceUtils under another name; it declares no members of its own.
 */
package com.EldaLio.utils;

public class MResources extends ResourceUtils {
}
