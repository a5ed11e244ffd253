// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.client.renderer.entity): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.client.renderer.entity;

/** Draws maids and the item in a maid's hand (drawing does nothing here). */
public class RenderMaid {
    public void renderHandItem(com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid a0, com.github.tartaricacid.touhoulittlemaid.client.model.bedrock.LegacyBedrockModel a1, boolean a2, net.minecraft.item.ItemStack a3) { }
}
