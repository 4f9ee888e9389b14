package com.pf.babytingrapidly.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pf.babytingrapidly.database.trigger.AbsTrigger;
import com.pf.babytingrapidly.database.trigger.SearchedKeyTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchedKeyTriggerTest {
    @Test
    public void searchKeysAreCappedAtThirtyDroppingTheOldest() {
        AbsTrigger t = new SearchedKeyTrigger();
        // create(null) opens an in-memory database, so each run starts with no rows.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The table name must be SearchKey, because the inserts below use that literal.
        db.execSQL("CREATE TABLE " + t.getTableName() + " (searchKey TEXT)");
        // The trigger SQL is assembled only from the trigger object's own parts.
        db.execSQL("CREATE TRIGGER " + t.getTriggerName() + " " + t.getTrigTimeType() + " " + t.getEventType()
                + " ON " + t.getTableName() + " WHEN " + t.getOnCondition() + " BEGIN " + t.getEventSql() + " END");
        // 31 inserts, one over the cap of 30. The trigger must drop k0, so MIN (compared as text)
        // becomes "k1"; text order puts "k1" before "k10" and "k2".
        for (int i = 0; i < 31; i++) {
            db.execSQL("INSERT INTO SearchKey VALUES (?)", new Object[] {"k" + i});
        }
        Cursor c = db.rawQuery("SELECT COUNT(*), MIN(searchKey) FROM SearchKey", null);
        c.moveToFirst();
        assertEquals(30, c.getInt(0));
        assertEquals("k1", c.getString(1));
        c.close();
    }
}
