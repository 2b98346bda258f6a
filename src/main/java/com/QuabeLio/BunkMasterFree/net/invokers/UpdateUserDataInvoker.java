/*
 * Posts the JSON body held by BaseInvoker to the user-data endpoint and returns the server's reply
 * as text. UpdateUserDataTask calls it in the background.
 */
package com.QuabeLio.BunkMasterFree.net.invokers;

import com.QuabeLio.BunkMasterFree.net.ServiceNames;
import com.QuabeLio.BunkMasterFree.net.WebConnector;
import com.QuabeLio.BunkMasterFree.net.utils.WSConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateUserDataInvoker extends BaseInvoker {

	public UpdateUserDataInvoker() {
		super();
	}

	public UpdateUserDataInvoker(HashMap<String, String> urlParams,
			JSONObject postData) {
		super(urlParams, postData);
	}

	public String invokeUpdateUserDataWS() {
		System.out.println("POSTDATA>>>>>>>"+postData);
		// The protocol comes from WSConstants.PROTOCOL_HTTP, and the body is the postData field
		// inherited from BaseInvoker.
		WebConnector service = new WebConnector(new StringBuilder(
				ServiceNames.UPDATE_USER_DATA), WSConstants.PROTOCOL_HTTP, null, postData);
		String wsResponseString = "";
		wsResponseString = service.connectToPOST_service();
		System.out.println(">>>>>>>>>>> response: " + wsResponseString);
		// Turning an empty reply into null makes UpdateUserDataTask call dataDownloadFailed.
		if(wsResponseString.equals(""))
			wsResponseString = null;

		return wsResponseString;
	}

}
