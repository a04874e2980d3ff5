/*
 * Opens dcth1.db through the shared helper, at version 1 with empty callbacks.
 */
package com.solmeria.plugin.Hindi;

import android.content.Context;

public class MySQLiteHelper1 extends MySQLiteHelper {

    public MySQLiteHelper1(Context context)
    {
        super(context, "dcth1.db");
    }
}
