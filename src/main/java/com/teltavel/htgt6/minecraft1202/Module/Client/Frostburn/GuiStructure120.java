/*
 * The structure block screen. init lays out twelve minus and plus buttons in six rows, plus a Box
 * button and a Mode button. A click first applies the button id to the container locally. Only if
 * that returns true is the same id sent to the server. The foreground reads the tile's sizes,
 * offsets and metadata mode from the container's tile every frame.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Frostburn;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Frostburn.ContainerStructure120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;

/**
 * The structure block's screen: a minus and a plus button for each size and offset axis, the box
 * toggle and the mode switch. Each click goes to the container here and to the server as a button id.
 */
@SideOnly(Side.CLIENT)
public final class GuiStructure120 extends GuiContainer {
    /**
     * Indexed by the two low metadata bits, so metadata 6 shows CORNER.
     */
    private static final String[] MODES = {"SAVE", "LOAD", "CORNER", "DATA"};
    private final ContainerStructure120 container;

    public GuiStructure120(ContainerStructure120 container) {
        super(container);
        this.container = container;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        for (int id = 0; id < 12; id++) {
            // Ids pair up by row: even ids are minus at x 100 and odd ids are plus at x 124. For
            // example, id 7 is row 3, the plus of Offset X, at y 74.
            int row = id / 2;
            field_146292_n.add(new GuiButton(id, field_147003_i + 100 + (id & 1) * 24, field_147009_r + 8 + row * 22, 20, 20, (id & 1) == 0 ? "-" : "+"));
        }
        // Ids 12 and 13 follow the twelve axis buttons, and the container receives these same ids.
        field_146292_n.add(new GuiButton(12, field_147003_i + 8, field_147009_r + 140, 76, 20, "Box"));
        field_146292_n.add(new GuiButton(13, field_147003_i + 92, field_147009_r + 140, 76, 20, "Mode"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // The server is told only when the local container accepts the id.
        if (container.func_75140_a(field_146297_k.field_71439_g, button.field_146127_k))
            field_146297_k.field_71442_b.func_78756_a(container.field_75152_c, button.field_146127_k);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // Fills the whole panel rectangle with opaque light grey, behind the buttons and labels.
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFFC6C6C6);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        int[] values = {container.tile.sizeX, container.tile.sizeY, container.tile.sizeZ,
            container.tile.offsetX, container.tile.offsetY, container.tile.offsetZ};
        String[] labels = {"Size X", "Size Y", "Size Z", "Offset X", "Offset Y", "Offset Z"};
        // Label i is drawn at y 14 + 22*i, six pixels below the top of its row's buttons at 8 +
        // 22*i.
        for (int i = 0; i < 6; i++) field_146289_q.func_78276_b(labels[i] + ": " + values[i], 8, 14 + i * 22, 0x404040);
        field_146289_q.func_78276_b(MODES[container.tile.func_145832_p() & 3], 8, 6, 0x404040);
    }
}
