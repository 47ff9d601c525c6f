package com.garsavan.java.sqlclient.dialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

/** This is a convenience class.  It displays an error in a modal dialog: a message,
 * which may hold HTML such as <br>, and the exception's own message.
 */
public class ErrorReport {
   
   /** Displays the exception's message. */
   public static void displayError(Exception e, Frame parent) {
      displayError("An error occurred:", e, parent);
   }
   
   /** Displays the message, as HTML, above the exception's message. */
   public static void displayError(String message, Exception e, Frame parent) {
      Object[] lines = {"<html>"+message+"</html>", String.valueOf(e.getMessage())};
      JOptionPane.showMessageDialog(parent, lines, "Error", JOptionPane.ERROR_MESSAGE);
   }
}
