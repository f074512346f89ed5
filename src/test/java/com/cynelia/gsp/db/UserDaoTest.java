/*
 * Checks the GreenDAO-backed local database. After the application opens its database, an account
 * inserted through the DAO is read back by a query on its account field, and exactly one row with
 * the saved department must come back.
 */
package com.cynelia.gsp.db;

import static org.junit.Assert.assertEquals;

import com.cynelia.gsp.application.GSPApplication;
import com.cynelia.zhangzhou.db.greenDao.UserDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The local database: an account saved through its DAO is found again by a query.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void savedAccountIsFoundByQuery() {
        GSPApplication app = (GSPApplication) RuntimeEnvironment.getApplication();
        // Called before getDaoSession, which the next lines rely on to reach the DAO.
        app.initGreenDao("42");
        UserData user = new UserData();
        user.setAccount("13805960001");
        user.setPassword("Gsp@2024");
        user.setDepartment("芗城区生态环境局");
        UserDataDao dao = app.getDaoSession().getUserDataDao();
        dao.insertOrReplaceInTx(user);

        List<UserData> found = dao.queryBuilder()
                .where(UserDataDao.Properties.Account.eq("13805960001")).list();
        assertEquals(1, found.size());
        assertEquals("芗城区生态环境局", found.get(0).getDepartment());
    }
}
