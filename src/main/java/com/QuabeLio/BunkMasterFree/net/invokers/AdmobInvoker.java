/*
 * Posts the JSON body held by BaseInvoker to the admob endpoint and returns the reply text.
 * AdmobTask runs it off the UI thread.
 */
package com.QuabeLio.BunkMasterFree.net.invokers;

import com.QuabeLio.BunkMasterFree.net.ServiceNames;
import com.QuabeLio.BunkMasterFree.net.WebConnector;

import java.util.HashMap;

import org.json.JSONObject;

public class AdmobInvoker extends BaseInvoker {

	public AdmobInvoker() {
		super();
	}

	public AdmobInvoker(HashMap<String, String> urlParams,
			JSONObject postData) {
		super(urlParams, postData);
	}

	public String invokeAdmobWS() {
		System.out.println("POSTDATA>>>>>>>" + postData);
		WebConnector service = new WebConnector(new StringBuilder(
				ServiceNames.ADMOB), "http", null, postData);
		String wsResponseString = "";
		wsResponseString = service.connectToPOST_service();
		System.out.println(">>>>>>>>>>> response: " + wsResponseString);
		// Mapping an empty reply to null is what makes AdmobTask call dataDownloadFailed for it.
		if (wsResponseString.equals(""))
			wsResponseString = null;

		return wsResponseString;
	}

}
