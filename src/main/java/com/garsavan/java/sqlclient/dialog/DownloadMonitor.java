/*
 * Shows a driver download's progress in a non-modal dialog and blocks the calling thread by
 * polling the downloader until it finishes or stops. download centres the dialog on the parent and
 * refreshes the bar and byte count every 100 ms. It passes a press of Cancel on to the downloader
 * through the cancelled flag. The result is the downloader's own completed state, so a cancelled
 * or stopped download that did not finish returns false.
 */
package com.garsavan.java.sqlclient.dialog;

import com.garsavan.java.sqlclient.util.Downloader;

import java.awt.Frame;

import javax.swing.JDialog;

/** This dialog displays the progress of driver downloads.  It asks the downloader
 * object for the progress, then displays the percent downloaded.  The dialog also
 * performs the duty of waiting for the download to complete.
 */
public class DownloadMonitor extends JDialog {
    
    /**
     * Set by the Cancel button and read by the polling loop in download, which turns it into a
     * call to the downloader's cancel.
     */
    private boolean cancelled = false;
    
    private javax.swing.JPanel download;
    private javax.swing.JProgressBar progress;
    private javax.swing.JLabel totals;
    private javax.swing.JPanel buttons;
    private javax.swing.JButton cancel;
    
    /** Creates new form DownloadMonitor */
    private DownloadMonitor(Frame parent) {
        // Non-modal, so setVisible returns at once and download can go on to run its polling loop.
        super(parent, false);
        // With the window close operation disabled, the dialog can end only when the download
        // completes or stops.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        initComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        this.download = new javax.swing.JPanel();
        this.progress = new javax.swing.JProgressBar();
        this.totals = new javax.swing.JLabel();
        this.buttons = new javax.swing.JPanel();
        this.cancel = new javax.swing.JButton();
        
        setTitle("Downloading Driver...");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        this.download.setLayout(new java.awt.GridLayout(0, 1, 0, 4));
        
        this.download.setBorder(new javax.swing.border.TitledBorder("Downloading driver"));
        this.progress.setPreferredSize(new java.awt.Dimension(300, 14));
        this.download.add(this.progress);
        
        this.totals.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.download.add(this.totals);
        
        getContentPane().add(this.download, java.awt.BorderLayout.CENTER);
        
        this.buttons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        
        this.cancel.setText("Cancel");
        this.cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });
        
        this.buttons.add(this.cancel);
        
        getContentPane().add(this.buttons, java.awt.BorderLayout.SOUTH);
        
        pack();
    }//GEN-END:initComponents
    
    private void cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
        cancelled = true;
    }//GEN-LAST:event_cancelActionPerformed
    
    /** Keeps the dialog visible when the user tries to close it */
    final void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // A close request just keeps the dialog shown. The user has to press Cancel instead.
        setVisible(true);
    }//GEN-LAST:event_closeDialog
    

    public void run() {
        
    }
    
    public static boolean download(Frame parent, Downloader loader) {
        
        // Without a downloader there is nothing to wait for, so this counts as success.
        if (loader==null)
            return true;
        
        DownloadMonitor monitor = new DownloadMonitor(parent);
        // Centres the dialog on the parent. A parent at x 0 and width 800 with a dialog 300 wide
        // gives x = 0 + 400 - 150 = 250.
        monitor.setLocation(parent.getX()+parent.getWidth()/2-
            monitor.getWidth()/2, parent.getY()+parent.getHeight()/2-
            monitor.getHeight()/2);
        
        monitor.setVisible(true);
        // Polls until the downloader reports completed or stopped. Cancel does not end the loop
        // directly; the loop ends once the downloader reports it has stopped.
        while (!loader.completed() && !loader.stopped()) {
            
            // The bar shows the downloader's own percentage, and the label shows the raw byte
            // counts.
            monitor.progress.setValue(loader.getProgressInPercent());
            monitor.totals.setText("Downloaded "+loader.getProgress()+
                " of "+loader.getLength()+" bytes");
            
            // Waits 100 ms between polls. An interrupt only cuts one wait short.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            // Checked after each wait, so Cancel reaches the downloader within about one poll
            // interval. cancel may be called again on later passes until the downloader stops.
            if (monitor.cancelled)
                loader.cancel();
        }
        monitor.setVisible(false);
        monitor.dispose();
        
        // True only if the download finished. Cancelled or stopped downloads give false unless
        // they completed anyway.
        return loader.completed();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        new DownloadMonitor(new javax.swing.JFrame()).show();
    }
    
}
