/*
 * Runs a six-card Swing wizard that copies rows from a table on the current handler's database
 * into a table on a second database. The card index and the order names tie the steps together:
 * next() and previous() move the index, call the matching activate or deactivate hook, then show
 * the panel named order[card]. Step 1 lists source tables and step 2 lists saved profiles. Step 3
 * connects to the destination on a pool thread and lists its tables, and step 4 compares column
 * types. Step 5 passes both handlers and both table names to a DataTransfer frame and disposes the
 * wizard, while the inner TableListLoader fills the table lists in the background.
 */
package com.garsavan.java.sqlclient.tools;

import com.garsavan.java.sqlclient.Profile;
import com.garsavan.java.sqlclient.SQLClientHandler;
import com.garsavan.java.sqlclient.dialog.DataTransfer;
import com.garsavan.java.sqlclient.dialog.DownloadMonitor;
import com.garsavan.java.sqlclient.dialog.ErrorReport;
import com.garsavan.java.sqlclient.drivers.StandardClient;
import com.garsavan.java.sqlclient.ui.AdvancedListModel;
import com.garsavan.java.sqlclient.util.ClassTranslator;
import com.garsavan.java.sqlclient.util.ThreadPool;
import com.garsavan.java.sqlclient.xml.ProfileParser;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

/**
 * The DataMigrator is a wizard that aids in copying data from a table in the
 * current database to a table in another database.
 */
public class DataMigrator extends javax.swing.JInternalFrame implements Runnable {

    /** The SQLClientHandler that handles the source database. */
    private SQLClientHandler handler;

    /** The destination database, as specified by the user. */
    private SQLClientHandler destination = null;

    /** The profile parser, that retrieves available profiles. */
    private ProfileParser profileParser = new ProfileParser();

    /** The card layout used for the wizard. */
    private CardLayout cards;

    /** The order of each step in the wizard - used for loading images. */
    private String[] order = new String[] { "step0", "step1",
                                                  "step2", "step3", "step4", "step5" };

    /** The title bars that will appear as the card layout changes. */
    private Icon[] titles = new Icon[order.length - 1];

    /** The current step. */
    private int card = -1;

    /**
     * Builds the wizard and opens it on the welcome card; the source handler is whatever handler
     * is current at construction time, not when the copy runs.
     */
    public DataMigrator() {
        handler = SQLClientHandler.getCurrentHandler();

        initComponents();
        // The CardLayout is taken from topPanel after initComponents installs it, so next() and
        // previous() can switch cards by name.
        cards = (CardLayout) topPanel.getLayout();

        // Titles must be loaded before the first next() call, which sets titleLabel from
        // titles[0].
        initializeTitles();

        // The close box releases the destination connection, as going back to step 2 does.
        addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
            // Closing the frame closes any destination connection and empties the destination
            // table list, the same cleanup that runs when the user steps back to step 2.
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                deactivateStep2();
            }
        });

        // card starts at -1, so this first call moves it to 0 and shows step0; previous stays
        // disabled because card is not above 0.
        next();
    }

    /**
     * Loads the title images used for the wizard.
     */
    private void initializeTitles() {
        // titles has one entry fewer than order, so only step0 to step4 get an image; step5 has
        // none, and next() guards against indexing past the end.
        for (int i = 0; i < titles.length; i++) {
            System.out.println("Loading /images/datamigrator/" +
                               order[i] + ".png");
            titles[i] = new ImageIcon(this.getClass().getResource(
                    "/images/datamigrator/" + order[i] + ".png"));
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Generated layout code; the panel names given to topPanel.add must equal the strings in
        // order, because cards.show looks panels up by order[card].
        topPanel = new javax.swing.JPanel();
        step0 = new javax.swing.JPanel();
        step0Label = new javax.swing.JLabel();
        step1 = new javax.swing.JPanel();
        step1Label = new javax.swing.JLabel();
        step1Combo = new javax.swing.JComboBox();
        step2 = new javax.swing.JPanel();
        step2Info = new javax.swing.JLabel();
        step2Hostname = new javax.swing.JTextField();
        step2Port = new javax.swing.JTextField();
        step2Username = new javax.swing.JTextField();
        step2Database = new javax.swing.JTextField();
        step2HostnameLabel = new javax.swing.JLabel();
        step2PortLabel = new javax.swing.JLabel();
        step2UsernameLabel = new javax.swing.JLabel();
        step2PasswordLabel = new javax.swing.JLabel();
        step2DatabaseLabel = new javax.swing.JLabel();
        step2Password = new javax.swing.JPasswordField();
        step2ProfileLabel = new javax.swing.JLabel();
        step2Profile = new javax.swing.JComboBox();
        step3 = new javax.swing.JPanel();
        step3Label = new javax.swing.JLabel();
        step3Combo = new javax.swing.JComboBox();
        step4 = new javax.swing.JPanel();
        step4Label = new javax.swing.JLabel();
        warningBox = new javax.swing.JLabel();
        step5 = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        previous = new javax.swing.JButton();
        next = new javax.swing.JButton();
        stepImage = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();

        setTitle("Data Migration Wizard");
        setIconifiable(true);
        setClosable(true);
        topPanel.setLayout(new java.awt.CardLayout());

            topPanel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

        step0.setLayout(new java.awt.BorderLayout());

                step0.setName("step0");
            step0.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

            step0Label.setText("<html>\n<body>\nWelcome to the data migration wizard! This wizard will guide you through the\nprocess of copying data from a table in " +
                "the current database to a table in another\ndatabase. \n</body>\n</html>");
                step0Label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
                step0Label.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets (25, 25, 25, 25)));
            step0.add(step0Label, java.awt.BorderLayout.CENTER);

        topPanel.add(step0, "step0");

        // Steps 1 to 5 use a null layout, so every child is placed by the absolute setBounds calls
        // that follow and will not reflow if the frame is resized.
        step1.setLayout(null);

                step1.setName("step1");
            step1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

            step1Label.setText("<html>\n<body>\nFirst we will need you to select the table you wish to copy the data from. Use the drop down\nbox below to make your selection, then pre" +
                "ss next.\n</body>\n</html>");
                step1Label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
            step1.add(step1Label);
            step1Label.setBounds(40, 20, 280, 80);

            step1.add(step1Combo);
            step1Combo.setBounds(60, 110, 250, 26);

        topPanel.add(step1, "step1");

        step2.setLayout(null);

                step2.setName("step2");
            step2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

            step2Info.setText("<html>\n<body>\n<center>\nPlease enter the connection information for the destination database. The destination database\nshould contain a" +
                " table with the same schema as the one you just selected.\n</body>\n</html>\n");
                step2Info.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
            step2.add(step2Info);
            step2Info.setBounds(10, 0, 360, 60);

            step2.add(step2Hostname);
            step2Hostname.setBounds(170, 60, 180, 21);

            step2.add(step2Port);
            step2Port.setBounds(170, 90, 180, 21);

            step2.add(step2Username);
            step2Username.setBounds(170, 120, 180, 21);

            step2.add(step2Database);
            step2Database.setBounds(170, 180, 180, 21);

            step2HostnameLabel.setText("Hostname:");
                step2HostnameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            step2.add(step2HostnameLabel);
            step2HostnameLabel.setBounds(0, 60, 160, 17);

            step2PortLabel.setText("Port:");
                step2PortLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                step2PortLabel.setPreferredSize(new java.awt.Dimension(61, 17));
                step2PortLabel.setMinimumSize(new java.awt.Dimension(61, 17));
                step2PortLabel.setMaximumSize(new java.awt.Dimension(61, 17));
            step2.add(step2PortLabel);
            step2PortLabel.setBounds(0, 90, 160, 17);

            step2UsernameLabel.setText("Username:");
                step2UsernameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            step2.add(step2UsernameLabel);
            step2UsernameLabel.setBounds(0, 120, 160, 17);

            step2PasswordLabel.setText("Password:");
                step2PasswordLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            step2.add(step2PasswordLabel);
            step2PasswordLabel.setBounds(0, 150, 160, 20);

            step2DatabaseLabel.setText("Database:");
                step2DatabaseLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            step2.add(step2DatabaseLabel);
            step2DatabaseLabel.setBounds(0, 180, 160, 17);

            step2.add(step2Password);
            step2Password.setBounds(170, 150, 180, 21);

            step2ProfileLabel.setText("Profile:");
                step2ProfileLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            step2.add(step2ProfileLabel);
            step2ProfileLabel.setBounds(0, 210, 160, 17);

            step2.add(step2Profile);
            step2Profile.setBounds(170, 210, 180, 26);

        topPanel.add(step2, "step2");

        step3.setLayout(null);

                step3.setName("step3");
            step3Label.setText("<html>\n<body>\nUse the selection box below to find \nthe table in the destination database that you wish to copy the data to." +
                " <br>\n<br>\nPlease note that\nif the destination table does not have the same schema, the copy will fail. The copy may also" +
                "\nfail if certain fields cannot be inserted (e.g. Primary keys that must be auto-generated).\n</body>\n</html>");
                step3Label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
            step3.add(step3Label);
            step3Label.setBounds(30, 20, 310, 150);

            step3.add(step3Combo);
            step3Combo.setBounds(60, 180, 250, 26);

        topPanel.add(step3, "step3");

        step4.setLayout(null);

                step4.setName("step4");
            step4Label.setText("<html>\n<body>\nWe are now ready to transfer the data to the new table. Depending on the size of the data, \nthis could take anywhere fr" +
                "om a few minutes to a few hours.\n</body>\n</html>");
                step4Label.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
                step4Label.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets (25, 25, 25, 25)));
            step4.add(step4Label);
            step4Label.setBounds(20, 30, 350, 90);

            warningBox.setForeground(java.awt.Color.red);
            step4.add(warningBox);
            warningBox.setBounds(40, 120, 290, 90);

        topPanel.add(step4, "step4");

        step5.setLayout(null);

                step5.setName("step5");
        topPanel.add(step5, "step5");

        getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

            previous.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/navigation/Back16.gif")));
            previous.setText("Previous");
            // Previous starts disabled because the wizard opens on step 0, where there is nothing
            // to go back to.
            previous.setEnabled(false);
            previous.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    previousActionPerformed(evt);
                }
            });

            buttonPanel.add(previous);

            next.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
            next.setText("Next");
            next.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
            next.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    nextActionPerformed(evt);
                }
            });

            buttonPanel.add(next);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        stepImage.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

            stepImage.setForeground(java.awt.Color.white);
            stepImage.setBackground(java.awt.Color.black);
            // Sets the welcome image directly so the header is not blank before initializeTitles
            // runs.
            titleLabel.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/images/datamigrator/step0.png")));
            stepImage.add(titleLabel);

        getContentPane().add(stepImage, java.awt.BorderLayout.NORTH);

        setBounds(25, 30, 400, 330);
    }//GEN-END:initComponents

    private void previousActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previousActionPerformed
        previous();
    }//GEN-LAST:event_previousActionPerformed

    private void nextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextActionPerformed
        next();
    }//GEN-LAST:event_nextActionPerformed

    /**
     * Activates step 1, by loading the combo box with all available tables.
     */
    private void activateStep1() {
        // Uses the default schema (null) and the source handler; the loader starts its own pool
        // thread, so no reference needs to be kept.
        new TableListLoader(null, step1Combo, handler);
    }

    /**
     * Activates step 2, by loading all the possible profiles.
     */
    private void activateStep2() {
        // Reloaded every time step 2 is entered, so profiles saved since the last visit appear;
        // removeAllItems prevents duplicates on repeat visits.
        Profile[] profiles = profileParser.getProfiles();

        step2Profile.removeAllItems();
        for (int i = 0; i < profiles.length; i++)
            step2Profile.addItem(profiles[i].name);
    }

    /**
     * Activates step 3, by connecting to the destination database and loading
     * its tables in a separate thread.
     */
    private void activateStep3() {
        // Connecting can block, so this class's run() does the work on a pool thread while the
        // wizard stays on the step 3 card.
        ThreadPool.run(this);
    }

    /**
     * Check the schemas of the two tables to make sure they match up somewhat.
     */
    private void activateStep4() {
        // Any mismatch or any exception leaves success false, which only shows a warning; the user
        // can still continue.
        boolean success = true;
        ResultSet rssource = null, rsdest = null;

        try {
            DatabaseMetaData sourceMeta = handler.getMetaData();
            DatabaseMetaData destMeta = destination.getMetaData();

            // These names come from TableListLoader, so they read either "schema.table" or plain
            // "table", depending on includeSchema.
            String sourceTable = step1Combo.getSelectedItem().toString();
            String destTable = step3Combo.getSelectedItem().toString();

            boolean sourceNext = false, destNext = false;

            // Splits on the first dot only when it is past position 0, for example "sales.orders"
            // becomes schema "sales" and table "orders"; a name with no dot is looked up in any
            // schema.
            if (sourceTable.indexOf(".") > 0)
                rssource = sourceMeta.getColumns(null,
                                                 sourceTable.substring(0,
                        sourceTable.indexOf(".")),
                                                 sourceTable.substring(
                        sourceTable.indexOf(".") + 1), null);
            else
                rssource = sourceMeta.getColumns(null, null, sourceTable, null);

            if (destTable.indexOf(".") > 0)
                rsdest = destMeta.getColumns(null,
                                             destTable.substring(0,
                        destTable.indexOf(".")),
                                             destTable.substring(
                        destTable.indexOf(".") + 1), null);
            else
                rsdest = destMeta.getColumns(null, null, destTable, null);

            // Column rows are walked in step, pairing the nth source column with the nth
            // destination column; names are never compared, only types.
            sourceNext = rssource.next();
            destNext = rsdest.next();
            while (sourceNext && destNext) {
                // Column 5 of a JDBC getColumns row is DATA_TYPE, the java.sql.Types code; for
                // example INTEGER (4) against VARCHAR (12) counts as a mismatch.
                if (rssource.getShort(5) != rsdest.getShort(5)) {
                    System.out.println("Mismatch on column: ");
                    System.out.println(rssource.getShort(5) + " != " +
                                       rsdest.getShort(5));
                    System.out.println("[" +
                            ClassTranslator.translateSQLType(rssource.getShort(5)) +
                            "] != [" +
                            ClassTranslator.translateSQLType(rsdest.getShort(5)) +
                            "]");
                    success = false;
                }

                sourceNext = rssource.next();
                destNext = rsdest.next();
            }

            // When the loop ends with exactly one side still holding a row, the column counts
            // differ; a source with 3 columns and a destination with 2 ends with sourceNext true
            // and destNext false.
            if (sourceNext != destNext) {
                System.out.println("Totals don't match up!");
                System.out.println("source: " + sourceNext);
                System.out.println("dest: " + destNext);
                success = false;
            }
        } catch (Exception e) {
            // This also catches a null selection in either combo box, which makes toString()
            // throw, so an empty list is treated as a schema mismatch.
            e.printStackTrace();
            success = false;
        } finally {
            try {
                if (rssource != null)
                    rssource.close();
                if (rsdest != null)
                    rsdest.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The warning is cleared by deactivateStep3 when the user steps back, so a stale warning
        // does not carry over to another table pair.
        if (!success)
            warningBox.setText(
                    "<html><body>Warning! The schemas for these two tables do not appear to match. This does not mean that the operation will fail, only that the possibility exists. If you have verified your schemas, press next to continue. </body></html>");

        // From step 4 the next click moves to card 5, whose activation starts the copy, so the
        // button is relabeled to say so.
        next.setText("Begin");
    }

    /**
     * Creates a DataTransfer card which will perform the actual transfer.
     */
    private void activateStep5() {
        // The destination handler stays open and goes to DataTransfer, so the wizard does not
        // close it on this path.
        DataTransfer transfer = new DataTransfer(handler, destination,
                                                 step1Combo.getSelectedItem().
                toString(),
                step3Combo.getSelectedItem().toString());

        // The transfer frame joins the wizard's own container, so it appears in the same desktop
        // the wizard was in.
        this.getParent().add(transfer);
        transfer.setVisible(true);

        transfer.start();

        // JInternalFrame.dispose fires a closed event, not a closing event, so the close
        // listener's deactivateStep2 does not run here and the destination connection survives for
        // the transfer.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Deactivates step 2, by closing out the destination database.
     */
    private void deactivateStep2() {
        // destination is not reset to null after closing, so later calls close the same handler
        // again until step 3 assigns a new one.
        try {
            // No connection exists yet if connecting failed or the driver was not downloaded
            if (destination != null)
                destination.closeConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Emptying the destination list stops a table from an earlier connection being chosen
        // after the user reconnects elsewhere.
        step3Combo.removeAllItems();
    }

    /**
     * Deactivates step 3, by resetting warning box and button name (in case
     * the user goes back).
     */
    private void deactivateStep3() {
        // Restores the state that activateStep4 may have changed: the warning text and the Begin
        // label.
        warningBox.setText("");
        next.setText("Next");
    }

    /**
     * Dispatches activation events based on the current card that is being
     * shown.
     */
    private void activate() {
        // Keyed on the card just entered by next(); card 0 has no hook, and card 5 disposes the
        // wizard.
        if (card == 1)
            activateStep1();
        if (card == 2)
            activateStep2();
        if (card == 3)
            activateStep3();
        if (card == 4)
            activateStep4();
        if (card == 5)
            activateStep5();
    }

    /**
     * Dispatches deactivation events based on the current card when performing
     * a back operation.
     */
    private void deactivate() {
        // Keyed on the card just returned to, not the card being left: returning to 2 from 3
        // closes the destination, and returning to 3 from 4 resets the step 4 changes.
        if (card == 2)
            deactivateStep2();
        if (card == 3)
            deactivateStep3();
    }

    /**
     * Increments the step being handled.
     */

    public void next() {
        // With six entries in order, card never passes 5; a click on the last card does nothing.
        if (card + 1 >= order.length)
            return;

        card++;

        // Reaching card 5 disables next; otherwise previous is enabled once past card 0, and next
        // keeps the state set by previous().
        if (card + 1 >= order.length)
            next.setEnabled(false);
        else if (card > 0)
            previous.setEnabled(true);

        // Activation runs before the card is shown, so a step's data starts loading before its
        // panel appears; on card 5 the frame is disposed first.
        activate();

        cards.show(topPanel, order[card]);

        // Card 5 has no title image, so the header keeps the step 4 image.
        if (card < titles.length)
            titleLabel.setIcon(titles[card]);
    }

    /**
     * Decrements the step being handled.
     */
    public void previous() {
        // On card 0 a back click does nothing.
        if (card - 1 < 0)
            return;

        card--;

        // Landing on card 0 disables previous; any other landing re-enables next, which may have
        // been disabled on card 5.
        if (card - 1 < 0)
            previous.setEnabled(false);
        else
            next.setEnabled(true);

        deactivate();

        cards.show(topPanel, order[card]);
        // Unguarded, because after a decrement card is at most 4, which is within titles.
        titleLabel.setIcon(titles[card]);
    }

    /**
     * Performs the connection to the destination database and loads its
     * table list.
     */
    public void run() {
        // Walks to the topmost ancestor, which is cast to Frame for the download and error
        // dialogs.
        Component parent = this;

        // Go up the chain to find the parent (for dialog boxes)
        while (parent.getParent() != null)
            parent = parent.getParent();

        // Both buttons are disabled during the connection so the user cannot move the card index
        // while this thread is working; the finally block turns them back on.
        next.setEnabled(false);
        previous.setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            // Looks the profile up by the display name chosen in step 2, as listed by
            // activateStep2.
            Profile profile = profileParser.getProfile(step2Profile.
                    getSelectedItem().toString());

            // Continues only when the profile's driver is available; if download returns false,
            // the wizard goes back to step 2.
            if (DownloadMonitor.download((Frame) parent, profile.loadDriver())) {
                destination = new StandardClient(profile);
                // The typed connection fields are written into the same Profile object the client
                // was built with, before openConnection is called.
                profile.host = step2Hostname.getText();
                profile.port = step2Port.getText();
                profile.username = step2Username.getText();
                profile.password = step2Password.getText();
                profile.database = step2Database.getText();

                destination.openConnection();

                // Fills step3Combo from the new destination on another pool thread, so this method
                // may return before the list is complete.
                new TableListLoader(null, step3Combo, destination);
            } else
                previous();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReport.displayError(
                    "Could not connect to database! Please verify that the<br>information you entered is correct for your database,<br>and that your username and password are correct.",
                    e, (Frame) parent);

            // Going back lands on card 2, which runs deactivateStep2 and closes any connection
            // that was partly opened.
            this.previous();
        } finally {
            // Runs on every path, including after previous(), so both buttons end up enabled
            // whichever card the wizard is on.
            setCursor(Cursor.getDefaultCursor());
            next.setEnabled(true);
            previous.setEnabled(true);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    /**
     * Holds both its label and enabled state as wizard state: next() and previous() toggle it, and
     * steps 3 and 4 change its text.
     */
    private javax.swing.JButton next;
    private javax.swing.JButton previous;
    private javax.swing.JPanel stepImage;
    private javax.swing.JPanel step0;
    private javax.swing.JPanel step1;
    private javax.swing.JPanel step2;
    private javax.swing.JPanel step3;
    private javax.swing.JPanel step4;
    private javax.swing.JPanel step5;
    private javax.swing.JLabel step0Label;
    private javax.swing.JComboBox step1Combo;
    private javax.swing.JLabel step1Label;
    private javax.swing.JTextField step2Database;
    private javax.swing.JLabel step2DatabaseLabel;
    private javax.swing.JLabel step2HostnameLabel;
    private javax.swing.JLabel step2Info;
    private javax.swing.JTextField step2Hostname;
    private javax.swing.JPasswordField step2Password;
    private javax.swing.JLabel step2PasswordLabel;
    private javax.swing.JComboBox step2Profile;
    private javax.swing.JLabel step2ProfileLabel;
    private javax.swing.JTextField step2Port;
    private javax.swing.JLabel step2PortLabel;
    private javax.swing.JTextField step2Username;
    private javax.swing.JLabel step2UsernameLabel;
    private javax.swing.JComboBox step3Combo;
    private javax.swing.JLabel step3Label;
    private javax.swing.JLabel step4Label;
    /**
     * Uses CardLayout; each child step panel is added under the same string it has in order.
     */
    private javax.swing.JPanel topPanel;
    private javax.swing.JLabel titleLabel;
    /**
     * Empty except after a failed step 4 schema check.
     */
    private javax.swing.JLabel warningBox;
    // End of variables declaration//GEN-END:variables

    /**
     * The TableListLoader can be used to load a list of all tables (and/or views,
     * synonyms, etc.) used in a database.
     */
    private class TableListLoader implements Runnable {
        /** The schema name (null for default), and what to load from the db */
        private String schemaName;

        /** The table list that will be loaded. */
        private JComboBox tablesList;

        /** The handler used to load table data. */
        private SQLClientHandler handler;

        /**
         * Loads a list of all tables and puts them into the tablesList specified.
         * @param schemaName The schema name (null for default schema).
         * @param tablesList The JComboBox to put the tables in.
         * @param handler The handler to access metadata.
         */
        public TableListLoader(String schemaName, JComboBox tablesList,
                               SQLClientHandler handler) {
            // schemaName is passed to getTables as the schema pattern; null means the schema does
            // not limit the search.
            this.schemaName = schemaName;
            this.tablesList = tablesList;
            this.handler = handler;

            // Loading starts as soon as the loader is built, so constructing it is the whole call.
            ThreadPool.run(this);
        }

        /**
         * Loads all of the tables and views into the combo box, in batches.
         */
        public void run() {
            try {
                // Decided once per load, so every entry in the list uses the same format, either
                // "schema.table" or "table".
                boolean schema = includeSchema();

                DatabaseMetaData meta = handler.getMetaData();
                // The "%" pattern with a null type array asks for every table type the driver
                // reports, so views and other types can appear alongside tables.
                ResultSet result = meta.getTables(null, schemaName, "%", null);

                AdvancedListModel model = new AdvancedListModel();
                Vector batch = new Vector();

                // The new empty model is installed first, so the old list disappears at once and
                // entries show up as each batch is added.
                tablesList.setModel(model);

                while (result.next()) {
                    if (schema)
                        batch.add(result.getString(2) + "." + result.getString(3));
                    else
                        batch.add(result.getString(3));

                    // A batch is flushed when it passes 1000 entries, i.e. at 1001; 2500 tables
                    // are added as 1001, 1001, then 498 in the final flush.
                    if (batch.size() > 1000) {
                        model.add(batch);
                        batch.clear();
                    }
                }

                // Flushes the remainder that never reached the threshold; with fewer than 1001
                // tables this is the only add.
                if (batch.size() > 0) {
                    model.add(batch);
                    batch.clear();
                }
                // Reached only when no SQLException was thrown.
                result.close();

            } catch (SQLException e) {
                e.printStackTrace();
                // Starts from the wizard's parent rather than the wizard itself, then climbs to
                // the top to find the Frame for the error dialog.
                Component parent = DataMigrator.this.getParent();

                while (parent.getParent() != null) {
                    parent = parent.getParent();
                }

                ErrorReport.displayError("Could not load table liat!", e,
                                         (Frame) parent);
            }
        }

        /**
         * Determine if this database uses schemaname.tablename notation, or
         * if it just uses tablename.
         * @return False if no schema is used, otherwise true.
         */
        private boolean includeSchema() throws SQLException {
            // Any SQLException while listing schemas is caught here and treated as no schema, so
            // this method does not rethrow it.
            try {
                String[] list = handler.getDatabaseSchemaList();

                // An empty schema list, or a single empty-string schema, means names are shown
                // without a prefix.
                if (list.length < 1)
                    return false;

                // This means no schema is used, even though a default is listed
                if (list.length == 1 && list[0].equals(""))
                    return false;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            // Reached when at least one real schema is listed, for example ["public"] or ["",
            // "sales"], so names get the schema prefix.
            return true;
        }
    }

}
