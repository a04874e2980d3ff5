/*
 * Opens dcth3.db through the shared helper, at version 1 with empty callbacks.
 */
package com.solmeria.plugin.Hindi;

import android.content.Context;

public class MySQLiteHelper3 extends MySQLiteHelper {

    public MySQLiteHelper3(Context context)
    {
        super(context, "dcth3.db");
    }
}
