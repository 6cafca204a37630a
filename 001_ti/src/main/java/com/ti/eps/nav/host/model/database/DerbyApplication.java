/*
 * Shows one viewer window, made again only when asked for a different database; each request
 * reloads the list of tables in the APP schema. Picking a table in the combo box runs showTable,
 * which reads column names from the metadata and all rows through the database's query, then
 * replaces the table model's data. Metadata failures show up in the table instead of being thrown.
 */
package com.ti.eps.nav.host.model.database;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Database viewer of the debug toolkit: pick one of the classroom database's tables and see its
 * rows.
 */
public class DerbyApplication extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by every caller and replaced only inside the synchronized getApplicationInstance.
     */
    private static DerbyApplication instance;

    private final NavNSpireDatabase database;
    private final JComboBox tables = new JComboBox();
    private final DefaultTableModel rows = new DefaultTableModel();

    private DerbyApplication(NavNSpireDatabase database) {
        super("DB View Utility");
        this.database = database;
        getContentPane().add(tables, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(rows)), BorderLayout.CENTER);
        tables.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showTable((String) tables.getSelectedItem());
            }
        });
        setSize(700, 400);
    }

    public static synchronized DerbyApplication getApplicationInstance(NavNSpireDatabase database) {
        // Compared by identity: the same database object reuses the window, while any other
        // database builds a new one.
        if (instance == null || instance.database != database) {
            instance = new DerbyApplication(database);
        }
        // Reloaded on every request, so tables made since the last call appear.
        instance.loadTables();
        return instance;
    }

    private void loadTables() {
        tables.removeAllItems();
        try {
            // Lists only base tables of the APP schema; system tables and views are left out.
            ResultSet rs = database.getConnection().getMetaData().getTables(null, "APP", null, new String[] { "TABLE" });
            while (rs.next()) {
                tables.addItem(rs.getString("TABLE_NAME"));
            }
            rs.close();
        } catch (SQLException e) {
            // When the table list can't be read, the error message appears as a one-cell table
            // instead of being thrown.
            rows.setDataVector(new Object[][] { { e.getMessage() } }, new Object[] { "Error" });
        }
    }

    private void showTable(String table) {
        // The combo box can report no selected item, for example while its list is empty; then
        // nothing is shown.
        if (table == null) {
            return;
        }
        Vector<String> columns = new Vector<String>();
        try {
            ResultSet rs = database.getConnection().getMetaData().getColumns(null, "APP", table, null);
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME"));
            }
            rs.close();
        } catch (SQLException e) {
            // When column names can't be read, a single "Error" header is used and the rows are
            // still queried.
            columns.add("Error");
        }
        // The table name comes from the database's own catalogue, never from the user.
        List<Object[]> data = database.query("SELECT * FROM " + table);
        // query throws IllegalStateException when the SELECT fails, and that exception leaves the
        // action listener.
        rows.setDataVector(data.toArray(new Object[data.size()][]), columns.toArray());
    }
}
