/*
 * Opens the greenDAO database "notes-db" when the application starts and keeps one session and one
 * TranslatedDataDao for the whole app. Other code reaches them through the static instance
 * returned by getInstances(). It also keeps the application Context in a static field. Both static
 * values stay null until onCreate has run.
 */
package com.galrivia.translatecnen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.galrivia.translatecnen.gen.DaoMaster;
import com.galrivia.translatecnen.gen.DaoSession;
import com.galrivia.translatecnen.gen.TranslatedDataDao;

public class MyApplication extends MultiDexApplication {

    public static MyApplication instances;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before setDatabase, so getInstances() is ready by the time the database getters are
        // used.
        instances = this;


        setDatabase();
        mContext = getApplicationContext();

    }


    public static MyApplication getInstances() {
        return instances;
    }


    private static Context mContext;

    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase db;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private TranslatedDataDao translatedDataDao;


    private void setDatabase() {
        // 通过 DaoMaster 的内部类 DevOpenHelper，你可以得到一个便利的 SQLiteOpenHelper 对象。
        // 可能你已经注意到了，你并不需要去编写「CREATE TABLE」这样的 SQL 语句，因为 greenDAO 已经帮你做了。
        // 注意：默认的 DaoMaster.DevOpenHelper 会在数据库升级时，删除所有的表。
        mHelper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        db = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(db);
        // One session is created here and reused; getDaoSession always returns this one.
        mDaoSession = mDaoMaster.newSession();
        // Stored once so that callers share a single DAO from the one session.
        translatedDataDao = mDaoSession.getTranslatedDataDao();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public TranslatedDataDao getTranslatedDataDao() {
        return translatedDataDao;
    }

    public static Context getContext() {
        return mContext;
    }

}
