/*
 * Runs a render loop for as long as another thread keeps the volatile running flag true, so
 * setRunning(false) ends it after the current pass. The loop has no pause and no frame pacing:
 * each pass locks, draws and posts one frame.
 */
package net.bravomex.lematrevolver;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws MySurfaceView's frames while running: locks the holder's canvas, has the view draw into
 * it and posts it. A null canvas, while there is no surface, is skipped.
 */
public class ViewThread extends Thread {

	private MySurfaceView panel;
	private SurfaceHolder holder;
	private volatile boolean running = false;

	public ViewThread(MySurfaceView panel) {
		this.panel = panel;
		holder = panel.getHolder();
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		while (running) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				panel.doDraw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

}
