/*
 * Renders the mod's boat entities, and each instance is fixed to one chest setting. The
 * constructor picks the chest or plain model and one texture folder, then builds one texture
 * location per entry of CombatContent.BOAT_TYPES. At draw time the entity's variant picks both the
 * texture and whether the raft model replaces the ordinary hull.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

/** Draws the wooden boats of every wood (and the bamboo raft), with a chest when asked. */
public final class RenderCombatBoat extends Render {
    private final boolean chest;
    private final ModelCombatBoat120 model;
    private final ModelCombatBoat120 raft;
    /**
     * Indexed by variant, in the same length and order as CombatContent.BOAT_TYPES.
     */
    private final ResourceLocation[] textures = new ResourceLocation[CombatContent.BOAT_TYPES.length];

    public RenderCombatBoat() {
        this(false);
    }

    public RenderCombatBoat(boolean chest) {
        this.chest = chest;
        this.model = new ModelCombatBoat120(chest);
        this.raft = new ModelCombatBoat120(chest, true);
        field_76989_e = 0.5F;
        for (int i = 0; i < textures.length; i++)
            textures[i] = new ResourceLocation("htgt6", "textures/entity/combat_update/" + (chest ? "chest_boat/" : "boat/") + CombatContent.BOAT_TYPES[i] + ".png");
    }

    /** The texture of the boat's wood, e.g. textures/entity/combat_update/boat/birch.png or chest_boat/birch.png. */
    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        // floorMod wraps any variant into range instead of throwing; with 10 entries, variant -1
        // gives index 9 and variant 12 gives index 2.
        return textures[Math.floorMod(((EntityCombatBoat) entity).getVariant(), textures.length)];
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        GL11.glRotatef(180.0F - yaw, 0.0F, 1.0F, 0.0F);
        // Negative x and y scale turns the model upside down and mirrors it before drawing.
        GL11.glScalef(-1.0F, -1.0F, 1.0F);
        func_110776_a(func_110775_a(entity));
        // The raft is chosen by comparing the raw variant, while the texture above uses the
        // wrapped index.
        boolean bamboo = ((EntityCombatBoat) entity).getVariant() == CombatContent.BAMBOO_RAFT;
        (bamboo ? raft : model).func_78088_a(entity, 0.0F, 0.0F, -0.1F, 0.0F, 0.0F, 0.0625F);
        GL11.glPopMatrix();
    }
}
