/*
 * A GuiContainer base for TileEntityBaseMachine screens. The background pass draws the texture
 * across the screen size and then the subclass hook. The foreground pass draws the title and the
 * info icon in screen-relative coordinates, and drawScreen shows the diagnostics tooltip while the
 * cursor is on the icon. Subclasses supply the title and can move the icon through iconX, iconY,
 * iconWidth and iconHeight.
 */
package com.teltavel.htgt6.api.hitech6.BaseMachines;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Screen of a TileEntityBaseMachine: the texture as background, the title, and an "i" icon at
 * iconX, iconY (relative to the screen's origin) whose tooltip lists the machine's diagnostics.
 */
@SideOnly(Side.CLIENT)
public abstract class GuiBaseMachine extends GuiContainer {

    protected final TileEntityBaseMachine tile;
    protected final ResourceLocation texture;
    protected int iconX = 8, iconY = 6, iconWidth = 12, iconHeight = 12;

    protected GuiBaseMachine(Container container, TileEntityBaseMachine tile, ResourceLocation texture) {
        super(container);
        this.tile = tile;
        this.texture = texture;
    }

    public abstract String getGuiTitle();

    /** Hook for progress bars and the like, drawn over the background. */
    protected void drawExtraBackground(int guiLeft, int guiTop) {
    }

    /** Energy, input voltage, tier (from the upgrade slots) and progress. */
    protected void addDiagnosticsTooltip(List<String> tooltip) {
        // The tier comes from the stacks in the module and transformer slots, and the max input
        // shown is that tier's voltage.
        int tier = MachineTierSystem.resolveMachineTier(tile.slot(tile.getModuleSlot()), tile.slot(tile.getTransformerSlot()));
        tooltip.add(EnumChatFormatting.GRAY + "Stored Energy: " + EnumChatFormatting.GREEN + tile.energy + " / " + tile.maxEnergy + " EU");
        tooltip.add(EnumChatFormatting.GRAY + "Max Input: " + EnumChatFormatting.YELLOW + MachineTierSystem.voltage(tier) + " EU/t");
        tooltip.add(EnumChatFormatting.GRAY + "Machine Tier: " + EnumChatFormatting.WHITE + tier);
        if (tile.maxProgress > 0) {
            // An integer percentage, shown only when maxProgress is positive; for example,
            // progress 50 of 200 gives 50 * 100 / 200 = 25%.
            tooltip.add(EnumChatFormatting.GRAY + "Progress: " + EnumChatFormatting.WHITE + tile.progress * 100 / tile.maxProgress
                    + "% (" + tile.progress + "/" + tile.maxProgress + ")");
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        field_146297_k.func_110434_K().func_110577_a(texture);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
        drawExtraBackground(field_147003_i, field_147009_r);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // True when the icon covers the title's start at x 8 within the text rows from y 6. With
        // the defaults (8, 6, 12 by 12) it does, so the title moves to x 8 + 12 + 4 = 24.
        boolean iconAtTitle = iconX <= 8 && iconX + iconWidth > 8 && iconY < 6 + field_146289_q.field_78288_b && iconY + iconHeight > 6;
        field_146289_q.func_78276_b(getGuiTitle(), iconAtTitle ? iconX + iconWidth + 4 : 8, 6, 0x404040);
        func_73734_a(iconX, iconY, iconX + iconWidth, iconY + iconHeight, 0xFF8B8B8B);
        field_146289_q.func_78276_b("i", iconX + 4, iconY + 2, 0x0044FF);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        // Mouse coordinates are made relative to the screen origin to match the icon position used
        // by the foreground pass; the test includes both edges.
        int x = mouseX - field_147003_i, y = mouseY - field_147009_r;
        if (x >= iconX && x <= iconX + iconWidth && y >= iconY && y <= iconY + iconHeight) {
            List<String> tooltip = new ArrayList<String>();
            tooltip.add(EnumChatFormatting.AQUA + getGuiTitle());
            addDiagnosticsTooltip(tooltip);
            func_146283_a(tooltip, mouseX, mouseY);
        }
    }
}
