/*
 * Screen for a 32-slot drive on a 176x221 panel built by stretching strips of a shared GUI
 * texture. It draws slot backgrounds, a coloured status pip under each of the first 32 slots, a
 * fill bar for occupied ports and priority -/+ buttons. Everything shown (status, active,
 * occupied, priority) is read from the ContainerDrive32 fields on each frame. The buttons only
 * send their ids to the container.
 */
package com.teltavel.htgt6.energistics.client;

import com.teltavel.htgt6.client.GUI.GuiElectromagneticProcessor;
import com.teltavel.htgt6.client.GUI.GuiTextureRenderer;
import com.teltavel.htgt6.energistics.ContainerDrive32;
import com.teltavel.htgt6.energistics.TileDrive32;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

public final class GuiDrive32 extends GuiContainer {
    private final ContainerDrive32 drive;

    public GuiDrive32(InventoryPlayer inventory, TileDrive32 host) {
        super(new ContainerDrive32(inventory, host));
        // Typed reference to the container just passed to super, used for its status fields.
        drive = (ContainerDrive32) field_147002_h;
        field_146999_f = 176;
        field_147000_g = 221;
    }

    private static String tr(String key) {
        return StatCollector.func_74838_a(key);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Runs after super so the panel's left and top offsets are set; ids 0 and 1 are the only
        // ones handled below.
        field_146292_n.add(new GuiButton(0, field_147003_i + 140, field_147009_r + 112, 13, 13, "-"));
        field_146292_n.add(new GuiButton(1, field_147003_i + 155, field_147009_r + 112, 13, 13, "+"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Priority buttons are sent to the container as enchant-style button packets.
        if (button.field_146127_k == 0 || button.field_146127_k == 1) {
            // The window id identifies the open container, and the button id (0 for minus, 1 for
            // plus) is the value it receives.
            field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, button.field_146127_k);
        }
    }

    private void atlas(int x, int y, int width, int height, int u, int v, int rw, int rh) {
        GuiTextureRenderer.drawRegion(GuiElectromagneticProcessor.TEXTURE,
                field_147003_i + x, field_147009_r + y, width, height, u, v, rw, rh, 256.0F, 256.0F);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        atlas(0, 0, 176, 4, 0, 0, 176, 4);
        // 4-pixel top and bottom caps, with a 10-pixel strip from v=4 stretched to fill the
        // remaining 213 pixels; the bottom cap is taken from v=162.
        atlas(0, 4, 176, field_147000_g - 8, 0, 4, 176, 10);
        atlas(0, field_147000_g - 4, 176, 4, 0, 162, 176, 4);
        for (Object object : field_147002_h.field_75151_b) {
            Slot slot = (Slot) object;
            // Container slot indices below 32 are the drive ports and get a different background;
            // the rest are player inventory.
            boolean drivePort = slot.field_75222_d < 32;
            atlas(slot.field_75223_e - 1, slot.field_75221_f - 1, 18, 18,
                    drivePort ? 107 : 7, drivePort ? 16 : 83, 18, 18);
        }
        for (int index = 0; index < 32; index++) {
            Slot slot = field_147002_h.func_75139_a(index);
            int status = drive.status[index];
            int color;
            // An inactive drive or status 0 shows dark grey, 1 blue, 2 amber, and any other value
            // red.
            if (!drive.active || status == 0) {
                color = 0xFF333333;
            } else if (status == 1) {
                color = 0xFF00A2DC;
            } else if (status == 2) {
                color = 0xFFFFC247;
            } else {
                color = 0xFFCF4545;
            }
            // A 4x1 pixel pip just below each port slot, offset 12 pixels right.
            int left = field_147003_i + slot.field_75223_e + 12;
            int top = field_147009_r + slot.field_75221_f + 16;
            func_73734_a(left, top, left + 4, top + 1, color);
        }
        func_73734_a(field_147003_i + 8, field_147009_r + 105, field_147003_i + 168, field_147009_r + 109, 0xFF333333);
        // The inner track runs from x 9 to 167, and the fill is occupied*158/32 with truncation,
        // so 16 ports give 79 pixels and 32 give the full 158.
        func_73734_a(field_147003_i + 9, field_147009_r + 106,
                field_147003_i + 9 + drive.occupied * 158 / 32, field_147009_r + 108, 0xFF00A2DC);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b(tr("tile.hitech6_energistics.drive_32.name"), 8, 7, 0x404040);
        field_146289_q.func_78276_b(drive.occupied + " / 32", 8, 95, 0x404040);
        String state = tr(drive.active ? "hitech6_energistics.online" : "hitech6_energistics.offline");
        // Right-aligned to x 168 by subtracting the string's width.
        field_146289_q.func_78276_b(state, 168 - field_146289_q.func_78256_a(state), 95, 0x404040);
        field_146289_q.func_78276_b(tr("hitech6_energistics.priority") + ": " + drive.priority, 8, 115, 0x404040);
        field_146289_q.func_78276_b(tr("container.inventory"), 8, 128, 0x404040);
    }
}
