/*
 * Supplies block sound types whose sound names follow htgt6:block.<family>.<action>. The hit and
 * fall helpers return names for these types and fall back to the step sound for any other type.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import net.minecraft.block.Block;

public final class BuildingSounds116 {
    public static final Block.SoundType COPPER=sound("copper");
    public static final Block.SoundType CANDLE=sound("candle");
    public static final Block.SoundType AMETHYST=sound("amethyst_block");
    public static final Block.SoundType AMETHYST_CLUSTER=sound("amethyst_cluster");
    /**
     * A bud keeps its own family for break and place and borrows amethyst_cluster for every other
     * action, so family b yields htgt6:block.b.break but htgt6:block.amethyst_cluster.step.
     */
    public static Block.SoundType amethystBud(final String family){return new ModernSound(family){@Override String event(String action){return "htgt6:block."+(action.equals("break")||action.equals("place")?family:"amethyst_cluster")+"."+action;}};}
    /**
     * GLOW_LICHEN maps break and place to grass and step to vine. hit and fall test for it before
     * ModernSound, because it is not a ModernSound and would otherwise only get its step sound.
     */
    public static final Block.SoundType CHAIN=sound("chain");public static final Block.SoundType GLOW_LICHEN=new Block.SoundType("glow_lichen",1f,1f){@Override public String func_150495_a(){return "htgt6:block.grass.break";}@Override public String func_150498_e(){return "htgt6:block.vine.step";}@Override public String func_150496_b(){return "htgt6:block.grass.place";}};public static String hit(Block.SoundType t){return t==GLOW_LICHEN?"htgt6:block.grass.hit":t instanceof ModernSound?((ModernSound)t).event("hit"):t.func_150498_e();}public static String fall(Block.SoundType t){return t==GLOW_LICHEN?"htgt6:block.grass.fall":t instanceof ModernSound?((ModernSound)t).event("fall"):t.func_150498_e();}public static final Block.SoundType BASALT=sound("basalt");public static final Block.SoundType STONE=sound("stone");public static final Block.SoundType NETHER_BRICKS=sound("nether_bricks");public static final Block.SoundType NETHER_WOOD=sound("nether_wood");public static final Block.SoundType ANCIENT_DEBRIS=sound("ancient_debris");public static final Block.SoundType NETHERITE_BLOCK=sound("netherite_block");public static final Block.SoundType NETHER_GOLD_ORE=sound("nether_gold_ore");public static final Block.SoundType SOUL_SOIL=sound("soul_soil");
    private static Block.SoundType sound(String family){return new ModernSound(family);}
    private static class ModernSound extends Block.SoundType {
        private final String family;
        ModernSound(String f){super(f,1f,1f);family=f;}
        /**
         * For COPPER, event("hit") gives htgt6:block.copper.hit, and the overrides below route
         * break, step and place through the same pattern.
         */
        String event(String action){return "htgt6:block."+family+"."+action;}
        @Override public String func_150495_a(){return event("break");}
        @Override public String func_150498_e(){return event("step");}
        @Override public String func_150496_b(){return event("place");}
    }
    private BuildingSounds116() {
    }
}
