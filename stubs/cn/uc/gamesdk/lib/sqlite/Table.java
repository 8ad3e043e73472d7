// Replacement for the SDK library: a small ORM over Android's SQLiteDatabase for beans whose class
// carries @TableName and whose fields carry @Column. The table is created (and columns it lacks are
// added) on first use. where/and/andIf/orderByDesc give a filtered view of the table; values are
// bound as parameters, column names and operators are checked.
package cn.uc.gamesdk.lib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class Table<T> {
	private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE",
			"NOT LIKE", "IN", "NOT IN");

	/** What all views of one table share. */
	private static final class Meta {
		Database database;
		Class<?> type;
		String name;
		final List<Field> fields = new ArrayList<Field>();
		final List<Column> columns = new ArrayList<Column>();
		Field idField;
		Column idColumn;
		boolean created;
	}

	private final Meta meta;
	private final String where;
	private final List<String> args;
	private final String order;

	public Table(Database database, Class<T> type) throws NoTableDefineError {
		TableName tableName = type.getAnnotation(TableName.class);
		if (tableName == null) {
			throw new NoTableDefineError(type.getName() + " has no @TableName");
		}
		meta = new Meta();
		meta.database = database;
		meta.type = type;
		meta.name = checkName(tableName.value());
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				if (column == null || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				checkName(column.name());
				f.setAccessible(true);
				meta.fields.add(f);
				meta.columns.add(column);
				if (column.id()) {
					meta.idField = f;
					meta.idColumn = column;
				}
			}
		}
		where = null;
		args = new ArrayList<String>();
		order = null;
	}

	private Table(Meta meta, String where, List<String> args, String order) {
		this.meta = meta;
		this.where = where;
		this.args = args;
		this.order = order;
	}

	/** True when a row with the record's id exists. */
	public boolean query(T record) {
		Object id = meta.idField == null ? null : get(meta.idField, record);
		if (id == null) {
			return false;
		}
		Cursor c = sqlite().query(meta.name, new String[]{meta.idColumn.name()}, meta.idColumn.name() + " = ?",
				new String[]{arg(id)}, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** Adds the rows of this view (all rows of an unfiltered table) to out. */
	public void query(List<T> out) {
		String sql = "SELECT * FROM " + meta.name + (where != null ? " WHERE " + where : "")
				+ (order != null ? " ORDER BY " + order : "");
		read(sqlite().rawQuery(sql, whereArgs()), out);
	}

	/** Adds the rows a query built by getTopOrderBySQL (or other SELECT on this table) gives to out. */
	public void query(String sql, List<T> out) {
		read(sqlite().rawQuery(sql, null), out);
	}

	public boolean insert(T record) {
		long rowId = sqlite().insert(meta.name, null, values(record, true));
		setGeneratedId(record, rowId);
		return rowId != -1;
	}

	/** Updates the row with the record's id. */
	public boolean update(T record) {
		Object id = meta.idField == null ? null : get(meta.idField, record);
		if (id == null) {
			return false;
		}
		return sqlite().update(meta.name, values(record, false), meta.idColumn.name() + " = ?", new String[]{arg(id)}) > 0;
	}

	/** Deletes the row with the record's id, or without an id the rows equal in every set column. */
	public boolean delete(T record) {
		Object id = meta.idField == null ? null : get(meta.idField, record);
		if (id != null) {
			return sqlite().delete(meta.name, meta.idColumn.name() + " = ?", new String[]{arg(id)}) > 0;
		}
		Table<T> match = this;
		boolean any = false;
		for (int i = 0; i < meta.fields.size(); i++) {
			Object value = get(meta.fields.get(i), record);
			if (value != null) {
				match = any ? match.and(meta.columns.get(i).name(), "=", value) : match.where(meta.columns.get(i).name(), "=", value);
				any = true;
			}
		}
		return any && match.delete();
	}

	/** Deletes the rows of this view (all rows of an unfiltered table). */
	public boolean delete() {
		return sqlite().delete(meta.name, where, whereArgs()) > 0;
	}

	/** Inserts each record, replacing a row with the same key; returns how many were written. */
	public int updateForcibly(List<T> records) {
		SQLiteDatabase db = sqlite();
		int count = 0;
		db.beginTransaction();
		try {
			for (T record : records) {
				long rowId = db.insertWithOnConflict(meta.name, null, values(record, true), SQLiteDatabase.CONFLICT_REPLACE);
				setGeneratedId(record, rowId);
				if (rowId != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/** Updates the rows of this view with the record, or inserts it when none matches. */
	public int updateForcibly(T record) {
		if (where != null) {
			int count = sqlite().update(meta.name, values(record, false), where, whereArgs());
			if (count > 0) {
				return count;
			}
			return insert(record) ? 1 : 0;
		}
		List<T> one = new ArrayList<T>();
		one.add(record);
		return updateForcibly(one);
	}

	/** SQL for query(String, List): the first count rows, greatest column value first. */
	public String getTopOrderBySQL(String column, int count) {
		return "SELECT * FROM " + meta.name + " ORDER BY " + checkName(column) + " DESC LIMIT " + count;
	}

	/** A view of the rows where column op value holds (IN and NOT IN take several values). */
	public Table<T> where(String column, String op, Object... values) {
		return condition(null, new ArrayList<String>(), column, op, values);
	}

	public Table<T> and(String column, String op, Object... values) {
		return condition(where, new ArrayList<String>(args), column, op, values);
	}

	public Table<T> andIf(boolean condition, String column, String op, Object... values) {
		return condition ? and(column, op, values) : this;
	}

	public Table<T> orderByDesc(String column) {
		return new Table<T>(meta, where, args, checkName(column) + " DESC");
	}

	/** Sets the given columns ({column, value, column, value, ...}) in the rows of this view. */
	public boolean updateColumns(Object[] columnValuePairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i + 1 < columnValuePairs.length; i += 2) {
			put(values, checkName(String.valueOf(columnValuePairs[i])), columnValuePairs[i + 1]);
		}
		return sqlite().update(meta.name, values, where, whereArgs()) > 0;
	}

	private Table<T> condition(String before, List<String> newArgs, String column, String op, Object[] values) {
		String o = op.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", " ");
		if ("==".equals(o)) {
			o = "=";
		}
		if (!OPERATORS.contains(o)) {
			throw new IllegalArgumentException("operator " + op);
		}
		String cond;
		if (o.endsWith("IN")) {
			StringBuilder marks = new StringBuilder();
			for (Object value : values) {
				marks.append(marks.length() > 0 ? ", ?" : "?");
				newArgs.add(arg(value));
			}
			cond = checkName(column) + " " + o + " (" + marks + ")";
		} else if (values == null || values.length == 0 || values[0] == null) {
			if (!"=".equals(o) && !"!=".equals(o) && !"<>".equals(o)) {
				throw new IllegalArgumentException("no value for " + column + " " + op);
			}
			cond = checkName(column) + ("=".equals(o) ? " IS NULL" : " IS NOT NULL");
		} else {
			cond = checkName(column) + " " + o + " ?";
			newArgs.add(arg(values[0]));
		}
		return new Table<T>(meta, before == null ? cond : before + " AND " + cond, newArgs, order);
	}

	private SQLiteDatabase sqlite() {
		SQLiteDatabase db = meta.database.db();
		synchronized (meta) {
			if (!meta.created) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(meta.name).append(" (");
				for (int i = 0; i < meta.fields.size(); i++) {
					Column column = meta.columns.get(i);
					sql.append(i > 0 ? ", " : "").append(column.name()).append(' ').append(sqlType(meta.fields.get(i).getType()));
					if (column.id()) {
						sql.append(column.autoIncrease() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
					}
				}
				db.execSQL(sql.append(')').toString());
				Set<String> existing = new HashSet<String>();
				Cursor c = db.rawQuery("PRAGMA table_info(" + meta.name + ")", null);
				try {
					while (c.moveToNext()) {
						existing.add(c.getString(c.getColumnIndexOrThrow("name")));
					}
				} finally {
					c.close();
				}
				for (int i = 0; i < meta.fields.size(); i++) {
					String name = meta.columns.get(i).name();
					if (!existing.contains(name)) {
						db.execSQL("ALTER TABLE " + meta.name + " ADD COLUMN " + name + " " + sqlType(meta.fields.get(i).getType()));
					}
				}
				meta.created = true;
			}
		}
		return db;
	}

	private String[] whereArgs() {
		return args.isEmpty() ? null : args.toArray(new String[0]);
	}

	/** The record's columns; the id is left out for updates, and for inserts while an auto id is unset. */
	private ContentValues values(Object record, boolean withId) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < meta.fields.size(); i++) {
			Column column = meta.columns.get(i);
			Object value = get(meta.fields.get(i), record);
			if (column.id() && (!withId || column.autoIncrease() && isUnset(value))) {
				continue;
			}
			put(values, column.name(), value);
		}
		return values;
	}

	private void setGeneratedId(Object record, long rowId) {
		if (rowId == -1 || meta.idColumn == null || !meta.idColumn.autoIncrease() || !isUnset(get(meta.idField, record))) {
			return;
		}
		Class<?> t = meta.idField.getType();
		set(meta.idField, record, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
	}

	@SuppressWarnings("unchecked")
	private void read(Cursor c, List<T> out) {
		try {
			while (c.moveToNext()) {
				Constructor<?> constructor = meta.type.getDeclaredConstructor();
				constructor.setAccessible(true);
				T record = (T) constructor.newInstance();
				for (int i = 0; i < meta.fields.size(); i++) {
					Field f = meta.fields.get(i);
					int index = c.getColumnIndex(meta.columns.get(i).name());
					if (index < 0 || c.isNull(index) && f.getType().isPrimitive()) {
						continue;
					}
					Object value = c.isNull(index) ? null : value(c, index, f.getType());
					if (value != null || c.isNull(index)) {
						set(f, record, value);
					}
				}
				out.add(record);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(meta.type.getName() + " needs a no-argument constructor", e);
		} finally {
			c.close();
		}
	}

	private static Object value(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == byte[].class) {
			return c.getBlob(i);
		}
		return t == String.class ? c.getString(i) : null;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
				|| t == Boolean.class || t == short.class || t == Short.class) {
			return "INTEGER";
		} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return t == byte[].class ? "BLOB" : "TEXT";
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, String.valueOf(value));
		}
	}

	private static String arg(Object value) {
		return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
	}

	private static boolean isUnset(Object value) {
		return value == null || value instanceof Number && ((Number) value).longValue() == 0;
	}

	private static String checkName(String name) {
		if (name == null || !NAME.matcher(name).matches()) {
			throw new IllegalArgumentException("not a column or table name: " + name);
		}
		return name;
	}

	private static Object get(Field f, Object record) {
		try {
			return f.get(record);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object record, Object value) {
		try {
			f.set(record, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
