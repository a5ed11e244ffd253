/*
 * Adds extra boxes to a biped model's arm and body bones for two combat roles, 0 and 1, and poses
 * and draws them each frame. func_78087_a reads the entity's timers, subtracts the partial tick
 * and passes them to poseCombat. poseCombat resets every bone, runs the parent pose with its swing
 * value zeroed, then adds role stance, reload and strike blending on top. It also stores
 * flashStrength, which func_78088_a reads later to size the muzzle flash, so posing must run
 * before drawing. func_78088_a draws the parent model, then the current role's boxes untextured
 * and tinted by the current GL colour.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.EntityCyborg;
import com.teltavel.htgt6.endoftheworld.EntityFutureBoss;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.util.MathHelper;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Biped cyborg body with role-specific weapon attachments drawn as flat-coloured boxes
 * on the vanilla arm and body bones.
 */
public final class ModelCyborg extends ModelBiped {
    /**
     * One attachment box, drawn after its bone's transform, with an RGB colour packed as 0xRRGGBB;
     * flash is true for names starting "flash_", and those boxes are drawn only while
     * flashStrength is positive and texturing was on.
     */
    public static final class Part {
        public final String name;
        public final ModelRenderer bone;
        public final ModelRenderer mesh;
        public final int role;
        public final int colour;
        public final boolean flash;

        Part(String name, ModelRenderer bone, ModelRenderer mesh, int role, int colour) {
            this.name = name;
            this.bone = bone;
            this.mesh = mesh;
            this.role = role;
            this.colour = colour;
            this.flash = name.startsWith("flash_");
        }
    }

    /**
     * Filled only by part() during construction; parts exposes this same list read-only, and its
     * order is the draw order.
     */
    private final List<Part> attachments = new ArrayList<Part>();
    public final List<Part> parts = Collections.unmodifiableList(attachments);
    /**
     * Reused every frame to read GL_CURRENT_COLOR without allocating; only the first four entries
     * (RGBA) are read.
     */
    private final FloatBuffer colourBuffer = BufferUtils.createFloatBuffer(16);
    /**
     * Written by poseCombat and read by func_78088_a: it is 1 when the firing timer is 4 and falls
     * to 0 as the timer reaches 0.
     */
    private float flashStrength;

    public ModelCyborg() {
        field_78091_s = false;

        // Breacher: a piston-driven bladed claw on the right arm and a shield on the left.
        part("breacher_shoulder", field_78112_f, -4F, -2.5F, -3F, 6, 5, 6, 0, 0x555C5B);
        part("breacher_bracer", field_78112_f, -3.3F, 5F, -2.5F, 5, 6, 5, 0, 0x363F42);
        part("breacher_piston", field_78112_f, -4F, 2F, -1F, 1, 8, 2, 0, 0x939F9D);
        part("breacher_claw_hub", field_78112_f, -3.5F, 10F, -2.6F, 5, 3, 5, 0, 0x4E5B5F);
        // Three blades spaced 1.65 apart start at x -3.2, -1.55 and 0.1; each tip starts at y 18,
        // inside the last row of its 7-high blade.
        for (int i = 0; i < 3; i++) {
            part("breacher_blade_" + i, field_78112_f, -3.2F + i * 1.65F, 12F, -2.9F, 1, 7, 2, 0, 0xB4BCB5);
            part("breacher_blade_tip_" + i, field_78112_f, -3.2F + i * 1.65F, 18F, -2.9F, 1, 2, 1, 0, 0xD4D9C6);
        }
        part("breacher_shield", field_78113_g, -1.2F, 5F, -3F, 5, 7, 2, 0, 0x555C5B);

        // Rifle: a long barrel, magazine, scope, back pack and separate muzzle flash.
        part("rifle_receiver", field_78112_f, -3.2F, 9F, -4.5F, 5, 8, 5, 1, 0x4E5B5F);
        part("rifle_barrel", field_78112_f, -2.2F, 17F, -4.1F, 3, 13, 3, 1, 0x222C30);
        part("rifle_muzzle", field_78112_f, -2.6F, 28F, -4.5F, 4, 3, 4, 1, 0x778682);
        part("rifle_bore", field_78112_f, -1.6F, 31F, -3.5F, 2, 1, 2, 1, 0x111B1E);
        part("rifle_magazine", field_78112_f, -2.8F, 12F, .4F, 4, 6, 4, 1, 0x626A58);
        part("rifle_scope", field_78112_f, 2.1F, 11F, -3.5F, 2, 6, 2, 1, 0x252E33);
        part("rifle_scope_lens", field_78112_f, 2.1F, 17F, -3.5F, 2, 1, 2, 1, 0xAD3D30);
        part("rifle_cooling", field_78112_f, -3F, 19F, -4.8F, 5, 5, 1, 1, 0x626A58);
        part("rifle_pack", field_78115_e, -3.5F, 2F, 2.1F, 7, 8, 3, 1, 0x394548);
        for (int i = 0; i < 3; i++)
            part("rifle_pack_vent_" + i, field_78115_e, -2.8F, 3 + i * 2, 5.2F, 6, 1, 1, 1, 0x222C30);
        // The two flash boxes sit just past the bore, at y 31 to 35, and share role 1 with the
        // rifle.
        part("flash_outer", field_78112_f, -2.5F, 31F, -4.4F, 4, 3, 4, 1, 0xFF9B35);
        part("flash_inner", field_78112_f, -1.6F, 32F, -3.5F, 2, 3, 2, 1, 0xFFF0AD);
    }

    /**
     * Each mesh keeps its pivot at the origin and holds one box; since it is drawn after
     * func_78794_c on its bone, the box coordinates are in that bone's space.
     */
    private void part(String name, ModelRenderer bone, float x, float y, float z,
            int w, int h, int d, int role, int colour) {
        ModelRenderer mesh = new ModelRenderer(this);
        mesh.func_78789_a(x, y, z, w, h, d);
        attachments.add(new Part(name, bone, mesh, role, colour));
    }

    /** Simple pose from one timer: doubled as the shot timer for rifles, the melee timer for breachers. */
    public void pose(int role, int firing, float swing, float amount, float age,
            float yaw, float pitch, net.minecraft.entity.Entity entity) {
        // Role 1 doubles the timer into the shot value, and role 0 uses it as the melee timer.
        // Both go through the overload that derives the flash timer as shot - 4. Example: role 1
        // with firing 3 gives shot 6 and flash timer 2.
        poseCombat(role, role == 1 ? firing * 2 : 0F, role == 0 ? firing : 0F,
            -1, -1, swing, amount, age, yaw, pitch, entity);
    }

    /**
     * Clamps to [0,1], then applies 3v^2 - 2v^3: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero
     * slope at both ends.
     */
    private static float smooth(float v) {
        v = MathHelper.func_76131_a(v, 0F, 1F);
        return v * v * (3F - 2F * v);
    }

    /**
     * Linear blend, not clamped: t 0 gives a and t 1 gives b.
     */
    private static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Sets the pivot and zeroes the six other transform fields, so nothing written by an earlier
     * call carries over.
     */
    private static void resetBone(ModelRenderer bone, float x, float y, float z) {
        bone.func_78793_a(x, y, z);
        bone.field_78808_h = 0F;
        bone.field_78796_g = 0F;
        bone.field_78795_f = 0F;
        bone.field_82907_q = 0F;
        bone.field_82908_p = 0F;
        bone.field_82906_o = 0F;
    }

    /**
     * Rest pivots are the origin for the first three bones, x -5 and 5 at y 2 for the arms, and x
     * -1.9 and 1.9 at y 12 for the legs. Attachment meshes go back to the origin, undoing the
     * magazine and piston shifts made by reload and strike.
     */
    private void resetPose() {
        resetBone(field_78116_c, 0F, 0F, 0F);
        resetBone(field_78114_d, 0F, 0F, 0F);
        resetBone(field_78115_e, 0F, 0F, 0F);
        resetBone(field_78112_f, -5F, 2F, 0F);
        resetBone(field_78113_g, 5F, 2F, 0F);
        resetBone(field_78123_h, -1.9F, 12F, 0F);
        resetBone(field_78124_i, 1.9F, 12F, 0F);
        for (Part part : attachments) resetBone(part.mesh, 0F, 0F, 0F);
    }

    /** Combat pose whose muzzle flash runs over the first four ticks of the shot timer. */
    public void poseCombat(int role, float shot, float melee, float reloadProgress,
            int biome, float swing, float bodySwing, float age, float yaw, float pitch,
            net.minecraft.entity.Entity entity) {
        // With shot 6 the flash timer is 2; any shot value of 4 or less gives a flash timer of 0,
        // so no flash.
        poseCombat(role, shot, Math.max(0F, shot - 4F), melee, reloadProgress, biome,
                swing, bodySwing, age, yaw, pitch, entity);
    }

    /** Full combat pose.  Values are remaining render ticks; {@code reloadProgress} is 0..1, negative when not reloading. */
    public void poseCombat(int role, float shot, float firing, float melee, float reloadProgress,
            int biome, float swing, float bodySwing, float age, float yaw, float pitch,
            net.minecraft.entity.Entity entity) {
        // Clear vanilla's held-item, bow-aim and sneak state.
        field_78120_m = 0;
        field_78119_l = 0;
        field_78118_o = false;
        field_78117_n = false;
        // Runs before the parent pose, so any field the parent does not set starts from rest on
        // every call.
        resetPose();

        // Suppress vanilla's swing animation; melee is posed from the explicit strike timer.
        float vanillaAttack = field_78095_p;
        field_78095_p = 0F;
        super.func_78087_a(swing, bodySwing, age, yaw, pitch, 0.0625F, entity);
        field_78095_p = vanillaAttack;

        // The head angles set by the parent pose are clamped to ±1.1 and ±0.85 and reused as the
        // arm aim, so extreme head turns do not over-twist the arms.
        float aimYaw = MathHelper.func_76131_a(field_78116_c.field_78796_g, -1.1F, 1.1F);
        float aimPitch = MathHelper.func_76131_a(field_78116_c.field_78795_f, -0.85F, 0.85F);
        // The muzzle flash fades as its timer runs down and is hidden during melee.
        flashStrength = role == 1 && firing > 0F && melee <= 0F ? 1F
                - smooth((4F - firing) / 4F) : 0F;

        // flashStrength example: firing 2 gives 1 - smooth(0.5) = 0.5, firing 4 gives 1, and melee
        // above 0 forces 0.
        if (role == 1) {
            // Recoil fades over the eight ticks after a shot.
            float flash = shot > 0F ? 1F - smooth((8F - shot) / 8F) : 0F;
            // The local flash here is recoil, separate from flashStrength. Shot 6 gives 1 -
            // smooth(0.25) = 0.84375, which raises the arm by about 0.143. Any shot of 8 or more
            // holds full recoil.
            field_78112_f.field_78795_f = -1.4F + aimPitch * .7F - flash * 0.17F;
            field_78112_f.field_78796_g = -.12F + aimYaw * .65F;
            field_78112_f.field_78808_h = .06F;
            field_78113_g.field_78795_f = -1.25F + aimPitch * .7F - flash * 0.14F;
            field_78113_g.field_78796_g = .95F + aimYaw * .65F;
            field_78113_g.field_78808_h = -.08F;
            // Recoil pushes both arms back together.
            field_78112_f.field_78798_e = field_78113_g.field_78798_e = flash * .65F;
            // The body tilts back by up to 0.045 at full recoil.
            field_78115_e.field_78795_f = -flash * .045F;
            // A negative reloadProgress means no reload is running; clamping holds the end pose
            // for values above 1.
            if (reloadProgress >= 0F)
                reload(MathHelper.func_76131_a(reloadProgress, 0F, 1F));
        } else {
            // Steady two-handed breaching stance with a visible shield brace.
            field_78112_f.field_78795_f = mix(field_78112_f.field_78795_f, -.3F, .45F);
            field_78112_f.field_78808_h = .08F;
            // The other arm keeps 45% of its swing angle and moves 55% toward -0.45.
            field_78113_g.field_78795_f = mix(field_78113_g.field_78795_f, -.45F, .55F);
            field_78113_g.field_78796_g = .12F;
            field_78113_g.field_78808_h = -.08F;
        }

        // Runs after the stance so the strike blends from it. The melee timer maps 8 to t 0 and 0
        // to t 1, and any value above 8 clamps to t 0.
        if (melee > 0F)
            strike(role, biome, MathHelper.func_76131_a((8F - melee) / 8F, 0F, 1F),
                    aimPitch, aimYaw);
    }

    /**
     * lift rises over t 0 to 0.16 and falls over 0.8 to 1. bring rises over 0.12 to 0.32 and falls
     * over 0.59 to 0.79. At t 0.5 both are 1.
     */
    private void reload(float t) {
        // Fold the rifle off the shoulder and move the free hand to the magazine.
        float lift = smooth(t / .16F) * (1F - smooth((t - .80F) / .20F));
        float bring = smooth((t - .12F) / .20F) * (1F - smooth((t - .59F) / .20F));
        // The right arm folds toward fixed angles in proportion to lift, so it is fully folded
        // only while lift is 1.
        field_78112_f.field_78795_f = mix(field_78112_f.field_78795_f, -.9F, lift);
        field_78112_f.field_78796_g = mix(field_78112_f.field_78796_g, -.45F, lift);
        field_78112_f.field_78808_h = mix(field_78112_f.field_78808_h, -.45F, lift);

        // Grip target in the right arm's space; the z 3 and y 0.8 added at full bring match the
        // magazine shift applied below, so the hand tracks the moving magazine.
        float tx = -.8F;
        float ty = 12.5F + bring * .8F;
        float tz = 2.4F + bring * 3F;
        float pitch = field_78112_f.field_78795_f;
        float yaw = field_78112_f.field_78796_g;
        float roll = field_78112_f.field_78808_h;
        // Rotate the magazine grip point by the right arm's X, then Y, then Z angle into
        // body space, relative to the left shoulder.
        float y = ty * (float) Math.cos(pitch) - tz * (float) Math.sin(pitch);
        float z = ty * (float) Math.sin(pitch) + tz * (float) Math.cos(pitch);
        float x = tx * (float) Math.cos(yaw) + z * (float) Math.sin(yaw);
        z = -tx * (float) Math.sin(yaw) + z * (float) Math.cos(yaw);
        tx = x * (float) Math.cos(roll) - y * (float) Math.sin(roll);
        ty = x * (float) Math.sin(roll) + y * (float) Math.cos(roll);
        // With the rest pivot x -5 this adds -10, the gap between the two shoulder pivots, so the
        // point is measured from the left shoulder.
        tx += field_78112_f.field_78800_c - 5F;
        ty += field_78112_f.field_78797_d - 2F;
        tz = z + field_78112_f.field_78798_e;

        // armLength is sqrt(110.25 + 1), about 10.55, the reach of the arm box from its pivot.
        float reach = (float) Math.sqrt(tx * tx + ty * ty + tz * tz);
        float armLength = (float) Math.sqrt(10.5D * 10.5D + 1F);
        // Only reach beyond the arm's length, capped at 1.8, moves the shoulder. Dividing by reach
        // turns tx, ty and tz into a unit direction, and the 0.01 floor avoids dividing by zero.
        // Example: reach 12 at lift 1 gives 1.45 / 12, about 0.12.
        float extension = MathHelper.func_76131_a(reach - armLength, 0F, 1.8F)
                / Math.max(.01F, reach) * lift;
        // The left pivot is its rest position (5, 2, 0) plus the shift toward the grip.
        field_78113_g.field_78800_c = 5F + tx * extension;
        field_78113_g.field_78797_d = 2F + ty * extension;
        field_78113_g.field_78798_e = tz * extension;

        // The depth component of the unit direction, scaled to arm length; clamping the sine to
        // ±0.99 keeps asin defined even when the point sits straight ahead or behind.
        float z0 = tz / Math.max(.01F, reach) * armLength;
        float elbowPitch = (float) Math.asin(
                MathHelper.func_76131_a(z0 / 10.5F, -.99F, .99F));
        // Angle to the target in the x-y plane minus the angle of the arm itself (length
        // 10.5·cos(pitch) against 1 sideways); it is applied to field_78808_h.
        float elbowYaw = (float) Math.atan2(ty, tx)
                - (float) Math.atan2(10.5D * Math.cos(elbowPitch), 1D);
        // Each left-arm angle is weighted by lift, so the arm returns to its stance as lift falls
        // at the end of the reload.
        field_78113_g.field_78795_f = mix(field_78113_g.field_78795_f, elbowPitch, lift);
        field_78113_g.field_78796_g = mix(field_78113_g.field_78796_g, 0F, lift);
        field_78113_g.field_78808_h = mix(field_78113_g.field_78808_h, elbowYaw, lift);

        // The body turns by up to 0.075 at full lift.
        field_78115_e.field_78796_g = -lift * .075F;
        for (Part part : attachments) {
            // The magazine is found by name on each call; renaming that part stops it moving
            // without any error.
            if (part.name.equals("rifle_magazine")) {
                part.mesh.field_78798_e = bring * 3F;
                part.mesh.field_78797_d = bring * .8F;
            }
        }
    }

    /**
     * t runs 0 to 1 over the last eight melee ticks. hit rises over t 0 to 0.36. guard stays 1
     * until t 0.28, then eases to 0 at t 1 so the limbs return. Example t 0.18: hit 0.5, guard 1,
     * default sideways -0.42 + 0.475 = 0.055.
     */
    private void strike(int role, int biome, float t, float aimPitch, float aimYaw) {
        // Offset AND rotate limbs so the weapon that actually made contact leads the move.
        float guard = 1F - smooth((t - .28F) / .72F); // back to ready stance
        float hit = smooth(t / .36F);
        float forehand = -1.5F + aimPitch * .45F, sideways = -.42F + hit * .95F;
        float shoulder = .24F - hit * .46F, torso = .14F, depth = .22F - hit * .42F;
        // Role 1 ignores biome. The defaults above apply to role 0 with a biome other than 0, 1 or
        // 2, including the -1 passed by pose and for non-boss cyborgs.
        if (role == 1) { // rifle-armed strike
            forehand = -1.66F + aimPitch * .4F;
            sideways = -.05F;
            torso = .12F;
            shoulder = -.15F;
            depth = .08F;
        } else if (biome == 1) {
            forehand = -1.85F + hit * .72F;
            sideways = -.18F;
            shoulder = -.08F;
            torso = .28F;
            depth = .12F;
        } else if (biome == 2) {
            forehand = -1.15F;
            sideways = -.7F + hit * 1.35F;
            shoulder = .38F - hit * .7F;
            torso = .17F;
            depth = .45F - hit * .8F;
        } else if (biome == 0) {
            forehand = -1.58F + hit * .2F;
            sideways = -.12F;
            shoulder = -.26F;
            torso = .23F;
            depth = .04F;
        }

        // Angles are weighted by guard, so at t 1 the stance angles are kept unchanged.
        field_78112_f.field_78795_f = mix(field_78112_f.field_78795_f, forehand, guard);
        field_78112_f.field_78796_g = mix(field_78112_f.field_78796_g, sideways + aimYaw * .45F, guard);
        field_78112_f.field_78808_h = mix(field_78112_f.field_78808_h, depth, guard);
        field_78113_g.field_78795_f = mix(field_78113_g.field_78795_f, role == 1 ? -1.35F : -.9F, guard);
        field_78113_g.field_78796_g = mix(field_78113_g.field_78796_g, role == 1 ? .95F : .28F, guard);
        field_78115_e.field_78795_f = mix(field_78115_e.field_78795_f, torso, guard);
        field_78115_e.field_78796_g = mix(field_78115_e.field_78796_g, shoulder, guard);
        // These pivots are assigned, not blended, so they overwrite the recoil offset and reach 0
        // when guard is 0.
        field_78112_f.field_78798_e = -1.2F * guard;
        field_78113_g.field_78798_e = -.55F * guard;
        // The legs spread in opposite directions by 0.12 on top of the parent's walk angles.
        field_78123_h.field_78795_f -= .12F * guard;
        field_78124_i.field_78795_f += .12F * guard;
        for (Part part : attachments) {
            // The piston mesh drops 0.75 at full guard; like the magazine, it is found by name.
            if (part.name.equals("breacher_piston"))
                part.mesh.field_78797_d = .75F * guard;
        }
    }

    @Override
    public void func_78087_a(float swing, float bodySwing, float age, float yaw,
            float pitch, float scale, net.minecraft.entity.Entity entity) {
        // Any entity that is not an EntityCyborg throws here. partial is the fraction of the
        // current tick: age 105.4 with field_70173_aa 105 gives 0.4.
        EntityCyborg cyborg = (EntityCyborg) entity;
        float partial = MathHelper.func_76131_a(age - cyborg.field_70173_aa, 0F, 1F);
        boolean alive = cyborg.func_70089_S();
        // A dead cyborg passes zero timers and no reload, leaving only the stance. Subtracting
        // partial makes timers run down smoothly, so shot 6 at partial 0.4 becomes 5.6. Biome is
        // read only for EntityFutureBoss.
        poseCombat(cyborg.getCombatRole(),
                alive ? Math.max(0F, cyborg.getShotAnimationTicks() - partial) : 0F,
                alive ? Math.max(0F, cyborg.getFiringTicks() - partial) : 0F,
                alive ? Math.max(0F, cyborg.getMeleeAnimationTicks() - partial) : 0F,
                alive && cyborg.getReloadTicks() > 0 ? cyborg.getReloadProgress(partial) : -1F,
                cyborg instanceof EntityFutureBoss ? cyborg.getBiomeKind() : -1,
                swing, bodySwing, age, yaw, pitch, entity);
    }

    @Override
    public void func_78088_a(net.minecraft.entity.Entity entity, float swing,
            float bodySwing, float age, float yaw, float pitch, float scale) {
        EntityCyborg cyborg = (EntityCyborg) entity;
        super.func_78088_a(entity, swing, bodySwing, age, yaw, pitch, scale);
        // Read before texturing is turned off below. When it is false, no tint is set and flash
        // boxes are skipped.
        boolean textured = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        colourBuffer.clear();
        // The caller's colour is read so that each part multiplies it; 0x555C5B under white gives
        // about (0.33, 0.36, 0.36) with the caller's alpha.
        GL11.glGetFloat(GL11.GL_CURRENT_COLOR, colourBuffer);
        float cr = colourBuffer.get(0), cg = colourBuffer.get(1);
        float cb = colourBuffer.get(2), ca = colourBuffer.get(3);
        // Saves enable flags, lighting and current colour; the outer finally pops them even if a
        // part throws.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT);
        try {
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_NORMALIZE);
            if (textured) {
                // Makes glColor drive ambient and diffuse material, so tints still show with
                // lighting on.
                GL11.glEnable(GL11.GL_COLOR_MATERIAL);
                GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK,
                        GL11.GL_AMBIENT_AND_DIFFUSE);
            }
            for (Part part : attachments) {
                // Only the entity's current role is drawn, so a role change swaps the attachment
                // set immediately.
                if (part.role != cyborg.getCombatRole())
                    continue;
                if (part.flash && (!textured || flashStrength <= 0F)) continue;
                if (textured) {
                    GL11.glColor4f(cr * ((part.colour >> 16) & 255) / 255F,
                            cg * ((part.colour >> 8) & 255) / 255F,
                            cb * (part.colour & 255) / 255F, ca);
                }
                // func_78794_c applies the bone transform to the current matrix, so each part
                // pushes first and pops in finally to avoid stacking transforms.
                GL11.glPushMatrix();
                if (part.flash)
                    GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT);
                try {
                    part.bone.func_78794_c(scale);
                    if (part.flash) {
                        // The muzzle flash is drawn unlit.
                        GL11.glDisable(GL11.GL_LIGHTING);
                        // Scale the flash about the muzzle opening by its current strength.
                        GL11.glTranslatef(-.5F * scale, 32F * scale, -2.4F * scale);
                        // Scales about the flash's centre in x and z at y 32. At strength 0.5 the
                        // factors are 0.8, 0.75 and 0.8, and at strength 1 the flash is full size.
                        GL11.glScalef(.6F + .4F * flashStrength,
                                .5F + .5F * flashStrength,
                                .6F + .4F * flashStrength);
                        GL11.glTranslatef(.5F * scale, -32F * scale, 2.4F * scale);
                    }
                    part.mesh.func_78785_a(scale);
                } finally {
                    if (part.flash)
                        GL11.glPopAttrib();
                    GL11.glPopMatrix();
                }
            }
        } finally {
            GL11.glPopAttrib();
        }
    }
}
