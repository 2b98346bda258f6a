/*
 * Shows the attendance of one subject, picked by the "subjectID" extra, as text lines, a status
 * header and a pie chart. initViews reads the details, subject and status beans through FileOp and
 * takes the attended and total hours at that index. From these it derives the percentage, the
 * hours that can still be skipped, and a status band measured against the minimum percent in
 * details. For the LOW and DANGER bands, bunksAvailable replaces the skip count with the hours
 * still to attend. The chart splits 100 between the attended percentage and the rest. The drawer
 * is locked closed, and the home button vibrates and closes the screen.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class SubjectViewActivity extends BaseActivity
{
	private CategorySeries mSeries = new CategorySeries("");
	private DefaultRenderer mRenderer = new DefaultRenderer();
	private GraphicalView mChartView;
	/**
	 * Only the first two colours are used, one for each slice.
	 */
	private static int[] COLORS = new int[] { Color.parseColor("#4c3d98"),
			Color.parseColor("#eccb57"), Color.parseColor("#ffffff"),
			Color.parseColor("#025d50") };
	private static String[] NAME_LIST = new String[] { "Attended",
			"Bunked" };
	/**
	 * Static, but initViews reallocates it on every call: index 0 is the attended percentage,
	 * index 1 the rest.
	 */
	private static double[] VALUES;

	private FileOp fop = new FileOp(this);
	/**
	 * Index into the per-subject lists of all three beans.
	 */
	private int subjectID, bunks = 0;
	private DetailsBean details;
	private SubjectBean sub;
	private StatusBean stat;
	/**
	 * strStatus and strBunks hold the header's percentage text and bunk count text.
	 */
	private String str = "null", strStatus, strBunks;
	private float sizeLabel, sizeLegend;
	private Vibrator mVibrator;
	private LinearLayout llHead;

	private TextView txtAttended, txtBunked, txtTotal, txtSubject,
			txtHeadStatus, txtHeadPercent, txtHeadBunkValue, txtHeadBunksDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_view);

		try {
			// getIntExtra returns 0 when the extra is absent, so the first subject is shown by
			// default.
			subjectID = getIntent().getIntExtra("subjectID", 0);
		} catch (Exception e) {
			subjectID = 0;
		}

		initViews();

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Subject");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The drawer cannot be opened on this screen; navigation is only back through the home
		// button.
		drawerLayout.setDrawerLockMode(
				DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
	}
	// ================================= onCreate over ==========================================

	// ================================= Option Menu ==========================================

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		// Home closes this screen instead of toggling the drawer.
		case android.R.id.home:
			drawerLayout.performHapticFeedback(2);
			mVibrator.vibrate(25);
			finish();
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	// ================================= initView ==========================================

	private void initViews() {
		overridePendingTransition(R.anim.push_left_in,R.anim.disappear);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		txtHeadStatus = (TextView) findViewById(R.id.txt_subject_view_head_status);
		txtHeadPercent = (TextView) findViewById(R.id.txt_subject_view_head_percent);
		txtHeadBunkValue = (TextView) findViewById(R.id.txt_subject_view_head_bunksvalue);
		txtBunked = (TextView) findViewById(R.id.txt_subject_view_bunked);
		txtSubject = (TextView) findViewById(R.id.txt_subject_view_subject);
		txtTotal = (TextView) findViewById(R.id.txt_subject_view_total);
		txtAttended = (TextView) findViewById(R.id.txt_subject_view_attended);
		txtHeadBunksDesc = (TextView) findViewById(R.id.txt_subject_view_head_bunks);
		llHead = (LinearLayout) findViewById(R.id.ll_subject_view_head);

		VALUES = new double[2];

		// Text sizes are kept as string resources and parsed to floats for the chart renderer.
		sizeLabel = Float.parseFloat(getString(R.string.textSizeLabel));
		sizeLegend = Float.parseFloat(getString(R.string.textSizeLegend));

		details = fop.readDetailsBean();
		sub = fop.readSubjectBean();
		stat = fop.readStatusBean();

		try {
			// If this lookup throws, the title stays "Subject".
			getSupportActionBar().setTitle(sub.getSubName().get(subjectID));
		} catch (Exception e) {
		}

		txtSubject.setText(sub.getSubName().get(subjectID));
		txtAttended.setText("Attended : "
				+ String.valueOf(stat.getAttendedHoursPerSubject().get(subjectID)));
		txtTotal.setText("Total : "+ String.valueOf(stat.getTotalHoursPerSubject().get(subjectID)));

		// Unattended hours: 90 attended of 100 total gives 10.
		int bunked = stat.getTotalHoursPerSubject().get(subjectID)
				- stat.getAttendedHoursPerSubject().get(subjectID);
		txtBunked.setText("Bunked : " + bunked);

		float percent = 0;
		// Guards the division: with no hours yet, both header values are "00" and the header turns
		// blue.
		if (stat.getTotalHoursPerSubject().get(subjectID) != 0) {

			percent = ((float) stat.getAttendedHoursPerSubject().get(subjectID) / (float) stat.getTotalHoursPerSubject().get(subjectID)) * 100;
			strStatus = Float.toString(percent);

			// Trims the float text: "75.0" becomes "75" and "83.333336" is cut to "83.33".
			if (strStatus.endsWith(".0"))
				strStatus = strStatus.substring(0, strStatus.length() - 2);
			if (strStatus.length() > 5)
				strStatus = strStatus.substring(0, 5);

			// Hours that can still be skipped while staying at the minimum, as each skipped hour
			// also raises the total. E.g. 90 of 100 hours with a 75% minimum gives 9000/75 - 100 =
			// 20. Below the minimum this floors to a negative count, which the LOW and DANGER
			// branches replace.
			float exactBunks = stat.getAttendedHoursPerSubject().get(subjectID) * 100f / details.getMinPercent()
					- stat.getTotalHoursPerSubject().get(subjectID);
			bunks = (int) Math.floor(exactBunks);
			strBunks = Integer.toString(bunks);
		} else {
			strStatus = "00";
			strBunks = "00";
		}

		// These lines re-set the three text lines as plain integer strings and fill the header.
		if (stat.getTotalHoursPerSubject().get(subjectID) != 0) {
			txtBunked.setText("Bunked : " + Integer.toString(stat.getTotalHoursPerSubject().get(subjectID)
					- stat.getAttendedHoursPerSubject().get(subjectID)));
			txtAttended.setText("Attended : " + Integer.toString(stat.getAttendedHoursPerSubject().get(subjectID)));
			txtTotal.setText("Total : "	+ Integer.toString(stat.getTotalHoursPerSubject().get(subjectID)));
			txtHeadPercent.setText(strStatus);
			txtHeadBunkValue.setText(strBunks);

			// Bands relative to the minimum, e.g. a minimum of 75: 85 or above is VERY GOOD, and
			// only this band also turns the status text green. 75 up to 85 is GOOD, 65 up to 75 is
			// LOW, and below 65 is DANGER.
			if (percent >= details.getMinPercent() + 10) {
				txtHeadStatus.setText("Status :\tVERY GOOD");
				txtHeadStatus.setTextColor(Color.GREEN);
				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_1_transparent_cc));
			} else if (percent >= details.getMinPercent()) {
				txtHeadStatus.setText("Status :\tGOOD");
				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_1_transparent_cc));
			} else if (percent >= details.getMinPercent() - 10) {
				txtHeadStatus.setText("Status :\tLOW");
				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.orange_transparent_cc));
				// In the LOW band the floored skip count is negative, so bunksAvailable overwrites
				// it and its label.
				bunksAvailable(percent);
			} else {
				txtHeadStatus.setText("Status :\tDANGER");
				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red_transparent_cc));
				bunksAvailable(percent);
			}
		} else
			llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_transparent_cc));

		// With no hours, percent stays 0, so the chart shows 0 attended and 100 for the rest.
		VALUES[0] = percent;
		VALUES[1] = 100-percent;

		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(sizeLabel);
		mRenderer.setLegendTextSize(sizeLegend);
		mRenderer.setFitLegend(true);
		mRenderer.setStartAngle(90f);
		mRenderer.setZoomEnabled(false);

		// The colour index is itemCount - 1 modulo 4, so Attended gets COLORS[0] and Bunked gets
		// COLORS[1].
		for (int i = 0; i < VALUES.length; i++) {
			mSeries.add(NAME_LIST[i], VALUES[i]);
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			renderer.setColor(COLORS[(mSeries.getItemCount() - 1)
					% COLORS.length]);
			mRenderer.addSeriesRenderer(renderer);
		}
		// The chart view is created and added to the layout only when none exists yet; otherwise
		// the existing one is repainted.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.achart_subject);
			mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
			layout.addView(mChartView);
		} else {
			mChartView.repaint();
		}
	}

	// ================================== bunksAvailable() ============================================

	void bunksAvailable(float percentTemp) {
		// Starts from the stored hours; percentTemp is the percentage initViews already computed
		// from them.
		int total = stat.getTotalHoursPerSubject().get(subjectID), attended = stat
				.getAttendedHoursPerSubject().get(subjectID);
		int count = 0;
		// Simulates attending one more hour at a time until the minimum is reached. E.g. 6 of 10
		// hours with a 75% minimum: 7/11, 8/12, 9/13, 10/14, 11/15, 12/16 = 75%, so the count is
		// 6. Each step raises the ratio only while it is below 100, so a minimum of 100 or more
		// can't be reached: the loop is skipped and the infinity sign is shown.
		while (percentTemp < details.getMinPercent() && details.getMinPercent() < 100) {
			total = total + 1;
			attended = attended + 1;
			percentTemp = (float) attended / (float) total * 100;
			count = count + 1;
		}
		// The header label switches from the skip description to the hours that must be attended.
		txtHeadBunksDesc.setText("Need To Attend : ");
		strBunks = details.getMinPercent() < 100 ? Integer.toString(count) : "\u221e";
		txtHeadBunkValue.setText(strBunks);
	}
}
