/* Stand-in for xUtils 2's DbUtils: stores @Table classes in an SQLite database (tables made on demand), with a version upgrade listener. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    /** Told when the database on disk has an older version than the one asked for in create. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private final Set<String> tablesMade = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or makes) the database dbName; an older stored version is passed to the listener, then the version is stored. */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Each call opens a new instance on the database, whereas xUtils hands back one cached
        // DbUtils per database name.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // A changed version with no listener only stores the new number and keeps the old
            // tables, whereas xUtils drops all tables in that case.
            if (oldVersion != 0 && oldVersion < dbVersion && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    /** Whether saveOrUpdateAll saves its list in one transaction. */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    /** Whether the SQL sent is logged. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** The row of entityType's table whose id is idValue, or null when there is none. */
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableInfo table = tableOf(entityType);
        String sql = "SELECT * FROM \"" + table.name + "\" WHERE \"" + table.columns.get(0) + "\" = ?";
        log(sql);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(idValue)});
            if (!cursor.moveToFirst()) {
                return null;
            }
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (int i = 0; i < table.fields.size(); i++) {
                int index = cursor.getColumnIndex(table.columns.get(i));
                if (index >= 0) {
                    readColumn(cursor, index, table.fields.get(i), entity);
                }
            }
            return entity;
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Inserts the entity, or replaces the row that has its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < table.fields.size(); i++) {
                putColumn(values, table.columns.get(i), table.fields.get(i).get(entity));
            }
            log("INSERT OR REPLACE INTO \"" + table.name + "\" " + values);
            if (database.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                throw new DbException("could not save into " + table.name);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** saveOrUpdate for each entity, in one transaction when configAllowTransaction(true); a null list saves nothing. */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }

    /** Table of a class: @Table name (else the class name), the id column first, then each stored field. */
    private static class TableInfo {
        String name;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
    }

    /**
     * Maps the class: its non-static, non-transient fields of simple types are columns, named by @Column
     * or else by the field; the @Id field (else the field named id) is the primary key. Makes the table
     * the first time it is used.
     */
    private TableInfo tableOf(Class<?> entityType) throws DbException {
        TableInfo table = new TableInfo();
        Table annotation = entityType.getAnnotation(Table.class);
        table.name = annotation != null ? annotation.name() : entityType.getName().replace('.', '_');
        Field idField = null;
        for (Class<?> cls = entityType; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of other types, such as Date or byte[], are left out without notice;
                // xUtils stores them through its column converters.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                table.fields.add(field);
                // Without @Id, only a field named id qualifies here; xUtils also accepts one named
                // _id.
                if (field.getAnnotation(Id.class) != null || (idField == null && "id".equals(field.getName()))) {
                    idField = field;
                }
            }
        }
        if (idField == null) {
            throw new DbException(entityType.getName() + " has no @Id field");
        }
        table.fields.remove(idField);
        table.fields.add(0, idField);
        for (Field field : table.fields) {
            Column column = field.getAnnotation(Column.class);
            table.columns.add(column != null ? column.column() : field.getName());
        }
        if (!tablesMade.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            for (int i = 0; i < table.fields.size(); i++) {
                // The id column is a plain primary key whose value always comes from the entity;
                // xUtils makes an int or long id auto-increment and sets it on the entity after an
                // insert.
                sql.append(i > 0 ? ", \"" : "\"").append(table.columns.get(i)).append("\" ")
                        .append(sqlType(table.fields.get(i).getType())).append(i == 0 ? " PRIMARY KEY" : "");
            }
            sql.append(")");
            log(sql.toString());
            try {
                database.execSQL(sql.toString());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            tablesMade.add(table.name);
        }
        return table;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static void putColumn(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else {
            values.put(column, (Double) value);
        }
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else {
            field.set(entity, cursor.getDouble(index));
        }
    }
}
