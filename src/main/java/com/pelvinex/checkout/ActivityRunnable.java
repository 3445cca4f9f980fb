package com.pelvinex.checkout;

import android.app.Activity;

final class ActivityRunnable implements Runnable {
   private Activity activity;
   private Callbacks.ResponseCallback callback;
   private ActivityTasks.ActivityTask task;


   ActivityRunnable(ActivityTasks.ActivityTask task, Activity activity, Callbacks.ResponseCallback callback) {
      this.task = task;
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         this.task.execute(this.activity);
      } catch (Exception ex) {
         this.callback.sendError(ex.getMessage());
      }
   }
}
