package com.garsavan.java.sqlclient.util;

import com.garsavan.java.sqlclient.SQLClientHandler;

import java.sql.SQLException;

/** Writes table and column names into SQL, quoted with the database's identifier quote
 * string so that they keep the exact case that the metadata gave.
 */
public class SQLNormalizer {
   
   /** Quotes a table name; "schema.table" is split at its first dot and each part quoted. */
   public static String tableName(String table, SQLClientHandler handler) throws SQLException {
      if (table.indexOf(".")>0)
         return columnName(table.substring(0, table.indexOf(".")), handler)+"."+
            columnName(table.substring(table.indexOf(".")+1), handler);
      return columnName(table, handler);
   }
   
   /** Quotes a column name. */
   public static String columnName(String column, SQLClientHandler handler) throws SQLException {
      String quote = handler.getMetaData().getIdentifierQuoteString().trim();
      return quote+column+quote;
   }
}
