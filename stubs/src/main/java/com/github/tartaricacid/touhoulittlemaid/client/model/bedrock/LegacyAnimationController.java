// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.client.model.bedrock): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.client.model.bedrock;

/** Builds a model pose for the frame: the arms swing with the limb swing. */
public class LegacyAnimationController {
    public java.util.Map<String, Float> frame(net.minecraft.entity.EntityLivingBase a0, float a1) {
        java.util.Map<String, Float> pose = new java.util.HashMap<>();
        pose.put("armLeft", (float) Math.cos(a1 * 0.6662F));
        pose.put("armRight", (float) -Math.cos(a1 * 0.6662F));
        return pose;
    }
}
