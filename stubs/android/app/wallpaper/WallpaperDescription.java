// Stand-in for a framework class of Android 16 that the host lacks: Robolectric 4.18.1's shadow of
// WallpaperManager names it, and SDK 35's framework has no such class, so without it
// WallpaperManager cannot load under Robolectric. A real device never loads this one.
package android.app.wallpaper;

public final class WallpaperDescription {
}
