/*
 * Opens the greenDAO schema at version 1 over a SQLite database, registers the one DAO for saved
 * translations, and hands out sessions that share the DAO configuration. The nested open helper
 * creates the table on first open and rebuilds it when the version changes.
 */
package com.galrivia.translatecnen.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(TranslatedDataDao.class);
    }

    public DaoSession newSession() {
        // The Session scope keeps one object per row id within a session, so loading the same row
        // twice yields the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on a new database and, on an upgrade, drops and creates them again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            TranslatedDataDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every saved translation is lost on upgrade, because the table is dropped before
            // onCreate makes it again.
            TranslatedDataDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
