/*
 * AE2-based screen for the assembler with a 178x326 panel. To fit small displays it draws at a
 * uniform scale of at most 1, recomputed on resize. The layout is done as if the screen were
 * larger by the inverse of the scale, and the GL matrix is scaled when drawing. The background is
 * stitched from terminal texture strips, and the progress bar and batch label come from the
 * container's progress and state fields.
 */
package com.teltavel.htgt6.energistics.client;

import appeng.client.gui.AEBaseGui;

import com.teltavel.htgt6.energistics.assembler.ContainerExtremeAssembler;
import com.teltavel.htgt6.energistics.assembler.TileExtremeAssembler;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

/** Assembler work surface drawn with the AE2 terminal casing, scaled down to fit small screens. */
public final class GuiExtremeAssembler extends AEBaseGui {
    private final ContainerExtremeAssembler container;
    private float scale = 1.0F;

    public GuiExtremeAssembler(InventoryPlayer inventory, TileExtremeAssembler host) {
        super(new ContainerExtremeAssembler(inventory, host));
        container = (ContainerExtremeAssembler) field_147002_h;
        field_146999_f = 178;
        field_147000_g = 326;
    }

    @Override
    public void func_146280_a(Minecraft mc, int width, int height) {
        // The scale is the smaller of the width and height ratios against a 202x350 area, never
        // above 1; a 320x175 screen gives 0.5, so the layout is sized for 640x350.
        scale = Math.min(1.0F, Math.min(width / 202.0F, height / 350.0F));
        super.func_146280_a(mc, (int) Math.ceil(width / scale),
                (int) Math.ceil(height / scale));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Popping in finally keeps the scale from leaking into later rendering even if drawing
        // throws.
        GL11.glPushMatrix();
        try {
            GL11.glScalef(scale, scale, 1.0F);
            // Mouse coordinates are divided by the same factor so hit tests match the enlarged
            // layout.
            super.func_73863_a((int) (mouseX / scale), (int) (mouseY / scale), partialTicks);
        } finally {
            GL11.glPopMatrix();
        }
    }

    @Override
    public void drawBG(int left, int top, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        bindTexture("guis/terminal.png");
        func_73729_b(left, top, 0, 0, 173, 4);
        func_73729_b(left + 173, top, 190, 0, 5, 4);
        // 318 one-pixel rows copy texture row 75 between the 4-pixel caps at rows 0 and 322; the
        // 5-pixel right edge from u=190 gives the 178-pixel width.
        for (int y = 4; y < 322; y++) {
            func_73729_b(left, top + y, 0, 75, 173, 1);
            func_73729_b(left + 173, top + y, 190, 75, 5, 1);
        }
        func_73729_b(left, top + 322, 0, 165, 173, 4);
        func_73729_b(left + 173, top + 322, 190, 165, 5, 4);

        for (Object object : field_147002_h.field_75151_b) {
            Slot slot = (Slot) object;
            // Each slot frame is the 18x18 region at (8,17) of the terminal texture, drawn one
            // pixel up and left of the slot.
            func_73729_b(left + slot.field_75223_e - 1,
                    top + slot.field_75221_f - 1, 8, 17, 18, 18);
        }

        func_73734_a(left + 34, top + 204, left + 144, top + 213, 0xFF373737);
        // Progress is scaled from 100 to the 108-pixel inner bar, so 50 gives 54 pixels.
        func_73734_a(left + 35, top + 205, left + 35 + container.progress * 108 / 100,
                top + 212, 0xFF799CA5);
    }

    @Override
    public void drawFG(int left, int top, int mouseX, int mouseY) {
        field_146289_q.func_78276_b(StatCollector.func_74838_a("hitech6_energistics.assembler_title"),
                8, 7, 0x404040);
        // The label key is "hitech6_energistics.batch_" followed by the container's state value.
        field_146289_q.func_78276_b(StatCollector.func_74838_a("hitech6_energistics.batch_" +
                container.state), 8, 185, 0x404040);
        field_146289_q.func_78276_b(StatCollector.func_74838_a("hitech6_energistics.pattern_label"),
                8, 221, 0x404040);
        field_146289_q.func_78276_b(StatCollector.func_74838_a("container.inventory"),
                8, 233, 0x404040);
    }
}
