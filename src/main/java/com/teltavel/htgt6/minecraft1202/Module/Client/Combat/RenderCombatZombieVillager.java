/*
 * Biped renderer for the mod's zombie villager, using the vanilla zombie model. The only choice
 * made per entity is the skin, which is looked up by the entity's profession number in a table
 * built once at class load.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatZombieVillager;
import net.minecraft.client.model.ModelZombie;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws a zombie villager in the skin of its profession. */
public final class RenderCombatZombieVillager extends RenderBiped {
    /**
     * The array index is the profession number, and TEXTURES is built in the same order, so
     * profession 2 maps to zombie_priest.png.
     */
    static final String[] PROFESSIONS = {"farmer", "librarian", "priest", "smith", "butcher"};
    private static final ResourceLocation GENERIC = new ResourceLocation("htgt6", "textures/entity/combat_update/zombie_villager/zombie_villager.png");
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[PROFESSIONS.length];
    static {
        for (int i = 0; i < PROFESSIONS.length; i++)
            TEXTURES[i] = new ResourceLocation("htgt6", "textures/entity/combat_update/zombie_villager/zombie_" + PROFESSIONS[i] + ".png");
    }

    public RenderCombatZombieVillager() {
        super(new ModelZombie(0.0F, false), 0.5F);
    }

    /** The skin of the villager's profession; an unknown profession wears the generic skin. */
    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        int profession = ((EntityCombatZombieVillager) entity).getProfession();
        // Both ends of the range are checked, so -1 or any value of 5 and above falls back to
        // GENERIC instead of throwing.
        return profession >= 0 && profession < TEXTURES.length ? TEXTURES[profession] : GENERIC;
    }
}
