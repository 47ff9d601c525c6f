/*
 * Drives the DataMigrator wizard in a visible frame against two H2 databases. One test copies
 * every row, a null included, and also covers a failed connection. The others check that a column
 * type mismatch shows a red warning at step 4, that a destination with fewer columns fails the
 * transfer, and that cancelling before start leaves the destination empty with its statements
 * closed. open builds fresh tables before each test and close drops them all afterwards. The
 * helpers click "Next" and fill components by their position in the lists that Gui.all returns.
 */
package com.garsavan.java.sqlclient.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garsavan.java.sqlclient.Gui;
import com.garsavan.java.sqlclient.SQLClientHandler;
import com.garsavan.java.sqlclient.dialog.DataTransfer;

import java.awt.Color;
import java.awt.Cursor;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataMigratorTest {
   
   private SQLClientHandler source, destination;
   private JFrame frame = new JFrame();
   private JDesktopPane desktop = new JDesktopPane();
   private DataMigrator wizard;
   
   @Before
   public void open() throws Exception {
      source = Gui.h2("source");
      source.executeSQLChange("create table people (id int, name varchar(20))");
      // The null name in row 2 lets the copy test check that nulls pass through unchanged.
      source.executeSQLChange("insert into people values (1, 'ann'), (2, null), (3, 'cy')");
      destination = Gui.h2("destination");
      destination.executeSQLChange("create table people (id int, name varchar(20))");
      // TEXTS has a varchar id where the source has int, which triggers the type warning. SHORT
      // has one column against the source's two, which makes the transfer fail.
      destination.executeSQLChange("create table texts (id varchar(9), name varchar(20))");
      destination.executeSQLChange("create table short (id int)");
      // Set before the wizard is constructed below, so the wizard starts from the source database.
      SQLClientHandler.setCurrentHandler(source);
      frame.setContentPane(desktop);
      frame.setSize(600, 500);
      frame.setVisible(true);
      wizard = new DataMigrator();
      desktop.add(wizard);
      wizard.setVisible(true);
   }
   
   @After
   public void close() throws Exception {
      frame.dispose();
      source.executeSQLChange("drop all objects");
      destination.executeSQLChange("drop all objects");
   }
   
   /** Picks the item once the combo lists it. */
   private void pick(final JComboBox combo, final String item) throws Exception {
      // Waits until the model holds the item and something is selected, so setSelectedItem does
      // not run before the list has loaded.
      Gui.waitFor(() -> combo.getSelectedItem()!=null &&
         ((javax.swing.DefaultComboBoxModel)combo.getModel()).getIndexOf(item)>=0);
      combo.setSelectedItem(item);
   }
   
   /** Walks the wizard to step 2 with the source table picked. */
   private void toStep2() throws Exception {
      Gui.find(wizard, JButton.class, "Next").doClick();
      pick(Gui.all(wizard, JComboBox.class).get(0), "PUBLIC.PEOPLE");
      Gui.find(wizard, JButton.class, "Next").doClick();
   }
   
   /** Connects from step 2 with that password. */
   private void connect(String password) {
      List<JTextField> fields = Gui.all(wizard, JTextField.class);
      // Fields are addressed by position: 2 is the user, 3 the URL and 4 the password. Any change
      // to the wizard's layout shifts these indexes.
      fields.get(2).setText("sa");
      fields.get(3).setText("mem:destination");
      fields.get(4).setText(password);
      // Combo 1 selects the driver for the destination connection.
      Gui.all(wizard, JComboBox.class).get(1).setSelectedItem("H2");
      Gui.find(wizard, JButton.class, "Next").doClick();
   }
   
   /** Walks the wizard to step 4 with that destination table and returns the warning. */
   private String toStep4(String table) throws Exception {
      toStep2();
      connect("");
      return step4(table);
   }
   
   /** Picks the destination table at step 3 and returns step 4's warning. */
   private String step4(String table) throws Exception {
      pick(Gui.all(wizard, JComboBox.class).get(2), table);
      Gui.find(wizard, JButton.class, "Next").doClick();
      // The warning is whichever label is painted red. If no label is red, null is returned.
      for (JLabel label : Gui.all(wizard, JLabel.class))
         if (label.getForeground()==Color.red)
            return label.getText();
      return null;
   }
   
   /** Begins the transfer and waits for its outcome. */
   private JLabel begin() throws Exception {
      Gui.find(wizard, JButton.class, "Begin").doClick();
      DataTransfer transfer = Gui.all(desktop, DataTransfer.class).get(0);
      // Label 1 is the status line. Waiting for the "Transfer" prefix covers the completed, failed
      // and cancelled outcomes alike.
      final JLabel completion = Gui.all(transfer, JLabel.class).get(1);
      Gui.waitFor(() -> completion.getText()!=null && completion.getText().startsWith("Transfer"));
      return completion;
   }
   
   @Test
   public void wizardCopiesEveryRow() throws Exception {
      toStep2();
      // A wrong password must produce an error dialog and leave the wizard usable, so the good
      // connection is tried only afterwards.
      connect("wrong");
      JDialog error = Gui.dialog();
      assertTrue(Gui.message(error).contains("Could not connect"));
      error.dispose();
      // Step 2 is back once its first field is showing and Previous is enabled. The cursor must
      // also be reset to default.
      Gui.waitFor(() -> Gui.all(wizard, JTextField.class).get(0).isShowing() &&
         Gui.find(wizard, JButton.class, "Previous").isEnabled());
      assertEquals(Cursor.DEFAULT_CURSOR, wizard.getCursor().getType());
      
      connect("");
      // An empty string rather than null means the red label exists but stays blank when the
      // columns match.
      assertEquals("", step4("PUBLIC.PEOPLE"));
      JLabel completion = begin();
      assertEquals("Transfer completed successfully", completion.getText());
      // Label 0 of the status panel reports the row count, which is 3 here.
      assertEquals("Transferred 3 records", ((JLabel)completion.getParent().getComponent(0)).getText());
      
      ResultSet rows = destination.createPreparedStatement("select name from people order by id").executeQuery();
      assertTrue(rows.next());
      assertEquals("ann", rows.getString(1));
      assertTrue(rows.next());
      // Row 2's null name arrives as null, not as an empty string.
      assertNull(rows.getString(1));
      assertTrue(rows.next());
      assertEquals("cy", rows.getString(1));
   }
   
   @Test
   public void differentTypesGiveTheWarning() throws Exception {
      assertTrue(toStep4("PUBLIC.TEXTS").contains("Warning!"));
   }
   
   @Test
   public void fewerColumnsFailTheTransfer() throws Exception {
      toStep4("PUBLIC.SHORT");
      Gui.find(wizard, JButton.class, "Begin").doClick();
      // The failure opens an error dialog. After it is dismissed, Close must become enabled.
      JDialog error = Gui.dialog();
      DataTransfer transfer = Gui.all(desktop, DataTransfer.class).get(0);
      assertEquals("Transfer failed", Gui.all(transfer, JLabel.class).get(1).getText());
      error.dispose();
      Gui.waitFor(() -> Gui.find(transfer, JButton.class, "Close").isEnabled());
   }
   
   @Test
   public void cancelStopsTheTransfer() throws Exception {
      DataTransfer transfer = new DataTransfer(source, destination, "PUBLIC.PEOPLE", "PUBLIC.PEOPLE");
      desktop.add(transfer);
      transfer.setVisible(true);
      List<Statement> statements = new ArrayList<Statement>();
      // Collects every statement either handler creates, so the test can check afterwards that
      // they were closed.
      Gui.record(source, statements);
      Gui.record(destination, statements);
      // Cancel is clicked before start, so the transfer stops without copying any row.
      Gui.find(transfer, JButton.class, "Cancel").doClick();
      transfer.start();
      Gui.waitFor(() -> Gui.find(transfer, JButton.class, "Close").isEnabled());
      assertEquals("Transfer cancelled", Gui.all(transfer, JLabel.class).get(1).getText());
      // Exactly two statements are expected, one per handler, and each must be closed.
      assertEquals(2, statements.size());
      for (Statement statement : statements)
         assertTrue(statement.isClosed());
      ResultSet count = destination.createPreparedStatement("select count(*) from people").executeQuery();
      count.next();
      // Zero rows confirms that nothing reached the destination.
      assertEquals(0, count.getInt(1));
   }
}
