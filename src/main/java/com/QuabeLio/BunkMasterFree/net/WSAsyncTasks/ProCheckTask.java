/*
 * Runs the pro-user check on a background thread and hands the reply to a listener on the UI
 * thread. Build the task with the JSON body, set the listener, then execute it. doInBackground
 * passes the body to ProCheckInvoker, and onPostExecute chooses the callback.
 */
package com.QuabeLio.BunkMasterFree.net.WSAsyncTasks;

import android.os.AsyncTask;

import com.QuabeLio.BunkMasterFree.net.invokers.ProCheckInvoker;

import org.json.JSONObject;

public class ProCheckTask extends AsyncTask<String, Integer, String> {

	private JSONObject postData;

	private ProCheckTaskListener proCheckTaskListener;

	public ProCheckTask(JSONObject postData) {
		this.postData = postData;
	}

	@Override
	protected String doInBackground(String... para) {
		System.out.println(">>>>>>>>>doInBackground");
		ProCheckInvoker proCheckInvoker = new ProCheckInvoker(null, postData);
		return proCheckInvoker.invokeProCheckWS();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only null counts as failure. ProCheckInvoker returns an empty reply as an empty string,
		// so that case reaches dataDownloadedSuccessfully.
		if (result != null) {
			proCheckTaskListener.dataDownloadedSuccessfully(result);
		} else {
			proCheckTaskListener.dataDownloadFailed();
		}
	}

	public ProCheckTaskListener getProCheckTaskListener() {
		return proCheckTaskListener;
	}

	public void setProCheckTaskListener(
			ProCheckTaskListener proCheckTaskListener) {
		this.proCheckTaskListener = proCheckTaskListener;
	}

	public interface ProCheckTaskListener {
		public void dataDownloadedSuccessfully(String result);

		public void dataDownloadFailed();

	}

}
