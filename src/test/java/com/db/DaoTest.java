/*
 * Exercises UserDao, GroundDao and a small DaoBase subclass through real SQL, checking both the
 * rows they return and the null or -1 they give on absence or failure. Rows come from user(), so
 * nicknames and tokens follow a pattern the lookups rely on. GroundDao is built through its
 * private constructor, as the framework does, and is checked for keeping its first read.
 */
package com.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.db.dao.GroundDao;
import com.db.dao.UserDao;
import com.db.dao.bean.GroundInfo;
import com.db.dao.bean.UserInfo;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the DAOs against the MariaDB of db.properties, with both tables emptied before each test.
 */
class DaoTest {

    /**
     * A DAO of the caller's own, as the game server writes them.
     */
    static class TestDao extends DaoBase {

        /**
         * Passing the connection lets the caller hold a transaction open around the insert, as
         * poolInTransaction does.
         */
        Long insertUser(UserInfo info, Connection conn) {
            return insertBean(info, "user", conn);
        }

        /**
         * The table does not exist, so the update fails; the test expects false rather than an
         * exception.
         */
        boolean updateMissingTable(UserInfo info) {
            return updateBean(info, "no_such_table");
        }
    }

    private final UserDao userDao = new UserDao();

    @BeforeEach
    void emptyTables() throws Exception {
        // Raw SQL through the DAO's QueryRunner, so clearing the tables needs no DAO method of its
        // own.
        userDao.getQueryRunner().update("delete from user");
        userDao.getQueryRunner().update("delete from ground");
    }

    /**
     * Derives nickname and token from the name, so "bob" is also found as "bob-nick" and
     * "bob-token".
     */
    private static UserInfo user(String name, long gold) {
        UserInfo info = new UserInfo();
        info.setName(name);
        info.setNickname(name + "-nick");
        info.setToken(name + "-token");
        info.setGold(gold);
        return info;
    }

    /**
     * The no-argument constructor is private, so setAccessible is needed before newInstance.
     */
    private static GroundDao groundDao() throws Exception {
        Constructor<GroundDao> c = GroundDao.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @Test
    void registerPlayer() {
        UserInfo info = user("ann", 100);
        long uid = userDao.insertUserInfo(info);
        assertTrue(uid > 0);
        assertEquals(uid, info.getUid());
        UserInfo read = userDao.getUserInfo(uid);
        assertEquals("ann-nick", read.getNickname());
        assertEquals(100L, read.getGold());

        // A 100-character name is expected to be rejected by the table, which insertUserInfo
        // reports as -1.
        assertEquals(-1, userDao.insertUserInfo(user("x".repeat(100), 1)));
    }

    @Test
    void findPlayer() {
        long uid = userDao.insertUserInfo(user("bob", 5));
        assertEquals(uid, userDao.getUserInfoByName("bob").getUid());
        assertEquals(uid, userDao.getUserInfoByNickname("bob-nick").getUid());
        assertEquals(uid, userDao.getUserInfoByToken("bob-token").getUid());
        assertEquals(uid, userDao.getUidByToken("bob-token"));

        // Only bob exists after the tables are emptied, so uid + 1 has no row.
        assertNull(userDao.getUserInfo(uid + 1));
        assertNull(userDao.getUserInfoByName("nobody"));
        assertNull(userDao.getUidByToken("nobody"));
    }

    @Test
    void fetchSeveralPlayers() {
        long a = userDao.insertUserInfo(user("a", 1));
        long b = userDao.insertUserInfo(user("b", 2));
        userDao.insertUserInfo(user("c", 3));

        // The repeated a collapses into one key, so the map holds 2 entries.
        Map<Long, UserInfo> map = userDao.getUserInfoMapByUids(a, b, a);
        assertEquals(2, map.size());
        assertEquals("b", map.get(b).getName());
        List<UserInfo> list = userDao.getUserInfoListByUids(a, b);
        assertEquals(2, list.size());

        // An empty uid list yields null, not an empty collection.
        assertNull(userDao.getUserInfoMapByUids());
        assertNull(userDao.getUserInfoListByUids());
    }

    @Test
    void changeGold() {
        long uid = userDao.insertUserInfo(user("cat", 10));
        // Only uid, name and gold are set; the update writes just gold, so the name stays "cat".
        UserInfo change = new UserInfo();
        change.setUid(uid);
        change.setName("renamed");
        change.setGold(70L);
        userDao.updateUserGold(change);

        UserInfo read = userDao.getUserInfo(uid);
        assertEquals(70L, read.getGold());
        assertEquals("cat", read.getName());
        assertEquals("cat-token", read.getToken());

        // Updating a uid with no row creates none.
        change.setUid(uid + 1);
        userDao.updateUserGold(change);
        assertNull(userDao.getUserInfo(uid + 1));
    }

    @Test
    void readGrounds() throws Exception {
        userDao.getQueryRunner().update("insert into ground (id) values (1), (2)");
        GroundDao dao = groundDao();
        assertEquals(2, dao.getGroundInfoList().size());
        assertEquals(2, dao.getGroundInfo(2).getId());
        assertNull(dao.getGroundInfo(9));

        // Row 3 arrives after the first read, yet the list stays at 2 and getGroundInfo(3) is
        // null, because GroundDao serves its first read.
        userDao.getQueryRunner().update("insert into ground (id) values (3)");
        List<GroundInfo> cached = dao.getGroundInfoList();
        assertEquals(2, cached.size());
        assertNull(dao.getGroundInfo(3));
    }

    @Test
    void poolInTransaction() throws Exception {
        TestDao dao = new TestDao();
        Connection conn = dao.getConnection();
        // With auto-commit off, the rollback below undoes the insert even though the uid was
        // already handed out.
        conn.setAutoCommit(false);
        UserInfo info = user("dan", 1);
        Long uid = dao.insertUser(info, conn);
        assertEquals(uid, info.getUid());
        conn.rollback();
        // end() closes the borrowed connection, which isClosed confirms.
        dao.end(conn);
        assertTrue(conn.isClosed());
        assertNull(userDao.getUserInfo(uid));

        assertFalse(dao.updateMissingTable(info));
    }
}
