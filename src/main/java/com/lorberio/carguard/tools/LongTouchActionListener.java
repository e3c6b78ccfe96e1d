package com.lorberio.carguard.tools;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that tells a long touch from a tap: holding the view for the long-press time
 * calls onLongTouchAction once; releasing it sooner calls onClick.
 */
public abstract class LongTouchActionListener implements View.OnTouchListener {
	private final Handler handler;
	private Runnable pending;
	private boolean fired;

	public LongTouchActionListener(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public abstract void onClick(View v);

	public abstract void onLongTouchAction(View v);

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reset on every press, so a long touch that already fired does not suppress the click
			// of the next quick tap.
			fired = false;
			pending = new Runnable() {
				public void run() {
					fired = true;
					onLongTouchAction(v);
				}
			};
			// The long action runs on the main looper only if the finger is still down when the
			// long-press timeout has passed.
			handler.postDelayed(pending, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_UP:
			// Cancelling first means a release before the timeout calls onClick alone; after the
			// timeout, only the long action has run.
			handler.removeCallbacks(pending);
			if (!fired) {
				onClick(v);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture runs neither action.
			handler.removeCallbacks(pending);
			break;
		}
		// Consuming every event keeps the view's own click and long-click handling from seeing
		// these touches.
		return true;
	}
}
