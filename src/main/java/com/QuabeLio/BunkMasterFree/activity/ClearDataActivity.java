package com.QuabeLio.BunkMasterFree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

/**
 * RESET page: after Yes, the attendance data is erased and vop goes back to 0, so the app starts
 * again at the details page; No leaves everything. Notes and the reminder setting stay.
 */
public class ClearDataActivity extends BaseActivity {

	private Button btnYes, btnNo;
	private FileOp fop = new FileOp(this);
	private Vibrator mVibrator;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cleardata);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Clear Data");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// keep the drawer locked closed
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);

		initViews();
		execViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch(item.getItemId())
		{
			case android.R.id.home:
				drawerLayout.performHapticFeedback(2);
				mVibrator.vibrate(25);
				finish();
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void initViews()
	{
		overridePendingTransition(R.anim.push_left_in, R.anim.disappear);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		btnYes = (Button) findViewById(R.id.btn_cleardata_yes);
		btnNo = (Button) findViewById(R.id.btn_cleardata_no);
	}

	private void execViews()
	{
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnYes.performHapticFeedback(2);
				mVibrator.vibrate(25);

				fop.deleteAttendanceData();
				fop.writeVop(0);
				Toast.makeText(ClearDataActivity.this, "Data Cleared", Toast.LENGTH_SHORT).show();

				// The screens below still hold the erased data, so the task starts over at the
				// details page.
				startActivity(new Intent(ClearDataActivity.this, BunkMasterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnNo.performHapticFeedback(2);
				mVibrator.vibrate(25);
				Toast.makeText(ClearDataActivity.this, "Nothing Cleared", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
