package com.solmeria.plugin.Hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeria.plugin.IDctService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {

    DctService service;
    IDctService dct;

    @Before
    public void bind()
    {
        service = Robolectric.buildService(DctService.class).create().get();
        dct = IDctService.Stub.asInterface(service.onBind(new Intent()));
    }

    // J1: onBind copies the four dictionaries out of the assets and creates the user dictionary
    @Test
    public void onBindCopiesDictionariesAndCreatesUserTables() throws Exception
    {
        for (String name : new String[]{"dcth.db", "dcth1.db", "dcth2.db", "dcth3.db", "usdb.db"}) {
            assertTrue(name, service.getDatabasePath(name).exists());
        }
        SQLiteDatabase us = SQLiteDatabase.openDatabase(service.getDatabasePath("usdb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = us.rawQuery("select count(*) from sqlite_master where type = 'table' and name like 'usTB%'", null);
        c.moveToFirst();
        assertEquals(47, c.getInt(0));
        c.close();
        us.close();
        List<String> list = dct.CandidateList("", "", "नमस्", 10, true);
        assertEquals("नमस्ते", list.get(3));
    }

    @Test
    public void getDataReturnsDisplaySettings() throws Exception
    {
        assertEquals(Arrays.asList("", "", "#395069", "#FFFFFF", "17", "3", "", "", "", ""), dct.GetData());
    }
}
