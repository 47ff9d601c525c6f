package com.garsavan.java.sqlclient.validation;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** A text field for a column's length that takes only digits and commas, such as
 * "25", or "10,2" for a precision and scale.
 */
public class LengthEditor extends JTextField {
   
   /** Refuses any text that holds anything but digits and commas. */
   protected Document createDefaultModel() {
      return new PlainDocument() {
         public void insertString(int offset, String text, AttributeSet set)
            throws BadLocationException {
            if (text!=null && text.matches("[0-9,]*"))
               super.insertString(offset, text, set);
         }
      };
   }
}
