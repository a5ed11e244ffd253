// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.util.WeightedRandomFishable;

/** The fishing loot lists (starting with the vanilla catches) and the choice of a catch's kind. */
public class FishingHooks {
    private static final ArrayList<WeightedRandomFishable> junk = new ArrayList<>(EntityFishHook.field_146039_d);
    private static final ArrayList<WeightedRandomFishable> treasure = new ArrayList<>(EntityFishHook.field_146041_e);
    private static final ArrayList<WeightedRandomFishable> fish = new ArrayList<>(EntityFishHook.field_146036_f);

    public enum FishableCategory {
        JUNK("stat.junkFished"), TREASURE("stat.treasureFished"), FISH("stat.fishCaught");
        public final net.minecraft.stats.StatBase stat;
        FishableCategory(String id) { stat = new net.minecraft.stats.StatBase(id, new net.minecraft.util.ChatComponentTranslation(id)).func_75971_g(); }
    }

    /** Junk below 0.1, then treasure below 0.15, else fish (the shares of the project's own weights 10, 5 and 85). */
    public static FishableCategory getFishableCategory(float chance, int luck, int speed) {
        if (chance < 0.1F) return FishableCategory.JUNK;
        if (chance < 0.15F) return FishableCategory.TREASURE;
        return FishableCategory.FISH;
    }
}
