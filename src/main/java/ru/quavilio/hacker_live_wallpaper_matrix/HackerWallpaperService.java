/*
 * Draws a live wallpaper. Each frame fills the surface with a solid background colour and then
 * draws a list of MatrixColumn objects, and the frame task re-posts itself on a main-looper
 * handler to form the loop. A surface size change, or one of the static reload flags, triggers
 * resetColumns. That method reads the background colour preference, stops the current columns,
 * rebuilds the list sized to the surface width and restarts drawing. Visibility changes and
 * surface destruction start or stop both the loop and the columns. The column list is shared
 * between the frame task and these methods, so each access to it holds columnsLock.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

import app.listeners.MatrixColumn;
import app.listeners.PreferenceHelper;

public class HackerWallpaperService extends WallpaperService {

    /**
     * Static, so shared by every engine. The first visible frame of an engine in the matching mode
     * (preview or not) clears the flag and rebuilds its own columns, so one request reloads only
     * one engine of that kind.
     */
    public static boolean reloadWhenNotPreview, reloadWhenPreview;

    /**
     * Background channels in the range 0–255. They are fields of the service, so every engine
     * reads and overwrites the same values.
     */
    public int backgroundRed;
    public int backgroundGreen;
    public int backgroundBlue;

    @Override
    public final Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public final class WallpaperEngine extends Engine {

        public final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Checked on each frame run; when false, the frame stops the columns instead of re-posting
         * itself.
         */
        public boolean visible = true;

        public final ArrayList<MatrixColumn> columns = new ArrayList<>();
        public final Object columnsLock = new Object();

        /**
         * Set in onSurfaceChanged before resetColumns uses it to size the column list.
         */
        public int surfaceWidth;

        public WallpaperEngine() {
        }

        public final FrameTask drawRunnable = new FrameTask();

        final class FrameTask implements Runnable {

            @Override
            public final void run() {

                if (visible) {

                    // если перезагрузка при просмотре и есть таковой
                    if (reloadWhenPreview && isPreview()) {
                        // The flag is cleared before resetting, so the rebuild happens once per
                        // request.
                        reloadWhenPreview = false;
                        resetColumns();
                    } else if (reloadWhenNotPreview && !isPreview()) {
                        reloadWhenNotPreview = false;
                        resetColumns();
                    }

                    SurfaceHolder holder = getSurfaceHolder();
                    Canvas canvas = null;

                    try {
                        // A null canvas skips drawing for this frame, but the loop still re-posts
                        // below.
                        canvas = holder.lockCanvas();

                        if (canvas != null) {

                            // background
                            HackerWallpaperService service = getService();
                            // An opaque fill covers the previous frame before the columns are
                            // drawn.
                            canvas.drawARGB(255, service.backgroundRed, service.backgroundGreen, service.backgroundBlue);

                            // matrix
                            synchronized (columnsLock) {

                                // draw columns
                                for (MatrixColumn column : columns) {
                                    column.draw(canvas);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (canvas != null) {
                            try {
                                holder.unlockCanvasAndPost(canvas);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Removing first collapses any extra pending posts, such as one from
                    // startDrawing, into a single queued frame.
                    handler.removeCallbacks(drawRunnable);
                    handler.post(drawRunnable);

                } else {
                    stopDrawing();
                }
            }
        }

        public final void stopDrawing() {

            handler.removeCallbacks(drawRunnable);

            synchronized (columnsLock) {

                for (MatrixColumn column : columns) {
                    // Already-stopped columns are skipped, so each future is cancelled at most
                    // once; cancelling passes true to interrupt a running task.
                    if (!column.stopped) {

                        if (column.future != null) {
                            column.future.cancel(true);
                        }
                        column.stopped = true;
                    }
                }
            }
        }

        public final void startDrawing() {
            // Posts a frame without removing pending ones; the frame task's remove-then-post keeps
            // duplicates from multiplying.
            handler.post(drawRunnable);

            synchronized (columnsLock) {

                for (MatrixColumn column : columns) {
                    column.start();
                }
            }
        }

        public final void resetColumns() {

            int backgroundColor = PreferenceHelper.getInt(HackerWallpaperService.this.getApplicationContext(), "background_color", ContextCompat.getColor(HackerWallpaperService.this.getApplicationContext(), R.color.default_background_color));

            HackerWallpaperService service = getService();
            // Takes the bytes of a packed ARGB int and drops alpha. For example, 0xFF102030 gives
            // red 16, green 32 and blue 48.
            service.backgroundRed = (backgroundColor >> 16) & 0xFF;
            service.backgroundGreen = (backgroundColor >> 8) & 0xFF;
            service.backgroundBlue = backgroundColor & 0xFF;

            // Removes the pending frame so nothing draws during the rebuild; startDrawing at the
            // end re-posts it.
            handler.removeCallbacks(drawRunnable);

            synchronized (columnsLock) {

                for (MatrixColumn column : columns) {
                    if (!column.stopped) {

                        if (column.future != null) {
                            column.future.cancel(true);
                        }
                        column.stopped = true;
                    }
                }
            }

            synchronized (columnsLock) {

                columns.clear();

                // The count divides by one random speed, and each column's argument uses a fresh
                // one. For example, with width 1080 and speed 6 the count is 270; with i = 10 and
                // speed 6 the argument is 40.
                int columnCount = (int) (surfaceWidth * 1.5 / MatrixColumn.randomSpeed());
                for (int i = 0; i < columnCount; i++) {
                    columns.add(new MatrixColumn((int) (i * MatrixColumn.randomSpeed() / 1.5)));
                }
            }
            startDrawing();
        }

        @Override
        public final void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

            // Loads the column settings on surface creation, ahead of the onSurfaceChanged call
            // that rebuilds the columns.
            MatrixColumn.loadSettings(HackerWallpaperService.this.getApplicationContext());
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            surfaceWidth = width;
            // A static field, so the last surface to change sets the height for every engine's
            // columns.
            MatrixColumn.screenHeight = height;

            resetColumns();
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                startDrawing();
            } else {
                stopDrawing();
            }
            // Stored after starting or stopping; the frame task reads it when it runs.
            this.visible = visible;
        }

        @Override
        public final void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops the loop and the columns without changing visible.
            stopDrawing();
        }

        /**
         * Gives the frame task and resetColumns access to the shared background fields.
         */
        final HackerWallpaperService getService() {
            return HackerWallpaperService.this;
        }
    }
}
