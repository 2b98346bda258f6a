/*
 * Runs the admob call on a background thread and reports to a listener on the UI thread. Build the
 * task with the JSON body, set the listener, then execute it. doInBackground passes the body to
 * AdmobInvoker, and onPostExecute forwards the reply.
 */
package com.QuabeLio.BunkMasterFree.net.WSAsyncTasks;

import android.os.AsyncTask;

import com.QuabeLio.BunkMasterFree.net.invokers.AdmobInvoker;

import org.json.JSONObject;

public class AdmobTask extends AsyncTask<String, Integer, String> {

	private JSONObject postData;

	/**
	 * Must be set before the task finishes, since onPostExecute calls it with no null check.
	 */
	private AdmobTaskListener admobTaskListener;

	public AdmobTask(JSONObject postData) {
		this.postData = postData;
	}

	@Override
	protected String doInBackground(String... para) {
		System.out.println(">>>>>>>>>doInBackground");
		AdmobInvoker admobInvoker = new AdmobInvoker(null, postData);
		return admobInvoker.invokeAdmobWS();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// AdmobInvoker turns an empty reply into null, so an empty reply ends in
		// dataDownloadFailed.
		if (result != null) {
			admobTaskListener.dataDownloadedSuccessfully(result);
		} else {
			admobTaskListener.dataDownloadFailed();
		}
	}

	public AdmobTaskListener getAdmobTaskListener() {
		return admobTaskListener;
	}

	public void setAdmobTaskListener(
			AdmobTaskListener admobTaskListener) {
		this.admobTaskListener = admobTaskListener;
	}

	public interface AdmobTaskListener {
		public void dataDownloadedSuccessfully(String result);

		public void dataDownloadFailed();

	}

}
