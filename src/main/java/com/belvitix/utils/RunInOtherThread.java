package com.belvitix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A worker thread with its own Looper: work posted to getHandler() runs on it, one task at a time.
 */
public class RunInOtherThread extends Thread {

	private Handler mHandler;

	public RunInOtherThread() {
		super("RunInOtherThread");
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (this) {
			mHandler = new Handler(Looper.myLooper());
			notifyAll();
		}
		Looper.loop();
	}

	/** Waits until the thread's Looper is ready (start() must have been called). */
	public synchronized Handler getHandler() {
		while (mHandler == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return mHandler;
	}
}
