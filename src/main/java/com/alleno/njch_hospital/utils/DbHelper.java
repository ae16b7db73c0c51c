/*
 * Database open helper that records whether the last open ran a schema upgrade. The parent's
 * upgrade runs first and the flag is set afterwards; setUpgrade lets callers reset it.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;

import com.alleno.njch_hospital.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DbHelper extends DaoMaster.DevOpenHelper {

    private boolean isUpgrade;

    public DbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Example: old 1 and new 2 gives true.
        isUpgrade = oldVersion != newVersion;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public DbHelper setUpgrade(boolean isUpgrade) {
        this.isUpgrade = isUpgrade;
        return this;
    }
}
