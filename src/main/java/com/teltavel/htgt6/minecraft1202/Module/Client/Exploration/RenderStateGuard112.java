package com.teltavel.htgt6.minecraft1202.Module.Client.Exploration;

import org.lwjgl.opengl.GL11;

/**
 * Saves the GL enable, colour, lighting, texture and blend state on capture and restores it on
 * close, so a renderer cannot leak state changes to what is drawn after it. Close only once.
 */
public final class RenderStateGuard112 implements AutoCloseable {
    private boolean closed;

    private RenderStateGuard112() {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_LIGHTING_BIT
                | GL11.GL_TEXTURE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT);
    }

    public static RenderStateGuard112 capture() {
        return new RenderStateGuard112();
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        GL11.glPopAttrib();
    }
}
