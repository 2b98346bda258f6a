/*
 * Runs the app-update check on a background thread and delivers the reply to a listener on the UI
 * thread. Build the task with the JSON body, set the listener, then execute it. doInBackground
 * hands the body to CheckUpdateInvoker, and onPostExecute picks the callback.
 */
package com.QuabeLio.BunkMasterFree.net.WSAsyncTasks;

import android.os.AsyncTask;

import com.QuabeLio.BunkMasterFree.net.invokers.CheckUpdateInvoker;

import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<String, Integer, String> {

	private JSONObject postData;

	private CheckUpdateTaskListener checkUpdateTaskListener;

	public CheckUpdateTask(JSONObject postData) {
		this.postData = postData;
	}

	@Override
	protected String doInBackground(String... para) {
		System.out.println(">>>>>>>>>doInBackground");
		// The execute arguments are ignored, and no URL parameters are sent, only the JSON body.
		CheckUpdateInvoker checkUpdateInvoker = new CheckUpdateInvoker(null,
				postData);
		return checkUpdateInvoker.invokeCheckUpdateWS();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// CheckUpdateInvoker maps an empty reply to null, so both an empty reply and a null reply
		// lead to dataDownloadFailed.
		if (result != null) {
			checkUpdateTaskListener.dataDownloadedSuccessfully(result);
		} else {
			checkUpdateTaskListener.dataDownloadFailed();
		}
	}

	public CheckUpdateTaskListener getCheckUpdateTaskListener() {
		return checkUpdateTaskListener;
	}

	public void setCheckUpdateTaskListener(
			CheckUpdateTaskListener checkUpdateTaskListener) {
		this.checkUpdateTaskListener = checkUpdateTaskListener;
	}

	public interface CheckUpdateTaskListener {
		public void dataDownloadedSuccessfully(String result);

		public void dataDownloadFailed();

	}

}
