/*
 * Draws one frame of the rain onto the activity's TextureView, then queues the activity's frame
 * updater so drawing keeps repeating.
 */
package app.listeners;

import android.graphics.Canvas;

import java.util.Iterator;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

public final class MatrixRenderTask implements Runnable {
    public final MainActivity activity;

    public MatrixRenderTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        Canvas canvas = this.activity.textureView.lockCanvas();
        // lockCanvas can return null when the surface is not ready. The frame is then skipped, but
        // the next one is still queued.
        if (canvas != null) {
            try {
                // Fills the whole canvas with the opaque background color before each column is
                // drawn over it.
                canvas.drawARGB(255, this.activity.red, this.activity.green, this.activity.blue);
                Iterator<MatrixColumn> it = this.activity.drops.iterator();
                while (it.hasNext()) {
                    it.next().draw(canvas);
                }
            } finally {
                // The canvas is always unlocked and posted, even if drawing throws, so the surface
                // is not left locked.
                this.activity.textureView.unlockCanvasAndPost(canvas);
            }
        }
        // Removing first means at most one copy of the updater waits in the queue, even if frames
        // are triggered from more than one place.
        this.activity.textureView.removeCallbacks(this.activity.frameUpdater);
        this.activity.textureView.post(this.activity.frameUpdater);
    }
}
