/*
 * Keeps one lazily created shared instance that holds a single Connection handed in from outside.
 * instance replaces the held connection, closing the previous one first; destroy closes it and
 * drops the instance, so the next getInstance starts empty.
 */
package org.tl.commons.dbcp;

import java.sql.Connection;
import java.sql.SQLException;

public class SingleConnectionPool {

    private static SingleConnectionPool dbSinglePool = null;
    private Connection connection;

    private SingleConnectionPool() {
    }

    public static SingleConnectionPool getInstance() {
        if (dbSinglePool == null) {
            dbSinglePool = new SingleConnectionPool();
        }
        return dbSinglePool;
    }

    public static void instance(Connection connection) {
        getInstance().initConnection(connection);
    }

    private void initConnection(Connection connection) {
        closeConnection();
        this.connection = connection;
    }

    public void destroy() {
        closeConnection();
        dbSinglePool = null;
    }

    /**
     * A failed close is ignored; the field is cleared either way.
     */
    private void closeConnection() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
        }
        connection = null;
    }

    public Connection getConnection() {
        return connection;
    }
}
