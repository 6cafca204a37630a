/*
 * Holds one connection, made by open, which all access shares. update and query are synchronized
 * on the instance, bind parameters to prepared statements, and turn SQL failures into
 * IllegalStateException, marking the state DISCONNECTED on connection errors. open must run before
 * any request, because getConnection throws while no connection is held. shutdownDatabase closes
 * the connection and stops Derby's copy of this database; a later open connects again.
 */
package com.ti.eps.nav.host.model.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The classroom data store: an embedded Derby database named dbName in the data folder, made
 * from navNspireTSDB.sql the first time it is opened. It also answers for its own name, backup
 * name, folder and state.
 */
public class NavNSpireDatabase {

    private static final Logger LOG = Logger.getLogger(NavNSpireDatabase.class.getName());
    /**
     * A classpath resource, read relative to this class's package by createSchema.
     */
    private static final String SCHEMA = "navNspireTSDB.sql";

    private final String dbName;
    private final String backupDbName;
    private final File dataDir;
    private Connection connection;
    /**
     * OFFLINE until open succeeds; only open sets ONLINE.
     */
    private DatabaseState state = DatabaseState.OFFLINE;

    public NavNSpireDatabase(String dbName, String backupDbName, File dataDir) {
        this.dbName = dbName;
        this.backupDbName = backupDbName;
        this.dataDir = dataDir;
    }

    /**
     * Opens (or makes) the database; the state says whether that worked. False when another
     * program has it open.
     */
    public synchronized boolean open() {
        // When the folder is missing and can't be made, open logs, goes OFFLINE and still returns
        // true; false is kept for a database another program holds.
        if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
            LOG.severe("can't make the database folder " + dataDir);
            state = DatabaseState.OFFLINE;
            return true;
        }
        try {
            // Puts Derby's log in the data folder unless that property is already set; it is set
            // before connecting so Derby finds it when it starts.
            if (System.getProperty("derby.stream.error.file") == null) {
                System.setProperty("derby.stream.error.file", new File(dataDir, "derby.log").getPath());
            }
            // create=true makes an empty database on the first open; the check below then fills it
            // from the script.
            connection = DriverManager.getConnection("jdbc:derby:" + getDBFile().getPath() + ";create=true");
            // A CLASS_PERIOD table is taken to mean the schema exists; a database without it, such
            // as a new one, gets the whole script run.
            if (!connection.getMetaData().getTables(null, null, "CLASS_PERIOD", null).next()) {
                createSchema();
            }
            state = DatabaseState.ONLINE;
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "can't open the database " + getDBFile(), e);
            state = DatabaseState.OFFLINE;
            // Walks the cause chain; XSDB6 is Derby's state for a database already booted by
            // another Java process, the one case that returns false.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SQLException && "XSDB6".equals(((SQLException) t).getSQLState())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the whole script as UTF-8 and splits it at every semicolon, so statements must not
     * hold semicolons inside literals or comments. Blank pieces, such as the text after the last
     * semicolon, are skipped. A failing statement stops the rest and sends the exception to open,
     * which goes OFFLINE.
     */
    private void createSchema() throws SQLException, IOException {
        StringBuilder sql = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(
                NavNSpireDatabase.class.getResourceAsStream(SCHEMA), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                sql.append(line).append('\n');
            }
        } finally {
            in.close();
        }
        Statement st = connection.createStatement();
        try {
            for (String s : sql.toString().split(";")) {
                if (s.trim().length() > 0) {
                    st.executeUpdate(s);
                }
            }
        } finally {
            st.close();
        }
    }

    /** Closes the database so its files are complete; the state is left as it was. */
    public synchronized void shutdownDatabase() {
        // Nothing to do when never opened or already shut down, so repeated calls are harmless.
        if (connection == null) {
            return;
        }
        try {
            connection.close();
            // This URL stops Derby's copy of this one database; Derby reports success by throwing,
            // handled below.
            DriverManager.getConnection("jdbc:derby:" + getDBFile().getPath() + ";shutdown=true");
        } catch (SQLException e) {
            // Derby reports a clean shutdown of one database as 08006.
            if (!"08006".equals(e.getSQLState())) {
                LOG.log(Level.SEVERE, "can't shut down the database", e);
            }
        }
        // Cleared even when shutdown failed, so getConnection throws until open runs again.
        connection = null;
    }

    public File getDatastoreDataDirectory() {
        return dataDir;
    }

    public String getDBName() {
        return dbName;
    }

    public String getBackupDBName() {
        return backupDbName;
    }

    public DatabaseState getDatabaseState() {
        return state;
    }

    private File getDBFile() {
        return new File(dataDir, dbName);
    }

    synchronized Connection getConnection() throws SQLException {
        if (connection == null) {
            // 08003 is the standard state for a missing connection; its 08 class makes failed mark
            // the database DISCONNECTED when update or query runs while closed.
            throw new SQLNonTransientConnectionException("database is not open", "08003");
        }
        return connection;
    }

    /** Runs an INSERT, UPDATE or DELETE; for an INSERT the new row's key, else the row count. */
    public synchronized int update(String sql, Object... params) {
        try {
            // An INSERT is recognized by its leading keyword, in any case, after trimming; only
            // then are generated keys requested.
            boolean insert = sql.trim().toUpperCase().startsWith("INSERT");
            PreparedStatement ps = insert ? getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)
                    : getConnection().prepareStatement(sql);
            try {
                bind(ps, params);
                int count = ps.executeUpdate();
                if (insert) {
                    ResultSet keys = ps.getGeneratedKeys();
                    // -1 when the insert made no key, for example in a table without a generated
                    // column; only the first key is returned.
                    return keys.next() ? keys.getInt(1) : -1;
                }
                return count;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    /** Runs a SELECT; each row as an array of its columns. */
    public synchronized List<Object[]> query(String sql, Object... params) {
        try {
            PreparedStatement ps = getConnection().prepareStatement(sql);
            try {
                bind(ps, params);
                ResultSet rs = ps.executeQuery();
                // The column count is read once; JDBC's 1-based column numbers fill each 0-based
                // row array, and every row is held in memory.
                int n = rs.getMetaData().getColumnCount();
                List<Object[]> rows = new ArrayList<Object[]>();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
                return rows;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw failed(e);
        }
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                // A null parameter needs its SQL type, taken from the statement's parameter
                // metadata; a null for a VARCHAR parameter becomes setNull with Types.VARCHAR.
                ps.setNull(i + 1, ps.getParameterMetaData().getParameterType(i + 1));
            } else {
                ps.setObject(i + 1, params[i]);
            }
        }
    }

    /** A lost connection (SQL state class 08) leaves the database DISCONNECTED. */
    private IllegalStateException failed(SQLException e) {
        // States 08003 or 08006 switch the state to DISCONNECTED; other errors, such as a
        // constraint violation of class 23, leave it unchanged.
        if (e.getSQLState() != null && e.getSQLState().startsWith("08")) {
            state = DatabaseState.DISCONNECTED;
        }
        LOG.log(Level.SEVERE, "database request failed", e);
        // The exception is returned, not thrown, so callers write throw failed(e) and the compiler
        // sees the path end.
        return new IllegalStateException(e.getMessage(), e);
    }
}
