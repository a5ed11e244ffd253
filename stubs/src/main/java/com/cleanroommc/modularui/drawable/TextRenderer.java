// Stand-in for ModularUI (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.utils.Alignment;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.List;

public class TextRenderer {
    public static final TextRenderer SHARED = new TextRenderer();

    /** One laid-out line of text. */
    public static class Line {
        private final String text;
        private final float width;

        public Line(String text, float width) {
            this.text = text;
            this.width = width;
        }

        public String getText() {
            return text;
        }

        public float getWidth() {
            return width;
        }
    }

    protected float x, y;
    protected int maxWidth, maxHeight;
    protected Alignment alignment = Alignment.CenterLeft;
    protected float scale = 1.0F;
    protected boolean shadow;
    protected int color;
    protected boolean simulate;
    protected float lastWidth;

    public void setColor(int color) { this.color = color; }

    public void setShadow(boolean shadow) { this.shadow = shadow; }

    public void setScale(float scale) { this.scale = scale; }

    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSimulate(boolean simulate) { this.simulate = simulate; }

    public void setAlignment(Alignment alignment, int maxWidth, int maxHeight) {
        this.alignment = alignment;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public float getFontHeight() {
        return 9 * scale;
    }

    /** Without a font every character counts six pixels wide. */
    protected float measure(String text) {
        return text.length() * 6 * scale;
    }

    public void drawCut(String text) {
        drawMeasuredLines(List.of(new Line(text, measure(text))));
    }

    protected void drawMeasuredLines(List<Line> lines) {
        float lineY = y;
        for (Line line : lines) {
            draw(line.getText(), getStartX(line.getWidth()), lineY);
            lastWidth = Math.max(lastWidth, line.getWidth());
            lineY += getFontHeight();
        }
    }

    protected float getStartX(float lineWidth) {
        return x + (maxWidth - lineWidth) * alignment.x;
    }

    protected Point2D.Float getPosOf(List<Line> lines, Point cursor) {
        if (lines.isEmpty()) {
            return new Point2D.Float(getStartX(0), y);
        }
        Line line = lines.get(Math.max(0, Math.min(cursor.y, lines.size() - 1)));
        int column = Math.max(0, Math.min(cursor.x, line.getText().length()));
        return new Point2D.Float(getStartX(line.getWidth()) + measure(line.getText().substring(0, column)),
                y + lines.indexOf(line) * getFontHeight());
    }

    /** Returns the x where the drawn text ends. */
    protected float draw(String text, float x, float y) {
        // Nothing is drawn here, whatever simulate holds, while ModularUI renders the text with
        // the game's font unless simulating.
        return x + measure(text);
    }
}
