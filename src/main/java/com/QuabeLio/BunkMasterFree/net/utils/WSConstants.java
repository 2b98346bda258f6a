/*
 * Holds string constants for the query-string separator and the http and https schemes.
 */
package com.QuabeLio.BunkMasterFree.net.utils;

public class WSConstants {

    public static final String AMPERSAND = "&";
    public static final String PROTOCOL_HTTP = "http";
    public static final String PROTOCOL_HTTPS = "https";
}
