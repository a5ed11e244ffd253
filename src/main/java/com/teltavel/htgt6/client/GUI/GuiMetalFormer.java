/*
 * Shows the metal former machine's screen as a 176 by 190 panel. The background draws every
 * container slot, placeholder art for empty upgrade slots 3 to 5, and a progress bar fed from the
 * tile's progress and maxProgress fields. The foreground adds the trimmed title and an info icon
 * box, and, while slot 6 is empty, the tile's selector configuration. Left-clicking the progress
 * arrow or pressing the button with id 100 opens the recipe viewer on the metal_former category.
 * Hovering an empty slot from 3 to 6 shows a localized hint.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.teltavel.htgt6.api.hitech6.BaseMachines.GuiBaseMachine;
import com.teltavel.htgt6.common.TE.MetalFormerTE;
import com.teltavel.htgt6.common.inventory.ContainerMetalFormer;

import java.util.Arrays;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

public class GuiMetalFormer extends GuiBaseMachine {
    public static final ResourceLocation TEXTURE = MachinePanelRenderer.TEXTURE;
    /**
     * Progress arrow offset and size relative to the panel's top-left corner. Both the drawing and
     * the click test in func_73864_a read these, so moving the arrow needs only these values.
     */
    public static final int PROGRESS_X = 90, PROGRESS_Y = 38, PROGRESS_WIDTH = 24, PROGRESS_HEIGHT = 16;

    private final MetalFormerTE machine;

    public GuiMetalFormer(InventoryPlayer inv, MetalFormerTE tile) {
        super(new ContainerMetalFormer(inv, tile), tile, TEXTURE);
        machine = tile;
        // Panel width and height in pixels, set in the constructor so they are in place before
        // func_73866_w_ centers the panel from them.
        field_146999_f = 176;
        field_147000_g = 190;
        iconX = 8;
        iconY = 80;
    }

    @Override
    public String getGuiTitle() {
        return StatCollector.func_74838_a("tile.blockMachine.metal_processor.name");
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Placed from the panel's corner, which the base setup has just computed, so the button
        // follows the panel each time init runs.
        field_146292_n.add(MachinePanelRenderer.neiButton(field_147003_i, field_147009_r));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Id 100 is the recipe button; every other id falls through to the base machine's
        // handling.
        if (button.field_146127_k == 100) {
            GuiCraftingRecipe.openRecipeGui("metal_former");
        } else {
            super.func_146284_a(button);
        }
    }

    /**
     * Draws a fixed copy of the layout at any position: three machine slots at hard-coded offsets
     * and an empty progress bar, passed 0 of 1, with nothing read from a container or tile.
     */
    public static void drawPanel(int guiLeft, int guiTop, int xSize, int ySize) {
        MachinePanelRenderer.panel(guiLeft, guiTop, xSize, ySize);
        MachinePanelRenderer.slot(guiLeft + 30, guiTop + 38, true);
        MachinePanelRenderer.slot(guiLeft + 124, guiTop + 38, true);
        MachinePanelRenderer.slot(guiLeft + 62, guiTop + 56, true);
        MachinePanelRenderer.progress(guiLeft + PROGRESS_X, guiTop + PROGRESS_Y, 0, 1);
    }

    @Override
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        GL11.glColor4f(1, 1, 1, 1);
        MachinePanelRenderer.panel(field_147003_i, field_147009_r, field_146999_f, field_147000_g);
        for (Object object : field_147002_h.field_75151_b) {
            Slot slot = (Slot) object;
            // The flag is true only for slots whose index is below the tile's inventory size,
            // which tells machine slots apart from player inventory slots.
            MachinePanelRenderer.slot(field_147003_i + slot.field_75223_e, field_147009_r + slot.field_75221_f, slot.field_75222_d < machine.func_70302_i_());
        }
        // Slots 3 to 5 get placeholder art only while empty; slot - 3 selects art 0, 1 or 2.
        for (int slot = 3; slot <= 5; slot++) {
            Slot source = field_147002_h.func_75139_a(slot);
            if (!source.func_75216_d()) MachinePanelRenderer.upgrade(field_147003_i + source.field_75223_e, field_147009_r + source.field_75221_f, slot - 3);
        }
        MachinePanelRenderer.progress(field_147003_i + PROGRESS_X, field_147009_r + PROGRESS_Y, machine.progress, machine.maxProgress);
        // Resets the colour to white so tint set during the panel drawing does not carry into
        // later drawing.
        GL11.glColor4f(1, 1, 1, 1);
    }

    @Override
    protected void func_146979_b(int x, int y) {
        // The title is trimmed to at most 126 pixels wide before drawing.
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(getGuiTitle(), 126), 8, 7, 0x404040);
        func_73734_a(iconX, iconY, iconX + iconWidth, iconY + iconHeight, 0xFF8B8B8B);
        field_146289_q.func_78276_b("i", iconX + 4, iconY + 2, 0x0044FF);
        // The selector value is drawn only while slot 6 is empty, and a negative value prints "#".
        // The text is centered on x 160, so a 12-pixel label starts at 154.
        if (!field_147002_h.func_75139_a(6).func_75216_d()) {
            int value = machine.getSelectorConfiguration();
            String label = value < 0 ? "#" : Integer.toString(value);
            field_146289_q.func_78276_b(label, 160 - field_146289_q.func_78256_a(label) / 2, 82, 0x404040);
        }
    }

    @Override
    protected void func_73864_a(int x, int y, int button) {
        // Only a left click inside the progress arrow is taken, and it returns before super so the
        // click is not also handled as a slot click.
        if (button == 0 && inside(x, y, PROGRESS_X, PROGRESS_Y, PROGRESS_WIDTH, PROGRESS_HEIGHT)) {
            GuiCraftingRecipe.openRecipeGui("metal_former");
            return;
        }
        super.func_73864_a(x, y, button);
    }

    /**
     * Tests a point in screen coordinates against a rectangle given relative to the panel, with
     * left and top edges inside and right and bottom edges outside. For the arrow at 90 with width
     * 24, columns 90 to 113 past the panel's left edge match.
     */
    private boolean inside(int x, int y, int left, int top, int width, int height) {
        return x >= field_147003_i + left && x < field_147003_i + left + width && y >= field_147009_r + top && y < field_147009_r + top + height;
    }

    @Override
    public void func_73863_a(int x, int y, float partial) {
        super.func_73863_a(x, y, partial);
        // Hint keys run from slot.11 to slot.14 for slots 3 to 6. The loop stops at the first
        // empty hovered slot, so only one tooltip draws.
        for (int index = 3; index <= 6; index++) {
            Slot slot = field_147002_h.func_75139_a(index);
            if (!slot.func_75216_d() && inside(x, y, slot.field_75223_e, slot.field_75221_f, 16, 16)) {
                func_146283_a(Arrays.asList(StatCollector.func_74838_a("htgt6.assembler.slot." + (index - 3 + 11))), x, y);
                break;
            }
        }
    }
}
