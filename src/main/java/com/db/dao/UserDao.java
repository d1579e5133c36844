/*
 * Reads and writes rows of the user table through the QueryRunner from DaoBase. The lookups by
 * uid, name, nickname or token bind their value as a parameter, and the batch lookups build an OR
 * clause from the uids instead. Every read catches SQLException, logs it and returns null, so null
 * means either no matching row or a failed query. Inserts and gold updates go through DaoBase's
 * insertBean and updateBean.
 */
package com.db.dao;

import com.db.DaoBase;
import com.db.dao.bean.UserInfo;
import com.kaka.notice.annotation.Model;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.apache.commons.dbutils.handlers.BeanMapHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;

@Model
public class UserDao extends DaoBase {

    public UserDao() {
    }

    public UserInfo getUserInfo(long uid) {
        try {
            QueryRunner query = getQueryRunner();
            // BeanHandler maps only the first matching row and yields null when none matches.
            return query.query("select * from user where uid=?", new BeanHandler<>(UserInfo.class), uid);
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    public UserInfo getUserInfoByName(String name) {
        try {
            QueryRunner query = getQueryRunner();
            return query.query("select * from user where name=?", new BeanHandler<>(UserInfo.class), name);
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    public UserInfo getUserInfoByNickname(String nickname) {
        try {
            QueryRunner query = getQueryRunner();
            return query.query("select * from user where nickname=?", new BeanHandler<>(UserInfo.class), nickname);
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    public UserInfo getUserInfoByToken(String token) {
        try {
            QueryRunner query = getQueryRunner();
            return query.query("select * from user where token=?", new BeanHandler<>(UserInfo.class), token);
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    /**
     * Returns users keyed by their uid column; uids 3 and 7 give "select * from user where uid=3
     * or uid=7", and a repeated uid just repeats a term.
     */
    public Map<Long, UserInfo> getUserInfoMapByUids(long... uids) {
        StringBuilder sqlsb = new StringBuilder("select * from user where ");
        for (int i = 0; i < uids.length; i++) {
            sqlsb.append("uid=").append(uids[i]);
            // The separator goes between terms only, never after the last one.
            if (i != uids.length - 1) {
                sqlsb.append(" or ");
            }
        }

        try {
            QueryRunner query = getQueryRunner();
            return query.query(sqlsb.toString(), new BeanMapHandler<>(UserInfo.class, "uid"));
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    /**
     * Builds the same query as getUserInfoMapByUids but returns the rows as a list instead of a
     * map.
     */
    public List<UserInfo> getUserInfoListByUids(long... uids) {
        try {
            QueryRunner query = getQueryRunner();
            StringBuilder sql = new StringBuilder("select * from user where ");

            // With uids 3 and 7, last is 1, so " or " follows only the term at index 0.
            final int last = uids.length - 1;
            for (int i = 0; i < uids.length; i++) {
                long uid = uids[i];
                sql.append("uid = ").append(uid);
                if (i != last) {
                    sql.append(" or ");
                }
            }

            System.out.println(sql);

            return query.query(sql.toString(), new BeanListHandler<>(UserInfo.class));
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    /**
     * Fetches just the uid column of the first matching row, or null when no row has this token.
     */
    public Long getUidByToken(String token) {
        try {
            QueryRunner query = getQueryRunner();
            return query.query("select uid from user where token=?", new ScalarHandler<>(), token);
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    /**
     * Turns insertBean's nullable key into a primitive, using -1 when no key comes back.
     */
    public long insertUserInfo(UserInfo info) {
        Long pk = insertBean(info, "user");
        if (pk == null) {
            return -1;
        }
        return pk;
    }

    /**
     * Passes "gold" as the single column for updateBean to write from this bean.
     */
    public void updateUserGold(UserInfo info) {
        updateBean(info, "user", "gold");
    }

}
