/*
 * Stand-in for the ActiveAndroid ORM, which is not served: the table part of a Select or Delete.
 * where takes an SQL condition with ? placeholders and the values bound to them; execute runs it.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

	private final Class<? extends Model> table;
	private final boolean delete;
	private String where;
	private Object[] args;

	From(Class<? extends Model> table, boolean delete) {
		this.table = table;
		this.delete = delete;
	}

	public From where(String clause, Object... args) {
		this.where = clause;
		this.args = args;
		return this;
	}

	/** The matching rows as model objects; for a Delete, deletes them and returns an empty list. */
	public <T extends Model> List<T> execute() {
		TableInfo info = TableInfo.of(table);
		if (delete) {
			info.delete(where, args);
			return new ArrayList<>();
		}
		return info.select(where, args);
	}
}
