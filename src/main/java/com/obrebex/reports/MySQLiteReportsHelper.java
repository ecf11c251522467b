package com.obrebex.reports;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.wellaro.monalisa.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 
 * This class handles the retrieval of report rows and beans from the database.
 *
 */
public class MySQLiteReportsHelper extends SQLiteOpenHelper {

	/** Name of the database */
	private static String DATABASE_NAME;
	/** Version of the data base. */
	private static final int DATABASE_VERSION = 1;

	/** Database and helper for the database. */
	private SQLiteDatabase database;
	/**
	 * One shared instance serves every class; each getInstance call repoints its className,
	 * tableName and clazz, so earlier holders see the most recently requested class.
	 */
	private static MySQLiteReportsHelper _mysqlHelper;

	/** Name of the class handled by the helper. */
	private String className;

	/** Name of the database table. */
	private String tableName;

	/** Class handled by the helper. */
	private Class clazz;

	/** 
	 * Creates a new helper. Uses tableName to define the name of the 
	 * primary table. DATABASE_NAME is used as a name of the database. 
	 * This constructor is private to avoid incorrect use. 
	 *
	 * @param context
	 * @param table
	 */
	private MySQLiteReportsHelper(Context context, Class table) {
		// DATABASE_NAME must already hold the resource value here; getInstance assigns it just
		// before the first construction.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		className = table.getName();
		// The table name is the qualified class name with dots replaced, e.g.
		// com.obrebex.suscribingclasses.Patient becomes com_obrebex_suscribingclasses_Patient, the
		// name the report queries join on.
		tableName = className.replace(".", "_");
		clazz = table;
		open();
	}

	/**
	 * The context and database name are used only on the first call; later calls only switch the
	 * handled class.
	 */
	public static MySQLiteReportsHelper getInstance(Context context, Class table){
		if (_mysqlHelper == null){
			DATABASE_NAME = context.getString(R.string.db_name);
			_mysqlHelper = new MySQLiteReportsHelper(context, table);
		}
		_mysqlHelper.className = table.getName();
		_mysqlHelper.tableName = _mysqlHelper.className.replace(".", "_");
		_mysqlHelper.clazz = table;
		return _mysqlHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w(MySQLiteReportsHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		
		onCreate(db);
	}

	/**
	 * The writable database is opened once and the handle kept for the life of the instance.
	 */
	private void open() throws SQLException {
		if (database == null){
			database = getWritableDatabase();
		}
	}
	


	/** 
	 * Runs the query of the handled report and returns its rows as strings. 
	 * 
	 * @return
	 */
	public List<ArrayList<String>> getElements() {
		// Every column is returned as text, in the query's column order; a null query or an empty
		// result gives an empty list.
		List<ArrayList<String>> rows = new ArrayList<>();
		Cursor c = null;
		try {
			// The report class needs a public no-argument constructor, since that constructor sets
			// the query.
			MonaLisaReport obj = ((MonaLisaReport)clazz.newInstance());
			String query = obj.getQuery();
			if (query!=null){
				c = database.rawQuery(query, null);
				if (c.moveToFirst()) {
		            do {
		            	ArrayList<String> row = new ArrayList<>();
		                for (int i = 0; i < c.getColumnCount(); i++) {
		                	row.add(c.getString(i));
		                }
		                rows.add(row);
		            } while (c.moveToNext());
		        }
				c.close();
				
			}
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/** 
	 * Gets the bean according to the id. 
	 * 
	 * @return
	 */
	public Object getElement(String id) {
		Object o = null;

		Cursor cursor = database.query(tableName, null, "id = ?", new String[] { id },
				null, null, null);

		// If several rows share the id, the last one wins; no match returns null.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			o = getElementFields(cursor);
			cursor.moveToNext();
		}
		cursor.close();

		return o;
	}

	/** 
	 * Loads the object with data contained in a cursor pointing on the correct 
	 * position. Assumes that the columns names in the database match the 
	 * variable names within the java object. 
	 * 
	 * @param cursor points to the place where the data of the object is located. 
	 * @return if the retrieved object, null in other case. 
	 */
	private Object getElementFields(Cursor cursor){
		Object obj = null;
		try {
			obj = Class.forName(className).newInstance();
			Class<?> clazz = obj.getClass();
			String[] columnNames = cursor.getColumnNames();
			Field[] fields = clazz.getFields();
			for (int i = 0; i<columnNames.length; i++) {
				for (Field f:fields){
					// Columns match public fields ignoring case; columns with no matching field,
					// and fields of other types, keep their defaults.
					if (f.getName().equalsIgnoreCase(columnNames[i])){
						if ("java.lang.String".equals(f.getType().getName())) {
							f.set(obj, cursor.getString(i));
						}else if ("java.util.Date".equals(f.getType().getName())){
							Calendar cal = Calendar.getInstance();
							long millis = cursor.getLong(i);
							cal.setTimeInMillis(millis);
							f.set(obj, cal.getTime());
						}else if ("int".equals(f.getType().getName())) {
							f.set(obj, cursor.getInt(i));
						}else if ("long".equals(f.getType().getName())) {
							f.set(obj, cursor.getLong(i));
						}else if ("boolean".equals(f.getType().getName())) {
							f.set(obj, cursor.getInt(i)!=0);
						}else if (f.getType().getPackage().getName().equals("com.obrebex.suscribingclasses")){
							// For a nested bean, table and class are switched to the referenced
							// type for the recursive lookup, then restored so the remaining
							// columns map to the outer class.
							String tempTableName = tableName;
							String tempClassName = className;
							// A rope to the object related with this object. 
							className = f.getType().getName();
							tableName = className.replace(".", "_");
							
							// The column holds the referenced bean's id.
							f.set(obj,getElement(""+cursor.getInt(i)));
							tableName = tempTableName;
							className = tempClassName;
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			// On a reflection failure the partly filled object is returned, or null if it could
			// not be created.
			return obj;
		} catch (InstantiationException e) {
			return obj;
		} catch (IllegalAccessException e) {
			return obj;
		}
		return obj;
	}

}
