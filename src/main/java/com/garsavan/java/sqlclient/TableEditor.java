/*
 * Lets the user describe a new table's columns in an editable grid and turns the rows into a
 * CREATE TABLE statement run through the handler. Each add, delete or cell edit changes the shared
 * DefaultTableModel. The model's events reach tableChanged, which rebuilds the primary key combo
 * box from the Name column. Save reads the same model row by row and marks the row whose name
 * matches the combo's selection as PRIMARY KEY. It closes the frame only when the statement
 * succeeds. The constructor must run initComponents before it fetches the model and installs the
 * Type and Length editors, because both come from the JTable built there.
 */
package com.garsavan.java.sqlclient;

import com.garsavan.java.sqlclient.dialog.ErrorReport;
import com.garsavan.java.sqlclient.validation.LengthEditor;

import java.awt.Container;
import java.awt.Frame;
import java.sql.SQLException;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/** This frame is used to create tables.
 */
public class TableEditor extends JInternalFrame implements TableModelListener {
   
   /**
    * Supplies the current profile, which gives the type list and the resizable-type check, and
    * runs the finished statement.
    */
   private SQLClientHandler handler;
   /**
    * The same model object the JTable shows, fetched once in the constructor; every handler here
    * reads or changes it.
    */
   private DefaultTableModel model;
   private String[] columnNames =
      {"PK", "Name", "Type", "Length", "Null?"};
   
   /**
    * Model column indexes for Name, Type, Length and Null?, matching the four headers the model is
    * built with.
    */
   private static final int NAME   = 0;
   private static final int TYPE   = 1;
   private static final int LENGTH = 2;
   private static final int NULL   = 3;
   
   private javax.swing.JToolBar toolbar;
   private javax.swing.JButton add;
   private javax.swing.JButton delete;
   private javax.swing.JPanel panel;
   private javax.swing.JPanel namePanel;
   private javax.swing.JLabel tableLabel;
   private javax.swing.JTextField table;
   private javax.swing.JLabel primaryKeyLabel;
   private javax.swing.JComboBox primaryKey;
   private javax.swing.JPanel buttonPanel;
   private javax.swing.JButton save;
   private javax.swing.JButton cancel;
   private javax.swing.JScrollPane scrollable;
   private javax.swing.JTable columns;
   
   /** Creates a new TableEditor */
   public TableEditor(SQLClientHandler handler) {
      this.handler = handler;
      initComponents();
      
      // The Type editor's choices come from the profile, so the offered types follow whichever
      // database profile is current.
      String[] choices = handler.getCurrentProfile().getDataTypes();
      JComboBox combo = new JComboBox(choices);
      LengthEditor editor = new LengthEditor();
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      
      // Editable, so a type missing from the profile's list can still be typed in by hand.
      combo.setEditable(true);
      model = (DefaultTableModel)columns.getModel();
      // getColumn looks the column up by its header identifier, so these strings must match the
      // headers given to the model in initComponents.
      columns.getColumn("Type").setCellEditor(new DefaultCellEditor(combo));
      columns.getColumn("Length").setCellEditor(new DefaultCellEditor(editor));
      
      // Right-aligns the Length cells so the numbers line up like numeric data.
      renderer.setHorizontalAlignment(SwingConstants.RIGHT);
      columns.getColumn("Length").setCellRenderer(renderer);
      
      // Registered last, after the editors are set up, so every later row change keeps the primary
      // key combo box in step.
      model.addTableModelListener(this);
      pack();
      show();
   }
   
   private void initComponents() {//GEN-BEGIN:initComponents
      this.toolbar = new javax.swing.JToolBar();
      this.add = new javax.swing.JButton();
      this.delete = new javax.swing.JButton();
      this.panel = new javax.swing.JPanel();
      this.namePanel = new javax.swing.JPanel();
      this.tableLabel = new javax.swing.JLabel();
      this.table = new javax.swing.JTextField();
      this.primaryKeyLabel = new javax.swing.JLabel();
      this.primaryKey = new javax.swing.JComboBox();
      this.buttonPanel = new javax.swing.JPanel();
      this.save = new javax.swing.JButton();
      this.cancel = new javax.swing.JButton();
      this.scrollable = new javax.swing.JScrollPane();
      this.columns = new javax.swing.JTable();
      
      setMaximizable(true);
      setTitle("Table Editor");
      setIconifiable(true);
      setResizable(true);
      setClosable(true);
      this.add.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Add16.gif")));
      this.add.setToolTipText("Add");
      this.add.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            addActionPerformed(evt);
         }
      });
      
      this.toolbar.add(this.add);
      
      this.delete.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
      this.delete.setToolTipText("Delete");
      this.delete.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteActionPerformed(evt);
         }
      });
      
      this.toolbar.add(this.delete);
      
      getContentPane().add(this.toolbar, java.awt.BorderLayout.NORTH);
      
      // Two equal rows: the name and key fields on top, the Save and Cancel buttons below.
      this.panel.setLayout(new java.awt.GridLayout(2, 1));
      
      this.tableLabel.setText("Table Name");
      this.namePanel.add(this.tableLabel);
      
      this.table.setColumns(12);
      this.namePanel.add(this.table);
      
      this.primaryKeyLabel.setText("Primary Key");
      this.namePanel.add(this.primaryKeyLabel);
      
      this.primaryKey.setEditable(true);
      this.namePanel.add(this.primaryKey);
      
      this.panel.add(this.namePanel);
      
      this.buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
      
      this.save.setText("Save");
      this.save.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            saveActionPerformed(evt);
         }
      });
      
      this.buttonPanel.add(this.save);
      
      this.cancel.setText("Cancel");
      this.cancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelActionPerformed(evt);
         }
      });
      
      this.buttonPanel.add(this.cancel);
      
      this.panel.add(this.buttonPanel);
      
      getContentPane().add(this.panel, java.awt.BorderLayout.SOUTH);
      
      // Starts with no rows; rows come only from the Add button.
      this.columns.setModel(new javax.swing.table.DefaultTableModel(
         new Object [][] {
            
         },
         new String [] {
            "Name", "Type", "Length", "Null?"
         }
      ) {
         // Declaring Boolean for Null? makes the JTable draw and edit that column as a check box,
         // which saveActionPerformed relies on when it casts the cell to Boolean.
         Class[] types = new Class [] {
            java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
         };
         
         public Class getColumnClass(int columnIndex) {
            return types [columnIndex];
         }
      }
      );
      // Sets the initial visible grid size that pack uses when sizing the frame.
      this.columns.setPreferredScrollableViewportSize(new java.awt.Dimension(450, 300));
      this.scrollable.setViewportView(this.columns);
      
      getContentPane().add(this.scrollable, java.awt.BorderLayout.CENTER);
      
      pack();
   }//GEN-END:initComponents
   
   private void cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
      dispose();
   }//GEN-LAST:event_cancelActionPerformed
   
   private void saveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
      // A cell still being edited is committed first, so a value typed without Enter is saved.
      if (columns.isEditing())
         columns.getCellEditor().stopCellEditing();
      // For rows (id, INTEGER, 25, false) and (name, VARCHAR, 25, true) with id chosen as key, and
      // only VARCHAR reported resizable, this builds "create table t (id INTEGER NOT NULL PRIMARY
      // KEY ,name VARCHAR(25) )".
      StringBuffer sql = new StringBuffer("create table "+table.getText()+" (");
      int rows = model.getRowCount();
      
      for (int i=0; i<rows; i++) {
         
         sql.append(model.getValueAt(i,NAME));
         sql.append(' ');
         sql.append(model.getValueAt(i,TYPE));
         
         // A length is written only when the profile reports the type as resizable and the cell is
         // not blank. toString lets both the default Integer and typed String values pass through
         // the same check.
         if (handler.getCurrentProfile().isResizable(model.getValueAt(i,TYPE).toString()) &&
            model.getValueAt(i,LENGTH).toString().trim().length()>0)
            
            sql.append("("+model.getValueAt(i,LENGTH)+")");
         
         sql.append(' ');
         
         // A cleared Null? check box makes the column NOT NULL. A ticked one adds nothing, so the
         // database default applies.
         if (!((Boolean)model.getValueAt(i,NULL)).booleanValue())
            sql.append("NOT NULL");
         
         // getSelectedIndex is -1 when the combo shows a name that is not one of its items, such
         // as text typed into it, so no row gets PRIMARY KEY then.
         if (primaryKey.getSelectedIndex()>=0 &&
            primaryKey.getSelectedItem().equals(model.getValueAt(i,NAME)))
            
            sql.append(" PRIMARY KEY");
         
         // The separator goes only between rows, so the last column is followed directly by the
         // closing parenthesis.
         if (i+1<rows)
            sql.append(" ,");
      }
      
      sql.append(')');
      System.out.println(sql);
      
      try {
         // The frame closes only when the statement runs without error, so after a failure the
         // user can correct the columns and save again.
         handler.executeSQLChange(sql.toString());
         dispose();
      } catch (SQLException e) {
         e.printStackTrace();
         
         // Climbs to the outermost container to use as the owner of the error dialog.
         Container parent = this;
         while (parent.getParent()!=null)
            parent = parent.getParent();
         ErrorReport.displayError(e, (Frame)parent);
      }
   }//GEN-LAST:event_saveActionPerformed
   
   private void deleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteActionPerformed
      // A cell still being edited is committed first, so its editor is not left on a removed row.
      if (columns.isEditing())
         columns.getCellEditor().stopCellEditing();
      ListSelectionModel selectModel = columns.getSelectionModel();
      int length = model.getRowCount();
      
      // The loop runs over the row count taken before any removal.
      for (int i=0; i<length; i++)
         
         if (selectModel.isSelectedIndex(i)) {
            // After a removal the JTable shifts its selection model up by one, so the row that
            // followed now sits at index i.
            model.removeRow(i);
            // Steps back so that shifted row at the same index is checked on the next pass;
            // without this, adjacent selected rows would be skipped.
            i--;
         }
   }//GEN-LAST:event_deleteActionPerformed
   
   private void addActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addActionPerformed
      // Each new row starts with an empty name, VARCHAR, length 25 and nulls allowed. Adding it
      // fires tableChanged, which lists the empty name in the key combo box.
      Object[] rowData = {"","VARCHAR",
         new Integer(25),new Boolean(true)};
      model.addRow(rowData);
   }//GEN-LAST:event_addActionPerformed
   
   
   /** Automatically called when the data in the table changes in order to
    * update the primary key combo box.  The primaryKey is preservered unless
    * it gets deleted.  Then, a new primary key is chosen.
    */
   public void tableChanged(TableModelEvent evt) {
      
      int rowCount = model.getRowCount();
      boolean set = false;
      // Captured before the list is cleared, because clearing it loses the current choice.
      Object selected = primaryKey.getSelectedItem();
      
      // The list is rebuilt from scratch on every change, so it always mirrors the current Name
      // column.
      primaryKey.removeAllItems();
      
      for (int i=0; i<rowCount; i++) {
         Object object = model.getValueAt(i,NAME);
         
         // Null names are left out of the list. Empty strings are kept.
         if (object!=null)
            primaryKey.addItem(object);
         
         // Reselects the earlier key if a row still has that name. With names a and b and b
         // selected, renaming b to c finds no match, so set stays false.
         if ((selected!=null) && (object!=null) && selected.equals(object)) {
            primaryKey.setSelectedItem(selected);
            set = true;
         }
      }
      
      // When the old key is gone, the first name in the list becomes the key; in the example above
      // that is a. When no names remain, the selection is cleared.
      if (primaryKey.getItemCount()>0 && !set)
         primaryKey.setSelectedIndex(0);
      else
         if (!set)
            primaryKey.setSelectedItem(null);
   }
   
}
