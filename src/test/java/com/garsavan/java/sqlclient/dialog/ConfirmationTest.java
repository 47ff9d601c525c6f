/*
 * Checks that Confirmation.confirm returns true for the Yes button and false for No.
 */
package com.garsavan.java.sqlclient.dialog;

import static org.junit.Assert.assertEquals;

import com.garsavan.java.sqlclient.Gui;

import java.awt.Frame;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.UIManager;

import org.junit.Test;

public class ConfirmationTest {
   
   /** Asks the question and presses the button. */
   private boolean answer(String button) throws Exception {
      // confirm runs on its own thread because its dialog blocks until answered. This thread stays
      // free to press the button, and get then waits for the answer.
      FutureTask<Boolean> confirm = new FutureTask<Boolean>(() ->
         Confirmation.confirm("Are you sure?", new Frame()));
      new Thread(confirm).start();
      Gui.find(Gui.dialog(), JButton.class, button).doClick();
      return confirm.get();
   }
   
   @Test
   public void onlyYesConfirms() throws Exception {
      // Labels come from UIManager, so they match the option pane's buttons.
      assertEquals(true, answer(UIManager.getString("OptionPane.yesButtonText")));
      assertEquals(false, answer(UIManager.getString("OptionPane.noButtonText")));
   }
}
