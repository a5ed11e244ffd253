/*
 * Draws machine GUI pieces from one 256x256 atlas: a stretchable panel frame, slot and upgrade
 * frames, an NEI button and an arrow progress bar. Every atlas piece goes through atlas, which
 * converts pixel regions with the 256 size.
 */
package com.teltavel.htgt6.client.GUI;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.util.ResourceLocation;

public final class MachinePanelRenderer extends Gui {

    public static final ResourceLocation TEXTURE = GuiElectromagneticProcessor.TEXTURE;

    private MachinePanelRenderer() {
    }

    public static GuiButton neiButton(int guiLeft, int guiTop) {
        // Button id 100 sits at a fixed offset inside the GUI, 140 right and 5 down from its
        // top-left corner.
        return new GuiButton(100, guiLeft + 140, guiTop + 5, 29, 12, "NEI");
    }

    public static void atlas(int x, int y, int width, int height, float u, float v, float uWidth, float vHeight) {
        GuiTextureRenderer.drawRegion(TEXTURE, x, y, width, height, u, v, uWidth, vHeight, 256.0F, 256.0F);
    }

    // Nine-slice panel: corners, edges and centre are stretched from the atlas.
    public static void panel(int x, int y, int width, int height) {
        // Uses 4-pixel corners and stretches the middle strip to width-8 by height-8. Both width
        // and height must be at least 8, or the middle size turns negative.
        int[] dxs = new int[] { x, x + 4, x + width - 4 };
        int[] dys = new int[] { y, y + 4, y + height - 4 };
        int[] dws = new int[] { 4, width - 8, 4 };
        int[] dhs = new int[] { 4, height - 8, 4 };
        // Source columns start at 0, 4 and 172 with widths 4, 168 and 4. Source rows start at 0, 4
        // and 162 with heights 4, 10 and 4.
        int[] sus = new int[] { 0, 4, 172 };
        int[] svs = new int[] { 0, 4, 162 };
        int[] sws = new int[] { 4, 168, 4 };
        int[] shs = new int[] { 4, 10, 4 };
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                atlas(dxs[column], dys[row], dws[column], dhs[row], sus[column], svs[row], sws[column], shs[row]);
            }
        }
    }

    public static void slot(int x, int y, boolean output) {
        // The 18x18 frame starts one pixel up and left, so it borders a 16x16 item at x, y. The
        // output flag only changes which atlas cell is used.
        atlas(x - 1, y - 1, 18, 18, output ? 107 : 7, output ? 16 : 83, 18, 18);
    }

    public static void upgrade(int x, int y, int type) {
        // Type 0 reads atlas column 83 and type 1 reads column 101. Any other value reads column
        // 137.
        float u = type == 0 ? 83 : type == 1 ? 101 : 137;
        atlas(x - 1, y - 1, 18, 18, u, 61, 18, 18);
    }

    // Draws an arrow-shaped progress bar row by row, filled up to 24 pixels wide.
    public static void progress(int x, int y, int value, int maximum) {
        // Multiplies in long so value*24 cannot overflow, then clamps to 0..24. For example, 50 of
        // 100 gives 12, and a maximum of 0 or less gives 0.
        int filled = maximum <= 0 ? 0 : (int) Math.max(0L, Math.min(24L, (long) value * 24L / maximum));
        for (int row = 1; row < 15; row++) {
            // The right edge narrows away from the tip at rows 7 and 8. Row 1 gives 23-6=17, row 7
            // gives 23, and row 14 gives 17.
            int right = 23 - Math.max(7 - row, row - 8);
            // Rows 5 to 10 also draw the shaft from x+2. All other rows draw only the head,
            // starting at x+14.
            int left = row >= 5 && row <= 10 ? 2 : 14;
            func_73734_a(x + left, y + row, x + right, y + row + 1, 0xFF373737);
            // The top and bottom rows are outline only.
            if (row == 1 || row == 14) {
                continue;
            }
            int innerLeft = row >= 6 && row <= 9 ? 3 : 15;
            int innerRight = right - 1;
            if (innerLeft >= innerRight) {
                continue;
            }
            func_73734_a(x + innerLeft, y + row, x + innerRight, y + row + 1, 0xFF8B8B8B);
            // The fill stops at the smaller of the inner edge and the filled width. With
            // filled=12, shaft rows 6 to 9 turn blue from 3 to 12, while head-only rows starting
            // at 15 stay grey.
            if (filled > innerLeft) {
                func_73734_a(x + innerLeft, y + row, x + Math.min(innerRight, filled), y + row + 1, 0xFF00A2DC);
            }
        }
    }
}
