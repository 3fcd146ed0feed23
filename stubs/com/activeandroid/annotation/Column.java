/*
 * Stand-in for the ActiveAndroid ORM, which is not served: marks a model field and names the
 * table column that holds it (see com.activeandroid.TableInfo).
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();
}
