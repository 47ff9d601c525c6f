/*
 * Copies every row of one table into another, possibly across two connections, on a thread of its
 * own while this frame shows the running count and the outcome. The constructor only stores the
 * two handlers and table names, and start must then be called to launch run on the thread created
 * with the frame. run reads the source with select *. It builds one parameterised insert whose
 * column names come from the destination's column list and executes it once per source row, until
 * the rows run out or Cancel sets the shared flag. Whether the copy succeeds, is cancelled or
 * fails, the statements are closed and the Close button is enabled while Cancel is disabled.
 */
package com.garsavan.java.sqlclient.dialog;

import com.garsavan.java.sqlclient.SQLClientHandler;
import com.garsavan.java.sqlclient.util.SQLNormalizer;

import java.awt.Component;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JInternalFrame;

/** This frame is used to monitor data transfer.  It shows
 * how many records have been transferred so far, and allows
 * the user to cancel the transations.  This frame is also
 * responsible for actually transferring the data itself.
 */

public class DataTransfer extends JInternalFrame implements Runnable {
   
   private SQLClientHandler source;
   private SQLClientHandler destination;
   
   private String sourceTable;
   private String destTable;
   
   /**
    * Created with the frame and bound to this object's run. A Thread can be started only once, so
    * start must be called only once per frame.
    */
   private Thread thread = new Thread(this);
   /**
    * Written by the Cancel button on the event thread and read by the copy thread. volatile makes
    * the change visible between them.
    */
   private volatile boolean cancelled = false;
   
   private javax.swing.JPanel buttonPanel;
   private javax.swing.JButton close;
   private javax.swing.JButton cancel;
   private javax.swing.JPanel statusPanel;
   private javax.swing.JLabel records;
   private javax.swing.JLabel completion;
   
   /** Creates a new DataTransfer */
   public DataTransfer(SQLClientHandler source, SQLClientHandler destination,
                       String sourceTable, String destTable) {
      initComponents();
      
      this.source = source;
      this.destination = destination;
      this.sourceTable = sourceTable;
      this.destTable = destTable;
   }
   
   private void initComponents() {//GEN-BEGIN:initComponents
      this.buttonPanel = new javax.swing.JPanel();
      this.close = new javax.swing.JButton();
      this.cancel = new javax.swing.JButton();
      this.statusPanel = new javax.swing.JPanel();
      this.records = new javax.swing.JLabel();
      this.completion = new javax.swing.JLabel();
      
      setTitle("Copying data...");
      setIconifiable(true);
      this.buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
      
      this.close.setText("Close");
      // Stays disabled until run reaches its end, so the frame cannot be closed while a copy is
      // under way.
      this.close.setEnabled(false);
      this.close.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            closeActionPerformed(evt);
         }
      });
      
      this.buttonPanel.add(this.close);
      
      this.cancel.setText("Cancel");
      this.cancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelActionPerformed(evt);
         }
      });
      
      this.buttonPanel.add(this.cancel);
      
      getContentPane().add(this.buttonPanel, java.awt.BorderLayout.SOUTH);
      
      this.statusPanel.setLayout(new java.awt.GridLayout(2, 0));
      
      this.records.setText("Transfered 0 records");
      this.records.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      this.statusPanel.add(this.records);
      
      this.completion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      this.statusPanel.add(this.completion);
      
      getContentPane().add(this.statusPanel, java.awt.BorderLayout.CENTER);
      
      setBounds(100, 100, 300, 200);
   }//GEN-END:initComponents
   
   
   private void cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
      // Only sets the flag. The copy loop sees it before its next row, so an insert already
      // running still finishes.
      cancelled = true;
   }//GEN-LAST:event_cancelActionPerformed
   
   private void closeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeActionPerformed
      dispose();
   }//GEN-LAST:event_closeActionPerformed
   
   public void start() {
      thread.start();
   }
   
   public void run() {
      PreparedStatement select = null, statement = null;
      
      try {
         // The table name passes through SQLNormalizer with the source handler, so it is written
         // in that connection's form.
         select =
            source.createPreparedStatement(
            "select * from "+SQLNormalizer.tableName(sourceTable, source));
         
         ResultSet set = select.executeQuery();
         ResultSetMetaData meta = set.getMetaData();
         // Destination columns are paired with source columns by position. Source column i goes
         // into the destination's i-th listed column.
         String[] colList = destination.getDatabaseColumnList(destTable);
         int total = 0, count = meta.getColumnCount();
         String values = "(", columns = "(";
         
         // For three source columns this yields columns "(a, b, c)" and values "(?, ?, ?)". The
         // comma is added before every entry but the first.
         for (int i=0; i<count; i++) {
            
            if (i>0) {
               values = values+", ";
               columns = columns+", ";
            }
            values = values+"?";
            columns = columns+SQLNormalizer.columnName(colList[i], destination);
         }
         values = values+")";
         columns = columns+")";
         
         String sql = "insert into "+SQLNormalizer.tableName(destTable, destination)+
            " "+columns+" values "+values;
         
         System.out.println(sql);
         statement = destination.createPreparedStatement(sql);
         
         // The flag is tested once per row, right after next has advanced the result set.
         while (set.next() && !cancelled) {
            for (int i=0; i<count; i++) {
               
               Object value = set.getObject(i+1);
               
               // A null value is bound with setNull and the source column's SQL type.
               if (value==null)
                  statement.setNull(i+1, meta.getColumnType(i+1));
               else
                  statement.setObject(i+1, value);
            }
            statement.executeUpdate();
            // Clears the old bindings before the next row's values are set.
            statement.clearParameters();
            total++;
            // The label is updated after every inserted row, so the count shows rows actually
            // written.
            records.setText("Transferred "+total+" records");
         }
         set.close();
         
         if (!cancelled)
            completion.setText("Transfer completed successfully");
         else
            completion.setText("Transfer cancelled");
      } catch (Exception e) {
         e.printStackTrace();
         completion.setText("Transfer failed");
         
         // Finds the outermost container to serve as owner of the error dialog.
         Component parent = this;
         
         while (parent.getParent()!=null)
            parent = parent.getParent();
         
         ErrorReport.displayError(e, (Frame)parent);
      } finally {
         // Closing each statement also closes its result set, on success, cancel or failure.
         try {
            if (select!=null)
               select.close();
            if (statement!=null)
               statement.close();
         } catch (SQLException e) {
            e.printStackTrace();
         }
      }
      // Reached after success, cancel or failure, and after the finally block has closed the
      // statements.
      close.setEnabled(true);
      cancel.setEnabled(false);
   }
}
