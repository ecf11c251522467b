package com.obrebex.suscribingclasses;

import com.obrebex.utilities.Characteristics;
import com.obrebex.utilities.Language;

import java.util.ArrayList;

/**
 * It represents the parent for all the objects suscribing the database in the application. 
 *
 */
@Language(en="Mona", es="Lisa")
public class MonaLisaBean{
	
	// Typically this is a property to be compare with foreign keys 
	@Characteristics(order=1)
    public long id;
	
	
	/**
	 * Protected, so it never becomes a column; its beans are inserted when the subclass's table is
	 * empty.
	 */
	protected ArrayList<MonaLisaBean> preDefined = new ArrayList<>();

	/**
	 * Returns the list itself, not a copy.
	 */
	public ArrayList<MonaLisaBean> getPredefined(){
		return preDefined;
	}
}
