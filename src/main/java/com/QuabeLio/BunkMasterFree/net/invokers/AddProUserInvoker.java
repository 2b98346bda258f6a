/*
 * Posts the JSON body held by BaseInvoker to the add-pro-user endpoint and returns the server's
 * reply as text. AddProUserTask calls it from its background thread.
 */
package com.QuabeLio.BunkMasterFree.net.invokers;

import com.QuabeLio.BunkMasterFree.net.ServiceNames;
import com.QuabeLio.BunkMasterFree.net.WebConnector;

import java.util.HashMap;

import org.json.JSONObject;

public class AddProUserInvoker extends BaseInvoker {

	public AddProUserInvoker() {
		super();
	}

	public AddProUserInvoker(HashMap<String, String> urlParams,
			JSONObject postData) {
		super(urlParams, postData);
	}

	/**
	 * Returns only once the connector has produced its reply, which is why it runs inside
	 * AddProUserTask.doInBackground rather than on the UI thread.
	 */
	public String invokeAddProUserWS() {
		System.out.println("POSTDATA>>>>>>>" + postData);
		WebConnector service = new WebConnector(new StringBuilder(
				ServiceNames.ADD_PRO_USER), "http", null, postData);
		String wsResponseString = "";
		wsResponseString = service.connectToPOST_service();
		System.out.println(">>>>>>>>>>> response: " + wsResponseString);
		if (wsResponseString.equals(""))
			wsResponseString = "";

		return wsResponseString;
	}

}
