package com.obrebex.suscribingclasses;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.obrebex.utilities.Characteristics;
import com.wellaro.monalisa.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gives the classes that the windows of the application show, and the fields that their forms show.
 *
 */
public class WindowCreator {

	/** 
	 * Gets the bean classes of the main menu, listed in res/xml/main_menu.xml.
	 */
	public List<Class> createWindow(Context context) throws XmlPullParserException, IOException {
		return getClasses(context, R.xml.main_menu);
	}

	/** 
	 * Gets the report classes, listed in res/xml/reports.xml.
	 */
	public List<Class> createReportWindow(Context context) throws XmlPullParserException, IOException {
		return getClasses(context, R.xml.reports);
	}

	private List<Class> getClasses(Context context, int xml) throws XmlPullParserException, IOException {
		List<Class> classes = new ArrayList<Class>();
		XmlResourceParser parser = context.getResources().getXml(xml);
		// Walks every parse event to the end; only class tags count, and the list keeps their
		// order in the file.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("class")) {
				try {
					// The name attribute must be a fully qualified class name; an unknown one ends
					// the parse with an XmlPullParserException that keeps the cause.
					classes.add(Class.forName(parser.getAttributeValue(null, "name")));
				} catch (ClassNotFoundException e) {
					throw new XmlPullParserException(e.getMessage(), parser, e);
				}
			}
		}
		parser.close();
		return classes;
	}

	/** 
	 * Gets the fields of a class that carry @Characteristics, in their order.
	 */
	public Field[] getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// getFields gives only public fields, inherited ones included, so a non-public field never
		// reaches a form.
		for (Field f : clazz.getFields()) {
			if (f.getAnnotation(Characteristics.class) != null) {
				fields.add(f);
			}
		}
		Collections.sort(fields, new Comparator<Field>() {

			@Override
			public int compare(Field a, Field b) {
				// Subtracting is exact only while orders stay far from the int limits. The sort is
				// stable, so equal orders keep getFields' order, which Java leaves unspecified.
				return a.getAnnotation(Characteristics.class).order() - b.getAnnotation(Characteristics.class).order();
			}
		});
		return fields.toArray(new Field[fields.size()]);
	}
}
