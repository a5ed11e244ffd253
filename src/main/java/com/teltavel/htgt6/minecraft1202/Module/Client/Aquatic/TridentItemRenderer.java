/*
 * Renders the trident item with one shared model for every render type except inventory. Each
 * render type applies its own chain of transforms before the model is drawn. When the holder is
 * charging a throw, the first-person and third-person paths add a dedicated pose. The holder is
 * found among the renderer's data arguments. The glint is layered on enchanted stacks afterwards
 * by a second draw of the same model.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

/**
 * トライデントを IItemRenderer 経由でアイテム本体として描く。
 * 同一のモデルを ItemRenderType 別のトランスフォームで使い分け、
 * 投擲チャージ中は専用の姿勢を重ねる。
 */
public final class TridentItemRenderer implements IItemRenderer {

    private final ModelTrident model = new ModelTrident();

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        // Inventory is the only render type not claimed, so inventory icons use Forge's default
        // rendering.
        return type != ItemRenderType.INVENTORY;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        // Only the EQUIPPED_BLOCK helper is requested.
        return helper == ItemRendererHelper.EQUIPPED_BLOCK;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        // The texture is bound once up front and used for the main draw; the glint pass binds its
        // own texture.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(RenderThrownTrident.TEXTURE);
        try (RenderStateGuard112 guard = RenderStateGuard112.capture()) {
            GL11.glPushMatrix();
            try {
                GL11.glColor4f(1f, 1f, 1f, 1f);
                GL11.glEnable(GL11.GL_BLEND);
                OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, 1, 0);
                if (type == ItemRenderType.EQUIPPED_FIRST_PERSON) {
                    GL11.glTranslatef(0.5f, 0.5f, 0.5f);
                    GL11.glScalef(2.5f, 2.5f, 2.5f);
                    GL11.glRotatef(-45f, 0f, 1f, 0f);

                    EntityLivingBase holder = holder(data);
                    // In first person, the charge pose applies only to players, since the charge
                    // value is read from the player.
                    if (holder instanceof EntityPlayer && isThrowing(holder, item)) {
                        float pDuration = ((EntityPlayer) holder).func_71057_bx();
                        // Charge rises linearly to 1 over 10 units of func_71057_bx. A value of 5
                        // gives 0.5, and 20 is clamped to 1.
                        float charge = Math.min(1f, pDuration / 10f);
                        GL11.glTranslatef(-0.5f, 0.7f, 0.1f);
                        GL11.glRotatef(-55f, 1f, 0f, 0f);
                        GL11.glRotatef(35.3f, 0f, 1f, 0f);
                        GL11.glRotatef(-9.785f, 0f, 0f, 1f);
                        // The shake starts only above a charge of 0.1. At a charge of 0.6, the
                        // excess is 0.5 and the peak offset is 0.002.
                        if (charge > 0.1f) {
                            // チャージ中の小刻みな震え
                            float wave = (float) Math.sin((pDuration - 0.1f) * 1.3f);
                            float excess = charge - 0.1f;
                            GL11.glTranslatef(0f, wave * excess * 0.004f, 0f);
                        }
                        // At full charge the model moves 0.2 forward and stretches 20 percent
                        // along Z.
                        GL11.glTranslatef(0f, 0f, charge * 0.2f);
                        GL11.glScalef(1f, 1f, 1f + charge * 0.2f);
                        GL11.glRotatef(-45f, 0f, 1f, 0f);
                    }
                    transform(FIRST_PERSON);
                } else if (type == ItemRenderType.EQUIPPED) {
                    GL11.glTranslatef(0.5f, 0.5f, 0.5f);
                    GL11.glRotatef(-45f, 0f, 1f, 0f);
                    GL11.glRotatef(100f, 1f, 0f, 0f);
                    GL11.glScalef(1.6f, -1.6f, 1.6f);
                    GL11.glTranslatef(0f, -0.1875f, 0f);
                    GL11.glTranslatef(0.0625f, -0.4375f, -0.0625f);
                    GL11.glRotatef(-90f, 1f, 0f, 0f);
                    GL11.glRotatef(180f, 0f, 1f, 0f);
                    GL11.glTranslatef(0.0625f, 0.125f, -0.625f);

                    EntityLivingBase holder = holder(data);
                    // Third-person views take the throwing pose for a charging drowned or a
                    // charging player.
                    if (isThrowing(holder, item)) {
                        transform(THIRD_PERSON_THROWING);
                    } else {
                        transform(THIRD_PERSON_HELD);
                    }
                } else {
                    // Every remaining render type, including dropped entities, uses the ground
                    // transform.
                    transform(GROUND);
                }
                // The model is centred, then Y and Z are flipped before drawing.
                GL11.glTranslatef(-0.5f, -0.5f, -0.5f);
                GL11.glScalef(1f, -1f, -1f);
                model.render();
                // The glint is drawn only for a non-null stack whose func_77962_s returns true.
                if (item != null && item.func_77962_s()) {
                    TridentGlintRenderer.render(model);
                }
            } finally {
                GL11.glPopMatrix();
            }
        }
    }

    /**
     * Returns the first living entity in data, or null when data is null or holds no living
     * entity.
     */
    private static EntityLivingBase holder(Object[] data) {
        if (data == null) {
            return null;
        }
        for (Object o : data) {
            if (o instanceof EntityLivingBase) {
                return (EntityLivingBase) o;
            }
        }
        return null;
    }

    /**
     * This overload lets player-typed callers reach the general check by upcasting.
     */
    public static boolean isThrowing(EntityPlayer holder, ItemStack rendered) {
        return isThrowing((EntityLivingBase) holder, rendered);
    }

    /**
     * 描画中のスタックを持ち主が投擲チャージしているか。
     * ドラウンドは手持ちアイテムとチャージ状態、プレイヤーは使用中アイテムで判定する。
     */
    public static boolean isThrowing(EntityLivingBase holder, ItemStack rendered) {
        if (holder == null || rendered == null) {
            return false;
        }
        if (holder instanceof EntityDrowned) {
            // The held stack is compared by identity, so a copy of it would not count as being
            // thrown.
            return holder.func_70694_bm() == rendered && ((EntityDrowned) holder).isChargingTrident();
        }
        // Any other holder type returns false. A player counts only while func_71039_bw is true
        // and func_71011_bu is the very stack being drawn.
        return holder instanceof EntityPlayer && ((EntityPlayer) holder).func_71039_bw()
                && ((EntityPlayer) holder).func_71011_bu() == rendered;
    }

    // 各トランスフォーム: 平行移動XYZ（1/16単位）、回転XYZ（度）、一様スケール
    public static final float[] FIRST_PERSON = {-3f, 17f, 1f, 0f, -90f, 25f, 1f};
    public static final float[] THIRD_PERSON_HELD = {11f, 17f, -2f, 0f, 60f, 0f, 1f};
    public static final float[] THIRD_PERSON_THROWING = {8f, -17f, 9f, 0f, 90f, 180f, 1f};
    /**
     * The ground transform moves by 4/16 = 0.25 on X and Y and shrinks the model to a quarter.
     */
    public static final float[] GROUND = {4f, 4f, 2f, 0f, 0f, 0f, 0.25f};

    /**
     * The transform translates in sixteenths of a block, rotates about X, Y and Z in that order,
     * skipping zero angles, then scales uniformly. THIRD_PERSON_HELD gives a move of 0.6875,
     * 1.0625, -0.125 and a 60 degree turn about Y.
     */
    private static void transform(float[] xform) {
        GL11.glTranslatef(xform[0] / 16f, xform[1] / 16f, xform[2] / 16f);
        if (xform[3] != 0f) {
            GL11.glRotatef(xform[3], 1f, 0f, 0f);
        }
        if (xform[4] != 0f) {
            GL11.glRotatef(xform[4], 0f, 1f, 0f);
        }
        if (xform[5] != 0f) {
            GL11.glRotatef(xform[5], 0f, 0f, 1f);
        }
        GL11.glScalef(xform[6], xform[6], xform[6]);
    }

}
