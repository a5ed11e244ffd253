/*
 * Holds pan and zoom for a galaxy map that spans 2400 by 1600 map units and is centred on the
 * origin. The overview, focus, wheel and drag methods set target values, and step eases x, y and
 * zoom toward those targets each frame. screenX and screenY then project normalised 0 to 1 map
 * coordinates to pixels. Until resize has run, fit is zero, so wheel clamps the target zoom to
 * zero and relativeZoom returns 1.
 */
package com.teltavel.htgt6.sulimited.client;

public final class GalaxyCatalogCamera {
    public static final float MAP_WIDTH = 2400.0f;
    public static final float MAP_HEIGHT = 1600.0f;
    public float x;
    public float y;
    public float zoom;
    private float targetX;
    private float targetY;
    private float targetZoom;
    private float fit;

    public void resize(int width, int height) {
        // Fit is the zoom that shows the whole map with a 10% margin. Example: a 1000 by 700 area
        // gives min(984/2400, 684/1600) = min(0.41, 0.4275) = 0.41, and 0.41 × 0.90 = 0.369.
        float next = Math.max(0.005f,
                Math.min(Math.max(1, width - 16) / MAP_WIDTH,
                        Math.max(1, height - 16) / MAP_HEIGHT) * 0.90f);
        if (fit == 0.0f) {
            fit = next;
            overview();
            zoom = targetZoom;
        } else {
            // Later resizes scale the current and target zoom by the ratio of new to old fit. The
            // view keeps its size relative to the window instead of snapping back to the overview.
            zoom *= next / fit;
            targetZoom *= next / fit;
            fit = next;
        }
    }

    public void overview() {
        targetX = 0.0f;
        targetY = 0.0f;
        targetZoom = fit;
    }

    public void focus(float mapX, float mapY) {
        targetX = (mapX - 0.5f) * MAP_WIDTH;
        targetY = (mapY - 0.5f) * MAP_HEIGHT;
        // Focus zooms in to at least three times fit, but never zooms out if the view is already
        // closer.
        targetZoom = Math.max(fit * 3.0f, targetZoom);
    }

    public void wheel(int delta) {
        // One 120-unit wheel notch multiplies the target zoom by 1.2, and a negative delta divides
        // by 1.2. The result is clamped to between 0.4 and 8 times fit.
        targetZoom = Math.max(fit * 0.4f,
                Math.min(fit * 8.0f, targetZoom * (float) Math.pow(1.2, delta / 120.0)));
    }

    public void drag(float dx, float dy) {
        // This test also rejects a NaN zoom. Drag moves the camera at once and sets the targets to
        // match, so step does not pull it back.
        if (!(zoom > 0.0f)) {
            return;
        }
        x -= dx / zoom;
        y -= dy / zoom;
        targetX = x;
        targetY = y;
    }

    public void step(float seconds) {
        // The smoothing is frame-rate independent. Seconds is clamped to 0..0.1, so even a long
        // stall covers at most about 55% of the remaining distance (1 − e^−0.8 ≈ 0.551).
        float blend = 1.0f - (float) Math.exp(-8.0f * Math.max(0.0f, Math.min(0.1f, seconds)));
        x += (targetX - x) * blend;
        y += (targetY - y) * blend;
        zoom += (targetZoom - zoom) * blend;
    }

    public int screenX(float mapX, int width) {
        // A map point lands at the screen centre when its map-unit offset from 0.5 equals the
        // camera x.
        return Math.round(width * 0.5f + ((mapX - 0.5f) * MAP_WIDTH - x) * zoom);
    }

    public int screenY(float mapY, int height) {
        return Math.round(height * 0.5f + ((mapY - 0.5f) * MAP_HEIGHT - y) * zoom);
    }

    public float relativeZoom() {
        return fit == 0.0f ? 1.0f : zoom / fit;
    }
}
