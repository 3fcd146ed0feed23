/*
 * Stand-in for the ActiveAndroid ORM, which is not served: what it knows of one @Table model class
 * (its table, its @Column fields and key column) and the SQL it runs for it. Every value goes to
 * SQLite as a bound parameter.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableInfo {

	private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();
	private static final Set<String> CREATED = new HashSet<>();

	private final Class<?> type;
	private final String table;
	/** "Id", unless a @Column is itself named Id; then "_id". */
	private final String keyColumn;
	private final List<Field> fields = new ArrayList<>();
	private final List<String> columns = new ArrayList<>();

	private TableInfo(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		if (t == null) {
			throw new IllegalArgumentException(type.getName() + " has no @Table");
		}
		this.type = type;
		this.table = t.name();
		boolean idTaken = false;
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column col = f.getAnnotation(Column.class);
				if (col == null) {
					continue;
				}
				sqlType(f.getType()); // rejects a type it cannot store
				f.setAccessible(true);
				fields.add(f);
				columns.add(col.name());
				idTaken |= col.name().equalsIgnoreCase("Id");
			}
		}
		this.keyColumn = idTaken ? "_id" : "Id";
	}

	/** The table of a model class, created in the database if this is its first use there. */
	public static synchronized TableInfo of(Class<?> type) {
		TableInfo info = INFOS.get(type);
		if (info == null) {
			info = new TableInfo(type);
			INFOS.put(type, info);
		}
		if (CREATED.add(info.table)) {
			info.create();
		}
		return info;
	}

	static synchronized void forgetCreatedTables() {
		CREATED.clear();
	}

	private void create() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
				.append(" (").append(quote(keyColumn)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < fields.size(); i++) {
			sql.append(", ").append(quote(columns.get(i))).append(' ').append(sqlType(fields.get(i).getType()));
		}
		ActiveAndroid.getDatabase().execSQL(sql.append(')').toString());
	}

	void save(Model model) {
		ContentValues values = new ContentValues();
		if (model.rowId != null) {
			values.put(keyColumn, model.rowId);
		}
		try {
			for (int i = 0; i < fields.size(); i++) {
				put(values, columns.get(i), fields.get(i).get(model));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		long id = ActiveAndroid.getDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		if (id == -1) {
			throw new IllegalStateException("could not save a row of " + table);
		}
		model.rowId = id;
	}

	/** Rows matching where (null for all), in key order, built as model objects. */
	@SuppressWarnings("unchecked")
	public <T> List<T> select(String where, final Object[] args) {
		String sql = "SELECT * FROM " + quote(table) + (where != null ? " WHERE " + where : "")
				+ " ORDER BY " + quote(keyColumn);
		SQLiteDatabase.CursorFactory binder = new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
					SQLiteQuery query) {
				bind(query, args);
				return new SQLiteCursor(driver, editTable, query);
			}
		};
		List<T> rows = new ArrayList<>();
		Cursor cursor = ActiveAndroid.getDatabase().rawQueryWithFactory(binder, sql, null, table);
		try {
			Constructor<?> make = type.getDeclaredConstructor();
			make.setAccessible(true);
			int key = cursor.getColumnIndexOrThrow(keyColumn);
			while (cursor.moveToNext()) {
				Model model = (Model) make.newInstance();
				model.rowId = cursor.getLong(key);
				for (int i = 0; i < fields.size(); i++) {
					read(cursor, cursor.getColumnIndexOrThrow(columns.get(i)), fields.get(i), model);
				}
				rows.add((T) model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot build " + type.getName() + " from a row", e);
		} finally {
			cursor.close();
		}
		return rows;
	}

	/** Deletes the rows matching where (null for all); returns how many went. */
	public int delete(String where, Object[] args) {
		SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(
				"DELETE FROM " + quote(table) + (where != null ? " WHERE " + where : ""));
		try {
			bind(statement, args);
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	private static void bind(SQLiteProgram program, Object[] args) {
		if (args == null) {
			return;
		}
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			int index = i + 1;
			if (arg == null) {
				program.bindNull(index);
			} else if (arg instanceof Boolean) {
				program.bindLong(index, (Boolean) arg ? 1 : 0);
			} else if (arg instanceof Float || arg instanceof Double) {
				program.bindDouble(index, ((Number) arg).doubleValue());
			} else if (arg instanceof Number) {
				program.bindLong(index, ((Number) arg).longValue());
			} else {
				program.bindString(index, arg.toString());
			}
		}
	}

	private static String sqlType(Class<?> c) {
		if (c == String.class) {
			return "TEXT";
		}
		if (c == int.class || c == Integer.class || c == long.class || c == Long.class
				|| c == boolean.class || c == Boolean.class) {
			return "INTEGER";
		}
		if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
			return "REAL";
		}
		throw new IllegalArgumentException("cannot store a field of type " + c.getName());
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else {
			values.put(column, ((Number) value).longValue());
		}
	}

	private static void read(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
		Class<?> c = field.getType();
		if (cursor.isNull(index)) {
			if (!c.isPrimitive()) {
				field.set(model, null);
			}
		} else if (c == String.class) {
			field.set(model, cursor.getString(index));
		} else if (c == int.class || c == Integer.class) {
			field.set(model, cursor.getInt(index));
		} else if (c == long.class || c == Long.class) {
			field.set(model, cursor.getLong(index));
		} else if (c == boolean.class || c == Boolean.class) {
			field.set(model, cursor.getLong(index) != 0);
		} else if (c == float.class || c == Float.class) {
			field.set(model, cursor.getFloat(index));
		} else {
			field.set(model, cursor.getDouble(index));
		}
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}
}
