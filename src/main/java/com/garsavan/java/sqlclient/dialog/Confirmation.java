package com.garsavan.java.sqlclient.dialog;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** This is a convenience class.  It is used to display a yes/no question.
 * If the user presses yes, a boolean true is return from the confirm method.
 * Otherwise, false is returned.
 */

public class Confirmation extends JDialog {
   
   private static Confirmation instance = null;
   /**
    * Shared by every caller: there is one answer and one instance for the whole class.
    */
   private static boolean answer = false;
   
   private javax.swing.JPanel top;
   private javax.swing.JPanel panel;
   private javax.swing.JButton ok;
   private javax.swing.JButton cancel;
   private javax.swing.JPanel labels;
   private javax.swing.JLabel question;
   private javax.swing.JLabel icon;
   
   /** Creates a new instance of Confirmation */
   private Confirmation(Frame parent, boolean modal) {
      super(parent, modal);
      initComponents();
   }
   
   private void initComponents() {//GEN-BEGIN:initComponents
      this.top = new javax.swing.JPanel();
      this.panel = new javax.swing.JPanel();
      this.ok = new javax.swing.JButton();
      this.cancel = new javax.swing.JButton();
      this.labels = new javax.swing.JPanel();
      this.question = new javax.swing.JLabel();
      this.icon = new javax.swing.JLabel();
      
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(java.awt.event.WindowEvent evt) {
            closeDialog(evt);
         }
      });
      
      this.top.setLayout(new java.awt.BorderLayout());
      
      this.top.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(3, 3, 3, 3)));
      this.panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
      
      this.panel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(3, 3, 3, 3)));
      this.ok.setText("Ok");
      this.ok.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            okActionPerformed(evt);
         }
      });
      
      this.panel.add(this.ok);
      
      this.cancel.setText("Cancel");
      this.cancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelActionPerformed(evt);
         }
      });
      
      this.panel.add(this.cancel);
      
      this.top.add(this.panel, java.awt.BorderLayout.CENTER);
      
      this.labels.setLayout(new java.awt.BorderLayout());
      
      this.question.setText("Are you sure?");
      this.question.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      this.labels.add(this.question, java.awt.BorderLayout.CENTER);
      
      this.icon.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Stop24.gif")));
      this.icon.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(4, 4, 4, 4)));
      this.labels.add(this.icon, java.awt.BorderLayout.WEST);
      
      this.top.add(this.labels, java.awt.BorderLayout.NORTH);
      
      getContentPane().add(this.top, java.awt.BorderLayout.NORTH);
      
      pack();
   }//GEN-END:initComponents
   
   private void cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
      // The choice is recorded before hiding, so it is already set once the dialog closes.
      answer = false;
      instance.hide();
   }//GEN-LAST:event_cancelActionPerformed
   
   private void okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okActionPerformed
      answer = true;
      instance.hide();
   }//GEN-LAST:event_okActionPerformed
   
   /** Closes the dialog */
   final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
      // Closing the window hides it without touching answer, so the previous value is kept.
      instance.hide();
   }//GEN-LAST:event_closeDialog
   
   /** Displays a confirmation dialog with a yes and no option.
    *
    * @param question the question to confirm
    * @param parent the parent for the dialog window (so it can be modal)
    * @return true if the user presses yes, false otherwise
    */
   public static synchronized boolean confirm(String question, Component parent) {
      
      // With only a message this shows Yes, No and Cancel. No, Cancel and closing the dialog all
      // return false, so only Yes confirms.
      int selected = JOptionPane.showConfirmDialog(parent, question);
      return (selected==JOptionPane.YES_OPTION);
   }
   
   public static void main(String[] args) {
      System.out.println(Confirmation.confirm("Are you sure?", new Frame()));
      // An explicit exit is needed because the AWT threads started by the dialog keep the JVM
      // running.
      System.exit(0);
   }
}
