package com.QuabeLio.BunkMasterFree.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.conf.Config;
import com.QuabeLio.BunkMasterFree.net.WSAsyncTasks.AdmobTask;
import com.QuabeLio.BunkMasterFree.net.WSAsyncTasks.CheckUpdateTask;
import com.QuabeLio.BunkMasterFree.net.WSAsyncTasks.ProCheckTask;
import com.QuabeLio.BunkMasterFree.net.WSAsyncTasks.UpdateUserDataTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the web service through the tasks in net.WSAsyncTasks. A call that fails or answers
 * nothing reaches the listener's dataDownloadFailed (the pro check's success with "", which does
 * not parse), so it changes nothing.
 *
 * JSON sent and answered (the stand-in in stubs/webservice uses the same shapes):
 * admob and app_update are sent {"version_name","version_code"}; admob answers
 * {"build","banner","interstitial"}, app_update answers {"update","latest"};
 * check_pro_user is sent {"email","imei","accounts"} and answers {"allowed"};
 * user_data is sent {"email","imei","details","subjects","status"}.
 */
public class WebOp {

	private static final String PREFS = "admob_session";

	/**
	 * Built in field initialisers before the activity has a base context, so it is only used
	 * inside the methods.
	 */
	private Context mContext;

	public WebOp(Context context) {
		mContext = context;
	}

	/**
	 * Loads the default ad ids SplashActivity saves and the ids the service last sent into Config.
	 * Ids the service never sent stay null, so BaseActivity falls back to the defaults.
	 */
	public void restoreAdmobData() {
		SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Config config = Config.getInstance();
		config.setAdmobDefaultBuild(sp.getInt("admob_default_build", 0));
		config.setAdmobDefaultBannerID(sp.getString("admob_default_banner", null));
		config.setAdmobDefaultInterstitialID(sp.getString("admob_default_interstitial", null));
		config.setAdmobBuild(sp.getInt("admob_build", 0));
		config.setAdmobBannerID(sp.getString("admob_banner", null));
		config.setAdmobInterstitialID(sp.getString("admob_interstitial", null));
	}

	/**
	 * Asks the admob service for the current ad ids and saves them in the preferences and Config.
	 */
	public void getAdmobData() {
		AdmobTask task = new AdmobTask(appVersion());
		task.setAdmobTaskListener(new AdmobTask.AdmobTaskListener() {
			@Override
			public void dataDownloadedSuccessfully(String result) {
				try {
					JSONObject answer = new JSONObject(result);
					int build = answer.getInt("build");
					String banner = answer.getString("banner");
					String interstitial = answer.getString("interstitial");

					SharedPreferences.Editor spe = mContext.getSharedPreferences(PREFS,
							Context.MODE_PRIVATE).edit();
					spe.putInt("admob_build", build);
					spe.putString("admob_banner", banner);
					spe.putString("admob_interstitial", interstitial);
					spe.commit();

					Config.getInstance().setAdmobBuild(build);
					Config.getInstance().setAdmobBannerID(banner);
					Config.getInstance().setAdmobInterstitialID(interstitial);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void dataDownloadFailed() {
			}
		});
		task.execute();
	}

	/**
	 * Sends the app's version to app_update and tells the user when a newer one exists.
	 */
	public void checkUpdate() {
		CheckUpdateTask task = new CheckUpdateTask(appVersion());
		task.setCheckUpdateTaskListener(new CheckUpdateTask.CheckUpdateTaskListener() {
			@Override
			public void dataDownloadedSuccessfully(String result) {
				try {
					JSONObject answer = new JSONObject(result);
					if (answer.getBoolean("update")) {
						Toast.makeText(mContext, "Version " + answer.getString("latest")
								+ " Is Available. Please Update The App.", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void dataDownloadFailed() {
			}
		});
		task.execute();
	}

	/**
	 * Stores the account names (comma separated), e-mail and device id the device gives in the
	 * settings, then asks check_pro_user and saves its answer as proAllowed. A part the device does
	 * not give (no permission) keeps what was stored.
	 */
	public void getPersonalData() {
		List<String> accounts = new ArrayList<String>();
		String email = null;
		String imei = null;

		if (granted(Manifest.permission.GET_ACCOUNTS)) {
			for (Account account : AccountManager.get(mContext).getAccounts()) {
				accounts.add(account.name);
				if (email == null && account.name.contains("@"))
					email = account.name;
			}
		}
		if (granted(Manifest.permission.READ_PHONE_STATE)) {
			try {
				imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
			} catch (SecurityException e) {
				// From Android 10 the device id is kept from apps even with the permission.
			}
		}

		final FileOp fop = new FileOp(mContext);
		SettingsBean settings = fop.readSettingsBean();
		if (settings != null) {
			if (!accounts.isEmpty())
				settings.setAccounts(TextUtils.join(",", accounts));
			if (email != null)
				settings.setEmailID(email);
			if (imei != null)
				settings.setIMEI(imei);
			fop.writeSettingsBean(settings);
		}

		JSONObject postData = new JSONObject();
		try {
			postData.put("email", email);
			postData.put("imei", imei);
			postData.put("accounts", new JSONArray(accounts));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ProCheckTask task = new ProCheckTask(postData);
		task.setProCheckTaskListener(new ProCheckTask.ProCheckTaskListener() {
			@Override
			public void dataDownloadedSuccessfully(String result) {
				try {
					boolean allowed = new JSONObject(result).getBoolean("allowed");
					// Read again: the settings may have been saved since the check was sent.
					SettingsBean settings = fop.readSettingsBean();
					if (settings != null) {
						settings.setProAllowed(allowed);
						fop.writeSettingsBean(settings);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void dataDownloadFailed() {
			}
		});
		task.execute();
	}

	/**
	 * Posts the stored details, subjects and attendance to user_data. The answer is not used.
	 */
	public void updateUserData() {
		FileOp fop = new FileOp(mContext);
		SettingsBean settings = fop.readSettingsBean();
		DetailsBean details = fop.readDetailsBean();
		SubjectBean subjects = fop.readSubjectBean();
		StatusBean status = fop.readStatusBean();

		JSONObject postData = new JSONObject();
		try {
			if (settings != null) {
				postData.put("email", settings.getEmailID());
				postData.put("imei", settings.getIMEI());
			}
			if (details != null) {
				JSONObject d = new JSONObject();
				d.put("name", details.getName());
				d.put("semester", details.getSemester());
				d.put("college", details.getCollege());
				d.put("min_percent", details.getMinPercent());
				d.put("hours_per_day", details.getHoursPerDay());
				d.put("week_days", details.getWeekDays());
				d.put("subjects", details.getNoOfSubjects());
				postData.put("details", d);
			}
			if (subjects != null)
				postData.put("subjects", new JSONArray(subjects.getSubName()));
			if (status != null) {
				JSONObject s = new JSONObject();
				s.put("attended", new JSONArray(status.getAttendedHoursPerSubject()));
				s.put("total", new JSONArray(status.getTotalHoursPerSubject()));
				s.put("all_attended", status.getAllAttended());
				s.put("all_total", status.getAllTotal());
				postData.put("status", s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UpdateUserDataTask task = new UpdateUserDataTask(postData);
		// The task calls its listener with every answer, so one is set even though it does nothing.
		task.setUpdateUserDataTaskListener(new UpdateUserDataTask.UpdateUserDataTaskListener() {
			@Override
			public void dataDownloadedSuccessfully(String result) {
			}

			@Override
			public void dataDownloadFailed() {
			}
		});
		task.execute();
	}

	private boolean granted(String permission) {
		return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The app's version name and code, the body admob and app_update are sent.
	 */
	private JSONObject appVersion() {
		JSONObject postData = new JSONObject();
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			postData.put("version_name", info.versionName);
			postData.put("version_code", info.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postData;
	}
}
