/*
 * Client screen for the fluid solidifier, built directly on GuiContainer rather than the shared
 * machine screen. It paints the background and a progress arrow, then writes the title, a percent
 * and an OFF marker. It also draws a small info icon whose hover box shows a diagnostics tooltip,
 * and adds a button that opens NEI recipes. Every frame the figures are read from the tile passed
 * in.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.api.API;
import codechicken.nei.recipe.DefaultOverlayHandler;
import codechicken.nei.recipe.GuiCraftingRecipe;

import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.inventory.ContainerFluidSolidifier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GuiFluidSolidifier extends GuiContainer {
    private static final int BUTTON_NEI_ID = 100;

    private static final ResourceLocation texture =
        new ResourceLocation("htgt6", "textures/gui/FluidSolidifier.png");

    private final FluidSolidifierTE te;
    /**
     * Box of the diagnostics icon in GUI-relative pixels; the foreground layer paints the icon at
     * this same 158,32 spot.
     */
    private final int iconX = 158;
    private final int iconY = 32;
    private final int iconWidth = 12;
    private final int iconHeight = 12;

    /**
     * Unlike the other machine screens, the container here is built by the caller and passed in.
     */
    public GuiFluidSolidifier(ContainerFluidSolidifier container, FluidSolidifierTE te) {
        super(container);
        this.te = te;
        this.field_146999_f = 176;
        this.field_147000_g = 166;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_146292_n.add(
            new GuiButton(
                BUTTON_NEI_ID,
                field_147003_i + 148,
                field_147009_r + 4,
                24,
                12,
                EnumChatFormatting.YELLOW + "NEI"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == BUTTON_NEI_ID) {
            // Tries the fluid_solidifier recipe id first; if NEI has nothing under it, it opens
            // recipes for the machine block, built from the tile's block and metadata.
            if (!GuiCraftingRecipe.openRecipeGui("fluid_solidifier")) {
                GuiCraftingRecipe.openRecipeGui(
                    "item",
                    new ItemStack(
                        te.func_145838_q(),
                        1,
                        te.func_145832_p()));
            }
        }
    }

    // Основной метод отрисовки тултипа
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Вычисляем абсолютные координаты иконки
        int guiLeft = (field_146294_l - field_146999_f) / 2;
        // Same centring as the container, so the hover box lines up with the icon drawn in the
        // foreground.
        int guiTop = (field_146295_m - field_147000_g) / 2;
        int actualIconX = guiLeft + iconX;
        // The bounds below use <=, so the hover box is 13 pixels square, one more than iconWidth
        // and iconHeight.
        int actualIconY = guiTop + iconY;

        // Если курсор наведён на иконку
        if (mouseX >= actualIconX && mouseX <= actualIconX + iconWidth &&
            mouseY >= actualIconY && mouseY <= actualIconY + iconHeight) {

            // Формируем список строк для тултипа
            List<String> tooltipText = new ArrayList<String>();

            // Заголовок
            tooltipText.add("§b§lSolidifier Diagnostics");

            // Энергия
            tooltipText.add("§7Stored Energy: §a" + te.energy + " EU");
            tooltipText.add("§7Max Input: §e" + te.getMaxInputVoltage() + " EU/t");

            // Уровень машины
            tooltipText.add("§7Machine Tier: " + te.getTierName());

            // Информация о вводе
            tooltipText.add("§7Fluid input: §dMultiblock gateways");

            // Прогресс
            if (te.maxProgress > 0) {
                // Guarded by maxProgress > 0; e.g. progress 45 of 180 gives 4500/180 = 25%.
                int percent = (te.progress * 100) / te.maxProgress;
                tooltipText.add("§7Progress: §f" + percent + "% (" + te.progress + "/" + te.maxProgress + ")");
            }

            // Состояние машины
            if (!te.enabled) {
                // The status follows only the enabled flag, not whether a recipe is running.
                tooltipText.add("§cSTATUS: OFFLINE");
            } else {
                tooltipText.add("§aSTATUS: ONLINE");
            }

            // Отрисовываем тултип
            this.func_146283_a(tooltipText, mouseX, mouseY);
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1f, 1f, 1f, 1f);
        field_146297_k.func_110434_K().func_110577_a(texture);
        // Linear filtering is switched on only for this texture and set back to nearest after the
        // draw, so other GUI textures keep sharp pixels.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

        int guiLeft = (field_146294_l - field_146999_f) / 2;
        int guiTop = (field_146295_m - field_147000_g) / 2;

        // Draws the 176 by 166 background from the texture's top-left corner.
        func_73729_b(guiLeft, guiTop, 0, 0, field_146999_f, field_147000_g);

        if (te.maxProgress > 0 && te.progress > 0) {
            // The arrow width scales up to 24 pixels, e.g. progress 10 of 40 gives 6; the fill
            // comes from texture column 176, row 0.
            int progressWidth = te.progress * 24 / te.maxProgress;
            func_73729_b(guiLeft + 72, guiTop + 26, 176, 0, progressWidth, 16);
        }

        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        // Leaves blending off, alpha test on and the colour white for whatever draws next.
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // Foreground coordinates are relative to the GUI's top-left corner.
        this.field_146289_q.func_78276_b("Fluid Solidifier", 8, 6, 4210752);

        if (te.maxProgress > 0) {
            int percent = (te.progress * 100) / te.maxProgress;
            // Same integer percent as the tooltip, printed above the arrow.
            this.field_146289_q.func_78276_b(percent + "%", 76, 16, 0xFFFFFF);
        }

        if (!te.enabled) {
            this.field_146289_q.func_78276_b("OFF", 138, 22, 0xFF0000);
        }

        // Рамка и заливка иконки диагностики
        func_73734_a(158, 32, 170, 44, 0xFF373737);  // тёмно-серая рамка
        // The grey fill sits one pixel inside the dark frame, which leaves a one-pixel border.
        func_73734_a(159, 33, 169, 43, 0xFF8B8B8B);  // серая заливка

        // Буква "i" (маленькая, компактная)
        this.field_146289_q.func_78276_b("i", 162, 34, 0x44FF);

        // Registers this screen under the fluid_solidifier id with NEI's overlay API; this runs on
        // every foreground draw.
        API.registerGuiOverlay(GuiFluidSolidifier.class, "fluid_solidifier");
        API.registerGuiOverlayHandler(GuiFluidSolidifier.class, new DefaultOverlayHandler(), "fluid_solidifier");
    }
}
