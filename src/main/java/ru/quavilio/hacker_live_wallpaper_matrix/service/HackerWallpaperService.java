/*
 * Wallpaper service in which each onCreateEngine call returns a new WallpaperEngine built with
 * this service.
 */
package ru.quavilio.hacker_live_wallpaper_matrix.service;

import engine.WallpaperEngine;

import android.service.wallpaper.WallpaperService;

public class HackerWallpaperService extends WallpaperService
{
	/**
	 * Static, so these values are shared by every instance of the service.
	 */
	public static boolean isPreviewRunning = false;
	public static boolean isVisible = false;
	public int columnCount = 0;
	public int rowCount = 0;
	public int frameCount = 0;

	@Override
	public final Engine onCreateEngine()
	{
		return new WallpaperEngine(this);
	}
}
