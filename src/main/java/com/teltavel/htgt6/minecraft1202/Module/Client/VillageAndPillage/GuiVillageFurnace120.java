/*
 * Shows the furnace container of a smoker or blast furnace tile entity over the base game's
 * furnace background. The title comes from asking the tile entity whether it is a smoker, and any
 * other answer gets the blast furnace title.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageFurnace120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ContainerFurnace;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** The furnace screen of a smoker or blast furnace, titled after the block it belongs to. */
@SideOnly(Side.CLIENT)
public final class GuiVillageFurnace120 extends GuiContainer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/furnace.png");
    private final TileEntityVillageFurnace120 furnace;

    public GuiVillageFurnace120(InventoryPlayer player, TileEntityVillageFurnace120 furnace) {
        // The cast needs the tile entity to be a TileEntityFurnace, or construction throws.
        super(new ContainerFurnace(player, (TileEntityFurnace) furnace));
        this.furnace = furnace;
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // Resets the tint to opaque white so that a colour left by earlier drawing does not tint
        // the background.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        field_146297_k.func_110434_K().func_110577_a(TEXTURE);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = I18n.func_135052_a(furnace.isSmoker() ? "container.smoker" : "container.blast_furnace");
        // Centres the title in the panel width: a 176-wide panel and a 40-wide title put it at x
        // 68.
        field_146289_q.func_78276_b(title, (field_146999_f - field_146289_q.func_78256_a(title)) / 2, 6, 0x404040);
        field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, field_147000_g - 94, 0x404040);
    }
}
