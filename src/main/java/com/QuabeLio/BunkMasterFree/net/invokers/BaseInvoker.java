package com.QuabeLio.BunkMasterFree.net.invokers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds what an invoker sends: the url params and the JSON body posted to the service.
 */
public class BaseInvoker {

	protected HashMap<String, String> urlParams;
	protected JSONObject postData;

	public BaseInvoker() {
	}

	public BaseInvoker(HashMap<String, String> urlParams, JSONObject postData) {
		this.urlParams = urlParams;
		this.postData = postData;
	}

}
