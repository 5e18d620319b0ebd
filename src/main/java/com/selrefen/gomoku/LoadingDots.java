/*
 * A single shared animator that shows registered images one after another on an ImageView, every
 * 300 ms, on the main thread, until it is stopped. Call order: setImageView, then setNextImage for
 * each frame, then start. setImageView stops any run and drops the old frames.
 */
package com.selrefen.gomoku;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "AI is thinking" dots: cycles the given images on the given ImageView while started.
 */
public class LoadingDots {

	private static final long FRAME_TIME = 300;

	private static LoadingDots instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Integer> images = new ArrayList<>();
	private ImageView imageView;
	private int actualImage = 0;
	private boolean running = false;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			imageView.setImageResource(images.get(actualImage));
			// Wraps back to the first frame, so with 3 images the index runs 0, 1, 2, 0.
			actualImage = (actualImage + 1) % images.size();
			// The runnable reposts itself, so the loop lasts until stop removes the pending
			// callback.
			handler.postDelayed(this, FRAME_TIME);
		}
	};

	private LoadingDots() {
	}

	public static LoadingDots getInstance() {
		if (instance == null) {
			instance = new LoadingDots();
		}
		return instance;
	}

	// nova obrazovka: stare obrazky se zahodi
	public void setImageView(ImageView imageView) {
		stop();
		this.imageView = imageView;
		images.clear();
	}

	public void setNextImage(int resId) {
		images.add(resId);
	}

	public void start() {
		// A second start while running is ignored, so only one loop is ever posted.
		if (running) {
			return;
		}
		running = true;
		actualImage = 0;
		imageView.setVisibility(View.VISIBLE);
		handler.post(nextFrame);
	}

	public void stop() {
		handler.removeCallbacks(nextFrame);
		running = false;
		if (imageView != null) {
			imageView.setVisibility(View.INVISIBLE);
		}
	}
}
