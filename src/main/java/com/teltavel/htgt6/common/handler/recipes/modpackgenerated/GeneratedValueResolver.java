/*
 * Turns generated recipe tokens into ItemStacks, ore dictionary names and FluidStacks. Every
 * public reader first passes the token through split, which yields the body between the angle
 * brackets and the text after "*". Malformed tokens throw IllegalArgumentException whatever the
 * policy. A well-formed token that names nothing goes to missing, which either throws or logs;
 * after logging, the reader returns null, or MISSING in the case of ingredient.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.apache.logging.log4j.Logger;

/**
 * Reads the generated recipe tokens: {@code <mod:item[:meta]>[*count]} for items,
 * {@code <ore:name>} for ore dictionary names and {@code <liquid:name>[*mB]} for fluids. Count
 * and amount default to 1 and 1000; meta defaults to 0.
 */
public final class GeneratedValueResolver {
    /** Returned by {@link #ingredient} for an unresolved reference under a non-failing policy. */
    private static final Object MISSING = new Object();

    private GeneratedValueResolver() {}

    public static ItemStack item(String token, String where, GeneratedRecipeSettings settings, Logger logger) {
        GeneratedStackRef reference = parseItem(token, where);
        ItemStack stack = reference.resolve();
        if (stack == null) missing(token, where, settings, logger);
        return stack;
    }

    /** An ItemStack, an ore dictionary name, or the missing marker (see {@link #isMissing}). */
    public static Object ingredient(String token, String where, GeneratedRecipeSettings settings, Logger logger) {
        String[] body = split(token, where);
        // An ore token returns just the name, so "<ore:ingotIron>*2" gives "ingotIron" and its
        // count is dropped.
        if (body[0].startsWith("ore:")) return body[0].substring(4);
        ItemStack stack = item(token, where, settings, logger);
        return stack == null ? MISSING : stack;
    }

    public static boolean isMissing(Object ingredient) {
        // A null ingredient counts as missing too.
        return ingredient == null || ingredient == MISSING;
    }

    public static FluidStack fluid(String token, String where, GeneratedRecipeSettings settings, Logger logger) {
        String[] body = split(token, where);
        // A wrong token kind throws even under WARN, because it is a format error, not a missing
        // reference.
        if (!body[0].startsWith("liquid:")) throw new IllegalArgumentException("Not a liquid token at " + where + ": " + token);
        // Example: "<liquid:water>*250" asks for 250 mB, and "<liquid:water>" asks for 1000.
        int amount = body[1] == null ? 1000 : parseCount(body[1], token, where);
        FluidStack fluid = FluidRegistry.getFluidStack(body[0].substring(7), amount);
        if (fluid == null) missing(token, where, settings, logger);
        return fluid;
    }

    static GeneratedStackRef parseItem(String token, String where) {
        String[] body = split(token, where);
        // Example: "<minecraft:wool:14>*3" splits into mod, name and meta 14, with count 3.
        String[] parts = body[0].split(":");
        if (parts.length < 2 || parts.length > 3) throw new IllegalArgumentException("Bad item token at " + where + ": " + token);
        int meta = 0;
        if (parts.length == 3) {
            try {
                meta = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad meta at " + where + ": " + token);
            }
        }
        // A count of 0 passes, since parseCount rejects only negative and non-numeric text.
        int count = body[1] == null ? 1 : parseCount(body[1], token, where);
        return new GeneratedStackRef(parts[0], parts[1], meta, count);
    }

    /** Splits "<body>*n" into body and the count text (null when there is none). */
    private static String[] split(String token, String where) {
        if (token == null) throw new IllegalArgumentException("Missing token at " + where);
        String text = token.trim();
        int close = text.indexOf('>');
        // close < 2 rejects "<>" and requires at least one character between the brackets; only
        // the first '>' counts.
        if (!text.startsWith("<") || close < 2) throw new IllegalArgumentException("Bad token at " + where + ": " + token);
        String rest = text.substring(close + 1).trim();
        // Anything after the bracket must be a "*" count, so "<a:b> x2" throws.
        if (!rest.isEmpty() && !rest.startsWith("*")) throw new IllegalArgumentException("Bad token at " + where + ": " + token);
        return new String[] { text.substring(1, close), rest.isEmpty() ? null : rest.substring(1).trim() };
    }

    private static int parseCount(String text, String token, String where) {
        try {
            int count = Integer.parseInt(text);
            // Negative values take the non-number path, so both end in the same message.
            if (count < 0) throw new NumberFormatException();
            return count;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad amount at " + where + ": " + token);
        }
    }

    private static void missing(String token, String where, GeneratedRecipeSettings settings, Logger logger) {
        String message = "Missing generated recipe reference " + token + " at " + where;
        // FAIL throws IllegalStateException; WARN only logs, and the caller returns its null
        // result.
        if (settings.getMissingReferencePolicy() == GeneratedRecipeSettings.MissingReferencePolicy.FAIL) {
            throw new IllegalStateException(message);
        }
        logger.warn(message + "; recipe disabled");
    }
}
