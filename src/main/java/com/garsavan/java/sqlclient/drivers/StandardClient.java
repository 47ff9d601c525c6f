package com.garsavan.java.sqlclient.drivers;

import com.garsavan.java.sqlclient.Profile;
import com.garsavan.java.sqlclient.SQLClientHandler;

import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/** A handler that connects through the profile's JDBC driver, loaded from the classpath
 * or from its downloaded jar.
 */
public class StandardClient extends SQLClientHandler {
   
   /** Creates a new StandardClient */
   public StandardClient(Profile profile) {
      super(profile);
   }
   
   /** Fills the profile's URL template with its connection values, as they are now, and
    * connects with its username and password.
    */
   public void openConnection() throws SQLException {
      String url = profile.url.replace("{host}", profile.host).
         replace("{port}", profile.port).replace("{database}", profile.database);
      Properties info = new Properties();
      Driver driver;
      
      try {
         driver = (Driver)profile.getDriverClass().getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         throw new SQLException("Could not load the driver "+profile.driver+": "+e, e);
      }
      info.put("user", profile.username);
      info.put("password", profile.password);
      connection = driver.connect(url, info);
      
      if (connection==null)
         throw new SQLException("The driver "+profile.driver+" does not accept "+url);
   }
}
