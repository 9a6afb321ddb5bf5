/*
 * Empty class with no fields or methods, so an instance carries no options.
 */
package com.EldaLio.core.model;

public class SdkOptions {
}
