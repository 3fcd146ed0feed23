/*
 * Stand-in for the ActiveAndroid ORM, which is not served: marks a model class and names the
 * SQLite table that holds it (see com.activeandroid.TableInfo).
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
