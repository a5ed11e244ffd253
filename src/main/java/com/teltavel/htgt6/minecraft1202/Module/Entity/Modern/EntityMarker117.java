/*
 * An invisible, zero-size, no-clip entity that does nothing per tick and only stores an NBT
 * compound, saving and loading copies of it under the data key.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class EntityMarker117 extends Entity {
   public NBTTagCompound data = new NBTTagCompound();

   public EntityMarker117(World world) {
      super(world);
      this.func_70105_a(0.0F, 0.0F);
      this.field_70145_X = true;
      this.func_82142_c(true);
   }

   protected void func_70088_a() {
   }

   public void func_70071_h_() {
   }

   protected void func_70037_a(NBTTagCompound tag) {
      this.data = (NBTTagCompound)tag.func_74775_l("data").func_74737_b();
   }

   protected void func_70014_b(NBTTagCompound tag) {
      tag.func_74782_a("data", this.data.func_74737_b());
   }

   /**
    * Other entities cannot hit or push it.
    */
   public boolean func_70067_L() {
      return false;
   }

   public boolean func_70104_M() {
      return false;
   }

   /**
    * Only out-of-world damage removes it; all other damage is ignored.
    */
   public boolean func_70097_a(DamageSource damage, float amount) {
      if(damage == DamageSource.field_76380_i) {
         this.func_70106_y();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Never rendered, at any distance.
    */
   @SideOnly(Side.CLIENT)
   public boolean func_70112_a(double distance) {
      return false;
   }
}
