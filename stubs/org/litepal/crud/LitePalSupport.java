/*
 * Stand-in for LitePal's model base class (LitePal is not served by any reachable registry): save()
 * inserts an object that is not stored yet and updates the row of one that is.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** The row's id, 0 while the object is not stored; org.litepal.LitePal fills it on a query. */
    private long baseObjId;

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = LitePal.getDatabase();
        String table = getClass().getSimpleName();
        if (baseObjId == 0) {
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        }
        return db.update(table, values, "id = ?", new String[] {String.valueOf(baseObjId)}) == 1;
    }
}
