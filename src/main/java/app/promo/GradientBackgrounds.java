/*
 * Static helpers that paint a view group with a three-colour diagonal gradient from bottom-left to
 * top-right, and that loop two images horizontally.
 */
package app.promo;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import tarot.love.money.career.R;

public abstract class GradientBackgrounds {
	public static void setGradientBackground(ViewGroup vg, int color1, int color2, int color3) {
		int colors[] = {color1, color2, color3};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
		drawable.setShape(GradientDrawable.RECTANGLE);
		// Alpha 150 of 255 leaves the gradient about 59 percent opaque. setFlatGradientBackground
		// skips this step and stays fully opaque.
		drawable.setAlpha(150);
		vg.setBackgroundDrawable(drawable);
	}

	public static void setFlatGradientBackground(ViewGroup vg, int color1, int color2, int color3) {
		int colors[] = {color1, color2, color3};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
		drawable.setShape(GradientDrawable.RECTANGLE);

		vg.setBackgroundDrawable(drawable);
	}

	public static void startImageScroll(ViewGroup vg, int speed) {

		final ImageView img = (ImageView) vg.findViewById(R.id.imgLeft);
		final ImageView img2 = (ImageView) vg.findViewById(R.id.imgRight);
		// Progress runs from 1 down to 0 over speed milliseconds and then restarts forever, so a
		// larger speed scrolls more slowly.
		final ValueAnimator mFrameAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
		mFrameAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mFrameAnimator.setInterpolator(new LinearInterpolator());
		mFrameAnimator.setDuration(speed);
		mFrameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float progress = (float) animation.getAnimatedValue();
				float width = img.getWidth();
				float translationX = width * progress;
				img.setTranslationX(translationX);
				// img2 always sits one image width left of img, so together they cover the strip
				// as they slide. For example, width 400 at progress 0.5 puts img at 200 and img2
				// at -200. Only img's width is measured, so both images are expected to share it.
				img2.setTranslationX(translationX - width);
			}
		});
		mFrameAnimator.start();
	}
}
