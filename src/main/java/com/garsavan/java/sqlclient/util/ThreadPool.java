package com.garsavan.java.sqlclient.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks on a shared pool of worker threads. */
public class ThreadPool {
   
   private static ExecutorService pool = Executors.newCachedThreadPool();
   
   /** Runs the task on a worker thread. */
   public static void run(Runnable task) {
      pool.execute(task);
   }
}
