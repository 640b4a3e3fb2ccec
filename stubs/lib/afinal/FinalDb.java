// Stand-in for the afinal library's FinalDb: keeps beans in SQLite, one table a class (@Table), one column a
// field, the @Id field's column as primary key.
package afinal;

import afinal.annotation.sqlite.Id;
import afinal.annotation.sqlite.Table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
	/** Opened for each call and closed after it. */
	private final SQLiteOpenHelper helper;

	private FinalDb(Context context, String dbName) {
		helper = new SQLiteOpenHelper(context, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context, dbName);
	}

	/** Inserts one row; a row whose key is already stored is not written (SQLite logs the clash). */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(clazz)) {
				Object v = f.get(entity);
				String column = column(f);
				if (v == null) {
					values.putNull(column);
				} else if (v instanceof Integer || v instanceof Long) {
					values.put(column, ((Number) v).longValue());
				} else if (v instanceof Double || v instanceof Float) {
					values.put(column, ((Number) v).doubleValue());
				} else if (v instanceof Boolean) {
					values.put(column, (Boolean) v);
				} else {
					values.put(column, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.insert(table(db, clazz), null, values);
		} finally {
			helper.close();
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(clazz);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(table(db, clazz), null, null, null, null, null, null);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(column(f));
					if (i < 0 || c.isNull(i)) continue;
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
					else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
					else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
					else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
					else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
					else f.set(entity, c.getString(i));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
			helper.close();
		}
		return list;
	}

	/** Deletes the rows matching where (an SQL condition, used as given); null deletes every row. */
	public void deleteByWhere(Class<?> clazz, String where) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(table(db, clazz), where, null);
		} finally {
			helper.close();
		}
	}

	/** The class's table name, creating the table when it does not exist yet. */
	private static String table(SQLiteDatabase db, Class<?> clazz) {
		String name = clazz.getAnnotation(Table.class).name();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
		List<Field> fields = columns(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			sql.append(i > 0 ? ", " : "").append(column(f)).append(' ').append(sqlType(f.getType()));
			if (f.isAnnotationPresent(Id.class)) sql.append(" PRIMARY KEY");
		}
		db.execSQL(sql.append(')').toString());
		return name;
	}

	/** The column type of a field type FinalDb stores, or null for any other. */
	private static String sqlType(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) return "INTEGER";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
		return null;
	}

	/** Declared fields of a stored type, not static. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || sqlType(f.getType()) == null) {
				continue;
			}
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null ? id.column() : f.getName();
	}
}
