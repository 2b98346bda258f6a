/*
 * Builds the web service endpoint URLs by joining a base host, the API version path and a script
 * name. All of them are fixed once, when the class loads.
 */
package com.QuabeLio.BunkMasterFree.net;

public class ServiceNames {
	
	public static final String TESTING_API="http://203.0.113.10";
	public static final String PRODUCTION_API="https://www.service-host.example";
	/**
	 * Taken from the bunkmaster.api system property, or the production host if it is unset. Set
	 * the property before this class loads, because every endpoint below is built from it then.
	 */
	public static final String API=System.getProperty("bunkmaster.api", PRODUCTION_API);
	public static final String API_VERSION="/APIv2";
	
	public static final String ADD_PRO_USER=API+API_VERSION+"/add_pro_user.php?";
	public static final String CHECK_PRO_USER=API+API_VERSION+"/check_pro_user.php?";
	public static final String APP_UPDATE=API+API_VERSION+"/app_update.php?";
	public static final String ADMOB=API+API_VERSION+"/admob.php?";
	public static final String MERGE_PRO_USER=API+API_VERSION+"/merge_pro_users.php?";
	public static final String UPDATE_USER_DATA=API+API_VERSION+"/user_data.php?";

}
