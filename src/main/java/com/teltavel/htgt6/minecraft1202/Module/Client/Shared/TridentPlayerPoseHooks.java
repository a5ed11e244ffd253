/*
 * Once the biped pose is set, a player using the trident swings the right arm overhead: its pitch
 * is halved and turned back half a turn, and its yaw is cleared.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** End of ModelBiped.setRotationAngles: a player charging a trident raises it over the shoulder. */
@SideOnly(Side.CLIENT)
public final class TridentPlayerPoseHooks {
    private TridentPlayerPoseHooks() {}

    public static void apply(ModelBiped model, Entity entity) {
        if (!(entity instanceof EntityPlayer)) return;
        ItemStack using = ((EntityPlayer) entity).func_71011_bu();
        // Does nothing while the trident item is absent. The check is by item identity.
        if (using == null || OceanContent.trident == null || using.func_77973_b() != OceanContent.trident) return;
        // An arm at pitch 0 ends at -π, pointing straight up.
        model.field_78112_f.field_78795_f = model.field_78112_f.field_78795_f * 0.5F - (float) Math.PI;
        model.field_78112_f.field_78796_g = 0.0F;
    }
}
