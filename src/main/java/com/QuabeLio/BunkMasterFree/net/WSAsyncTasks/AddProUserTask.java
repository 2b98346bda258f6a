/*
 * Runs the add-pro-user call on a background thread and reports the outcome to a listener on the
 * UI thread. Build the task with the JSON body, set the listener, then execute it. doInBackground
 * hands the body to AddProUserInvoker, and onPostExecute forwards the reply.
 */
package com.QuabeLio.BunkMasterFree.net.WSAsyncTasks;

import android.os.AsyncTask;

import com.QuabeLio.BunkMasterFree.net.invokers.AddProUserInvoker;

import org.json.JSONObject;

public class AddProUserTask extends AsyncTask<String, Integer, String> {

	private JSONObject postData;

	private AddProUserTaskListener addProUserTaskListener;

	public AddProUserTask(JSONObject postData) {
		this.postData = postData;
	}

	@Override
	protected String doInBackground(String... para) {
		System.out.println(">>>>>>>>>doInBackground");
		// The execute arguments are ignored. Only the constructor's JSON body is sent, with no URL
		// parameters.
		AddProUserInvoker addProUserInvoker = new AddProUserInvoker(null,
				postData);
		return addProUserInvoker.invokeAddProUserWS();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only null counts as failure, so an empty reply reaches dataDownloadedSuccessfully.
		if (result != null) {
			addProUserTaskListener.dataDownloadedSuccessfully(result);
		} else {
			addProUserTaskListener.dataDownloadFailed();
		}
	}

	public AddProUserTaskListener getAddProUserTaskListener() {
		return addProUserTaskListener;
	}

	public void setAddProUserTaskListener(
			AddProUserTaskListener addProUserTaskListener) {
		this.addProUserTaskListener = addProUserTaskListener;
	}

	public interface AddProUserTaskListener {
		public void dataDownloadedSuccessfully(String result);

		public void dataDownloadFailed();

	}

}
