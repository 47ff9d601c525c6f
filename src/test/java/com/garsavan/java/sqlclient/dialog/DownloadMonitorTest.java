/*
 * Serves a local HSQLDB jar from an HTTP server on the loopback address and drives
 * Profile.loadDriver through DownloadMonitor.download. One test lets the download finish and then
 * connects with the fetched driver. The other slows the transfer, checks that closing the monitor
 * window does not dismiss it, and cancels.
 */
package com.garsavan.java.sqlclient.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garsavan.java.sqlclient.Gui;
import com.garsavan.java.sqlclient.Profile;
import com.garsavan.java.sqlclient.SQLClientHandler;
import com.garsavan.java.sqlclient.drivers.StandardClient;
import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownloadMonitorTest {
   
   private static final File JAR = new File("target/test-driver/hsqldb-2.7.4.jar");
   /**
    * Profile saves into drivers/ under the last path segment of its jar URL, and the URL below
    * ends in hsqldb-2.7.4.jar.
    */
   private static final File DOWNLOADED = new File("drivers/hsqldb-2.7.4.jar");
   
   private HttpServer server;
   private JFrame frame = new JFrame();
   private volatile long pause = 0;
   
   @Before
   public void serve() throws Exception {
      // A jar left from an earlier run would let the driver load from drivers/, and loadDriver
      // would then return null instead of downloading.
      DOWNLOADED.delete();
      // Port 0 lets the system pick a free port, which hsqldb() reads back for the jar URL.
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
         byte[] jar = Files.readAllBytes(JAR.toPath());
         // Sending the exact length gives the Downloader a content length, so it can report a
         // percentage.
         exchange.sendResponseHeaders(200, jar.length);
         OutputStream out = exchange.getResponseBody();
         try {
            // The jar goes out in 64 KiB chunks with a flush and a pause after each. With a pause
            // of 500 the transfer lasts long enough to be cancelled.
            for (int i=0; i<jar.length; i+=65536) {
               out.write(jar, i, Math.min(65536, jar.length-i));
               out.flush();
               Thread.sleep(pause);
            }
            out.close();
         } catch (Exception e) {
         }
      });
      server.start();
      frame.setSize(400, 300);
      frame.setVisible(true);
   }
   
   @After
   public void stop() {
      server.stop(0);
      frame.dispose();
      DOWNLOADED.delete();
   }
   
   private Profile hsqldb() {
      return new Profile("HSQLDB", "org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:{database}",
         "http://127.0.0.1:"+server.getAddress().getPort()+"/hsqldb-2.7.4.jar");
   }
   
   @Test
   public void downloadsTheDriverThenConnectsThroughIt() throws Exception {
      Profile profile = hsqldb();
      assertTrue(DownloadMonitor.download(frame, profile.loadDriver()));
      assertTrue(DOWNLOADED.length()==JAR.length());
      // The driver class now loads from the downloaded jar, so there is nothing left to fetch.
      assertNull(profile.loadDriver());
      
      profile.host = profile.port = profile.password = "";
      profile.username = "SA";
      // The template jdbc:hsqldb:{database} becomes jdbc:hsqldb:mem:downloaded.
      profile.database = "mem:downloaded";
      SQLClientHandler handler = new StandardClient(profile);
      handler.openConnection();
      assertTrue(handler.getMetaData().getDriverName().startsWith("HSQL"));
      handler.closeConnection();
   }
   
   @Test
   public void cancelStopsTheDownload() throws Exception {
      pause = 500;
      final Profile profile = hsqldb();
      FutureTask<Boolean> download = new FutureTask<Boolean>(() ->
         DownloadMonitor.download(frame, profile.loadDriver()));
      new Thread(download).start();
      
      final DownloadMonitor[] monitor = new DownloadMonitor[1];
      Gui.waitFor(() -> {
         for (Window w : Window.getWindows())
            if (w instanceof DownloadMonitor && w.isShowing())
               monitor[0] = (DownloadMonitor)w;
         return monitor[0]!=null;
      });
      // The test expects a window-closing request alone to leave the monitor open; only Cancel
      // ends the download.
      monitor[0].dispatchEvent(new WindowEvent(monitor[0], WindowEvent.WINDOW_CLOSING));
      assertTrue(monitor[0].isVisible());
      Gui.find(monitor[0], JButton.class, "Cancel").doClick();
      assertFalse(download.get());
      // A cancelled download removes its partial file.
      assertFalse(DOWNLOADED.exists());
   }
}
