/*
 * Opens dcth2.db through the shared helper, at version 1 with empty callbacks.
 */
package com.solmeria.plugin.Hindi;

import android.content.Context;

public class MySQLiteHelper2 extends MySQLiteHelper {

    public MySQLiteHelper2(Context context)
    {
        super(context, "dcth2.db");
    }
}
