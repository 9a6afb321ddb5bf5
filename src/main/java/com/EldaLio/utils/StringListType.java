/*
 * Gson type token for List<String>, so the element type survives erasure.
 */
package com.EldaLio.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListType extends TypeToken<List<String>> {
}
