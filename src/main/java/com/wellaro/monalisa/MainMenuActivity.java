/*
 * Builds the start screen: an optional ad banner above a grid with one entry per class returned by
 * WindowCreator.createWindow, plus a final report entry. Each entry's label comes from the class's
 * Language annotation or its simple name, and its icon comes from "<name>.png". The parallel lists
 * nameIcon and nameMenu share positions, so a tapped grid position maps back to a full class name.
 * That name is sent to MonaLisaListActivity, while the report entry opens ReportActivity instead.
 */
package com.wellaro.monalisa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obrebex.suscribingclasses.MySQLiteHelper;
import com.obrebex.suscribingclasses.WindowCreator;
import com.obrebex.utilities.CustomGrid;
import com.obrebex.utilities.Language;
import com.obrebex.utilities.LanguageHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MainMenuActivity extends ActionBarActivity {

	AdView adView;
	MySQLiteHelper sqlHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		final ArrayList<String> nameIcon = new ArrayList<String>();
		ArrayList<String> pathIcon = new ArrayList<String>();
		final ArrayList<String> nameMenu = new ArrayList<String>();

		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		linearMain.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo));

		// An add_unit string of exactly "premium" switches ads off, which leaves adView null so
		// the check below adds no banner.
		if (!getString(R.string.add_unit).contentEquals("premium")) {

			adView = new AdView(this);    
			adView.setAdSize(AdSize.BANNER);    
			adView.setAdUnitId(getString(R.string.add_unit));
			doAdMob();  

			adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		}

		
		if (adView != null) {
			linearMain.addView(adView);
		}

		

		GridView grid=(GridView)getLayoutInflater().inflate(R.layout.gridtemplate, null); 

		linearMain.addView(grid);
		WindowCreator creator = new WindowCreator();
		try {
			// The XML parsing that produces this class list can throw; the empty catch then leaves
			// an empty grid, but the layout is still shown.
			List<Class> classes = creator.createWindow(this);
			for (Class clazz : classes) {

				
				// Runs for every listed class, so the field ends up holding only the helper
				// obtained for the last class.
				sqlHelper = MySQLiteHelper.getInstance(this, clazz);
				
				Language lnAnnotation = (Language) clazz.getAnnotation(Language.class);
				String packageName = clazz.getPackage().getName();
				// Strips the package prefix and its dot, e.g. "a.b.Item" in package "a.b" gives
				// "Item".
				String name = clazz.getName().substring(packageName.length()+1);
				
				// Full names are kept at the same index as the labels so onItemClick can recover
				// the class from a position.
				nameMenu.add(clazz.getName());
				
				if (lnAnnotation!=null){
					nameIcon.add(LanguageHelper.getMessage(lnAnnotation));
				}else nameIcon.add(name);
				pathIcon.add(name+".png");


			}
			
			// Appended after the loop, so the report entry is last and has no matching nameMenu
			// element.
			nameIcon.add(getString(R.string.report));
			pathIcon.add("report.png");
			
			CustomGrid adapter = new CustomGrid(this, nameIcon, pathIcon);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The report entry is recognised by its label text, so a class whose localized
					// label equals the report string would also open ReportActivity.
					if (!nameIcon.get(position).contentEquals(getString(R.string.report))){
						Intent intent  = new Intent(MainMenuActivity.this,MonaLisaListActivity.class);     
						intent.putExtra("className", nameMenu.get(position));
						startActivity(intent);
					}else{

						Intent intent  = new Intent(MainMenuActivity.this,ReportActivity.class);     
						startActivity(intent);
						
					}

				}

			});
			

		} catch (XmlPullParserException | IOException e) {
		}

		// Called after the try block, so the banner and grid appear even when window creation
		// failed.
		setContentView(linearMain);

	}



	/**
	 * Loads the banner with the emulator and two device ids registered as test devices; any
	 * exception is swallowed so ad failures never stop the screen from building.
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
