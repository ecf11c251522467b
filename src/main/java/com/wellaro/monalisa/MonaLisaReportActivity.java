/*
 * Shows one report as a scrollable table for the class named in the "className" extra, sent by
 * ReportActivity. MySQLiteReportsHelper.getElements returns rows as lists of strings, and each row
 * becomes a TableRow of bordered, centred TextViews. A horizontal ScrollView wraps a vertical
 * ScrollView that holds the table, so the table can be scrolled in both directions. onRestart
 * relaunches the activity so the report is re-queried on return.
 */
package com.wellaro.monalisa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obrebex.reports.MySQLiteReportsHelper;
import com.obrebex.suscribingclasses.WindowCreator;
import com.obrebex.utilities.Language;
import com.obrebex.utilities.LanguageHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MonaLisaReportActivity extends Activity {

	WindowCreator creator;
	Class<?> clazz;
	MySQLiteReportsHelper sqlHelper;
	AdView adView;

	/**
	 * Finishing and restarting with the same intent reloads the report rows whenever the user
	 * comes back.
	 */
	@Override
	protected void onRestart(){

		super.onRestart();
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String className = intent.getStringExtra("className");

		creator = new WindowCreator();

		try {
			clazz = Class.forName(className);
			// The report helper is bound to the resolved class before the layout that queries it
			// is built.
			sqlHelper = MySQLiteReportsHelper.getInstance(this, clazz);
			setContentView(createLayout());
		} catch (ClassNotFoundException e) {

		}

	}

	/**
	 * Stacks the optional ad, the localized class title and the two-way scrolling table, in that
	 * order.
	 */
	private LinearLayout createLayout(){
		
		// The returned fields are not kept; the table cells come only from the report helper's
		// rows.
		creator.getFields(clazz);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo));
		
		
		if (!getString(R.string.add_unit).contentEquals("premium")) {

			adView = new AdView(this);    
			adView.setAdSize(AdSize.BANNER);    
			adView.setAdUnitId(getString(R.string.add_unit));
			doAdMob();  

			adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		}
		if (adView != null) {
			ll.addView(adView);
		}

		
		TextView txtlabel = (TextView)getLayoutInflater().inflate(R.layout.tvtemplate, null);
		
		Language lnAnnotation = clazz.getAnnotation(Language.class);
		String packageName = clazz.getPackage().getName();
		String name = clazz.getName().substring(packageName.length()+1);

		
		if (lnAnnotation!=null){
			txtlabel.setText(LanguageHelper.getMessage(lnAnnotation));
		}else txtlabel.setText(name);
		

		ll.addView(txtlabel);
		
		// The horizontal scroll view is outermost and holds the vertical one, which holds the
		// table, because one ScrollView scrolls only one axis.
		HorizontalScrollView scroll=new HorizontalScrollView(this);
		scroll.setLayoutParams(new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT, 
	            LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ScrollView vscroll=new ScrollView(this);
		FrameLayout.LayoutParams param = 
			    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			param.gravity = Gravity.CENTER_HORIZONTAL;
		vscroll.setLayoutParams(param);
		
		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(new TableLayout.LayoutParams( TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Stretching makes the columns share the table width whenever the content is narrower than
		// the screen.
		tableLayout.setStretchAllColumns(true);
		scroll.addView(vscroll);
		vscroll.addView(tableLayout);
		

		ll.addView(scroll);
		
		List<ArrayList<String>> elements=sqlHelper.getElements();
		
		// One TableRow per returned row; rows with different cell counts simply produce rows of
		// different lengths.
		for (Iterator<ArrayList<String>> it = elements.iterator(); it.hasNext();){

			TableRow tr = new TableRow(this);
			tr.setGravity(Gravity.CENTER_HORIZONTAL);	
			
			ArrayList<String> line = it.next();
			for(Iterator<String> lin= line.iterator();lin.hasNext();){
				
				String field = lin.next();
				TextView tv = new TextView(this);
				tv.setBackgroundResource(R.drawable.border);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				// The surrounding spaces pad each cell inside its border drawable.
				tv.setText("   "+field+"   ");
				tr.addView(tv);
			}
			
			tableLayout.addView(tr);
			
		}	
		
		return ll;
		
		
	}
	
	
	
	/**
	 * Loads the banner with test devices registered and swallows any failure.
	 */
	private void doAdMob() {

		try{
			AdRequest adRequest = new AdRequest.Builder()
			//TEST DEVICES
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
			.addTestDevice("D4821C51BD0A7ABBE355AEDB9142C902")
			.addTestDevice("428914544C0A517")
			.build(); 
			adView.loadAd(adRequest);
		}catch(Exception e){}
	}

}
