package com.garsavan.java.sqlclient;

import com.garsavan.java.sqlclient.util.Downloader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/** A database profile from profiles.xml: the driver, the JDBC URL template, the data types that
 * the Table Editor offers, and the connection values that are filled in before connecting.
 */
public class Profile {
   
   public String name;
   public String host;
   public String port;
   public String username;
   public String password;
   public String database;
   
   /** The driver class, the JDBC URL template and the URL of the driver's jar (or null). */
   public String driver;
   public String url;
   public String jar;
   
   private Vector dataTypes = new Vector();
   private Vector resizable = new Vector();
   
   /** Creates a new Profile */
   public Profile(String name, String driver, String url, String jar) {
      this.name = name;
      this.driver = driver;
      this.url = url;
      this.jar = jar;
   }
   
   /** Adds a data type; a resizable type takes a length. */
   public void addDataType(String type, boolean resizable) {
      dataTypes.add(type);
      if (resizable)
         this.resizable.add(type.toUpperCase());
   }
   
   /** Returns the data types of this database. */
   public String[] getDataTypes() {
      return (String[])dataTypes.toArray(new String[0]);
   }
   
   /** Returns whether the type takes a length, whatever its case. */
   public boolean isResizable(String type) {
      return resizable.contains(type.trim().toUpperCase());
   }
   
   /** Returns the file in drivers/ that the driver's jar is downloaded to. */
   private File getDriverFile() {
      return new File("drivers", jar.substring(jar.lastIndexOf('/')+1));
   }
   
   /** Loads the driver class from the classpath, or from its jar in drivers/. */
   public Class getDriverClass() throws Exception {
      try {
         return Class.forName(driver);
      } catch (ClassNotFoundException e) {
         if (jar==null || !getDriverFile().exists())
            throw e;
      }
      URL[] jars = {getDriverFile().toURI().toURL()};
      return Class.forName(driver, true, new URLClassLoader(jars));
   }
   
   /** Starts the download of the driver's jar into drivers/ when the driver can't be loaded and
    * the profile names its jar.
    * @return the started download, or null when there is nothing to fetch
    */
   public Downloader loadDriver() {
      try {
         getDriverClass();
         return null;
      } catch (Exception e) {
         if (jar==null)
            return null;
      }
      getDriverFile().getParentFile().mkdirs();
      return new Downloader(jar, getDriverFile());
   }
}
