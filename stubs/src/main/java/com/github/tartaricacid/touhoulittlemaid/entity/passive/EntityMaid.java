// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.passive): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

/** A maid that keeps the model id it is given. */
public class EntityMaid extends EntityCreature {
    private String modelId = "";

    public EntityMaid(World world) { super(world); }

    public String getModelId() { return modelId; }

    public void setModelId(String modelId) { this.modelId = modelId; }
}
