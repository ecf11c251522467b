/*
 * Lists the stored records of one class whose name arrives in the "className" extra, below an
 * optional ad and an add button that opens InsertActivity. getOrder turns the sort-marked fields
 * into an ORDER BY string for MySQLiteHelper.getElements, and getLines formats each record as "id
 * - " followed by its show-marked values. A tap sends the id prefix of the line to UpdateActivity,
 * and a long press deletes the record by that prefix. onRestart relaunches the activity so changes
 * made in other screens are reloaded.
 */
package com.wellaro.monalisa;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.obrebex.suscribingclasses.MySQLiteHelper;
import com.obrebex.suscribingclasses.WindowCreator;
import com.obrebex.utilities.Characteristics;
import com.obrebex.utilities.DateTimeSettings;
import com.obrebex.utilities.Language;
import com.obrebex.utilities.LanguageHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonaLisaListActivity extends ListActivity {

	WindowCreator creator;
	Class<?> clazz;
	MySQLiteHelper sqlHelper;
	AdView adView;

	/**
	 * Finishing and restarting with the same intent rebuilds the list from the database each time
	 * the user returns here.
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
			// An unknown class name is caught silently, so no content view is ever set.
			clazz = Class.forName(className);
			sqlHelper = MySQLiteHelper.getInstance(this, clazz);
			setContentView(createLayout());
		} catch (ClassNotFoundException e) {

		}

	}

	/**
	 * Builds, top to bottom, the optional ad, the add button, the class title and the record list;
	 * the order of addView calls is the on-screen order.
	 */
	private LinearLayout createLayout(){
		
		Field[] fields = creator.getFields(clazz);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo));
		
		
		// The "premium" ad unit value disables ads, leaving adView null.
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

		Button button = (Button)getLayoutInflater().inflate(R.layout.btntemplate_add, null);
		
		button.setText(getString(R.string.btn_add));
		
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent  = new Intent(MonaLisaListActivity.this,InsertActivity.class);     
				intent.putExtra("className", clazz.getName());
				startActivity(intent);
				
			}

		});
		
		ll.addView(button);

		TextView txtlabel = (TextView)getLayoutInflater().inflate(R.layout.tvtemplate, null);
		
		Language lnAnnotation = clazz.getAnnotation(Language.class);
		String packageName = clazz.getPackage().getName();
		String name = clazz.getName().substring(packageName.length()+1);

		
		if (lnAnnotation!=null){
			txtlabel.setText(LanguageHelper.getMessage(lnAnnotation));
		}else txtlabel.setText(name);
		

		ll.addView(txtlabel);
		
		// getOrder returns null when no field is marked sort, and that null is passed on to
		// getElements as the order.
		List<Object> elements=sqlHelper.getElements(getOrder(fields));
		// Kept final because the long-click listener removes from this same list that backs the
		// adapter.
		final List<String> elementsIds = getLines(elements, fields);

		final ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, elementsIds);
		ListView lv = new ListView(this);
		lv.setId(android.R.id.list);
		lv.setAdapter(adapter);
		
		
		// TableRow.LayoutParams is a LinearLayout.LayoutParams subtype, and the weight of 1 lets
		// the list take the remaining height of the vertical layout.
		ViewGroup.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT,1);
		
		lv.setLayoutParams(params);
		ll.addView(lv);
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){



			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				TextView v = (TextView)view;
				// Every line starts with the id followed by a space, so "12 - Ann " gives "12" as
				// the key to delete.
				sqlHelper.deleteElement(v.getText().toString().substring(0, v.getText().toString().indexOf(" ")));
				//Remove the item within array at position
				elementsIds.remove(position);
			    //Refresh the adapter
			    adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(),
						"Item deleted: "+v.getText(), Toast.LENGTH_LONG).show();
				return true;
			
				
			}
		});
		
		return ll;
		
		
	}
	
	
	/**
	 * Gets the order of a query of the beans: their fields marked sort.
	 */
	static String getOrder(Field[] fields){

		// Remains null when no field has sort set.
		String orderBy=null;

		boolean first= true;

		for (Field fld : fields){

			// Each field passed in must carry Characteristics, or an.sort() throws
			// NullPointerException.
			Characteristics an = fld.getAnnotation(Characteristics.class);
			
			if (an.sort()){
				
				if (!first){
					// Builds a comma list in field order, e.g. sorted fields a and c give "a,c".
					orderBy+=","+fld.getName();
				}else{
					orderBy=fld.getName();
					first=false;
				}

			}
			
		}
		return orderBy;
	}

	/**
	 * Gets the line of each bean in a list: its id, then its fields marked show.
	 */
	static List<String> getLines(List<Object> elements, Field[] fields){

		final List<String> elementsIds = new ArrayList<String>();
		
		for (Object e : elements){

			Class<?>claz = e.getClass();
			try {
				// The record class needs a public field named "id"; without it the exception below
				// is caught and that record gets no line.
				Field f = claz.getField("id");

				StringBuffer sb= new StringBuffer();
				// Puts the id and a separator first, which the delete and update handlers rely on
				// when they cut at the first space.
				sb.append(f.get(e)+" - ");
				for (Field fld : fields){

					Characteristics an = fld.getAnnotation(Characteristics.class);
					DateTimeSettings dts = fld.getAnnotation(DateTimeSettings.class);
					if (an.show()){
						
						
						
						// Types are matched by name, so only String, primitive long and Date
						// values are printed; show fields of other types add nothing.
						if ("java.lang.String".equals(fld.getType().getName())){
							
							// A null String is skipped entirely, with no trailing space added.
							if(fld.get(e)!=null){
								sb.append(fld.get(e).toString()+" ");
								
							}
						}
						else if ("long".equals(fld.getType().getName())){
							sb.append(fld.getLong(e)+" ");
						}
						else if ("java.util.Date".equals(fld.getType().getName())){
							
							Calendar cal=Calendar.getInstance();
							cal.setTime((Date)fld.get(e));
							if (dts!=null && !dts.type().equals("date")){
								// Only the minute is zero-padded, e.g. 9 h 5 min prints "9:05".
								sb.append(cal.get(Calendar.HOUR_OF_DAY)+":"+(cal.get(Calendar.MINUTE)<10 ? "0"+cal.get(Calendar.MINUTE) : cal.get(Calendar.MINUTE)));
							}else{
								// MONTH is zero-based, hence the +1; month index 2 and day 7 give
								// "03/07/" followed by the four-digit year.
								sb.append((cal.get(Calendar.MONTH)+1<10 ? "0"+(cal.get(Calendar.MONTH)+1) : cal.get(Calendar.MONTH)+1)+"/"+(cal.get(Calendar.DAY_OF_MONTH)<10 ? "0"+cal.get(Calendar.DAY_OF_MONTH) : cal.get(Calendar.DAY_OF_MONTH))+"/"+cal.get(Calendar.YEAR));
							}
							
							sb.append("  ");
							
							
						}
						
					}

				}

				elementsIds.add(sb.toString());

			} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e1) {

				// A failure only prints the trace, so the returned list can be shorter than
				// elements and list positions then stop matching record order.
				e1.printStackTrace();
			}
		}
		return elementsIds;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
	
		// Takes the text before the first space, which is the record id written by getLines.
		String itemValue = (String) l.getItemAtPosition(position);
		Intent intent  = new Intent(this,UpdateActivity.class);     
		intent.putExtra("id", itemValue.substring(0,itemValue.indexOf(" ")));
		intent.putExtra("className", clazz.getName());
		startActivity(intent);
		
	}
	
	
	/**
	 * Same test-device ad request as the other screens, with every exception ignored.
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
