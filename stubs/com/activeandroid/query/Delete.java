/*
 * Stand-in for the ActiveAndroid ORM, which is not served: starts a statement that deletes rows of
 * a model class, as in new Delete().from(Model.class)[.where(clause, args...)].execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

	public From from(Class<? extends Model> table) {
		return new From(table, true);
	}
}
