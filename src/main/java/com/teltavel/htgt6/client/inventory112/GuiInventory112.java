/*
 * Shows the survival inventory with the recipe book beside it, using the same left-edge shift and
 * button rebuild as the crafting screen.
 */
package com.teltavel.htgt6.client.inventory112;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.entity.player.EntityPlayer;

/** The survival inventory with the 1.12 recipe book beside it. */
public class GuiInventory112 extends GuiInventory {
    public GuiInventory112(EntityPlayer player) {
        super(player);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_147003_i = RecipeBook112.left(field_146294_l, field_146999_f);
        // The toggle sits 104 pixels in from the left edge.
        RecipeBook112.addButtons(field_146292_n, field_147003_i, field_147009_r, 104, field_147000_g / 2 - 22);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Buttons the book does not claim keep their vanilla inventory behaviour.
        if (RecipeBook112.click(button.field_146127_k)) func_146280_a(field_146297_k, field_146294_l, field_146295_m);
        else super.func_146284_a(button);
    }

    @Override
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        super.func_146976_a(partial, mouseX, mouseY);
        RecipeBook112.draw(this, field_147003_i, field_147009_r);
    }
}
