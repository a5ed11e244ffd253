package com.teltavel.htgt6.client.loading;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * HTGT6's loading screen: a progress bar drawn in place of Minecraft's loadScreen from the start of
 * startGame until FML finishes initialization. Progress only moves forward; HTGT6LoadingProgress
 * reports it per mod and lifecycle stage. Drawing happens only on the thread that started the
 * screen (the one owning the GL context) and only while a window exists.
 */
public final class HTGT6LoadingScreen {
    private static volatile float progress;
    private static volatile boolean active;
    private static Thread renderThread;

    private HTGT6LoadingScreen() {}

    public static synchronized void start() {
        active = true;
        progress = 0.0F;
        renderThread = Thread.currentThread();
        renderCurrent();
    }

    public static void setProgress(float value) {
        float clamped = Math.max(0.0F, Math.min(1.0F, value));
        synchronized (HTGT6LoadingScreen.class) {
            if (clamped > progress) progress = clamped;
        }
        renderCurrent();
    }

    public static synchronized void finish() {
        if (!active) return;
        progress = 1.0F;
        renderCurrent();
        active = false;
    }

    public static void renderCurrent() {
        if (!active || Thread.currentThread() != renderThread || !Display.isCreated()) return;
        int w = Display.getWidth();
        int h = Display.getHeight();
        GL11.glViewport(0, 0, w, h);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, w, h, 0, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glClearColor(0.07F, 0.09F, 0.11F, 1.0F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        int barW = w * 2 / 3;
        int x = (w - barW) / 2;
        int y = h * 3 / 4;
        rect(x - 2, y - 2, x + barW + 2, y + 12, 0.35F, 0.45F, 0.5F);
        rect(x, y, x + barW, y + 10, 0.1F, 0.12F, 0.14F);
        rect(x, y, x + Math.round(barW * progress), y + 10, 0.85F, 0.6F, 0.2F);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        Display.update();
    }

    private static void rect(int x1, int y1, int x2, int y2, float r, float g, float b) {
        GL11.glColor3f(r, g, b);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2i(x1, y1);
        GL11.glVertex2i(x1, y2);
        GL11.glVertex2i(x2, y2);
        GL11.glVertex2i(x2, y1);
        GL11.glEnd();
    }
}
