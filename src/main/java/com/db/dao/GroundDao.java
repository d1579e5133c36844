/*
 * Serves rows of the ground table through a one-minute in-memory cache. getGroundInfoList reloads
 * the shared list at most once per 60000 ms and otherwise returns it unchanged, and getGroundInfo
 * scans that same list for a matching id.
 */
package com.db.dao;

import com.db.DaoBase;
import com.db.dao.bean.GroundInfo;
import com.kaka.notice.annotation.Model;

import java.sql.SQLException;
import java.util.List;
import java.util.Stack;

import org.apache.commons.dbutils.handlers.BeanListHandler;

@Model
public class GroundDao extends DaoBase {

    private GroundDao() {
    }

    /**
     * Millis of the last reload attempt; starting at 0 makes the first call always query.
     */
    private long timeStamp = 0;
    private final List<GroundInfo> groundList = new Stack<>();

    public GroundInfo getGroundInfo(int id) {
        List<GroundInfo> list = getGroundInfoList();
        for (GroundInfo info : list) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    public List<GroundInfo> getGroundInfoList() {
        long currMills = System.currentTimeMillis();
        // Example: after a reload at 100000, calls up to 159999 get the cache, and a call at
        // 160000 reloads.
        if (currMills - timeStamp < 1000 * 60) {
            return groundList;
        } else {
            // Set before querying, so a failed query still defers the next attempt by a full
            // minute.
            timeStamp = currMills;

            String sql = "select * from ground";
            List<GroundInfo> list = null;
            try {
                list = getQueryRunner().query(sql, new BeanListHandler<>(GroundInfo.class));
            } catch (SQLException ex) {
                getLogger().error(ex.getLocalizedMessage(), ex);
            }
            // A failed (null) or empty result keeps the previous rows in place.
            if (list != null && !list.isEmpty()) {
                groundList.clear();
                groundList.addAll(list);
            }

            return groundList;
        }
    }

}
