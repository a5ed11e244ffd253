/*
 * Shows a crafting table screen over a workbench container, drawing the crafting table texture and
 * moving the whole screen right while the recipe book is open. Each layout pass recomputes the
 * left edge through RecipeBook112 and adds the book's buttons there, and a click on a book button
 * runs the layout again so the shift and the page buttons follow the new state.
 */
package com.teltavel.htgt6.client.inventory112;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.ContainerWorkbench;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** The crafting table over the workbench container that vanilla's screen held, with the 1.12 recipe book. */
public class GuiCrafting112 extends GuiContainer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/crafting_table.png");

    public GuiCrafting112(ContainerWorkbench container) {
        super(container);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Replaces the centred edge that super just set, and must come before addButtons, which
        // place every button relative to it.
        field_147003_i = RecipeBook112.left(field_146294_l, field_146999_f);
        RecipeBook112.addButtons(field_146292_n, field_147003_i, field_147009_r, 5, field_147000_g / 2 - 49);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Re-initialising the screen clears the buttons and lays them out again.
        if (RecipeBook112.click(button.field_146127_k)) func_146280_a(field_146297_k, field_146294_l, field_146295_m);
    }

    @Override
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        field_146297_k.func_110434_K().func_110577_a(TEXTURE);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
        // Drawn after the table texture so the panel sits on top; draw returns at once while the
        // book is closed.
        RecipeBook112.draw(this, field_147003_i, field_147009_r);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b("Crafting", 28, 6, 0x404040);
        // With the default container height of 166 this puts the label at y 72.
        field_146289_q.func_78276_b("Inventory", 8, field_147000_g - 94, 0x404040);
    }
}
