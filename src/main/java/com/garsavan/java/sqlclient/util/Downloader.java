package com.garsavan.java.sqlclient.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Fetches a URL into a file on a worker thread.  The download starts as soon as the
 * object is built; it either completes or stops, after a cancel or a failure, and then
 * the partial file is removed.
 */
public class Downloader implements Runnable {
   
   private String url;
   private File file;
   
   private volatile long progress = 0;
   private volatile long length = -1;
   private volatile boolean completed = false;
   private volatile boolean stopped = false;
   private volatile boolean cancelled = false;
   
   /** Creates a new Downloader and starts it */
   public Downloader(String url, File file) {
      this.url = url;
      this.file = file;
      ThreadPool.run(this);
   }
   
   /** Copies the URL into the file. */
   public void run() {
      try {
         URLConnection connection = new URL(url).openConnection();
         InputStream in = connection.getInputStream();
         OutputStream out = new FileOutputStream(file);
         byte[] buffer = new byte[8192];
         
         length = connection.getContentLengthLong();
         try {
            for (int read = in.read(buffer); read>=0 && !cancelled; read = in.read(buffer)) {
               out.write(buffer, 0, read);
               progress += read;
            }
         } finally {
            out.close();
            in.close();
         }
         completed = !cancelled;
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (!completed) {
         file.delete();
         stopped = true;
      }
   }
   
   /** Returns true once the whole file is written. */
   public boolean completed() {
      return completed;
   }
   
   /** Returns true once the download ended without completing. */
   public boolean stopped() {
      return stopped;
   }
   
   /** Returns the bytes downloaded so far. */
   public long getProgress() {
      return progress;
   }
   
   /** Returns the length in bytes that the connection reports, or -1. */
   public long getLength() {
      return length;
   }
   
   /** Returns the progress from 0 to 100. */
   public int getProgressInPercent() {
      return length>0 ? (int)(progress*100/length) : 0;
   }
   
   /** Stops the download and removes the partial file. */
   public void cancel() {
      cancelled = true;
   }
}
