/*
 * Keeps a registry of extra tooltip lines keyed by item and damage, and appends them to tooltips
 * through a Forge event handler. add resolves the token and stores the stack and its coloured line
 * at the same index in two parallel lists. It registers one listener on the first successful add.
 * onTooltip then finds the lines by scanning those lists.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated.warn;

import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedValueResolver;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.apache.logging.log4j.Logger;

/** Extra tooltip lines for the token's item and damage, in a named chat colour. */
public final class GeneratedTooltipRegistry {
    private static final List<ItemStack> STACKS = new ArrayList<>();
    private static final List<String> LINES = new ArrayList<>();
    /**
     * Ensures only one instance is registered on the event bus.
     */
    private static boolean listening;

    private GeneratedTooltipRegistry() {}

    /** Returns false when the token does not resolve. An unknown colour name throws. */
    public static synchronized boolean add(String source, String token, String colour, String text,
                                           GeneratedRecipeSettings settings, Logger logger) {
        // The colour is parsed before the token is resolved, so a bad colour throws even when the
        // reference is missing.
        EnumChatFormatting format = EnumChatFormatting.valueOf(colour.toUpperCase(Locale.ROOT));
        ItemStack stack = GeneratedValueResolver.item(token, source + " tooltip", settings, logger);
        if (stack == null) return false;
        STACKS.add(stack);
        // The colour's formatting code is put in front of the text.
        LINES.add(format + text);
        if (!listening) {
            listening = true;
            MinecraftForge.EVENT_BUS.register(new GeneratedTooltipRegistry());
        }
        return true;
    }

    /** The lines registered for this item and damage. */
    public static synchronized List<String> linesFor(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        if (stack == null) return lines;
        for (int i = 0; i < STACKS.size(); i++) {
            ItemStack key = STACKS.get(i);
            // Every match is added in registration order, so one item can gain several lines.
            if (key.func_77973_b() == stack.func_77973_b() && key.func_77960_j() == stack.func_77960_j()) lines.add(LINES.get(i));
        }
        return lines;
    }

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        event.toolTip.addAll(linesFor(event.itemStack));
    }
}
