/*
 * Maps TranslatedData objects to rows of the TRANSLATED_DATA table for greenDAO. Properties fixes
 * each field's column position, and createTable, the bind methods and the cursor readers all use
 * those same positions, so a new column must go at the same index in each of them. The two bind
 * methods fill a prepared statement from an entity, the read methods turn a cursor row back into
 * an entity, and updateKeyAfterInsert copies the new row id into the entity.
 */
package com.galrivia.translatecnen.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galrivia.translatecnen.Entity.TranslatedData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TranslatedDataDao extends AbstractDao<TranslatedData, Long> {

    public static final String TABLENAME = "TRANSLATED_DATA";

    /**
     * Properties of entity TranslatedData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position in the row; the id maps to the "_id" column
         * and is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceIndex = new Property(1, int.class, "sourceIndex", false, "SOURCE_INDEX");
        public final static Property SourceString = new Property(2, String.class, "sourceString", false, "SOURCE_STRING");
        public final static Property TargetIndex = new Property(3, int.class, "targetIndex", false, "TARGET_INDEX");
        public final static Property TargetString = new Property(4, String.class, "targetString", false, "TARGET_STRING");
    }


    public TranslatedDataDao(DaoConfig config) {
        super(config);
    }
    
    public TranslatedDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The index columns are NOT NULL because they hold primitive ints, while the text columns
        // allow null.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATED_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE_INDEX\" INTEGER NOT NULL ," + // 1: sourceIndex
                "\"SOURCE_STRING\" TEXT," + // 2: sourceString
                "\"TARGET_INDEX\" INTEGER NOT NULL ," + // 3: targetIndex
                "\"TARGET_STRING\" TEXT);"); // 4: targetString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATED_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslatedData entity) {
        // Bindings are cleared first because statements are reused; a null id or string is then
        // left unbound, which SQLite treats as NULL, so an insert with no id lets AUTOINCREMENT
        // assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1 while cursor columns count from 0, so column 0,
            // the id, binds at position 1.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSourceIndex());
 
        String sourceString = entity.getSourceString();
        if (sourceString != null) {
            stmt.bindString(3, sourceString);
        }
        stmt.bindLong(4, entity.getTargetIndex());
 
        String targetString = entity.getTargetString();
        if (targetString != null) {
            stmt.bindString(5, targetString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslatedData entity) {
        // Does the same binding as the method above, for the platform SQLiteStatement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSourceIndex());
 
        String sourceString = entity.getSourceString();
        if (sourceString != null) {
            stmt.bindString(3, sourceString);
        }
        stmt.bindLong(4, entity.getTargetIndex());
 
        String targetString = entity.getTargetString();
        if (targetString != null) {
            stmt.bindString(5, targetString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row window that starts at offset; for
        // example, offset 5 reads the id from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TranslatedData readEntity(Cursor cursor, int offset) {
        // The index columns are read without a null check because the table forbids NULL there.
        TranslatedData entity = new TranslatedData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sourceIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceString
            cursor.getInt(offset + 3), // targetIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // targetString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TranslatedData entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, using the same
        // column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceIndex(cursor.getInt(offset + 1));
        entity.setSourceString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTargetIndex(cursor.getInt(offset + 3));
        entity.setTargetString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TranslatedData entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id has an id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TranslatedData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TranslatedData entity) {
        // Only an entity whose id is set counts as having a key; a new entity with a null id
        // reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
    
}
