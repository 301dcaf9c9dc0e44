/*
 * Stand-in for LitePal (not served by any reachable registry): a small working replacement over
 * Android's SQLite with only what the app calls. assets/litepal.xml gives the database name, its
 * version and the mapped classes; each mapped class gets a table of its own name, with an "id" key
 * and a column for each String, int, long and boolean field.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /**
     * Opens the database, creating it and its tables on first use. A new application (as each
     * Robolectric test has) gets its own database, so no rows leak from an earlier one.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.context;
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helperContext = context;
            helper = openHelper(context);
        }
        return helper.getWritableDatabase();
    }

    public static Query order(String orderBy) {
        return new Query(orderBy);
    }

    public static class Query {

        private final String orderBy;

        Query(String orderBy) {
            this.orderBy = orderBy;
        }

        /** Every stored row of the class's table, in this query's order, as objects of that class. */
        public <T> List<T> find(Class<T> modelClass) {
            List<T> rows = new ArrayList<>();
            try (Cursor cursor = getDatabase().query(modelClass.getSimpleName(), null, null, null,
                    null, null, orderBy)) {
                Field id = LitePalSupport.class.getDeclaredField("baseObjId");
                id.setAccessible(true);
                while (cursor.moveToNext()) {
                    T row = modelClass.getDeclaredConstructor().newInstance();
                    id.setLong(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    for (Field field : columns(modelClass)) {
                        int i = cursor.getColumnIndexOrThrow(field.getName());
                        Class<?> type = field.getType();
                        if (type == String.class) {
                            field.set(row, cursor.getString(i));
                        } else if (type == boolean.class) {
                            field.setBoolean(row, cursor.getInt(i) != 0);
                        } else if (type == int.class) {
                            field.setInt(row, cursor.getInt(i));
                        } else {
                            field.setLong(row, cursor.getLong(i));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }
    }

    /** The fields of a mapped class that are stored, each in a column of its name. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && (type == String.class
                    || type == boolean.class || type == int.class || type == long.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static SQLiteOpenHelper openHelper(Context context) {
        String name = null;
        int version = 1;
        final List<Class<?>> mapped = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("dbname")) {
                    name = parser.getAttributeValue(null, "value");
                } else if (parser.getName().equals("version")) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if (parser.getName().equals("mapping")) {
                    mapped.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        return new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> modelClass : mapped) {
                    StringBuilder sql = new StringBuilder("create table if not exists ")
                            .append(modelClass.getSimpleName()).append(" (id integer primary key autoincrement");
                    for (Field field : columns(modelClass)) {
                        sql.append(", ").append(field.getName())
                                .append(field.getType() == String.class ? " text" : " integer");
                    }
                    db.execSQL(sql.append(")").toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }
}
