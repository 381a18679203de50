/*
 * Holds one greenDAO session: it clones the shared TranslatedDataDao configuration, gives that
 * copy an identity scope of the requested type, and registers the resulting DAO for TranslatedData
 * entities, so session-level calls reach it.
 */
package com.galrivia.translatecnen.gen;

import com.galrivia.translatecnen.Entity.TranslatedData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig translatedDataDaoConfig;
    private final TranslatedDataDao translatedDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's entity cache apart from other sessions built from the same
        // map.
        translatedDataDaoConfig = daoConfigMap.get(TranslatedDataDao.class).clone();
        translatedDataDaoConfig.initIdentityScope(type);

        translatedDataDao = new TranslatedDataDao(translatedDataDaoConfig, this);

        registerDao(TranslatedData.class, translatedDataDao);
    }
    
    /**
     * Drops the cached entities, so later reads load them again from the database.
     */
    public void clear() {
        translatedDataDaoConfig.clearIdentityScope();
    }

    public TranslatedDataDao getTranslatedDataDao() {
        return translatedDataDao;
    }

}
