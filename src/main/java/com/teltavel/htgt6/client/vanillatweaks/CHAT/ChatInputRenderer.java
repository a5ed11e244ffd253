/*
 * Chat input renderer that draws text through the superclass with its own cursor turned off, then
 * draws a one-pixel caret itself. draw records where the last drawn string ended. drawInputLines
 * uses that point to widen lastWidth and to place the caret on single-line input. The GL colour,
 * enable and current state is pushed around real drawing and popped even if drawing throws.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import com.cleanroommc.modularui.drawable.TextRenderer;
import com.cleanroommc.modularui.widgets.textfield.TextFieldHandler;
import com.cleanroommc.modularui.widgets.textfield.TextFieldRenderer;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.geom.Point2D;
import java.util.List;

import net.minecraft.client.gui.Gui;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
class ChatInputRenderer extends TextFieldRenderer {

    /**
     * NaN means no text has been drawn in the current pass; each pass resets it.
     */
    private float drawnLineEnd = Float.NaN;

    ChatInputRenderer(TextFieldHandler handler) {
        super(handler);
    }

    @Override
    protected void drawMeasuredLines(List<TextRenderer.Line> lines) {
        boolean drawing = !this.simulate;
        if (drawing) {
            this.beginDrawState();
        }
        try {
            this.drawInputLines(lines);
        } finally {
            if (drawing) {
                this.endDrawState();
            }
        }
    }

    protected void beginDrawState() {
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
    }

    protected void endDrawState() {
        GL11.glPopAttrib();
    }

    private void drawInputLines(List<TextRenderer.Line> lines) {
        this.drawnLineEnd = Float.NaN;
        boolean visible = this.renderCursor;
        // Turning off the cursor flag during the superclass call stops it from drawing its own
        // caret; finally restores the flag.
        this.renderCursor = false;
        try {
            super.drawMeasuredLines(lines);
        } finally {
            this.renderCursor = visible;
        }
        for (TextRenderer.Line line : lines) {
            // lastWidth grows to each line's right edge plus one pixel, and then to the rounded-up
            // drawn end.
            this.lastWidth = Math.max(this.lastWidth, this.getStartX(line.getWidth()) + line.getWidth() + 1.0f);
        }
        if (!Float.isNaN(this.drawnLineEnd)) {
            this.lastWidth = Math.max(this.lastWidth, (float) Math.ceil((double) this.drawnLineEnd) + 1.0f);
        }
        if (visible && !this.simulate) {
            Point2D.Float position = this.getPosOf(lines, this.handler.getMainCursor());
            // Only single-line input with the cursor after the last character uses the recorded
            // drawn end instead of the measured cursor position.
            if (lines.size() == 1 && this.handler.getMainCursor().x == lines.get(0).getText().length()
                    && !Float.isNaN(this.drawnLineEnd)) {
                position.x = this.drawnLineEnd;
            }
            // x is rounded up, y moves one pixel up, and the height is at least one pixel.
            this.drawCaret((int) Math.ceil((double) position.x), Math.round(position.y) - 1,
                    Math.max(1, Math.round(this.getFontHeight())));
        }
    }

    @Override
    protected float draw(String text, float x, float y) {
        float end = this.drawText(text, x, y);
        if (!this.simulate) {
            // The recorded end adds the scale, with a minimum of one pixel.
            this.drawnLineEnd = end + Math.max(1.0f, this.scale);
        }
        return end;
    }

    protected float drawText(String text, float x, float y) {
        return super.draw(text, x, y);
    }

    protected void drawCaret(int x, int y, int height) {
        // The alpha byte is forced to opaque so a colour given without alpha still shows.
        Gui.func_73734_a(x, y, x + 1, y + height, this.color | 0xFF000000);
    }
}
