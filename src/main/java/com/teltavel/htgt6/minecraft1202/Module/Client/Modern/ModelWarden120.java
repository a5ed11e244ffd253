/*
 * Builds a warden model and poses it from walk, look, heartbeat and the entity's state. Each named
 * node is an empty pivot renderer holding a separate mesh child. selectLayer can therefore hide
 * one node's box while its child nodes still draw. The constructor records each node's starting
 * pivot, and every pose call restores those pivots and zeroes rotations before layering walk sway,
 * idle breathing and tendril throb. It then hands the state and elapsed time to
 * WardenAnimation120.apply. Rendering goes through the root bone, so the whole tree is drawn from
 * one call.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

public final class ModelWarden120 extends ModelBase {
    public final ModelRenderer bone;
    public final ModelRenderer body;
    public final ModelRenderer head;
    public final ModelRenderer leftTendril;
    public final ModelRenderer rightTendril;
    public final ModelRenderer leftRib;
    public final ModelRenderer rightRib;
    public final ModelRenderer leftArm;
    public final ModelRenderer rightArm;
    public final ModelRenderer leftLeg;
    public final ModelRenderer rightLeg;
    /**
     * Maps node names to nodes in constructor order; the map has package access.
     */
    final Map<String, ModelRenderer> parts = new LinkedHashMap<>();
    /**
     * Keys are pivot nodes and values their boxes; identity maps compare renderers by reference.
     */
    private final Map<ModelRenderer, ModelRenderer> meshes = new IdentityHashMap<>();
    private final Map<ModelRenderer, float[]> pivots = new IdentityHashMap<>();

    public ModelWarden120() {
        field_78090_t = 128;
        field_78089_u = 128;
        bone = new ModelRenderer(this);
        // The root bone sits at y = 24, and body and legs hang from it at y = -21 and -13.
        bone.func_78793_a(0.0F, 24.0F, 0.0F);
        body = part(bone, 0, 0, -9.0F, -13.0F, -4.0F, 18, 21, 11, 0.0F, -21.0F, 0.0F, false);
        rightRib = part(body, 90, 11, -2.0F, -11.0F, -0.1F, 9, 21, 0, -7.0F, -2.0F, -4.0F, false);
        leftRib = part(body, 90, 11, -7.0F, -11.0F, -0.1F, 9, 21, 0, 7.0F, -2.0F, -4.0F, true);
        head = part(body, 0, 32, -8.0F, -16.0F, -5.0F, 16, 16, 10, 0.0F, -13.0F, 0.0F, false);
        rightTendril = part(head, 52, 32, -16.0F, -13.0F, 0.0F, 16, 16, 0, -8.0F, -12.0F, 0.0F, false);
        leftTendril = part(head, 58, 0, 0.0F, -13.0F, 0.0F, 16, 16, 0, 8.0F, -12.0F, 0.0F, false);
        rightArm = part(body, 44, 50, -4.0F, 0.0F, -4.0F, 8, 28, 8, -13.0F, -13.0F, 1.0F, false);
        leftArm = part(body, 0, 58, -4.0F, 0.0F, -4.0F, 8, 28, 8, 13.0F, -13.0F, 1.0F, false);
        rightLeg = part(bone, 76, 48, -3.1F, 0.0F, -3.0F, 6, 13, 6, -5.9F, -13.0F, 0.0F, false);
        leftLeg = part(bone, 76, 76, -2.9F, 0.0F, -3.0F, 6, 13, 6, 5.9F, -13.0F, 0.0F, false);
        String[] names = { "bone", "body", "head", "left_tendril", "right_tendril", "left_ribcage", "right_ribcage",
                "left_arm", "right_arm", "left_leg", "right_leg" };
        ModelRenderer[] nodes = { bone, body, head, leftTendril, rightTendril, leftRib, rightRib, leftArm, rightArm,
                leftLeg, rightLeg };
        for (int i = 0; i < nodes.length; i++) {
            parts.put(names[i], nodes[i]);
            pivots.put(nodes[i], new float[] { nodes[i].field_78800_c, nodes[i].field_78797_d,
                    nodes[i].field_78798_e });
        }
    }

    void selectLayer(int layer) {
        for (Map.Entry<ModelRenderer, ModelRenderer> e : meshes.entrySet()) {
            ModelRenderer part = e.getKey();
            boolean limbs = part == head || part == leftArm || part == rightArm || part == leftLeg || part == rightLeg;
            // Negative layers show every mesh, including the ribs. Layer 0 shows head, arms and
            // legs; 1 and 2 add the body; 3 shows the tendrils; 4 shows only the body. A hidden
            // mesh hides only its own box because child nodes hang off the pivot, not the mesh.
            e.getValue().field_78806_j = layer < 0 || layer == 0 && limbs || (layer == 1 || layer == 2)
                    && (limbs || part == body) || layer == 3 && (part == leftTendril || part == rightTendril)
                    || layer == 4 && part == body;
        }
    }

    /**
     * Needed because apply and the walk pose may move pivots, which would otherwise build up
     * across frames.
     */
    private void resetPose() {
        for (ModelRenderer part : parts.values()) {
            float[] pivot = pivots.get(part);
            part.func_78793_a(pivot[0], pivot[1], pivot[2]);
            part.field_78808_h = part.field_78796_g = part.field_78795_f = 0.0F;
        }
    }

    private ModelRenderer part(ModelRenderer parent, int u, int v, float x, float y, float z, int w, int h, int d,
            float px, float py, float pz, boolean mirror) {
        ModelRenderer part = new ModelRenderer(this);
        ModelRenderer mesh = new ModelRenderer(this, u, v);
        mesh.field_78809_i = mirror;
        mesh.func_78789_a(x, y, z, w, h, d);
        part.func_78792_a(mesh);
        meshes.put(part, mesh);
        part.func_78793_a(px, py, pz);
        parent.func_78792_a(part);
        return part;
    }

    @Override
    public void func_78087_a(float limb, float amount, float age, float yaw, float pitch, float scale, Entity raw) {
        resetPose();
        // raw must be an EntityWarden120, or the cast throws.
        EntityWarden120 warden = (EntityWarden120) raw;
        int state = warden.getWardenState();
        head.field_78796_g = yaw * 0.017453292F;
        head.field_78795_f = pitch * 0.017453292F;
        // For example, amount 0.1 gives strength 0.3 and lean 0.3; at amount 0.2 strength caps at
        // 0.5 and lean at 0.35.
        float strength = Math.min(0.5F, 3.0F * amount);
        float phase = limb * 0.8662F;
        float cosine = MathHelper.func_76134_b(phase);
        float sine = MathHelper.func_76126_a(phase);
        float lean = Math.min(0.35F, strength);
        head.field_78808_h = 0.3F * sine * strength + 0.06F * MathHelper.func_76134_b(age * 0.1F);
        head.field_78795_f += 1.2F * MathHelper.func_76134_b(phase + 1.5707964F) * lean + 0.06F
                * MathHelper.func_76126_a(age * 0.1F);
        body.field_78808_h = 0.1F * sine * strength + 0.025F * MathHelper.func_76126_a(age * 0.1F);
        body.field_78795_f = cosine * lean + 0.025F * MathHelper.func_76134_b(age * 0.1F);
        body.field_78796_g = 0.0F;
        leftLeg.field_78795_f = cosine * strength;
        rightLeg.field_78795_f = MathHelper.func_76134_b(phase + 3.1415927F) * strength;
        leftArm.field_78795_f = -0.8F * cosine * strength;
        rightArm.field_78795_f = -0.8F * sine * strength;
        leftArm.field_78808_h = rightArm.field_78808_h = leftArm.field_78796_g = rightArm.field_78796_g = 0.0F;
        // Tendril tilt scales with heart intensity, at ±0.1π when the intensity is 1; the right
        // tendril mirrors the left.
        leftTendril.field_78795_f = warden.getHeartIntensity() * MathHelper.func_76134_b(age * 2.25F) * 3.1415927F
                * 0.1F;
        rightTendril.field_78795_f = -leftTendril.field_78795_f;
        leftRib.field_78796_g = rightRib.field_78796_g = leftTendril.field_78808_h = rightTendril.field_78808_h = 0.0F;
        // Each state picks an animation length: 1 gives 135, 6 gives 100, 5 gives 60, 4 gives 18,
        // and any other state 84.
        int duration = state == 1 ? 135 : state == 6 ? 100 : state == 5 ? 60 : state == 4 ? 18 : 84;
        // age minus field_70173_aa leaves the partial-tick part of age. For example, duration 60,
        // state ticks 45 and partial 0.5 give 15.5 elapsed. The result never drops below 0.
        float elapsed = Math.max(0.0F, duration - warden.getWardenStateTicks() + age - warden.field_70173_aa);
        WardenAnimation120.apply(this, state, elapsed);
    }

    @Override
    public void func_78088_a(Entity entity, float limb, float amount, float age, float yaw, float pitch, float scale) {
        func_78087_a(limb, amount, age, yaw, pitch, scale, entity);
        bone.func_78785_a(scale);
    }
}
