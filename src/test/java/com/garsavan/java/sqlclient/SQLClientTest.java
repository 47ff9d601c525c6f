/*
 * Starts the whole program through main with the H2 profile and an in-memory database, then finds
 * its showing window by title. It checks that the program connected to that database and that each
 * Tools item opens its tool as a visible internal frame.
 */
package com.garsavan.java.sqlclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsavan.java.sqlclient.tools.DataMigrator;

import java.awt.Frame;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;

public class SQLClientTest {
   
   @Test
   public void startsConnectedAndOpensBothTools() throws Exception {
      // main returns once the handler is current, so the checks below run against the live window.
      SQLClient.main(new String[] {"H2", "", "", "mem:start;DB_CLOSE_DELAY=-1", "sa", ""});
      JFrame frame = null;
      for (Frame f : Frame.getFrames())
         if ("SQL Client".equals(f.getTitle()) && f.isShowing())
            frame = (JFrame)f;
      assertTrue(frame.getContentPane() instanceof JDesktopPane);
      // A metadata URL holding mem:start shows that the URL template was filled with the database
      // argument.
      assertTrue(SQLClientHandler.getCurrentHandler().getMetaData().getURL().contains("mem:start"));
      
      JMenu tools = frame.getJMenuBar().getMenu(0);
      assertEquals("Tools", tools.getText());
      assertEquals("Table Editor", tools.getItem(0).getText());
      assertEquals("Data Migration", tools.getItem(1).getText());
      tools.getItem(0).doClick();
      tools.getItem(1).doClick();
      JDesktopPane desktop = (JDesktopPane)frame.getContentPane();
      assertEquals(2, desktop.getAllFrames().length);
      assertTrue(Gui.all(desktop, TableEditor.class).get(0).isVisible());
      assertTrue(Gui.all(desktop, DataMigrator.class).get(0).isVisible());
      frame.dispose();
   }
}
