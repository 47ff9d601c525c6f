package com.garsavan.java.sqlclient;

import com.garsavan.java.sqlclient.drivers.StandardClient;
import com.garsavan.java.sqlclient.xml.ProfileParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Test helpers: H2 handlers, and finding and waiting for Swing components. */
public class Gui {
   
   /** Opens a handler on an in-memory H2 database that lives until the JVM ends. */
   public static SQLClientHandler h2(String name) throws Exception {
      Profile profile = new ProfileParser().getProfile("H2");
      profile.host = profile.port = profile.password = "";
      profile.username = "sa";
      profile.database = "mem:"+name+";DB_CLOSE_DELAY=-1";
      SQLClientHandler handler = new StandardClient(profile);
      handler.openConnection();
      return handler;
   }
   
   /** Makes the handler's connection add each statement that it makes to the list. */
   public static void record(SQLClientHandler handler, final List<Statement> statements) {
      final Connection connection = handler.connection;
      handler.connection = (Connection)Proxy.newProxyInstance(Gui.class.getClassLoader(),
         new Class[] {Connection.class}, (proxy, method, args) -> {
            Object result = method.invoke(connection, args);
            if (result instanceof Statement)
               statements.add((Statement)result);
            return result;
         });
   }
   
   /** Returns the components of that type under root, in tree order. */
   public static <T> List<T> all(Container root, Class<T> type) {
      List<T> found = new ArrayList<T>();
      for (Component child : root.getComponents()) {
         if (type.isInstance(child))
            found.add(type.cast(child));
         if (child instanceof Container)
            found.addAll(all((Container)child, type));
      }
      return found;
   }
   
   /** Returns the button or label under root whose text or tool tip is text. */
   public static <T extends Component> T find(Container root, Class<T> type, String text) {
      for (T c : all(root, type)) {
         String shown = c instanceof AbstractButton ? ((AbstractButton)c).getText() :
            c instanceof JLabel ? ((JLabel)c).getText() : null;
         if (text.equals(shown) || text.equals(((javax.swing.JComponent)c).getToolTipText()))
            return c;
      }
      throw new AssertionError("no "+text);
   }
   
   /** Waits up to 20 seconds for the condition. */
   public static void waitFor(BooleanSupplier condition) throws InterruptedException {
      for (int i=0; i<200 && !condition.getAsBoolean(); i++)
         Thread.sleep(100);
      if (!condition.getAsBoolean())
         throw new AssertionError("timed out");
   }
   
   /** Waits for a showing option pane dialog and returns it. */
   public static JDialog dialog() throws InterruptedException {
      final JDialog[] dialog = new JDialog[1];
      waitFor(() -> {
         for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && !all((JDialog)w, JOptionPane.class).isEmpty())
               dialog[0] = (JDialog)w;
         return dialog[0]!=null;
      });
      return dialog[0];
   }
   
   /** Returns the message of the dialog's option pane, its lines joined. */
   public static String message(JDialog dialog) {
      Object message = all(dialog, JOptionPane.class).get(0).getMessage();
      return message instanceof Object[] ? java.util.Arrays.toString((Object[])message) : (String)message;
   }
}
