/*
 * Declares an empty utility class with no fields or methods.
 */
package com.QuabeLio.BunkMasterFree.net.utils;

public class WSUtility {

}
