/*
 * Serializable class that declares no fields or methods.
 */
package com.EldaLio.remote.bean;

import java.io.Serializable;

public class FloatData implements Serializable {
}
