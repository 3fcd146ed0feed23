/*
 * Stand-in for the ActiveAndroid ORM, which is not served: starts a query that reads rows of a
 * model class, as in new Select().from(Model.class)[.where(clause, args...)].execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}
