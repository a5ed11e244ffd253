/*
 * Container screen over ContainerLlama120. Its foreground draws two grey labels: the llama's
 * display name at the top left, and the translated inventory title 94 pixels above the bottom of
 * the panel.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration.ContainerLlama120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;

/** The llama's chest screen: the llama's name above its chest columns and the player inventory. */
@SideOnly(Side.CLIENT)
public final class GuiLlama120 extends GuiContainer {
    private final ContainerLlama120 container;

    public GuiLlama120(ContainerLlama120 container) {
        super(container);
        this.container = container;
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b(container.llama.func_70005_c_(), 8, 6, 0x404040);
        // The y position follows the panel height, so with the default height of 166 the label
        // sits at y 72.
        field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, field_147000_g - 94, 0x404040);
    }
}
