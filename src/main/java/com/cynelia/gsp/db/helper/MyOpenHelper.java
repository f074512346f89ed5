/*
 * Opens the named greenDAO database and, after the superclass upgrade step, passes CoordinationDao
 * to MigrationHelper when the schema version rises.
 */
package com.cynelia.gsp.db.helper;

import android.content.Context;

import com.cynelia.zhangzhou.db.greenDao.CoordinationDao;
import com.cynelia.zhangzhou.db.greenDao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // An equal or lower new version skips the migration.
        if(oldVersion < newVersion){
            MigrationHelper.getInstance().migrate(db, CoordinationDao.class);
        }


    }
}
