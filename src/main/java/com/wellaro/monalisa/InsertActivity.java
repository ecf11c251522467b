/*
 * Builds a bean's form by reflection and turns it back into a row. onCreate reads the class from
 * the "className" extra, asks getElement for a bean to fill the inputs, and createLayout adds an
 * optional ad banner, a title and one labelled input for each annotated field that
 * WindowCreator.getFields returns, recording each in inputs. The save button runs getValues, then
 * save, then finishes. Subclasses may override getElement and save to edit a stored bean instead
 * of adding one.
 */
package com.wellaro.monalisa;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obrebex.suscribingclasses.MonaLisaBean;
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
import java.lang.reflect.ParameterizedType;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form of a new bean: one input for each of its fields, and a button that stores it.
 *
 */
public class InsertActivity extends Activity {

	WindowCreator creator;
	/**
	 * Set from the "className" extra before the layout is built; createLayout, createInput and
	 * save all read it.
	 */
	Class<?> clazz;
	AdView adView;

	/** The input of each field of the form. */
	Map<Field, View> inputs = new LinkedHashMap<Field, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		creator = new WindowCreator();

		try {
			// An unknown class name is only logged, which leaves the activity without a layout.
			clazz = Class.forName(getIntent().getStringExtra("className"));
			// getElement runs first so that its bean can fill each input as it is made.
			setContentView(createLayout(getElement()));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/** 
	 * Gets the bean that fills the form: none for a new bean.
	 */
	protected MonaLisaBean getElement() {
		// Null makes every input start empty or at the current date and time, and gives
		// list-of-beans fields no input at all.
		return null;
	}

	/** 
	 * Stores the values of the form.
	 */
	protected void save(ContentValues values) {
		MySQLiteHelper.getInstance(this, clazz).createElement(values);
	}

	private LinearLayout createLayout(MonaLisaBean element) throws IllegalAccessException {

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo));

		// The banner is added only when the ad unit string is not "premium"; with "premium" the
		// form starts directly with the title.
		if (!getString(R.string.add_unit).contentEquals("premium")) {

			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.add_unit));
			doAdMob();

			adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.addView(adView);
		}

		TextView txtlabel = (TextView)getLayoutInflater().inflate(R.layout.tvtemplate, null);
		txtlabel.setText(getLabel(clazz.getAnnotation(Language.class), clazz.getSimpleName()));
		ll.addView(txtlabel);

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		// Only the fields and the save button scroll; the banner and the title stay above them.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(form);
		ll.addView(scroll);

		for (Field fld : creator.getFields(clazz)){

			// The id field gets no input, so getValues never puts an id into the values.
			if (fld.getName().equals("id")){
				continue;
			}
			View input = createInput(fld, element);
			// Null comes back only for a list field while there is no element; such a field gets
			// neither a label nor an entry in inputs.
			if (input != null){
				TextView label = new TextView(this);
				label.setText(getLabel(fld.getAnnotation(Language.class), fld.getName()));
				form.addView(label);
				form.addView(input);
				// inputs is a LinkedHashMap, so getValues walks the fields in the same
				// Characteristics order as the form shows them.
				inputs.put(fld, input);
			}
		}

		Button button = (Button)getLayoutInflater().inflate(R.layout.btntemplate_add, null);
		button.setText(getString(R.string.btn_save));
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values are read from the inputs before save stores them, and the form closes
				// only after that.
				save(getValues());
				finish();
			}
		});
		form.addView(button);

		return ll;
	}

	private String getLabel(Language lnAnnotation, String name) {
		// Without a Language annotation the Java name is shown as it stands, such as the class's
		// simple name or a field name like "names".
		return lnAnnotation != null ? LanguageHelper.getMessage(lnAnnotation) : name;
	}

	/** 
	 * Creates the input of a field, filled with its value when there is one. A list of beans is no input:
	 * it shows the beans whose field named like it holds the id of the element.
	 */
	private View createInput(Field fld, MonaLisaBean element) throws IllegalAccessException {

		// Types are matched by getName: primitives read as "long" or "boolean", other classes by
		// their full name, and any type not matched falls through to the bean choice at the end.
		String type = fld.getType().getName();
		Object value = element == null ? null : fld.get(element);
		Calendar cal = Calendar.getInstance();
		// For a new bean or a null date, cal keeps the current time, so the pickers start at now.
		if (value instanceof Date){
			cal.setTime((Date)value);
		}

		if ("java.lang.String".equals(type) || "long".equals(type)){
			EditText text = new EditText(this);
			if ("long".equals(type)){
				text.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if (fld.getAnnotation(Characteristics.class).type().equals("long")){
				text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				text.setMinLines(3);
			}
			if (value != null){
				text.setText(value.toString());
			}
			return text;
		}else if ("boolean".equals(type)){
			CheckBox check = new CheckBox(this);
			// Boolean.TRUE.equals leaves the box unchecked when there is no value.
			check.setChecked(Boolean.TRUE.equals(value));
			return check;
		}else if ("java.util.Date".equals(type)){
			DateTimeSettings dts = fld.getAnnotation(DateTimeSettings.class);
			// A date picker is used when there is no DateTimeSettings or its type is "date"; any
			// other type gives a 24-hour time picker.
			if (dts!=null && !dts.type().equals("date")){
				TimePicker time = new TimePicker(this);
				time.setIs24HourView(true);
				time.setHour(cal.get(Calendar.HOUR_OF_DAY));
				time.setMinute(cal.get(Calendar.MINUTE));
				return time;
			}
			DatePicker date = new DatePicker(this);
			date.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			return date;
		}else if ("java.util.ArrayList".equals(type)){
			if (element == null){
				return null;
			}
			// The bean class comes from the field's generic argument, e.g. ArrayList<Cita> gives
			// Cita, so the field must be declared with a type argument.
			Class<?> beans = (Class<?>)((ParameterizedType)fld.getGenericType()).getActualTypeArguments()[0];
			Field[] fields = creator.getFields(beans);
			LinearLayout list = new LinearLayout(this);
			list.setOrientation(LinearLayout.VERTICAL);
			// Rows of that class are filtered on the column named like this field being equal to
			// the element's id, ordered and formatted as the list screen does.
			for (String line : MonaLisaListActivity.getLines(MySQLiteHelper.getInstance(this, beans)
					.getElements(fld.getName(), ""+element.id, MonaLisaListActivity.getOrder(fields)), fields)){
				TextView tv = new TextView(this);
				tv.setText(line);
				list.addView(tv);
			}
			return list;
		}

		// A bean: a choice among its stored rows, each shown as in its list.
		Field[] fields = creator.getFields(fld.getType());
		// Every stored row of the field's bean class becomes one line of the choice.
		List<String> lines = MonaLisaListActivity.getLines(MySQLiteHelper.getInstance(this, fld.getType())
				.getElements(MonaLisaListActivity.getOrder(fields)), fields);
		Spinner choice = new Spinner(this);
		choice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lines));
		// A line matches when it starts with the bean's id and a space, e.g. id 7 picks a line "7
		// - ..."; with no value the spinner stays on its first line.
		for (int i = 0; value != null && i < lines.size(); i++){
			if (lines.get(i).startsWith(((MonaLisaBean)value).id+" ")){
				choice.setSelection(i);
			}
		}
		return choice;
	}

	/** 
	 * Turns the inputs into the values of a row: dates as milliseconds, a time by its hour and minute only,
	 * a chosen bean by its id, an empty box as no value.
	 */
	ContentValues getValues() {

		ContentValues values = new ContentValues();
		// One Calendar serves every time and date field; it is cleared before each, so nothing
		// carries over from one field to the next.
		Calendar cal = Calendar.getInstance();
		for (Map.Entry<Field, View> entry : inputs.entrySet()){

			String name = entry.getKey().getName();
			View input = entry.getValue();
			if (input instanceof CheckBox){
				values.put(name, ((CheckBox)input).isChecked());
			}else if (input instanceof EditText){
				String text = ((EditText)input).getText().toString();
				// An empty box is stored as null, not as "" or a number, e.g. a lastname left
				// blank.
				if (text.length() == 0){
					values.putNull(name);
				}else if ("long".equals(entry.getKey().getType().getName())){
					values.put(name, Long.valueOf(text));
				}else{
					values.put(name, text);
				}
			}else if (input instanceof TimePicker){
				// clear zeroes every field, so a time is stored as the milliseconds of that hour
				// and minute on the epoch's first day in local time; 9:05 gives the same number as
				// the test's time(9, 5).
				cal.clear();
				cal.set(Calendar.HOUR_OF_DAY, ((TimePicker)input).getHour());
				cal.set(Calendar.MINUTE, ((TimePicker)input).getMinute());
				values.put(name, cal.getTimeInMillis());
			}else if (input instanceof DatePicker){
				DatePicker date = (DatePicker)input;
				cal.clear();
				// With the calendar cleared first, the stored date is that day's local midnight.
				cal.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
				values.put(name, cal.getTimeInMillis());
			}else if (input instanceof Spinner){
				Object line = ((Spinner)input).getSelectedItem();
				if (line != null){
					// The id is the text before the line's first space; when nothing is selected,
					// e.g. there are no stored rows, the field is left out of the values.
					values.put(name, Long.valueOf(line.toString().substring(0, line.toString().indexOf(" "))));
				}
			}
			// The list of a bean's rows gives no value.
		}
		return values;
	}

	/**
	 * Any failure while building or loading the request is caught and ignored, so the form still
	 * shows without an ad.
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
