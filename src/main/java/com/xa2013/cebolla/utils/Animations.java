package com.xa2013.cebolla.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class Animations {

	/**
	 * Shows mHideView and hides mContentView when show is true, and the reverse when false.
	 */
	@SuppressLint("NewApi")
	public static synchronized void crossfade(final View mContentView, final View mHideView, final boolean show,
			final boolean animation) {
		if (Utils.DEBUG) {
			Log.v("CrossfadingSTARTS", "SHOW: " + show);
		}
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow

		// for very easy animations. If available, use these APIs to fade
		// the views in and out.
		int shortAnimTime = mContentView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Both views are made visible before fading so the incoming one can be seen; each end
			// listener then sets GONE on whichever view finished transparent.
			mHideView.setVisibility(View.VISIBLE);
			mHideView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mHideView.setVisibility(show ? View.VISIBLE : View.GONE);
						}
					});
			mContentView.setVisibility(View.VISIBLE);
			mContentView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
						}
					});
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mHideView.setVisibility(show ? View.VISIBLE : View.GONE);
			mContentView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
		// animate() returns at once, so this logs after the fades start, not after they end.
		if (Utils.DEBUG) {
			Log.v("CrossfadingENDS", "SHOW: " + show);
		}
	}

}
