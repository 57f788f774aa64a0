/*
 * Empty class that declares no fields or methods.
 */
package com.mellerex.hz12345Public.utils;

public class HttpUtils {

}
