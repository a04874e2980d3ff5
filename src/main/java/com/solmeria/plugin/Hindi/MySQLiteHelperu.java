/*
 * Opens usdb.db, the file that holds the usTB tables, through the shared helper.
 */
package com.solmeria.plugin.Hindi;

import android.content.Context;

public class MySQLiteHelperu extends MySQLiteHelper {

    public MySQLiteHelperu(Context context)
    {
        super(context, "usdb.db");
    }
}
