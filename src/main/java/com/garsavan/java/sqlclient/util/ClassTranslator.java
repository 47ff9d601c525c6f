package com.garsavan.java.sqlclient.util;

import java.sql.JDBCType;

/** Translates JDBC type codes into names. */
public class ClassTranslator {
   
   /** Returns the name of a java.sql.Types code, such as VARCHAR for 12. */
   public static String translateSQLType(int type) {
      try {
         return JDBCType.valueOf(type).getName();
      } catch (IllegalArgumentException e) {
         return String.valueOf(type);
      }
   }
}
