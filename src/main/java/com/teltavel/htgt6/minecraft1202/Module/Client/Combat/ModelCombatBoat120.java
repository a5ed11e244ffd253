/*
 * Boat model in three variants chosen by constructor flags: plain, with chest parts, or bamboo.
 * The bamboo variant swaps the five-piece hull for one two-box part and shifts the chest parts.
 * Rendering draws every hull and chest part that was built, then poses both paddles from the
 * boat's rowing times. setPartialTick should therefore be called before each render, and the
 * entity must be an EntityCombatBoat.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public final class ModelCombatBoat120 extends ModelBase {

    /**
     * Set by setPartialTick and read only when fetching rowing times; it stays 0 until set.
     */
    private float partialTick;

    public void setPartialTick(float value) {
        partialTick = value;
    }

    /**
     * Unfilled slots stay null: the bamboo variant fills only index 0, and rendering skips the
     * nulls.
     */
    public final ModelRenderer[] hull = new ModelRenderer[5];
    public final ModelRenderer leftPaddle;
    public final ModelRenderer rightPaddle;
    private final ModelRenderer[] chestParts = new ModelRenderer[3];

    public ModelCombatBoat120() {
        this(false);
    }

    public ModelCombatBoat120(boolean chest) {
        this(chest, false);
    }

    public ModelCombatBoat120(boolean chest, boolean bamboo) {
        this.field_78090_t = 128;
        // Chest variants use a 128 by 128 texture; the others use 128 by 64.
        this.field_78089_u = chest ? 128 : 64;

        if (chest) {
            chestParts[0] = part(0, 76, 0.0F, 0.0F, 0, 12, 8, 12, -2, -5, -6, 0,
                    -1.5707964F);
            chestParts[1] = part(0, 59, 0.0F, 0.0F, 0, 12, 4, 12, -2, -9, -6, 0, -1.5707964F);
            chestParts[2] = part(0, 59, 0.0F, 0.0F, 0, 2, 4, 1, -1, -6, -1, 0, -1.5707964F);
        }

        // Runs after the chest parts are built, so each gets 5.1 subtracted from its
        // field_78797_d. Without a chest every entry is null and is skipped.
        if (bamboo) {
            for (ModelRenderer part : chestParts) {
                if (part != null) {
                    part.field_78797_d -= 5.1F;
                }
            }
            hull[0] = part(0, 0, -14, -11, -4, 28, 20, 4, 0, -2.1F, 1.0F, 1.5707964F, 0.0F);
            // Adds a second box to the same part, so the bamboo hull draws as one renderer with
            // two boxes.
            hull[0].func_78789_a(-14.0F, -9.0F, -8.0F, 28, 16, 4);
        } else {
            hull[0] = part(0, 0, -14, -9, -3, 28, 16, 3, 0, 3, 1, 1.5707964F, 0.0F);
            hull[1] = part(0, 19, -13, -7, -1, 18, 6, 2, -15, 4, 4, 0, 4.712389F);
            hull[2] = part(0, 27, -8, -7, -1, 16, 6, 2, 15, 4, 0, 0, 1.5707964F);
            hull[3] = part(0, 35, -14, -7, -1, 28, 6, 2, 0, 4, -9, 0, 3.1415927F);
            hull[4] = part(0, 43, -14, -7, -1, 28, 6, 2, 0, 4, 9, 0, 0.0F);
        }

        // The paddles sit at z 9 and -9, at y -4 for bamboo and -5 otherwise, and share the same
        // field_78808_h value.
        this.leftPaddle = paddle(false, bamboo);
        this.rightPaddle = paddle(true, bamboo);
        this.leftPaddle.func_78793_a(3.0F, bamboo ? -4.0F : -5.0F, 9.0F);
        this.rightPaddle.func_78793_a(3.0F, bamboo ? -4.0F : -5.0F, -9.0F);
        this.rightPaddle.field_78808_h = this.leftPaddle.field_78808_h = 0.19634955F;
    }

    /**
     * Builds one box at the given texture offset, places it at posX, posY, posZ, and stores the
     * pitch and yaw.
     */
    private ModelRenderer part(
            int u,
            int v,
            float x,
            float y,
            float z,
            int width,
            int height,
            int length,
            float posX,
            float posY,
            float posZ,
            float pitch,
            float yaw) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.func_78789_a(x, y, z, width, height, length);
        part.func_78793_a(posX, posY, posZ);
        part.field_78795_f = pitch;
        part.field_78796_g = yaw;
        return part;
    }

    private ModelRenderer paddle(boolean right, boolean bamboo) {
        // Texture offsets differ by side and variant: bamboo uses (0, 24) on the left and (40, 24)
        // on the right, others use (62, 0) on the left and (62, 20) on the right.
        ModelRenderer paddle = new ModelRenderer(this, bamboo ? (right ? 40 : 0) : 62,
                bamboo ? 24 : (right ? 20 : 0));
        paddle.func_78789_a(-1.0F, 0.0F, -5.0F, 2, 2, 18);
        // The blade box starts at 0.001 on the right and -1.001 on the left, just off the shaft's
        // centre plane.
        paddle.func_78789_a(right ? 0.001F : -1.001F, -3.0F, 8.0F, 1, 6, 7);
        return paddle;
    }

    @Override
    public void func_78088_a(
            Entity entity,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            float scale) {
        for (ModelRenderer part : hull) {
            if (part != null) {
                part.func_78785_a(scale);
            }
        }
        for (ModelRenderer part : chestParts) {
            if (part != null) {
                part.func_78785_a(scale);
            }
        }

        // The cast throws ClassCastException for any other entity type. Side 0 drives the left
        // paddle and side 1 the right.
        EntityCombatBoat boat = (EntityCombatBoat) entity;
        animate(this.leftPaddle, boat.getRowingTime(0, this.partialTick), false);
        animate(this.rightPaddle, boat.getRowingTime(1, this.partialTick), true);
        this.leftPaddle.func_78785_a(scale);
        this.rightPaddle.func_78785_a(scale);
    }

    private static void animate(ModelRenderer paddle, float progress, boolean right) {
        // Pitch and yaw follow two sine waves one unit apart, each mapped from [-1, 1] to [0, 1].
        // At progress 0 the pitch weight is 0.5, giving -0.6544985, and the yaw weight is about
        // 0.9207, giving about 0.6609. The right paddle then gets about 2.4807.
        float animation = ((float) Math.sin(-progress) + 1.0F) * 0.5F;
        paddle.field_78795_f = lerp(-1.0471976F, -0.2617994F, animation);
        paddle.field_78796_g = lerp(-0.7853982F, 0.7853982F,
                ((float) Math.sin(-progress + 1.0F) + 1.0F) * 0.5F);
        if (right) {
            // Mirrors the yaw for the right paddle by subtracting it from 3.1415927.
            paddle.field_78796_g = 3.1415927F - paddle.field_78796_g;
        }
    }

    private static float lerp(float start, float end, float amount) {
        return start + (end - start) * amount;
    }
}
