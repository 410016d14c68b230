/*
 * Chooses one platform implementation per process from the SDK level (14 and up, 9 and up, or the
 * base one) and keeps it in the static IMPL. Each instance stores the object IMPL.createScroller
 * returns, and cancel hands that same object back to IMPL.stopScroll.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;

public final class AnimationCompat {

	public static AnimatorCompatImpl IMPL;

	static {
		final int version = Build.VERSION.SDK_INT;
		if (version >= 14) {
			IMPL = new AnimatorCompatIceCreamImpl();
		} else if (version >= 9) {
			IMPL = new AnimatorCompatGingerbreadImpl();
		} else {
			IMPL = new AnimatorCompatBaseImpl();
		}
	}

	/**
	 * Object created by the platform specific implementation
	 */
	public Object animator;

	private AnimationCompat(Context context, Interpolator interpolator) {
		animator = IMPL.createScroller(context, interpolator);
	}

	public static AnimationCompat create(Context context,
			Interpolator interpolator) {
		return new AnimationCompat(context, interpolator);
	}

	public final void cancel() {
		IMPL.stopScroll(animator);
	}
}
