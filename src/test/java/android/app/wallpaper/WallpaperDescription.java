package android.app.wallpaper;

/**
 * Test-support only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * method signatures, which the SDK 35 runtime lacks, so WallpaperManager could not load at all.
 */
public final class WallpaperDescription {
}
