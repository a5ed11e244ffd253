/*
 * Draws a three-bladed symbol with a central disc as a ModularUI widget for a radioisotope
 * generator. It animates only while the generator is enabled and reports positive
 * actualEnergyProduction. Each frame, draw reads that state and paints wide dark blades first,
 * then narrower coloured blades on top, so the dark layer shows as an outline. The tooltip is
 * rebuilt every tick from the same state. Colour, rotation and pulse all come from the system
 * clock rather than from stored fields.
 */
package com.teltavel.htgt6.client.GUI;

import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.widget.Widget;
import com.teltavel.htgt6.common.TE.RadioisotopeGeneratorTE;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class RadioisotopeActivityWidget extends Widget<RadioisotopeActivityWidget> {

    /**
     * Arc steps per blade; each blade emits SEGMENTS + 1 vertex pairs, so at 12 it emits 13 pairs,
     * or 26 vertices.
     */
    private static final int SEGMENTS = 12;
    private final RadioisotopeGeneratorTE generator;

    public RadioisotopeActivityWidget(RadioisotopeGeneratorTE generator) {
        this.generator = generator;
        tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            // There are three states: active needs both enabled and positive production, so an
            // enabled generator that produces nothing reads as idle.
            t.addLine(isActive() ? "RTG active" : generator.enabled ? "RTG idle" : "RTG disabled");
        });
    }

    private boolean isActive() {
        return generator.enabled && generator.actualEnergyProduction > 0;
    }

    @Override
    public void draw(GuiContext context) {
        final boolean active = isActive();
        final double time = System.currentTimeMillis() / 1000.0;
        // While active, alpha swings between 0.44 and 1.0 with a period of about 1.4 s (2π / 4.5).
        final float pulse = active ? 0.72f + 0.28f * (float) Math.sin(time * 4.5) : 0.45f;
        // Hue advances 0.10 per second, so a full colour cycle takes 10 s; inactive symbols use
        // one fixed dark colour.
        final int symbol = active
            ? Color.HSBtoRGB((float) ((time * 0.10 + 0.16) % 1.0), 0.82f, 1f)
            : 0x4A4D50;

        // The saved bits cover the enable flags and the blend function, so texture, depth, cull
        // and blend return to their prior state after glPopAttrib. The current colour is not in
        // these bits, which is why it is reset to white at the end.
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_LINE_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glPushMatrix();
        // All geometry below is drawn around the point (29, 29) of the current transform.
        GL11.glTranslatef(29f, 29f, 0f);

        if (active) {
            // Rotates 42 degrees per second, about 8.6 s per full turn.
            GL11.glRotatef((float) (time * 42.0), 0f, 0f, 1f);
        }
        setColor(0x080B0D, active ? 0.95f : 0.72f);
        for (int blade = 0; blade < 3; blade++) {
            // Blade centres fall at -90, 30 and 150 degrees.
            drawBlade(-90.0 + blade * 120.0, 4.5f, 19f, 72.0);
        }
        drawDisc(0f, 1f, 4.2f);

        setColor(symbol, active ? pulse : 0.78f);
        for (int blade = 0; blade < 3; blade++) {
            drawBlade(-90.0 + blade * 120.0, 6.5f, 16.8f, 62.0);
        }
        drawDisc(0f, 1f, 2.8f);

        GL11.glPopMatrix();
        GL11.glPopAttrib();
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    /**
     * Builds one ring sector as a triangle strip that alternates inner and outer rim points. For
     * example, centreAngle -90 with width 72 starts at -126 and steps 6 degrees to -54. The +1 on
     * y lines the blades up with the disc centre at y = 1.
     */
    private static void drawBlade(double centreAngle, float innerRadius, float outerRadius, double width) {
        final double start = centreAngle - width / 2.0;
        GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
        for (int i = 0; i <= SEGMENTS; i++) {
            final double angle = Math.toRadians(start + i * (width / SEGMENTS));
            final float cos = (float) Math.cos(angle);
            final float sin = (float) Math.sin(angle);
            GL11.glVertex2f(cos * innerRadius, 1f + sin * innerRadius);
            GL11.glVertex2f(cos * outerRadius, 1f + sin * outerRadius);
        }
        GL11.glEnd();
    }

    /**
     * Triangle fan with 20 rim segments; the loop runs to i = 20, so the last rim point repeats
     * the first and closes the circle.
     */
    private static void drawDisc(float x, float y, float radius) {
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex2f(x, y);
        for (int i = 0; i <= 20; i++) {
            final double angle = Math.PI * 2.0 * i / 20.0;
            GL11.glVertex2f(x + (float) Math.cos(angle) * radius, y + (float) Math.sin(angle) * radius);
        }
        GL11.glEnd();
    }

    /**
     * Unpacks 0xRRGGBB into floats from 0 to 1 and ignores any higher byte; for example, 0x080B0D
     * gives about 0.03, 0.04 and 0.05.
     */
    private static void setColor(int rgb, float alpha) {
        GL11.glColor4f(
            ((rgb >> 16) & 0xFF) / 255f,
            ((rgb >> 8) & 0xFF) / 255f,
            (rgb & 0xFF) / 255f,
            alpha);
    }
}
