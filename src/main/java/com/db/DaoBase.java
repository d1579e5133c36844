/*
 * Builds parameterized INSERT and UPDATE statements by reflecting over an entity's own declared
 * fields, then runs them through Commons DbUtils. Column names are field names, and fields whose
 * value is null are left out of the statement. The SQL text and the parameter list are filled
 * together in the same order, so each ? lines up with its value. Each public write helper either
 * uses a pool-backed QueryRunner or a connection passed in by the caller. SQL and reflection
 * errors are logged and reported as a null or false result rather than thrown.
 */
package com.db;

import ch.qos.logback.classic.Logger;

import com.kaka.annotation.Id;
import com.kaka.notice.Proxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.slf4j.LoggerFactory;

/**
 * Subclasses call the protected insertBean and updateBean helpers; a connection taken from
 * getConnection must be released through end or closeConnection.
 */
public class DaoBase extends Proxy {

    /**
     * Created on first use by getLogger and cast to the logback type.
     */
    private Logger logger;

    public DaoBase() {
    }

    public DaoBase(String name) {
        super(name);
    }

    /**
     * Comes from the shared DBPool singleton; the caller owns it and must close it.
     */
    public final Connection getConnection() {
        return DBPool.getInstance().getConnection();
    }

    /**
     * A runner bound to the pool's DataSource takes and returns its own connection on every call,
     * so separate calls do not share a transaction.
     */
    public final QueryRunner getQueryRunner() {
        return new QueryRunner(DBPool.getInstance().getDataSource());
    }

    private Field buildInsertSql(Object info, String table, StringBuilder sqlSb, List<Object> sqlParams,
             boolean insertPrimaryKey) throws IllegalArgumentException, IllegalAccessException {
        sqlSb.append("insert into ").append(table).append(" (");
        StringBuilder valueSb = new StringBuilder(" values (");
        Class<?> cls = info.getClass();
        Field[] fields = cls.getDeclaredFields();
        Field primaryKeyField = null;

        for (Field f : fields) {
            int modif = f.getModifiers();
            // Only fields that are both static and final, or transient, are skipped; a static
            // non-final field is still read and treated as a column.
            if ((Modifier.isFinal(modif) && Modifier.isStatic(modif)) || Modifier.isTransient(modif)) {
                continue;
            }
            // Private fields cannot be read with get until made accessible.
            if (Modifier.isPrivate(modif)) {
                f.setAccessible(true);
            }
            // The key field is remembered even when it is left out of the column list.
            if (f.getAnnotation(Id.class) != null) {
                primaryKeyField = f;
                if (!insertPrimaryKey) {
                    continue;
                }
            }
            Object fv = f.get(info);
            // Leaving nulls out lets the database apply its own default for those columns.
            if (fv != null) {
                String fname = f.getName();
                sqlSb.append(fname).append(',');
                valueSb.append("?,");
                sqlParams.add(fv);
            }
        }
        // Strips the trailing comma from each list before closing it; the value list is appended
        // after the column list.
        del(sqlSb).append(')').append(del(valueSb).append(')'));
        return primaryKeyField;
    }

    protected final <T> T insertBean(Object info, String table, Connection conn) {
        try {
            StringBuilder sqlSb = new StringBuilder();
            List<Object> sqlParams = new ArrayList<>();

            Field primaryKeyField = buildInsertSql(info, table, sqlSb, sqlParams, false);

            String sql = sqlSb.toString();
            T primaryKey;
            // With no connection the pool-backed runner opens and closes its own; otherwise the
            // caller's connection is used and left open, so the insert can join the caller's
            // transaction.
            if (conn == null) {
                QueryRunner query = getQueryRunner();
                primaryKey = query.insert(sql, new ScalarHandler<>(), sqlParams.toArray());
            } else {
                QueryRunner query = new QueryRunner();
                primaryKey = query.insert(conn, sql, new ScalarHandler<>(), sqlParams.toArray());
            }

            if (primaryKeyField != null) {
                primaryKeyField.set(info, primaryKey);
            }

            return primaryKey;
        } catch (SQLException | IllegalArgumentException | IllegalAccessException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
            return null;
        }

    }

    protected final <T> T insertBean(Object info, String table) {
        return insertBean(info, table, null);
    }

    private void buildUpdateSql(Object info, String table, StringBuilder sqlSb, List<Object> sqlParams)
            throws IllegalArgumentException, IllegalAccessException {
        // A null name list means every non-null, non-key field is set.
        buildUpdateSql(info, table, sqlSb, null, sqlParams);
    }

    private void buildUpdateSql(Object info, String table,
            StringBuilder sqlSb, String[] fieldNames, List<Object> sqlParams)
            throws IllegalArgumentException, IllegalAccessException {
        sqlSb.append("update ").append(table).append(" set ");
        Class<?> cls = info.getClass();
        Field[] fields = cls.getDeclaredFields();
        Field primaryKeyField = null;
        for (Field f : fields) {
            int modif = f.getModifiers();
            if ((Modifier.isFinal(modif) && Modifier.isStatic(modif)) || Modifier.isTransient(modif)) {
                continue;
            }
            if (Modifier.isPrivate(modif)) {
                f.setAccessible(true);
            }

            if (f.getAnnotation(Id.class) != null) {
                primaryKeyField = f;
                continue;
            }
            Object fv = f.get(info);
            if (fv != null) {
                String fname = f.getName();
                // A listed name that matches no non-null field adds nothing.
                if (fieldNames != null && fieldNames.length > 0) {
                    for (String fieldName : fieldNames) {
                        if (!fieldName.equals(fname)) {
                            continue;
                        }
                        sqlSb.append(fname).append("=?,");
                        sqlParams.add(fv);
                        break;
                    }
                } else {
                    sqlSb.append(fname).append("=?,");
                    sqlParams.add(fv);
                }
            }
        }

        del(sqlSb).append(" where ").append(primaryKeyField.getName()).append(" = ?");
        sqlParams.add(primaryKeyField.get(info));
    }

    /**
     * True only when at least one row changed; zero rows or a caught error both give false.
     */
    protected final boolean updateBean(Object info, String table, Connection conn) {
        try {
            StringBuilder sqlSb = new StringBuilder();
            List<Object> sqlParams = new ArrayList<>();
            buildUpdateSql(info, table, sqlSb, sqlParams);
            String sql = sqlSb.toString();
            int count;
            if (conn == null) {
                QueryRunner query = getQueryRunner();
                count = query.update(sql, sqlParams.toArray());
            } else {
                QueryRunner query = new QueryRunner();
                count = query.update(conn, sql, sqlParams.toArray());
            }
            return count > 0;
        } catch (SQLException | IllegalArgumentException | IllegalAccessException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
            return false;
        }
    }

    protected final boolean updateBean(Object info, String table) {
        return updateBean(info, table, (Connection)null);
    }

    /**
     * Same as the all-fields update, but only the listed columns are written.
     */
    protected final boolean updateBean(Object info, String table, String[] fieldNames, Connection conn) {
        try {
            StringBuilder sqlSb = new StringBuilder();
            List<Object> sqlParams = new ArrayList<>();
            buildUpdateSql(info, table, sqlSb, fieldNames, sqlParams);
            String sql = sqlSb.toString();
            int count;
            if (conn == null) {
                QueryRunner query = getQueryRunner();
                count = query.update(sql, sqlParams.toArray());
            } else {
                QueryRunner query = new QueryRunner();
                count = query.update(conn, sql, sqlParams.toArray());
            }
            return count > 0;
        } catch (SQLException | IllegalArgumentException | IllegalAccessException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
            return false;
        }
    }

    /**
     * Called with no names, fieldNames is an empty array, which the builder treats like null and
     * so updates all non-null fields.
     */
    protected final boolean updateBean(Object info, String table, String... fieldNames) {
        return updateBean(info, table, fieldNames, null);
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void begin() {
    }

    public void end(Connection conn) {
        closeConnection(conn);
    }

    /**
     * Removes the last character only when it equals lastChar; sb must not be empty, since charAt
     * is read at length - 1.
     */
    protected StringBuilder del(StringBuilder sb, char lastChar) {
        int lastIdx = sb.length() - 1;
        char last = sb.charAt(lastIdx);
        if (last == lastChar) {
            sb.deleteCharAt(lastIdx);
        }
        return sb;
    }

    protected StringBuilder del(StringBuilder sb) {
        return del(sb, ',');
    }

    /**
     * DbUtils.close does nothing for a null connection, so end(null) is harmless.
     */
    public final void closeConnection(Connection conn) {
        try {
            DbUtils.close(conn);
        } catch (SQLException ex) {
            getLogger().error(ex.getLocalizedMessage(), ex);
        }
    }

    protected Logger getLogger() {
        if (logger == null) {
            logger = (Logger) LoggerFactory.getLogger(this.getClass());
        }
        return logger;
    }
}
