/*
 * Builds the main window, a JDesktopPane under a Tools menu whose two items each open an internal
 * frame, and starts the program from six command-line values. main looks the profile up in
 * profiles.xml and copies the connection values into it. It then shows the window, fetches the
 * driver jar when needed, connects through a StandardClient and makes that handler current. The
 * Table Editor item reads the current handler only when clicked, so it gets null until main has
 * connected.
 */
package com.garsavan.java.sqlclient;

import com.garsavan.java.sqlclient.dialog.DownloadMonitor;
import com.garsavan.java.sqlclient.dialog.ErrorReport;
import com.garsavan.java.sqlclient.drivers.StandardClient;
import com.garsavan.java.sqlclient.tools.DataMigrator;
import com.garsavan.java.sqlclient.xml.ProfileParser;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** The main window of the SQL client: a desktop for the tools, connected to the
 * database that the command line names.
 */
public class SQLClient extends JFrame {
   
   private JDesktopPane desktop = new JDesktopPane();
   
   /** Creates the main window */
   public SQLClient() {
      JMenuBar menuBar = new JMenuBar();
      JMenu tools = new JMenu("Tools");
      JMenuItem tableEditor = new JMenuItem("Table Editor");
      JMenuItem dataMigration = new JMenuItem("Data Migration");
      
      setTitle("SQL Client");
      setDefaultCloseOperation(EXIT_ON_CLOSE);
      setContentPane(desktop);
      
      tableEditor.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            desktop.add(new TableEditor(SQLClientHandler.getCurrentHandler()));
         }
      });
      dataMigration.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            DataMigrator migrator = new DataMigrator();
            desktop.add(migrator);
            // The migrator is made visible after it is added, because an internal frame starts
            // hidden.
            migrator.setVisible(true);
         }
      });
      tools.add(tableEditor);
      tools.add(dataMigration);
      menuBar.add(tools);
      setJMenuBar(menuBar);
      setSize(800, 600);
   }
   
   /**
    * @param args profile host port database username password
    */
   public static void main(String[] args) {
      // The length check short-circuits, so profiles.xml is not read when fewer than six values
      // are given. An unknown profile name also gives null and the usage line, and values past the
      // sixth are ignored.
      Profile profile = args.length<6 ? null : new ProfileParser().getProfile(args[0]);
      
      if (profile==null) {
         System.err.println("Usage: java -jar target/sqlclient.jar profile host port database username password");
         System.exit(1);
      }
      profile.host = args[1];
      profile.port = args[2];
      profile.database = args[3];
      profile.username = args[4];
      profile.password = args[5];
      
      SQLClient frame = new SQLClient();
      frame.setVisible(true);
      // The window is shown first so the download monitor has a parent. loadDriver gives null when
      // the driver already loads or the profile names no jar.
      if (!DownloadMonitor.download(frame, profile.loadDriver()))
         System.exit(1);
      
      try {
         SQLClientHandler handler = new StandardClient(profile);
         handler.openConnection();
         // The handler becomes current only after its connection opened.
         SQLClientHandler.setCurrentHandler(handler);
      } catch (Exception e) {
         e.printStackTrace();
         ErrorReport.displayError("Could not connect to the database.", e, frame);
         System.exit(1);
      }
   }
}
