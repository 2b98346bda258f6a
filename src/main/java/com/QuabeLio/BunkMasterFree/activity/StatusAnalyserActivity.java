/*
 * Presents an attendance summary. InitViews reads the details, subject and status beans through
 * fop and fills the header with the overall percentage. The header also shows a status band
 * measured against the minimum percentage, and either the bunks still allowed or the classes
 * needed. It then draws an attended-versus-rest pie chart and attaches StatusAdapter for
 * per-subject rows, which read the same stat, sub and details fields and so work only after
 * InitViews has set them. Drawer fields come from BaseActivity: the home button toggles the
 * drawer, and tapping a row opens SubjectViewActivity for that subject index.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

@SuppressWarnings("deprecation")
public class StatusAnalyserActivity extends BaseActivity {

	/**
	 * Static, so shared by all instances; InitViews reallocates it with two slots: [0] the
	 * attended percentage, [1] the rest of 100.
	 */
	private static double[] VALUES = null;
	/**
	 * Slice labels, matched to VALUES by index.
	 */
	private static String[] NAME_LIST={
		"Attended", 
		"Bunked"
	};
	/**
	 * Slice i takes COLORS[i % 4]; with two slices, entries 0 and 1 are used.
	 */
	private static int[] COLORS = { 
		Color.parseColor("#4c3d98"), 
		Color.parseColor("#eccb57"), 
		Color.parseColor("#ffffff"),
		Color.parseColor("#025d50") 
	};
	
	private CategorySeries mSeries=new CategorySeries("");
	private DefaultRenderer mRenderer = new DefaultRenderer();
	private GraphicalView mChartView;
	
	private LinearLayout llHead;
	private TextView txtHeadStatus, txtHeadStatusValue, txtHeadBunkValue, txtHeadBunked, txtHeadTotal, txtHeadBunksDesc;
	private ListView lvStatus;

	private FileOp fop=new FileOp(this);
	private StatusAdapter statusAdapter;
	private String strStatus, strBunks;
	private StatusBean stat;
	private DetailsBean details;
	private SubjectBean sub;
	
	private Vibrator mVibrator;
	
	/**
	 * Overwritten in every getView call before it is shown.
	 */
	private String percentText = "null";
	private int bunks=0;
	private float sizeLabel,sizeLegend;
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statusanalyser);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Status Analyzer");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		InitViews();
	}

	@Override
	protected void onResume() {
		// Marks this screen in the shared drawer menu each time it returns to the front.
		leftDrawer.setCheckedItem(R.id.menu_nav_statusanalyser);
		super.onResume();
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer toggle icon in line with the drawer's restored open or closed state.
        mDrawerToggle.syncState();
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Only the home button is handled here, toggling the drawer with haptic and 25 ms
	    // vibration feedback; other items go to the superclass.
	    boolean handled = false;
	    switch (item.getItemId()) {
	        case android.R.id.home:
                drawerLayout.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (drawerLayout.isDrawerOpen(leftDrawer))
                    drawerLayout.closeDrawer(leftDrawer);
                else
                    drawerLayout.openDrawer(leftDrawer);
	            handled = true;
	            break;
	    }
	    return handled || super.onOptionsItemSelected(item);
	}
	
	
	public void InitViews()
	{
		overridePendingTransition(R.anim.push_left_in,R.anim.disappear);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	
		txtHeadStatus=(TextView)findViewById(R.id.txt_status_head_status);
		txtHeadStatusValue=(TextView)findViewById(R.id.txt_status_head_statusvalue);
		txtHeadBunkValue=(TextView)findViewById(R.id.txt_status_head_bunksvalue);
		txtHeadBunked=(TextView)findViewById(R.id.txt_status_head_bunked);
		txtHeadTotal=(TextView)findViewById(R.id.txt_status_head_total);
		txtHeadBunksDesc=(TextView) findViewById(R.id.txt_status_head_bunks);
		llHead=(LinearLayout)findViewById(R.id.ll_status_head);
		lvStatus=(ListView)findViewById(R.id.lv_status);

		VALUES = new double[2];
		// Text sizes are kept as string resources and parsed, so a non-numeric value throws
		// NumberFormatException here.
		sizeLabel= Float.parseFloat(getString(R.string.textSizeLabel));
		sizeLegend= Float.parseFloat(getString(R.string.textSizeLegend));
		
		details = fop.readDetailsBean();
		sub=fop.readSubjectBean();
		stat=fop.readStatusBean();

		float percent=0;
		// Guards the division: with no recorded classes, percent stays 0, the header text is left
		// as laid out, the background turns blue and the chart shows 0 against 100.
		if(stat.getAllTotal()!=0)
		{
			percent=((float)stat.getAllAttended()/(float)stat.getAllTotal())*100;

			// Float.toString is trimmed for display: 90.0 becomes 90, and 66.666664 is cut, not
			// rounded, to 66.66.
			strStatus = Float.toString(percent);
			if(strStatus.endsWith(".0"))
				strStatus=strStatus.substring(0, strStatus.length()-2);
			if(strStatus.length()>5)
				strStatus = strStatus.substring(0,5);

			// Bunks that can be taken while staying at or above the minimum, as each bunk also
			// raises the total. For example, 45 of 50 is 90%; with a minimum of 75,
			// 4500/75 - 50 = 10.
			bunks = (int) Math.floor(stat.getAllAttended()*100f/details.getMinPercent()-stat.getAllTotal());
			// Below the minimum this is negative: 30 of 50 at a minimum of 75 gives 3000/75 - 50 =
			// -10, and the LOW and DANGER branches then replace it through bunksAvailable.
			strBunks=Integer.toString(bunks);
		}
		else
			strStatus =strBunks ="00";
		
		if(stat.getAllTotal()!=0)
		{
			txtHeadBunked.setText("Bunked : "+Integer.toString(stat.getAllTotal()-stat.getAllAttended()));
			txtHeadTotal.setText("Total : "+Integer.toString(stat.getAllTotal()));

			txtHeadStatusValue.setText(strStatus);
			txtHeadBunkValue.setText(strBunks);

			// The bands are 10 points wide around the minimum; with 75, 86 is VERY GOOD, 80 GOOD,
			// 70 LOW and 60 DANGER. Only VERY GOOD recolours the status text.
			if(percent>=details.getMinPercent()+10)
			{
				txtHeadStatus.setText("Status :\t"+"VERY GOOD");
				txtHeadStatus.setTextColor(Color.GREEN);
				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.green_1_transparent_cc));
			}
			else if (percent>=details.getMinPercent())
			{
				txtHeadStatus.setText("Status :\t"+"GOOD");
				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.green_1_transparent_cc));
			}
			else if(percent>=details.getMinPercent()-10)
			{
				txtHeadStatus.setText("Status :\t"+"LOW");

				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.orange_transparent_cc));
				bunksAvailable(percent); 
			}
			else
			{
				txtHeadStatus.setText("Status :\t"+"DANGER");

				llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.red_transparent_cc));
				bunksAvailable(percent); 
			}
		}
		else
			llHead.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.blue_transparent_cc));

		VALUES[0]=percent;
		VALUES[1]=100-percent;
		
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setLabelsTextSize(sizeLabel);
		mRenderer.setLegendTextSize(sizeLegend);
		mRenderer.setFitLegend(true);
		mRenderer.setStartAngle(90);
		// Zoom is off, so touches don't rescale the pie.
		mRenderer.setZoomEnabled(false);
		for(int i=0;i<VALUES.length;i++)
		{
			mSeries.add(NAME_LIST[i],VALUES[i]);
			SimpleSeriesRenderer renderer=new SimpleSeriesRenderer();
			renderer.setColor(COLORS[(mSeries.getItemCount()-1)%COLORS.length]);
			mRenderer.addSeriesRenderer(renderer);
		}
		
		// InitViews is called once from onCreate, so on that pass the chart view is created and
		// added; the repaint branch covers a later call.
		if(mChartView==null)
		{
			LinearLayout layout=(LinearLayout) findViewById(R.id.achart_status);
			mChartView=ChartFactory.getPieChartView(this, mSeries, mRenderer);
			layout.addView(mChartView);
		}
		else
		{
			mChartView.repaint();
		}

		statusAdapter = new StatusAdapter();
		lvStatus.setAdapter(statusAdapter);
		lvStatus.setSelection(0);
	}

	/**
	 * Counts how many further classes must all be attended to reach the minimum, adding one
	 * attended class to both counts per step. For example, 30 of 50 (60%) at a minimum of 75 needs
	 * 30 more, since 60 of 80 is 75%. The header then reads Need To Attend, with that count in
	 * place of the bunk figure.
	 */
	void bunksAvailable(float percentTemp){
		int total = stat.getAllTotal();
		int attended = stat.getAllAttended(); 
		int count = 0;
		// Callers pass a percent below the minimum, so the loop runs at least once, unless the
		// minimum is 100 or more: that can't be reached, and the infinity sign is shown.
		while(percentTemp < details.getMinPercent() && details.getMinPercent() < 100){
			total = total +1;
			attended = attended +1;
			percentTemp = ((float)attended/(float)total)*100;
			count++;
		}
		txtHeadBunksDesc.setText("Need To Attend :"+" ");
		strBunks=details.getMinPercent() < 100 ? Integer.toString(count) : "\u221e";
		txtHeadBunkValue.setText(strBunks);
	}

	/**
	 * One row per subject index, read from stat and sub; sub's name list needs at least as many
	 * entries as stat's lists, since getView indexes both by the same position.
	 */
	class StatusAdapter extends BaseAdapter
	{
		public int getCount()
		{
			int count;
			try
			{
				// If reading the total list throws, for example when it is null, the attended
				// list's size is used instead.
				count=stat.getTotalHoursPerSubject().size();
			}catch(Exception ex)
			{
				count=stat.getAttendedHoursPerSubject().size();
			}
			return count;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View arg1, ViewGroup arg2) {
			LinearLayout lytItem=(LinearLayout) getLayoutInflater().inflate(R.layout.item_statusanalyser, null);
			TextView txtSubject=(TextView)lytItem.findViewById(R.id.txt_item_status_subject);
			TextView txtAttended=(TextView)lytItem.findViewById(R.id.txt_item_status_attended);
			TextView txtBunked=(TextView)lytItem.findViewById(R.id.txt_item_status_bunked);
			TextView txtTotal=(TextView)lytItem.findViewById(R.id.txt_item_status_total);
			TextView txtPercent=(TextView)lytItem.findViewById(R.id.txt_item_status_percent);

			txtSubject.setText(sub.getSubName().get(position));
			txtAttended.setText(""+String.valueOf(stat.getAttendedHoursPerSubject().get(position)));
			txtTotal.setText(""+String.valueOf(stat.getTotalHoursPerSubject().get(position)));
			// Bunked hours are total minus attended for this subject.
			int bunked = (stat.getTotalHoursPerSubject().get(position) - stat.getAttendedHoursPerSubject().get(position));
			txtBunked.setText((Integer.toString(bunked)));
			
			// Green by default; orange when the percentage lies in [minimum - 10, minimum), red
			// below that. A subject with no classes stays green and shows 0.
			txtSubject.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.green_1_transparent_cc));
			if(stat.getTotalHoursPerSubject().get(position)!=0)
			{
				float percent = ((float)(stat.getAttendedHoursPerSubject().get(position))/(float)(stat.getTotalHoursPerSubject().get(position)))*100;
				if(percent < details.getMinPercent() && percent >= (details.getMinPercent()-10))
				{
					txtSubject.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.orange_transparent_cc));
				}
				else if(percent < (details.getMinPercent()-10))
				{
					txtSubject.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.red_transparent_cc));
				}
				
				// Trimmed the same way as the header figure: 66.666664 shows as 66.66.
				percentText = Float.toString(percent);
				if(percentText.endsWith(".0"))
					percentText=percentText.substring(0, percentText.length()-2);
				if(percentText.length()>5)
					percentText = percentText.substring(0,5);
			}
			else
				percentText="0";
			
			txtPercent.setText(percentText);
			
			lytItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.performHapticFeedback(2);
	            	mVibrator.vibrate(25);
					// The row position is passed as subjectID, so list order must match the
					// subject indices.
					startActivity(new Intent(StatusAnalyserActivity.this,SubjectViewActivity.class).putExtra("subjectID",position));
				}
			});
			return lytItem;
		}
	}
}
