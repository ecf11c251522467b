/*
 * Drives the app's screens under Robolectric and checks both what they show and what they store.
 * Tests seed patients and appointments through the database helper, build activities from the
 * intents that taps on grids, lists and buttons start, and read back the views or the stored
 * beans. Small helpers walk the view tree to find widgets, and fill and save forms through the
 * activity's inputs map. After each test both helpers' shared instances are closed and cleared, so
 * the next test works on a new database.
 */
package com.wellaro.monalisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obrebex.reports.MySQLiteReportsHelper;
import com.obrebex.suscribingclasses.Cita;
import com.obrebex.suscribingclasses.MonaLisaBean;
import com.obrebex.suscribingclasses.MySQLiteHelper;
import com.obrebex.suscribingclasses.Patient;
import com.obrebex.utilities.LanguageHelper;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, run from its screens as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MonaLisaTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** The helpers keep their database for the app's life; each test's app has a new one. */
	@After
	public void closeDatabase() throws Exception {
		for (Class<?> helper : Arrays.asList(MySQLiteHelper.class, MySQLiteReportsHelper.class)) {
			// Each helper keeps its shared instance in a private static field named
			// "_mysqlHelper", reached here through reflection.
			Field instance = helper.getDeclaredField("_mysqlHelper");
			instance.setAccessible(true);
			if (instance.get(null) != null) {
				((SQLiteOpenHelper) instance.get(null)).close();
			}
			// With the field back to null, the next getInstance builds a helper on the next test's
			// application.
			instance.set(null, null);
		}
	}

	@Test
	public void startShowsTheMainMenuAndMakesTheTables() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume, so its views exist before
		// they are searched.
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
		GridView grid = views(menu, GridView.class).get(0);
		List<Object> icons = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			icons.add(grid.getItemAtPosition(i));
		}
		// Only prints what the menu shows; nothing is checked here.
		System.out.println("MainMenuActivity shows " + views(menu, AdView.class).size() + " ad banner, then the icons " + icons);
		assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(Arrays.asList("Patients", "Appointments", "Collegues", "Reports"), icons);
		// Opening the menu must have created three tables whose names start with the bean
		// package's name, written with underscores.
		SQLiteDatabase db = app.openOrCreateDatabase(app.getString(R.string.db_name), 0, null);
		assertEquals(3, DatabaseUtils.longForQuery(db,
				"select count(*) from sqlite_master where name like 'com_obrebex_suscribingclasses_%'", null));
		db.close();

		// Position 1 starts a form or list intent that names Cita in its "className" extra;
		// position 3 opens ReportActivity instead.
		assertEquals(Cita.class.getName(), click(grid, 1).getStringExtra("className"));
		assertEquals(ReportActivity.class.getName(), click(grid, 3).getComponent().getClassName());

		String language = LanguageHelper.ln;
		// With the language set to "fr", the rebuilt menu's first item still reads "Patients"; the
		// finally block restores the language so that other tests see the default.
		LanguageHelper.ln = "fr";
		try {
			grid = views(Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get(), GridView.class).get(0);
			assertEquals("Patients", grid.getItemAtPosition(0));
		} finally {
			LanguageHelper.ln = language;
		}
	}

	@Test
	public void browseListsThePatientsSortedByName() {
		// The patients are inserted out of order, yet the rows come back ordered by names and then
		// by lastname, each read as id, " - ", both names and a trailing space.
		long luis = patient("Luis", "Abad");
		long zeta = patient("Ana", "Zeta");
		long baez = patient("Ana", "Baez");
		assertEquals(Arrays.asList(baez + " - Ana Baez ", zeta + " - Ana Zeta ", luis + " - Luis Abad "),
				rows(list(Patient.class)));
	}

	@Test
	public void longPressDeletesTheRow() {
		long keep = patient("Luis", "Abad");
		long gone = patient("Ana", "Zeta");
		ListView lv = views(list(Patient.class), ListView.class).get(0);
		// The row view is made through the adapter, so the long-press listener receives a view
		// just as the ListView would pass one.
		View row = lv.getAdapter().getView(0, null, lv);
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);

		// After the long press, the row is gone from the database and from the list, and the toast
		// names it.
		assertNull(MySQLiteHelper.getInstance(app, Patient.class).getElement("" + gone));
		assertEquals(Arrays.asList(keep + " - Luis Abad "), rows(lv));
		assertEquals("Item deleted: " + gone + " - Ana Zeta ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addStoresWhatIsTyped() throws Exception {
		// The list screen's first button starts the add intent, whose "className" extra is reused
		// to build the form.
		Intent add = click(views(list(Patient.class), Button.class).get(0));
		InsertActivity form = Robolectric.buildActivity(InsertActivity.class, add).setup().get();
		type(form, "names", "Ana");
		type(form, "landLine", "5551234");
		((CheckBox) input(form, "treatment")).setChecked(true);
		save(form);
		Patient ana = (Patient) MySQLiteHelper.getInstance(app, Patient.class).getElements(null).get(0);
		assertEquals("Ana", ana.names);
		// lastname was never typed in, so its empty box is stored as null.
		assertNull(ana.lastname);
		assertEquals(5551234, ana.landLine);
		assertTrue(ana.treatment && form.isFinishing());

		long luis = patient("Luis", "Abad");
		// The same intent now names Cita, so the next form is the appointment form.
		add.putExtra("className", Cita.class.getName());
		form = Robolectric.buildActivity(InsertActivity.class, add).setup().get();
		((Spinner) input(form, "patient")).setSelection(1);
		((TimePicker) input(form, "meetingTime")).setHour(9);
		((TimePicker) input(form, "meetingTime")).setMinute(5);
		type(form, "reason", "Pain");
		save(form);
		Cita cita = (Cita) MySQLiteHelper.getInstance(app, Cita.class).getElements(null).get(0);
		assertEquals(luis, cita.patient.id);
		assertEquals("Pain", cita.reason);
		// The time picker keeps only hour and minute, matching time(9, 5), and the untouched date
		// picker gives today's midnight, day(0).
		assertEquals(time(9, 5), cita.meetingTime.getTime());
		assertEquals(day(0), cita.meetingDate.getTime());
	}

	@Test
	public void editSavesTheChangeAndListsThePatientsAppointments() throws Exception {
		long ana = patient("Ana", "Lopez");
		long luis = patient("Luis", "Abad");
		long first = appointment(ana, day(0), time(9, 0));
		appointment(luis, day(0), time(10, 0));
		long second = appointment(ana, day(1), time(8, 0));

		// Ana Lopez sorts before Luis Abad, so tapping row 0 starts the edit of Ana.
		Intent edit = click(views(list(Patient.class), ListView.class).get(0), 0);
		InsertActivity form = Robolectric.buildActivity(UpdateActivity.class, edit).setup().get();
		assertEquals("Ana", ((EditText) input(form, "names")).getText().toString());
		List<String> appointments = new ArrayList<>();
		// For a stored patient the "patient" input is the list of appointments whose patient
		// column holds Ana's id; the first word of each line is the appointment's id, and Luis's
		// appointment is left out.
		for (TextView tv : views(input(form, "patient"), TextView.class)) {
			appointments.add(tv.getText().toString().split(" ")[0]);
		}
		assertEquals(Arrays.asList("" + first, "" + second), appointments);

		type(form, "names", "Anna");
		save(form);
		Patient saved = (Patient) MySQLiteHelper.getInstance(app, Patient.class).getElement("" + ana);
		assertEquals("Anna", saved.names);
		// lastname was filled from the stored bean and sent back unchanged, so only the names
		// change.
		assertEquals("Lopez", saved.lastname);
	}

	@Test
	public void reportsShowTodaysAndTomorrowsAppointmentsInTimeOrder() {
		long ana = patient("Ana", "Lopez");
		long luis = patient("Luis", "Abad");
		appointment(ana, day(0), time(10, 30));
		appointment(luis, day(0), time(9, 0));
		appointment(ana, day(1), time(8, 15));
		appointment(luis, day(2), time(7, 0));

		Activity reports = Robolectric.buildActivity(ReportActivity.class).setup().get();
		GridView grid = views(reports, GridView.class).get(0);
		// The first report shows today's appointments by time, Luis at 09:00 before Ana at 10:30
		// even though Ana's was added first; the second shows only tomorrow's, and the appointment
		// two days ahead is in neither.
		assertEquals(Arrays.asList("[Luis, Abad, 09:00]", "[Ana, Lopez, 10:30]"), report(click(grid, 0)));
		assertEquals(Arrays.asList("[Ana, Lopez, 08:15]"), report(click(grid, 1)));
		// The reports helper also reads a bean back by its id.
		assertEquals(ana, ((Patient) MySQLiteReportsHelper.getInstance(app, Patient.class).getElement("" + ana)).id);
	}

	private long patient(String names, String lastname) {
		ContentValues values = new ContentValues();
		values.put("names", names);
		values.put("lastname", lastname);
		return ((MonaLisaBean) MySQLiteHelper.getInstance(app, Patient.class).createElement(values)).id;
	}

	private long appointment(long patient, long date, long time) {
		ContentValues values = new ContentValues();
		values.put("patient", patient);
		values.put("meetingDate", date);
		values.put("meetingTime", time);
		return ((MonaLisaBean) MySQLiteHelper.getInstance(app, Cita.class).createElement(values)).id;
	}

	/** Midnight of today plus some days, as the form keeps a date. */
	private static long day(int days) {
		Calendar cal = Calendar.getInstance();
		// Adding days to the day of the month lets Calendar roll over, e.g. the 31st plus 1
		// becomes the 1st of the next month.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) + days, 0, 0, 0);
		// This set call leaves the current milliseconds in place, so they are zeroed to match the
		// cleared calendar that the form uses.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/** An hour and minute, as the form keeps a time. */
	private static long time(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		// Clearing first builds the value the same way getValues does, so the two compare equal.
		cal.clear();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		return cal.getTimeInMillis();
	}

	private Activity list(Class<?> bean) {
		Intent intent = new Intent(app, MonaLisaListActivity.class).putExtra("className", bean.getName());
		return Robolectric.buildActivity(MonaLisaListActivity.class, intent).setup().get();
	}

	private static List<Object> rows(Activity list) {
		return rows(views(list, ListView.class).get(0));
	}

	private static List<Object> rows(AdapterView<?> view) {
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < view.getCount(); i++) {
			rows.add(view.getItemAtPosition(i));
		}
		return rows;
	}

	/** The rows of the report screen that a tap on a report opens, cell texts trimmed. */
	private static List<String> report(Intent intent) {
		Activity report = Robolectric.buildActivity(MonaLisaReportActivity.class, intent).setup().get();
		List<String> rows = new ArrayList<>();
		for (TableRow row : views(report, TableRow.class)) {
			List<String> cells = new ArrayList<>();
			for (TextView cell : views(row, TextView.class)) {
				cells.add(cell.getText().toString().trim());
			}
			rows.add(cells.toString());
		}
		return rows;
	}

	private static Intent click(AdapterView<?> view, int position) {
		// There is no row view, and the position doubles as the row id.
		view.performItemClick(null, position, position);
		return started(view);
	}

	private static Intent click(View button) {
		button.performClick();
		return started(button);
	}

	/** The screen that a tap on a view of a screen opens. */
	private static Intent started(View view) {
		// getNextStartedActivity hands back the intent that the view's activity started, or null
		// if none was started.
		return shadowOf((Activity) view.getContext()).getNextStartedActivity();
	}

	private static View input(InsertActivity form, String field) throws Exception {
		// The key must be the same public Field that getFields put in inputs; Field equality
		// compares the declaring class, the name and the type.
		return form.inputs.get(form.clazz.getField(field));
	}

	private static void type(InsertActivity form, String field, String text) throws Exception {
		((EditText) input(form, field)).setText(text);
	}

	private static void save(InsertActivity form) {
		List<Button> buttons = views(form, Button.class);
		// The save button is the last view added to the form, so it is the last Button in drawing
		// order.
		buttons.get(buttons.size() - 1).performClick();
	}

	private static <T extends View> List<T> views(Activity activity, Class<T> type) {
		// Starting at android.R.id.content leaves out the window's own decor views.
		return views(activity.getWindow().getDecorView().findViewById(android.R.id.content), type);
	}

	/** The views of a type in a tree, in the order they are drawn. */
	private static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		// Depth first: a parent comes before its children, and the children come in the order they
		// were added.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}
}
