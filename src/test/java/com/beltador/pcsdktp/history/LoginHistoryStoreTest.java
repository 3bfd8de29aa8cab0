/*
 * Drives LoginHistoryDao through one sequence: three logins, two of them for nid 1001, then
 * deleting that account. After each stage it checks how many rows exist, which row getLatest
 * returns and what each row keeps. The short sleeps between saves give each save a later clock
 * reading than the one before it.
 */
package com.beltador.pcsdktp.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login history is kept in SQLite through LitePal: the latest login comes first with its
 * refresh token for the quick re-login, a second login of the same account updates its row, and a
 * deleted account is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryStoreTest {

    /**
     * Gson sets only the fields named in the JSON, so each LoginResult carries a nid, a token of
     * "t" plus the nid (nid "1001" gives "t1001"), the given refresh token and account_type 1.
     */
    private static LoginResult login(String nid, String refreshToken) {
        return new Gson().fromJson("{\"nid\":\"" + nid + "\",\"token\":\"t" + nid + "\",\"refresh_token\":\""
                + refreshToken + "\",\"account_type\":1}", LoginResult.class);
    }

    @Test
    public void historyKeepsTheLatestLoginWithItsRefreshToken() throws Exception {
        // LitePal is bound to the application before any DAO call, and the database starts empty,
        // so hasLocalAccount is false at first.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        assertFalse(LoginHistoryDao.hasLocalAccount());
        LoginHistoryDao.updateAccount(login("1001", "r1"), "13800000001");
        Thread.sleep(5);
        LoginHistoryDao.updateAccount(login("1002", "r2"), "13800000002");
        Thread.sleep(5);
        // A second save for nid 1001 with refresh token r3. The checks below expect it to update
        // that row rather than add one: 2 rows in all, loginCount 2, token r3.
        LoginHistoryDao.updateAccount(login("1001", "r3"), "13800000001");

        assertTrue(LoginHistoryDao.hasLocalAccount());
        assertEquals(2, LoginHistoryDao.getAllAccount().size());
        LoginHistory latest = LoginHistoryDao.getLatest();
        assertEquals("1001", latest.getNid());
        assertEquals("r3", latest.getRefreshToken());
        assertEquals("13800000001", latest.getAccount());
        assertEquals(2, latest.getLoginCount());
        // The expected value is the string the formatter gives for a login time only milliseconds
        // old.
        assertEquals("刚刚", LoginTimeUtilKt.getLoginTimeString(latest.getLastLoginTime()));

        // Once 1001 is gone, 1002 is the latest and still holds its own token r2. first with a
        // where clause returns null when no row matches.
        LoginHistoryDao.deleteAccount("1001");
        assertEquals("1002", LoginHistoryDao.getLatest().getNid());
        assertEquals("r2", LoginHistoryDao.first("nid = ?", "1002").getRefreshToken());
        assertNull(LoginHistoryDao.first("nid = ?", "1001"));
    }
}
