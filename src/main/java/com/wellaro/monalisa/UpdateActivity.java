package com.wellaro.monalisa;

import android.content.ContentValues;

import com.obrebex.suscribingclasses.MonaLisaBean;
import com.obrebex.suscribingclasses.MySQLiteHelper;

/**
 * The form of a stored bean (extra "id"): filled with its values, it stores the changes.
 *
 */
public class UpdateActivity extends InsertActivity {

	@Override
	protected MonaLisaBean getElement() {
		// The "id" extra picks the row that fills the form.
		return (MonaLisaBean)MySQLiteHelper.getInstance(this, clazz).getElement(getIntent().getStringExtra("id"));
	}

	@Override
	protected void save(ContentValues values) {
		// Only the columns in values change; the id and list fields are never among them.
		MySQLiteHelper.getInstance(this, clazz).updateElement(getIntent().getStringExtra("id"), values);
	}
}
