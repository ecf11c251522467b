package com.obrebex.suscribingclasses;

import android.content.ContentValues;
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
 * This class handles the creation and retrieval of the beans to and from the database.
 *
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	/** Name of the database */
	private static String DATABASE_NAME;
	/** Version of the data base. */
	private static final int DATABASE_VERSION = 1;

	/** Database and helper for the database. */
	private SQLiteDatabase database;
	/**
	 * One shared instance serves every bean class; getInstance repoints className, tableName and
	 * clazz each time it is called.
	 */
	private static MySQLiteHelper _mysqlHelper;

	/** Name of the class handled by the helper. */
	private String className;

	/** Name of the database table. */
	private String tableName;

	/** Class handled by the helper. */
	private Class clazz;

	private MySQLiteHelper(Context context, Class table) {
		// DATABASE_NAME must already be set; getInstance reads it from resources before the first
		// construction.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		className = table.getName();
		tableName = className.replace(".", "_");
		clazz = table;
		open();
		// onCreate creates nothing, so the first class's table is created here after opening.
		database.execSQL(getQueryCreate());
	}

	/**
	 * Every call makes sure the class's table exists and, while it has no rows, seeds it with the
	 * class's predefined beans.
	 */
	public static MySQLiteHelper getInstance(Context context, Class table){
		if (_mysqlHelper == null){
			DATABASE_NAME = context.getString(R.string.db_name);
			_mysqlHelper = new MySQLiteHelper(context, table);
		}
		_mysqlHelper.className = table.getName();
		_mysqlHelper.tableName = _mysqlHelper.className.replace(".", "_");
		_mysqlHelper.clazz = table;
		// "if not exists" leaves existing tables and rows untouched on repeated calls.
		_mysqlHelper.database.execSQL(_mysqlHelper.getQueryCreate());
		if (_mysqlHelper.isTableEmpty()){
			ArrayList<ContentValues> cv = _mysqlHelper.getQueryInitializePredefined();
			for (ContentValues elements : cv){
				_mysqlHelper.createElement(elements);
			}
		}
		return _mysqlHelper;
	}

	private boolean isTableEmpty(){
		Cursor cursor = database.query(tableName, null, null, null,
				null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count == 0;
	}
	
	/**
	 * Builds the create table statement for the handled class.
	 * 
	 * @return
	 */
	private String getQueryCreate(){
		StringBuffer createStatement = new StringBuffer();
		// getFields lists only public fields, including the inherited id, and their order sets the
		// column order.
		Field[] fields = clazz.getFields();
		createStatement.append("create table if not exists ");
		createStatement.append(tableName+"(");
		boolean first = true;
		for (Field f:fields){
			if (!first){
				createStatement.append(",");
			}
			first = false;
			createStatement.append(f.getName());
			if ("java.lang.String".equals(f.getType().getName())){
				createStatement.append(" text ");
			}else if ("java.util.Date".equals(f.getType().getName())){
				// Dates are stored as epoch milliseconds and booleans as 0 or 1.
				createStatement.append(" integer ");
			}else if ("boolean".equals(f.getType().getName())){
				createStatement.append(" integer ");
			}else if ("long".equals(f.getType().getName())){
				createStatement.append(" integer ");
				// Only a long field named id, in any case, becomes the autoincrement primary key,
				// so inserts leave it out and SQLite assigns it.
				if (f.getName().equalsIgnoreCase("ID")){
					createStatement.append(" primary key autoincrement ");
				}				
			}else if (f.getType().getPackage().getName().equals("com.obrebex.suscribingclasses")){
				// A field typed as another bean of this package holds that bean's id.
				createStatement.append(" integer ");
			}
		}
		createStatement.append(");");
		return createStatement.toString();
	}

	/** 
	 * Builds the content values of the predefined beans of the handled class.
	 * @return
	 */
	private ArrayList<ContentValues> getQueryInitializePredefined(){

		Field[] fields = clazz.getFields();
		ArrayList<String> defaultValues = new ArrayList<>();
		ArrayList<ContentValues> cvs = new ArrayList<>();

		try {
			MonaLisaBean obj = ((MonaLisaBean)clazz.newInstance());
			for (MonaLisaBean ml :obj.getPredefined()){
				ContentValues cv = new ContentValues();
				for (Field f:fields){
					if ("java.lang.String".equals(f.getType().getName())){
						// Null strings are left out, so those columns stay NULL.
						if (f.get(ml)!=null){				
							cv.put(f.getName(), f.get(ml).toString());
						}
					}else if ("java.util.Date".equals(f.getType().getName())){

					}else if ("boolean".equals(f.getType().getName())){
						cv.put(f.getName(), f.getBoolean(ml));
					}else if ("long".equals(f.getType().getName())){
						// id is skipped so the primary key is assigned on insert.
						if (!f.getName().equals("id")){
							cv.put(f.getName(), f.getLong(ml));
						}				
					}
				}
				cvs.add(cv);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return cvs;

	}


	@Override
	public void onCreate(SQLiteDatabase database) {
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}

	private void open() throws SQLException {
		if (database == null){
			database = getWritableDatabase();
		}
	}

	/** 
	 * Creates an entry in the database and returns the new bean, loaded with its id.
	 * @param values
	 * @return
	 */
	public Object createElement(ContentValues values) {
		long insertId = database.insert(tableName, null,
				values);
		// Only the id column is read back, so the returned bean carries its new id and defaults
		// everywhere else.
		Cursor cursor = database.query(tableName,
				new String[] { "id" }, "id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();

		Object newElement = getElementFields(cursor);
		cursor.close();
		return newElement;
	}

	


	/** 
	 * Gets the complete table of the data base. 
	 * 
	 * @return
	 */
	public List<Object> getElements(String orderBy) {
		List<Object> elements = new ArrayList<Object>();

		// orderBy is passed as the ORDER BY clause; null keeps the table's own order.
		Cursor cursor = database.query(tableName, null, null, null,
				null,  null,  orderBy);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Object obj = getElementFields(cursor);
			elements.add(obj);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return elements;
	}
	
	/** 
	 * Gets elements according to a field. 
	 * 
	 * @return
	 */
	public List<Object> getElements(String field, String id, String orderBy) {
		List<Object> elements = new ArrayList<Object>();

		// The condition is field=id as written, e.g. field "patient" and id "3" gives patient=3.
		Cursor cursor = database.query(tableName, null, field+"="+id, null,
				null,  null,  orderBy);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Object obj = getElementFields(cursor);
			elements.add(obj);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return elements;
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
					// Columns match public fields ignoring case; unmatched columns and fields of
					// other types keep their defaults.
					if (f.getName().equalsIgnoreCase(columnNames[i])){
						if ("java.lang.String".equals(f.getType().getName())) {
							f.set(obj, cursor.getString(i));
						}else if ("java.util.Date".equals(f.getType().getName())){
							Calendar cal = Calendar.getInstance();
							long millis = cursor.getLong(i);
							cal.setTimeInMillis(millis);
							f.set(obj, cal.getTime());
						}else if ("long".equals(f.getType().getName())) {
							f.set(obj, cursor.getLong(i));
						}else if ("boolean".equals(f.getType().getName())) {
							f.set(obj, cursor.getInt(i)!=0);
						}else if (f.getType().getPackage().getName().equals("com.obrebex.suscribingclasses")){
							// The handled table and class are switched to the referenced type for
							// the recursive lookup and restored afterwards, so later columns still
							// map to the outer class.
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

	/** 
	 * Deletes a bean with key id. 
	 * 
	 * @param id 
	 */
	public void deleteElement(String id) {
		// An id with no matching row deletes nothing.
		database.delete(tableName, "id = ?", new String[] { String.valueOf(id) });
	}

	
	/**
	 * Only the columns present in cvs are changed.
	 */
	public void updateElement(String id, ContentValues cvs) {
		database.update(tableName, cvs, "id = ?", new String[] { String.valueOf(id) });
		
	}
}
