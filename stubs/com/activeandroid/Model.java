/*
 * Stand-in for the ActiveAndroid ORM, which is not served: the base class of stored models.
 * save() writes the object's @Column fields as one row of its @Table.
 */
package com.activeandroid;

public abstract class Model {

	/**
	 * Row key once saved or loaded; transient so that Gson, which builds and sends the same model
	 * classes, neither reads nor writes it.
	 */
	transient Long rowId;

	/** Inserts the row, or replaces it when this object was saved or loaded before. */
	public void save() {
		TableInfo.of(getClass()).save(this);
	}
}
