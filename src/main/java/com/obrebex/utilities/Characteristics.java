/*
 * Runtime field annotation read by reflection: sort picks the ORDER BY columns and show picks the
 * columns printed in list lines.
 */
package com.obrebex.utilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Characteristics {

	String type() default "short";
	

	boolean show() default false;

	boolean sort() default false;
	
	int order() default 0;
	
}
