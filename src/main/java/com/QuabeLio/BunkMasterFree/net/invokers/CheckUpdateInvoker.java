/*
 * Posts the JSON body held by BaseInvoker to the app-update endpoint and returns the reply text.
 * CheckUpdateTask calls it in the background.
 */
package com.QuabeLio.BunkMasterFree.net.invokers;

import com.QuabeLio.BunkMasterFree.net.ServiceNames;
import com.QuabeLio.BunkMasterFree.net.WebConnector;
import com.QuabeLio.BunkMasterFree.net.utils.WSConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckUpdateInvoker extends BaseInvoker {

	public CheckUpdateInvoker() {
		super();
	}

	public CheckUpdateInvoker(HashMap<String, String> urlParams,
			JSONObject postData) {
		super(urlParams, postData);
	}

	public String invokeCheckUpdateWS() {
		System.out.println("POSTDATA>>>>>>>" + postData);
		// The protocol comes from WSConstants.PROTOCOL_HTTP, not from a string literal as in some
		// sibling invokers.
		WebConnector service = new WebConnector(new StringBuilder(
				ServiceNames.APP_UPDATE), WSConstants.PROTOCOL_HTTP, null, postData);
		String wsResponseString = "";
		wsResponseString = service.connectToPOST_service();
		System.out.println(">>>>>>>>>>> response: " + wsResponseString);
		// An empty reply becomes null, which CheckUpdateTask reports through dataDownloadFailed.
		if (wsResponseString.equals(""))
			wsResponseString = null;

		return wsResponseString;
	}

}
