package com.garsavan.java.sqlclient.ui;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/** A combo box model that takes its items in batches. */
public class AdvancedListModel extends DefaultComboBoxModel {
   
   /** Appends the batch with one list event; while nothing is selected, the first item
    * becomes the selection.
    */
   public void add(Vector items) {
      addAll(items);
      if (getSelectedItem()==null && getSize()>0)
         setSelectedItem(getElementAt(0));
   }
}
