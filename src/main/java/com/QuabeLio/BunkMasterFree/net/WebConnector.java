package com.QuabeLio.BunkMasterFree.net;

import com.QuabeLio.BunkMasterFree.conf.Config;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a JSON body to one service URL through the client in conf.Config. The URL already holds
 * the protocol and the query, so the protocol and url params given here are not used.
 */
public class WebConnector {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private StringBuilder url;
	private JSONObject postData;

	public WebConnector(StringBuilder url, String protocol,
			HashMap<String, String> urlParams, JSONObject postData) {
		this.url = url;
		this.postData = postData;
	}

	/**
	 * Returns the body of a 2xx answer, or "" when there is no client, the call fails or the
	 * answer is not 2xx. Never returns null: the invokers call equals("") on it.
	 */
	public String connectToPOST_service() {
		OkHttpClient client = Config.getInstance().getOkHttpClient();
		if (client == null)
			return "";
		String body = postData == null ? "{}" : postData.toString();
		Request request = new Request.Builder().url(url.toString())
				.post(RequestBody.create(JSON, body)).build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
			if (!response.isSuccessful() || response.body() == null)
				return "";
			return response.body().string();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (response != null)
				response.close();
		}
	}

}
