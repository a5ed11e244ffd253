/*
 * Draws the assembler machine's container screen: slot backgrounds, a fluid tank gauge, a progress
 * arrow, an energy bar, labels and hover tooltips, all read straight from the tile's public fields
 * on each frame. Positions are offsets from the GUI's left and top corner, and inside applies the
 * same offsets for mouse tests. Clicking the tank sends a container action to the server. Clicking
 * the progress arrow or the NEI button opens the assembling recipe list.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.teltavel.htgt6.common.TE.TileEntityAssembler;
import com.teltavel.htgt6.common.inventory.ContainerAssembler;

import java.util.Arrays;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.IIcon;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.opengl.GL11;

public final class GuiAssembler extends GuiContainer {
    private final TileEntityAssembler tile;

    /**
     * The panel is 176 by 190 px, which sets the corner used by every offset below.
     */
    public GuiAssembler(InventoryPlayer player, TileEntityAssembler tile) { super(new ContainerAssembler(player, tile)); this.tile = tile; field_146999_f = 176; field_147000_g = 190; }
    private static String tr(String key) { return StatCollector.func_74838_a(key); }
    @Override public void func_73866_w_() { super.func_73866_w_(); field_146292_n.add(MachinePanelRenderer.neiButton(field_147003_i, field_147009_r)); }
    /**
     * Button id 100 is the one that opens the assembling recipe category.
     */
    @Override protected void func_146284_a(GuiButton button) { if (button.field_146127_k == 100) GuiCraftingRecipe.openRecipeGui("assembling_machine"); }

    private void atlas(int x, int y, int width, int height, float u, float v, float uw, float vh) { GuiTextureRenderer.drawRegion(GuiElectromagneticProcessor.TEXTURE, field_147003_i + x, field_147009_r + y, width, height, u, v, uw, vh, 256f, 256f); }
    private void drawAssemblyProgress() { MachinePanelRenderer.progress(field_147003_i + 90, field_147009_r + 38, tile.progress, tile.maxProgress); }

    @Override protected void func_146976_a(float partial, int mouseX, int mouseY) {
        GL11.glColor4f(1f, 1f, 1f, 1f);
        MachinePanelRenderer.panel(field_147003_i, field_147009_r, field_146999_f, field_147000_g);
        for (Object o : field_147002_h.field_75151_b) {
            Slot slot = (Slot) o;
            // Container slots with index below 16 get the input-style frame from the atlas, and
            // the others get the second frame style.
            boolean input = slot.field_75222_d < 16;
            atlas(slot.field_75223_e - 1, slot.field_75221_f - 1, 18, 18, input ? 107 : 7, input ? 16 : 83, 18, 18);
        }
        // Empty slots 11 to 13 show a per-slot placeholder icon, so they can be told apart before
        // anything is placed in them.
        for (int i = 11; i <= 13; i++) if (!field_147002_h.func_75139_a(i).func_75216_d()) {
            Slot slot = field_147002_h.func_75139_a(i);
            atlas(slot.field_75223_e - 1, slot.field_75221_f - 1, 18, 18, i == 11 ? 83 : i == 12 ? 101 : 137, 61, 18, 18);
        }

        drawAssemblyProgress();
        // The dark outer rectangle and lighter inner one frame the 16 by 52 px tank area starting
        // at (9,21).
        func_73734_a(field_147003_i + 8, field_147009_r + 20, field_147003_i + 26, field_147009_r + 74, 0xff343434);
        func_73734_a(field_147003_i + 9, field_147009_r + 21, field_147003_i + 25, field_147009_r + 73, 0xff777777);
        FluidStack fluid = tile.tanks[0].getFluid();
        if (fluid != null && fluid.amount > 0) {
            IIcon icon = fluid.getFluid().getStillIcon();
            if (icon != null) {
                field_146297_k.func_110434_K().func_110577_a(TextureMap.field_110575_b);
                int color = fluid.getFluid().getColor(fluid);
                // The still icon is tinted with the fluid's RGB color; the alpha is forced to 1.
                GL11.glColor4f(((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f, (color & 255) / 255f, 1f);
                // Fill height scales to 52 px; 4000 of 8000 mB gives 26. Math.max(1, ...) guards a
                // zero capacity.
                int h = (int) Math.min(52L, fluid.amount * 52L / Math.max(1, tile.tanks[0].getCapacity()));
                // The icon is tiled in 16 px rows from the bottom up, with the last row cut short;
                // h = 26 draws 16 px, then 10 px.
                for (int y = 0; y < h; y += 16) func_94065_a(field_147003_i + 9, field_147009_r + 73 - Math.min(h, y + 16), icon, 16, Math.min(16, h - y));
            }
        }
        // Resetting the color keeps the fluid tint off the rectangles drawn next.
        GL11.glColor4f(1f, 1f, 1f, 1f);

        func_73734_a(field_147003_i + 8, field_147009_r + 96, field_147003_i + 168, field_147009_r + 101, 0xff333333);
        // The energy bar width runs from 0 to 158 px; 500 of 1000 EU gives 79. A non-positive
        // maxEnergy shows an empty bar.
        int eu = tile.maxEnergy <= 0 ? 0 : (int) Math.min(158, Math.max(0, (double) tile.energy / tile.maxEnergy * 158.0));
        func_73734_a(field_147003_i + 9, field_147009_r + 97, field_147003_i + 9 + eu, field_147009_r + 100, 0xff00a2dc);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    @Override protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b(tr("htgt6.assembler.title"), 8, 7, 0x404040);
        // When slot 14 is empty, the selector configuration is drawn centered on x = 160; a
        // negative value shows "#".
        if (!field_147002_h.func_75139_a(14).func_75216_d()) {
            int value = tile.getSelectorConfiguration();
            String text = value < 0 ? "#" : Integer.toString(value);
            field_146289_q.func_78276_b(text, 160 - field_146289_q.func_78256_a(text) / 2, 82, 0x404040);
        }
        field_146289_q.func_78276_b(tile.getTierName(), 8, 80, 0x404040);
        field_146289_q.func_78276_b(tile.enabled ? "ON" : "OFF", 36, 80, 0x404040);
    }

    @Override protected void func_73864_a(int x, int y, int button) {
        // A left click on the tank passes the open window id and action 0 to the player
        // controller. The return keeps the click from also reaching slot handling.
        if (button == 0 && inside(x, y, 8, 20, 18, 54)) { field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, 0); return; }

        if (button == 0 && inside(x, y, 90, 38, 24, 16)) { GuiCraftingRecipe.openRecipeGui("assembling_machine"); return; }
        super.func_73864_a(x, y, button);
    }

    private boolean inside(int x, int y, int left, int top, int width, int height) {
        // Bounds are half-open, so left + width and top + height fall just outside.
        return x >= field_147003_i + left && x < field_147003_i + left + width && y >= field_147009_r + top && y < field_147009_r + top + height;
    }

    @Override public void func_73863_a(int x, int y, float partial) {
        super.func_73863_a(x, y, partial);
        // Regions are checked in order: tank, energy bar, progress arrow, then slots. Only the
        // first match shows a tooltip.
        if (inside(x, y, 8, 20, 18, 54)) { FluidStack fluid = tile.tanks[0].getFluid(); func_146283_a(Arrays.asList(fluid == null ? tr("htgt6.assembler.empty") : fluid.getLocalizedName(), tile.tanks[0].getFluidAmount() + " / " + tile.tanks[0].getCapacity() + " mB", tr("htgt6.assembler.tank_hint")), x, y); }
        else if (inside(x, y, 8, 96, 160, 6)) func_146283_a(Arrays.asList(tile.energy + " / " + tile.maxEnergy + " EU", tile.recipeEUt + " EU/t"), x, y);
        else if (inside(x, y, 90, 38, 24, 16)) func_146283_a(Arrays.asList(tr("htgt6.assembler.remaining") + " " + (tile.progress > 0 ? Math.max(0, tile.maxProgress - tile.progress) / 20.0 : 0.0) + " s", "NEI"), x, y);
        else for (int i = 10; i <= 14; i++) if (inside(x, y, 80 + (i - 10) * 18, 78, 16, 16) && !field_147002_h.func_75139_a(i).func_75216_d()) { func_146283_a(Arrays.asList(tr("htgt6.assembler.slot." + i)), x, y); return; }
    }
}
