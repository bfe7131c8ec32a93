// Stand-in for xUtils 2's com.lidroid.xutils.DbUtils (the library is not served here).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把对象存在 SQLite 里：每个类一张表，表名为类名，列为类中声明的非 static 字段，
 * 字段 id 为 INTEGER PRIMARY KEY AUTOINCREMENT。值一律作为参数绑定。
 */
public class DbUtils {
	public static final String DB_NAME = "xUtils.db";

	private static DbUtils instance;

	private final Context context;
	private final SQLiteDatabase database;

	private DbUtils(Context context) {
		this.context = context;
		this.database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/** 同一个应用共用一个数据库连接 */
	public static synchronized DbUtils create(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DbUtils(app);
		}
		return instance;
	}

	/** 按 selector 查询，表还没有时先建表 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) {
		// Creates a missing table and returns an empty list, where xUtils's findAll returns null;
		// failures come as unchecked exceptions rather than xUtils's checked DbException.
		Class<T> type = (Class<T>) selector.getEntityType();
		Map<String, Field> columns = columns(type);
		createTableIfNotExist(type, columns);

		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(type.getSimpleName()).append('"');
		List<String> args = new ArrayList<String>();
		String orderColumn = selector.getOrderColumn();
		if (orderColumn != null) {
			if (!columns.containsKey(orderColumn)) {
				throw new IllegalArgumentException("no column " + orderColumn + " in " + type.getSimpleName());
			}
			sql.append(" ORDER BY \"").append(orderColumn).append('"').append(selector.isDesc() ? " DESC" : " ASC");
		}
		if (selector.getLimit() >= 0) {
			sql.append(" LIMIT ?");
			args.add(String.valueOf(selector.getLimit()));
		}

		List<T> result = new ArrayList<T>();
		Cursor cursor = database.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Map.Entry<String, Field> column : columns.entrySet()) {
					int index = cursor.getColumnIndex(column.getKey());
					if (index >= 0) {
						read(cursor, index, column.getValue(), entity);
					}
				}
				result.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot build " + type.getName(), e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private void createTableIfNotExist(Class<?> type, Map<String, Field> columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName()).append("\" (");
		boolean first = true;
		for (Map.Entry<String, Field> column : columns.entrySet()) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append('"').append(column.getKey()).append("\" ");
			if ("id".equals(column.getKey())) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(column.getValue().getType()));
			}
		}
		sql.append(')');
		database.execSQL(sql.toString());
	}

	/** 类中声明的、能存进表的非 static 字段，按声明顺序 */
	private static Map<String, Field> columns(Class<?> type) {
		Map<String, Field> columns = new LinkedHashMap<String, Field>();
		for (Field field : type.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
					|| sqlType(field.getType()) == null) {
				continue;
			}
			field.setAccessible(true);
			columns.put(field.getName(), field);
		}
		return columns;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class || t == Date.class || t == java.sql.Date.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> t = field.getType();
		if (cursor.isNull(index)) {
			if (!t.isPrimitive()) {
				field.set(entity, null);
			}
			return;
		}
		Object value;
		if (t == String.class) {
			value = cursor.getString(index);
		} else if (t == char.class || t == Character.class) {
			String s = cursor.getString(index);
			value = s.length() > 0 ? s.charAt(0) : '\0';
		} else if (t == int.class || t == Integer.class) {
			value = cursor.getInt(index);
		} else if (t == long.class || t == Long.class) {
			value = cursor.getLong(index);
		} else if (t == short.class || t == Short.class) {
			value = cursor.getShort(index);
		} else if (t == byte.class || t == Byte.class) {
			value = (byte) cursor.getInt(index);
		} else if (t == boolean.class || t == Boolean.class) {
			value = cursor.getInt(index) != 0;
		} else if (t == double.class || t == Double.class) {
			value = cursor.getDouble(index);
		} else if (t == float.class || t == Float.class) {
			value = cursor.getFloat(index);
		} else if (t == java.sql.Date.class) {
			value = new java.sql.Date(cursor.getLong(index));
		} else if (t == Date.class) {
			value = new Date(cursor.getLong(index));
		} else {
			value = cursor.getBlob(index);
		}
		field.set(entity, value);
	}
}
