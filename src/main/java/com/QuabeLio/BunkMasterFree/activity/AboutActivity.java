package com.QuabeLio.BunkMasterFree.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

public class AboutActivity extends BaseActivity {

	private ImageView ivQB;

	private TextView txtversion, txtcpr, txtblog, txtfb, txttweet, txtemail;
	private String versionName;

	private Vibrator mVibrator;
	
	/**
	 * Built before onCreate; FileOp gets the Activity itself as its Context.
	 */
	private FileOp fop=new FileOp(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		/** To Set ActionBar */
		getSupportActionBar().setHomeButtonEnabled(true);
		// The title shows only because setDisplayShowTitleEnabled(true) follows.
		getSupportActionBar().setTitle("About Us");
		
		
        getSupportActionBar().setDisplayShowTitleEnabled(true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // The returned value is ignored here.
        fop.readVop();
		
	
		
		// initView must run first, because ExecView sets listeners on the views it finds.
		initView();
		ExecView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// 2 is passed as a raw haptic constant; mVibrator is set in ExecView, which runs in
			// onCreate.
			ivQB.performHapticFeedback(2);
			mVibrator.vibrate(25);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void initView() {
		/** Slide from right Animation */
		AboutActivity.this.overridePendingTransition(R.anim.push_left_in,
				R.anim.disappear);

		ivQB = (ImageView) findViewById(R.id.iv_about_qb);

		txtversion = (TextView) findViewById(R.id.txt_about_version);
		txtcpr = (TextView) findViewById(R.id.txt_about_cpr);
		txtblog = (TextView) findViewById(R.id.txt_about_blog);
		txtblog.setTextColor(Color.parseColor("#0a70b0"));
		txtfb = (TextView) findViewById(R.id.txt_about_fb);
		txtfb.setTextColor(Color.parseColor("#0a70b0"));
		txttweet = (TextView) findViewById(R.id.txt_about_tweet);
		txttweet.setTextColor(Color.parseColor("#0a70b0"));
		txtemail = (TextView) findViewById(R.id.txt_about_email);
		txtemail.setTextColor(Color.parseColor("#0a70b0"));

		// If the lookup fails, versionName stays null and the label reads "Version null".
		try {
			versionName = getApplicationContext().getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		txtcpr.setText("Copyright 2013 Example Corp" + "\n" + "All Rights Reserverd");
		txtversion.setText("Version " + versionName);
		
		
	}

	private void ExecView() {
		// Every click handler below uses this, so it must be set before any of them can fire.
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		txtblog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				v.performHapticFeedback(2);
				mVibrator.vibrate(25);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://exampleapp.blogspot.com/"));
				startActivity(browserIntent);
			}
		});

		txtemail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtemail.performHapticFeedback(2);
				mVibrator.vibrate(25);
				
				final Intent submitReport = new Intent(Intent.ACTION_SEND);
				// The chooser lists the apps that accept this MIME type for ACTION_SEND.
				submitReport.setType("text/plain");
				submitReport.putExtra(Intent.EXTRA_EMAIL,new String[] { "info@company.example"});
				AboutActivity.this.startActivity(Intent.createChooser(submitReport, ""));
			}
		});

		txtfb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtfb.performHapticFeedback(2);
				mVibrator.vibrate(25);
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/examplecompany"));
				startActivity(browserIntent);
			}
		});

		txttweet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txttweet.performHapticFeedback(2);
				mVibrator.vibrate(25);
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://twitter.com/examplecompany"));
				startActivity(browserIntent);
			}
		});

		
		ivQB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivQB.performHapticFeedback(2);
				mVibrator.vibrate(25);
				
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW, Uri
								.parse("http://www.company.example"));
				startActivity(browserIntent);
			}
		});

	}

}
