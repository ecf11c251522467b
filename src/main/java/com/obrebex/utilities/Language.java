/*
 * Runtime annotation on classes or fields holding one label per two-letter language code;
 * LanguageHelper.getMessage picks the label matching the device language and falls back to en when
 * that label is empty.
 */
package com.obrebex.utilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.TYPE})

public @interface Language {
	String en() default "";
	String es() default "";
	String it() default "";
	String pt() default "";
	String fr() default "";
    String de() default "";
    String ru() default "";
    String zh() default "";
    String ko() default "";
    String ja() default "";
    String el() default "";
    String ar() default "";
    String cs() default "";
    String nl() default "";
    String da() default "";
    String he() default "";
}
