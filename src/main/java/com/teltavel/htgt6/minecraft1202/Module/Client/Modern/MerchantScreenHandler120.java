package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMerchant;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;

/**
 * The 1.14 trading screen details: while trading with a villager, its level (1 Novice to 5 Master)
 * and its experience, as RaidNetwork150 stores them on the villager ("MerchantXp120",
 * "MerchantRank120"), are written above the trade window.
 */
@SideOnly(Side.CLIENT)
public final class MerchantScreenHandler120 {
    static final String[] LEVELS = {"Novice", "Apprentice", "Journeyman", "Expert", "Master"};
    /** Experience at which each level starts. */
    static final int[] THRESHOLDS = {0, 10, 70, 150, 250};
    private EntityVillager trading;

    /** The line shown for a villager's rank and experience, e.g. "Apprentice - 40/70". */
    static String line(int rank, int xp) {
        int level = Math.max(1, Math.min(5, rank));
        String next = level < 5 ? "/" + THRESHOLDS[level] : "";
        return LEVELS[level - 1] + " - " + xp + next;
    }

    @SubscribeEvent
    public void open(GuiOpenEvent event) {
        trading = null;
        Minecraft mc = Minecraft.func_71410_x();
        if (event.gui == null || !(event.gui instanceof GuiMerchant) || mc.field_71441_e == null || mc.field_71439_g == null) return;
        double best = 64.0D;
        for (Object o : mc.field_71441_e.field_72996_f) {
            if (o instanceof EntityVillager && ((Entity) o).func_70068_e(mc.field_71439_g) < best) {
                best = ((Entity) o).func_70068_e(mc.field_71439_g);
                trading = (EntityVillager) o;
            }
        }
    }

    @SubscribeEvent
    public void draw(GuiScreenEvent.DrawScreenEvent.Post event) {
        GuiScreen gui = event.gui;
        if (trading == null || gui == null || !(gui instanceof GuiMerchant)) return;
        NBTTagCompound data = trading.getEntityData();
        if (!data.func_74764_b("MerchantRank120")) return;
        String text = line(data.func_74762_e("MerchantRank120"), data.func_74762_e("MerchantXp120"));
        Minecraft.func_71410_x().field_71466_p.func_78276_b(text, (gui.field_146294_l - Minecraft.func_71410_x().field_71466_p.func_78256_a(text)) / 2, gui.field_146295_m / 2 - 95, 0xFFFFFF);
    }
}
