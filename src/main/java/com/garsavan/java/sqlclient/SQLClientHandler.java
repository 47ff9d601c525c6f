package com.garsavan.java.sqlclient;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/** A connection to a database, made with a profile.  One handler is the current
 * one, which the tools work on.
 */
public abstract class SQLClientHandler {
   
   private static SQLClientHandler currentHandler = null;
   
   /** The profile that this handler was made with. */
   protected Profile profile;
   
   /** The open connection, or null. */
   protected Connection connection = null;
   
   /** Creates a new SQLClientHandler */
   public SQLClientHandler(Profile profile) {
      this.profile = profile;
   }
   
   /** Returns the handler that the tools work on. */
   public static SQLClientHandler getCurrentHandler() {
      return currentHandler;
   }
   
   /** Makes the handler the one that the tools work on. */
   public static void setCurrentHandler(SQLClientHandler handler) {
      currentHandler = handler;
   }
   
   /** Returns the profile that this handler was made with. */
   public Profile getCurrentProfile() {
      return profile;
   }
   
   /** Connects to the database that the profile describes. */
   public abstract void openConnection() throws SQLException;
   
   /** Closes the connection, if one is open. */
   public void closeConnection() throws SQLException {
      if (connection!=null)
         connection.close();
      connection = null;
   }
   
   /** Runs a statement that changes the database, such as CREATE TABLE. */
   public void executeSQLChange(String sql) throws SQLException {
      Statement statement = connection.createStatement();
      try {
         statement.executeUpdate(sql);
      } finally {
         statement.close();
      }
   }
   
   /** Prepares a statement on the connection. */
   public PreparedStatement createPreparedStatement(String sql) throws SQLException {
      return connection.prepareStatement(sql);
   }
   
   /** Returns the connection's metadata. */
   public DatabaseMetaData getMetaData() throws SQLException {
      return connection.getMetaData();
   }
   
   /** Returns the table's column names in column order.
    * @param table a table name, or "schema.table"
    */
   public String[] getDatabaseColumnList(String table) throws SQLException {
      String schema = null;
      
      if (table.indexOf(".")>0) {
         schema = table.substring(0, table.indexOf("."));
         table = table.substring(table.indexOf(".")+1);
      }
      return names(getMetaData().getColumns(connection.getCatalog(), schema, table, null), 4);
   }
   
   /** Returns the schema names that the metadata lists. */
   public String[] getDatabaseSchemaList() throws SQLException {
      return names(getMetaData().getSchemas(), 1);
   }
   
   /** Reads one column of a metadata result into an array, and closes the result. */
   private String[] names(ResultSet result, int column) throws SQLException {
      Vector names = new Vector();
      
      while (result.next())
         names.add(result.getString(column));
      result.close();
      return (String[])names.toArray(new String[0]);
   }
}
