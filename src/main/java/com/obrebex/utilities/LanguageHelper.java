/*
 * Picks a label from a Language annotation by matching the prefix of the default locale's language
 * code, falling back to the en value.
 */
package com.obrebex.utilities;

import java.util.Locale;

public class LanguageHelper {

	/**
	 * Read once when the class loads, so a later locale change is seen only if this public field
	 * is reassigned.
	 */
	public static  String ln = Locale.getDefault().getLanguage();
	
	public static String  getMessage(Language lan){

		String message = ln.startsWith("en")? lan.en() : ln.startsWith("es") ? lan.es() : ln.startsWith("pt")? lan.pt() : ln.startsWith("it")? lan.it() : ln.startsWith("de")? lan.de() : ln.startsWith("fr")? lan.fr() : ln.startsWith("ru")? lan.ru() : ln.startsWith("zh")? lan.zh() : ln.startsWith("ko")? lan.ko() : ln.startsWith("ja")? lan.ja() : ln.startsWith("el")? lan.el() : ln.startsWith("ar")? lan.ar() : ln.startsWith("cs") ? lan.cs() : ln.startsWith("nl")? lan.nl() : ln.startsWith("da")? lan.da() : ln.startsWith("he")? lan.he() : lan.en();
		// An unmatched language and a blank translation both yield en, e.g. "fr" with fr=""
		// returns the en value.
		return message.isEmpty() ? lan.en() : message;
		
		
	}
	
	
	
}
