package com.db;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The one connection pool of the process, set up from db.properties on the classpath.
 */
public final class DBPool {

    private static final Logger logger = LoggerFactory.getLogger(DBPool.class);

    private static class Holder {

        private static final DBPool INSTANCE = new DBPool();
    }

    private final HikariDataSource dataSource;

    private DBPool() {
        dataSource = new HikariDataSource(new HikariConfig("/db.properties"));
    }

    public static DBPool getInstance() {
        return Holder.INSTANCE;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * A pooled connection, or null when none can be had; the error is only logged.
     */
    public Connection getConnection() {
        try {
            return dataSource.getConnection();
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage(), ex);
            return null;
        }
    }
}
