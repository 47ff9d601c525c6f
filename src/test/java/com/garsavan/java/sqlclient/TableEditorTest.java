/*
 * Drives a TableEditor on an in-memory H2 database through its Swing components. Rows are added
 * with the Add button and filled through the table model, where column 0 is the name, 2 the length
 * and 3 the nullable flag. The tests check the table that Save creates, the error dialog when Save
 * fails, and how the key combo box and Delete follow the rows.
 */
package com.garsavan.java.sqlclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garsavan.java.sqlclient.validation.LengthEditor;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TableEditorTest {
   
   private SQLClientHandler handler;
   private JFrame frame = new JFrame();
   private TableEditor editor;
   private TableModel model;
   
   @Before
   public void open() throws Exception {
      handler = Gui.h2("editor");
      JDesktopPane desktop = new JDesktopPane();
      frame.setContentPane(desktop);
      frame.setSize(600, 500);
      frame.setVisible(true);
      editor = new TableEditor(handler);
      desktop.add(editor);
      model = Gui.all(editor, JTable.class).get(0).getModel();
   }
   
   @After
   public void close() throws Exception {
      frame.dispose();
      // DB_CLOSE_DELAY=-1 keeps the database alive after the connection closes. Dropping all
      // objects therefore keeps table t out of the next test, where creating it again would fail.
      handler.executeSQLChange("drop all objects");
      handler.closeConnection();
   }
   
   /** Adds a row with the Add button and fills it in. */
   private void row(String name, String length, boolean nullable) {
      Gui.find(editor, JButton.class, "Add").doClick();
      int row = model.getRowCount()-1;
      model.setValueAt(name, row, 0);
      model.setValueAt(length, row, 2);
      model.setValueAt(nullable, row, 3);
   }
   
   @Test
   public void saveCreatesTheTable() throws Exception {
      row("id", "25", false);
      row("note", "", true);
      JTable table = Gui.all(editor, JTable.class).get(0);
      // The length cell is left mid-edit at 12. The saved size of 12 rather than 25 shows that
      // Save takes the pending edit.
      table.editCellAt(0, 2);
      ((JTextField)table.getEditorComponent()).setText("12");
      Gui.all(editor, JTextField.class).get(0).setText("t");
      // The test expects the first name added to be the key while none was chosen.
      assertEquals("id", Gui.all(editor, JComboBox.class).get(0).getSelectedItem());
      Gui.find(editor, JButton.class, "Save").doClick();
      assertFalse(editor.isDisplayable());
      
      DatabaseMetaData meta = handler.getMetaData();
      ResultSet columns = meta.getColumns(null, "PUBLIC", "T", null);
      assertTrue(columns.next());
      assertEquals("ID", columns.getString("COLUMN_NAME"));
      assertEquals(12, columns.getInt("COLUMN_SIZE"));
      assertEquals(DatabaseMetaData.columnNoNulls, columns.getInt("NULLABLE"));
      assertTrue(columns.next());
      assertEquals("NOTE", columns.getString("COLUMN_NAME"));
      assertEquals(DatabaseMetaData.columnNullable, columns.getInt("NULLABLE"));
      ResultSet key = meta.getPrimaryKeys(null, "PUBLIC", "T");
      assertTrue(key.next());
      assertEquals("ID", key.getString("COLUMN_NAME"));
   }
   
   @Test
   public void failedSaveShowsTheErrorAndKeepsTheFrame() throws Exception {
      handler.executeSQLChange("create table t (id int)");
      row("id", "25", true);
      Gui.all(editor, JTextField.class).get(0).setText("t");
      // Save is clicked later on the event thread because the error dialog is modal and would
      // block this thread; Gui.dialog then polls until the dialog shows.
      SwingUtilities.invokeLater(() -> Gui.find(editor, JButton.class, "Save").doClick());
      JDialog dialog = Gui.dialog();
      // The option pane's second line is the exception's message, here the database's complaint
      // that table t exists.
      assertTrue(Gui.message(dialog).contains("already exists"));
      dialog.dispose();
      assertTrue(editor.isVisible() && editor.isDisplayable());
   }
   
   @Test
   public void keyFollowsTheNamesAndDeleteRemovesRows() throws Exception {
      row("a", "", true);
      row("b", "", true);
      JComboBox key = Gui.all(editor, JComboBox.class).get(0);
      JTable table = Gui.all(editor, JTable.class).get(0);
      key.setSelectedItem("b");
      // Renaming row 0 from a to c must leave the key on b.
      model.setValueAt("c", 0, 0);
      assertEquals("b", key.getSelectedItem());
      
      table.setRowSelectionInterval(1, 1);
      table.editCellAt(1, 1);
      Gui.find(editor, JButton.class, "Delete").doClick();
      // Delete is pressed while cell (1,1) is being edited. The test expects editing stopped and
      // row 1, b, removed, so the key falls back to c, the only name left.
      assertFalse(table.isEditing());
      assertEquals(1, model.getRowCount());
      assertEquals("c", key.getSelectedItem());
      assertEquals(1, key.getItemCount());
      
      JTextField length = (JTextField)table.getColumn("Length").getCellEditor().
         getTableCellEditorComponent(table, "10,2", true, 0, 2);
      assertTrue(length instanceof LengthEditor);
      // replaceSelection goes through the document's insertString, which refuses x, so the text
      // stays 10,2.
      length.replaceSelection("x");
      assertEquals("10,2", length.getText());
   }
}
