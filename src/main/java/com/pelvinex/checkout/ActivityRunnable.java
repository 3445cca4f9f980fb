/*
 * Runs an activity callback against one activity as a Runnable, so it can be posted to another
 * thread. Any exception's message is sent back through the response sender instead of propagating.
 */
package com.pelvinex.checkout;

import android.app.Activity;

final class ActivityRunnable implements Runnable {
   private Activity activity;
   private CheckoutWebBridge.ResponseSender callback;
   private ActivityTracker.ActivityCallback task;


   ActivityRunnable(ActivityTracker.ActivityCallback task, Activity activity, CheckoutWebBridge.ResponseSender callback) {
      this.task = task;
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         this.task.onActivity(this.activity);
      } catch (Exception ex) {
         // getMessage() may return null, in which case null is sent as the result.
         this.callback.sendStringResult(ex.getMessage());
      }
   }
}
