/*
 * Empty interface that declares no methods and can serve only as a type.
 */
package com.EldaLio.core.model;

public interface ResultCallback {
}
