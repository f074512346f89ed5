/*
 * Builds one session over a database, holding a DAO for each of seven entity types. The
 * constructor takes each DAO's configuration from the supplied map and copies it. It sets up that
 * copy's identity scope, builds the DAO on it and registers the DAO under its entity class. The
 * getters then hand out those same instances. The per-session config copies are the shared state,
 * since the DAOs cache loaded entities in their identity scopes, and clear() empties all seven
 * caches at once.
 */
package com.cynelia.zhangzhou.db.greenDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.cynelia.gsp.db.Coordination;
import com.cynelia.gsp.db.IncidentData;
import com.cynelia.gsp.db.Pollutant;
import com.cynelia.gsp.db.PollutantSource;
import com.cynelia.gsp.db.SearchData;
import com.cynelia.gsp.db.SignRecord;
import com.cynelia.gsp.db.UserData;

import com.cynelia.zhangzhou.db.greenDao.CoordinationDao;
import com.cynelia.zhangzhou.db.greenDao.IncidentDataDao;
import com.cynelia.zhangzhou.db.greenDao.PollutantDao;
import com.cynelia.zhangzhou.db.greenDao.PollutantSourceDao;
import com.cynelia.zhangzhou.db.greenDao.SearchDataDao;
import com.cynelia.zhangzhou.db.greenDao.SignRecordDao;
import com.cynelia.zhangzhou.db.greenDao.UserDataDao;

// Written by hand in the form of the code greenDAO 3.3.0's generator produces for this schema
// (the generated sources of package com.cynelia.zhangzhou.db.greenDao are not in the repository).
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One copy per DAO, owned by this session; its identity scope is the entity cache that clear()
     * empties.
     */
    private final DaoConfig coordinationDaoConfig;
    private final DaoConfig incidentDataDaoConfig;
    private final DaoConfig pollutantDaoConfig;
    private final DaoConfig pollutantSourceDaoConfig;
    private final DaoConfig searchDataDaoConfig;
    private final DaoConfig signRecordDaoConfig;
    private final DaoConfig userDataDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters, so every caller of
     * one session works with the same DAO and cache.
     */
    private final CoordinationDao coordinationDao;
    private final IncidentDataDao incidentDataDao;
    private final PollutantDao pollutantDao;
    private final PollutantSourceDao pollutantSourceDao;
    private final SearchDataDao searchDataDao;
    private final SignRecordDao signRecordDao;
    private final UserDataDao userDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here off the map's own entry, so several
        // sessions built from one map do not share cached entities. The map must hold an entry for
        // each of the seven DAO classes; a missing one makes get return null and the clone call
        // throw NullPointerException.
        coordinationDaoConfig = daoConfigMap.get(CoordinationDao.class).clone();
        coordinationDaoConfig.initIdentityScope(type);

        incidentDataDaoConfig = daoConfigMap.get(IncidentDataDao.class).clone();
        incidentDataDaoConfig.initIdentityScope(type);

        pollutantDaoConfig = daoConfigMap.get(PollutantDao.class).clone();
        pollutantDaoConfig.initIdentityScope(type);

        pollutantSourceDaoConfig = daoConfigMap.get(PollutantSourceDao.class).clone();
        pollutantSourceDaoConfig.initIdentityScope(type);

        searchDataDaoConfig = daoConfigMap.get(SearchDataDao.class).clone();
        searchDataDaoConfig.initIdentityScope(type);

        signRecordDaoConfig = daoConfigMap.get(SignRecordDao.class).clone();
        signRecordDaoConfig.initIdentityScope(type);

        userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its config, and with it the cache, when constructed.
        coordinationDao = new CoordinationDao(coordinationDaoConfig, this);
        incidentDataDao = new IncidentDataDao(incidentDataDaoConfig, this);
        pollutantDao = new PollutantDao(pollutantDaoConfig, this);
        pollutantSourceDao = new PollutantSourceDao(pollutantSourceDaoConfig, this);
        searchDataDao = new SearchDataDao(searchDataDaoConfig, this);
        signRecordDao = new SignRecordDao(signRecordDaoConfig, this);
        userDataDao = new UserDataDao(userDataDaoConfig, this);

        // Registering maps each entity class to its DAO, so the base class's generic entity
        // methods can find the DAO from an entity's class alone.
        registerDao(Coordination.class, coordinationDao);
        registerDao(IncidentData.class, incidentDataDao);
        registerDao(Pollutant.class, pollutantDao);
        registerDao(PollutantSource.class, pollutantSourceDao);
        registerDao(SearchData.class, searchDataDao);
        registerDao(SignRecord.class, signRecordDao);
        registerDao(UserData.class, userDataDao);
    }
    
    /**
     * Empties the identity scope of all seven configs, so later loads go to the database instead
     * of returning cached objects; entities already handed out keep their current field values.
     */
    public void clear() {
        coordinationDaoConfig.clearIdentityScope();
        incidentDataDaoConfig.clearIdentityScope();
        pollutantDaoConfig.clearIdentityScope();
        pollutantSourceDaoConfig.clearIdentityScope();
        searchDataDaoConfig.clearIdentityScope();
        signRecordDaoConfig.clearIdentityScope();
        userDataDaoConfig.clearIdentityScope();
    }

    public CoordinationDao getCoordinationDao() {
        return coordinationDao;
    }

    public IncidentDataDao getIncidentDataDao() {
        return incidentDataDao;
    }

    public PollutantDao getPollutantDao() {
        return pollutantDao;
    }

    public PollutantSourceDao getPollutantSourceDao() {
        return pollutantSourceDao;
    }

    public SearchDataDao getSearchDataDao() {
        return searchDataDao;
    }

    public SignRecordDao getSignRecordDao() {
        return signRecordDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

}
