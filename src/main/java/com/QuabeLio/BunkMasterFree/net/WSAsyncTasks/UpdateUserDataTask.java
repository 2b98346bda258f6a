/*
 * Sends user data on a background thread and reports the server's answer to a listener on the UI
 * thread. Build the task with the JSON body, set the listener, then execute it. doInBackground
 * passes the body to UpdateUserDataInvoker, and onPostExecute forwards the result.
 */
package com.QuabeLio.BunkMasterFree.net.WSAsyncTasks;

import android.os.AsyncTask;

import com.QuabeLio.BunkMasterFree.net.invokers.UpdateUserDataInvoker;

import org.json.JSONObject;

public class UpdateUserDataTask extends AsyncTask<String, Integer, String> {

	private JSONObject postData;

	private UpdateUserDataTaskListener updateUserDataTaskListener;

	public UpdateUserDataTask(JSONObject postData) {
		this.postData = postData;
	}

	@Override
	protected String doInBackground(String... para) {
		System.out.println(">>>>>>>>>doInBackground");
		// The execute arguments are ignored. The invoker gets no URL parameters and the
		// constructor's JSON body.
		UpdateUserDataInvoker updateUserDataInvoker = new UpdateUserDataInvoker(null, postData);
		return updateUserDataInvoker.invokeUpdateUserDataWS();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// UpdateUserDataInvoker returns null for an empty reply, so an empty reply ends in
		// dataDownloadFailed.
		if (result != null) {
			updateUserDataTaskListener.dataDownloadedSuccessfully(result);
		} else {
			updateUserDataTaskListener.dataDownloadFailed();
		}
	}

	public UpdateUserDataTaskListener getUpdateUserDataTaskListener() {
		return updateUserDataTaskListener;
	}

	public void setUpdateUserDataTaskListener(
			UpdateUserDataTaskListener updateUserDataTaskListener) {
		this.updateUserDataTaskListener = updateUserDataTaskListener;
	}

	public interface UpdateUserDataTaskListener {
		public void dataDownloadedSuccessfully(String result);

		public void dataDownloadFailed();

	}

}
