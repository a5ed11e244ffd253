/*
 * Skeleton-based model that re-derives one pose flag from the held item and can copy its render
 * state from another biped model.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelSkeleton;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public final class ModelFrostburnStray extends ModelSkeleton {
   public ModelFrostburnStray(float dilation) {
      super(dilation);
   }

   /**
    * After the base setup, field_78118_o is set true only when the held item is
    * Items.field_151031_f. An empty hand or any other item sets it false.
    */
   public void func_78086_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTickTime) {
      super.func_78086_a(entity, limbSwing, limbSwingAmount, partialTickTime);
      ItemStack heldItem = entity.func_70694_bm();
      this.field_78118_o = heldItem != null && heldItem.func_77973_b() == Items.field_151031_f;
   }

   /**
    * Copies seven pose and state fields so this model matches the source model; the geometry is
    * not touched.
    */
   public void copyRenderStateFrom(ModelBiped source) {
      this.field_78095_p = source.field_78095_p;
      this.field_78093_q = source.field_78093_q;
      this.field_78091_s = source.field_78091_s;
      this.field_78119_l = source.field_78119_l;
      this.field_78120_m = source.field_78120_m;
      this.field_78118_o = source.field_78118_o;
      this.field_78117_n = source.field_78117_n;
   }
}
