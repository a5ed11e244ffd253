/*
 * Checks, after the mobs are registered, that each backport mob is owned by the given mod
 * container under the id Backport120Entities declares for it. The expected table pairs each class
 * with its id. For each row the loop first rejects an id already seen, then looks the class up in
 * the FML registry and compares owner and id. Any mismatch throws IllegalStateException, so a
 * wrong id stops loading.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityTraderLlama120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityBee115;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCat114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMooshroom114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPanda120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;

import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.registry.EntityRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * The saved mod-entity ids of the 1.14/1.15 mobs. Worlds store these ids, so after registration
 * each mob must be registered to this mod under exactly its id.
 */
final class BackportEntityIds114 {
    private BackportEntityIds114() {}

    static void validate(EntityRegistry registry, ModContainer container) {
        // A null container leaves no owner to compare against, so validation fails before any
        // lookup.
        if (container == null) throw new IllegalStateException("No mod container for the 1.14 entity ids");
        Object[][] expected = {
            {EntityCat114.class, Backport120Entities.CAT_MOD_ID},
            {EntityFox114.class, Backport120Entities.FOX_MOD_ID},
            {EntityMooshroom114.class, Backport120Entities.MOOSHROOM_MOD_ID},
            {EntityBee115.class, Backport120Entities.BEE_MOD_ID},
            {EntityPanda120.class, Backport120Entities.PANDA_MOD_ID},
            {EntityWanderingTrader120.class, Backport120Entities.WANDERING_TRADER_MOD_ID},
            {EntityTraderLlama120.class, Backport120Entities.TRADER_LLAMA_MOD_ID},
        };
        Set<Integer> ids = new HashSet<Integer>();
        for (Object[] row : expected) {
            Class<?> type = (Class<?>) row[0];
            int id = (Integer) row[1];
            // HashSet.add returns false for an id already seen: if FOX_MOD_ID equalled CAT_MOD_ID,
            // the fox row would throw here.
            if (!ids.add(id)) throw new IllegalStateException("Mod entity id " + id + " is assigned twice");
            EntityRegistry.EntityRegistration registration = registry.lookupModSpawn(type, false);
            // A missing registration, another mod as owner or a different id all fail; the message
            // gives the class, the expected id, the mod id and what was found, such as "found
            // none" when the class was never registered.
            if (registration == null || registration.mod != container.getMod() || registration.modId != id)
                throw new IllegalStateException(type.getSimpleName() + " must be mod entity " + id + " of "
                        + container.getModId() + ", found " + (registration == null ? "none" : registration.modId));
        }
    }
}
