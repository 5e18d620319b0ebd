package com.selrefen.gomoku;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Drawing thread of the Panel. Draws the board frame by frame and moves
 * the zoom smoothly between 1 (zoomed out) and the zoom from settings.
 */
public class ViewThread extends Thread {

	private static final int ZOOM_STATE_MOVING = 0;
	static final int ZOOM_STATE_OUT = 1;
	static final int ZOOM_STATE_IN = 2;

	// pocet snimku, za ktere se priblizi/oddali
	private static final int ZOOM_FRAMES = 10;
	private static final long FRAME_TIME = 16;

	private final Panel panel;
	private final SurfaceHolder holder;
	private final int zoom;
	private volatile boolean running = false;
	private volatile float actualZoom = 1;

	public ViewThread(Panel panel, int zoom) {
		this.panel = panel;
		this.holder = panel.getHolder();
		this.zoom = zoom;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			moveZoom();

			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					// Drawing under the holder lock serializes it with any other code synchronized
					// on the same holder.
					synchronized (holder) {
						panel.doDraw(canvas);
					}
				} finally {
					// Runs even if doDraw throws, so the surface is not left locked.
					holder.unlockCanvasAndPost(canvas);
				}
			}

			try {
				sleep(FRAME_TIME);
			} catch (InterruptedException e) {
				// An interrupt ends the loop once this pass is over.
				running = false;
			}
		}
	}

	// plynule priblizeni, kdyz hrac klikl, jinak plynule oddaleni
	private void moveZoom() {
		// Example: zoom 3 gives step 0.2, so a full zoom in or out takes 10 frames, about 160 ms
		// at 16 ms per frame. Zoom 1 gives step 0 and the zoom never moves.
		float step = (zoom - 1) / (float) ZOOM_FRAMES;
		if (panel.getNaklik()) {
			actualZoom = Math.min(zoom, actualZoom + step);
		} else {
			actualZoom = Math.max(1, actualZoom - step);
		}
	}

	public float getActualZoom() {
		return actualZoom;
	}

	/** 1 zoomed out, 2 zoomed in, 0 while the zoom is moving */
	public int getZoomState() {
		// moveZoom clamps to exactly 1 and zoom, so these comparisons do reach OUT and IN.
		if (actualZoom <= 1) {
			return ZOOM_STATE_OUT;
		}
		if (actualZoom >= zoom) {
			return ZOOM_STATE_IN;
		}
		return ZOOM_STATE_MOVING;
	}
}
