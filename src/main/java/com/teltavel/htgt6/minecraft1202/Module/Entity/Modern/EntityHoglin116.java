/*
 * Defines a hostile, breedable Nether animal whose server-side living tick counts down its pacify,
 * flee and retaliation timers, scans a little at a time for repellent blocks, and advances a
 * zombie conversion while outside dimension -1. Those timers and the repellent flag are the shared
 * state read by the two inner AI tasks: AvoidRepellent moves the hoglin away from a repellent
 * block or a fled-from enemy, and SelectTarget picks the nearest visible non-creative player.
 * Taking damage makes children flee and makes adults, with nearby hoglins, retaliate. A landed hit
 * on a piglin can make the group retreat. Feeding crimson fungus breeds adults, ages children
 * faster and clears aggression.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.HoglinCombat116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherHerd116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherUtilityContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;

import java.util.Iterator;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.RandomPositionGenerator;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/**
 * Counts as a monster through IMob and isCreatureType while breeding and aging like an animal;
 * HoglinCombat116.Animated is served by attackAnimationTicks.
 */
public final class EntityHoglin116 extends EntityAnimal
      implements IMob, HoglinCombat116.Animated {
   /**
    * Index into the 17x17x9 = 2601-cell scan box; 2601 means no scan is running, so a new hoglin
    * waits for its 60-tick slot before the first scan.
    */
   private int scanIndex = 2601;
   /**
    * Ticks left in the attack animation, set to 10 on a swing on the server and, through entity
    * state 4, on clients.
    */
   private int attackTicks;
   /**
    * True while the block at repelX/Y/Z is a repellent within 8 blocks; scanRepellents rechecks
    * this every tick.
    */
   private boolean repellent;
   private int repelX;
   private int repelY;
   private int repelZ;
   /**
    * Entity being fled from; cleared on the tick fleeTicks reaches zero.
    */
   private EntityLivingBase fleeing;
   private int fleeTicks;
   /**
    * Ticks during which breeding food is refused and no target is chosen; refreshed to 200 on each
    * tick a repellent is in range.
    */
   private int pacified;
   /**
    * Ticks left before a retaliation target is dropped; 0 means no timeout is running, as with a
    * target chosen by SelectTarget.
    */
   private int retaliation;
   private boolean immuneToZombification;
   private boolean cannotBeHunted;
   /**
    * Consecutive ticks spent outside dimension -1; reset to 0 while immune or back in it.
    */
   private int conversion;
   /**
    * Block position the current scan is centred on, fixed when the scan starts so a moving hoglin
    * scans one consistent box.
    */
   private int scanX;
   private int scanY;
   private int scanZ;

   public EntityHoglin116(World world) {
      super(world);
      // Sets hitbox width and height, 5 experience for an adult, and AI tasks where lower numbers
      // win; avoiding repellents outranks mating and melee.
      this.func_70105_a(1.3964844F, 1.4F);
      this.field_70728_aV = 5;
      this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
      this.field_70714_bg.func_75776_a(1, new EntityHoglin116.AvoidRepellent());
      this.field_70714_bg.func_75776_a(2, new EntityAIMate(this, 0.6D));
      this.field_70714_bg.func_75776_a(3, new HoglinCombat116.Melee(this));
      this.field_70714_bg.func_75776_a(4, new EntityAITempt(this, 0.6D, Item.func_150898_a(NetherVegetationContent116.crimsonFungus), false));
      this.field_70714_bg.func_75776_a(5, new EntityAIFollowParent(this, 0.6D));
      this.field_70714_bg.func_75776_a(6, new EntityAIWander(this, 0.4D));
      this.field_70714_bg.func_75776_a(7, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
      this.field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
      // The only target task; retaliation targets are set directly by retaliate instead.
      this.field_70715_bh.func_75776_a(1, new EntityHoglin116.SelectTarget());
   }

   /**
    * Reports itself only as a monster, so it counts toward the monster spawn cap rather than the
    * animal one.
    */
   public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) {
      return type == EnumCreatureType.monster;
   }

   /**
    * Enables the task-based AI so the tasks added in the constructor run.
    */
   protected boolean func_70650_aV() {
      return true;
   }

   /**
    * Adults get 40 health, 0.3 speed, 0.6 knockback resistance and 6 attack damage; attack damage
    * is registered here because the animal base class does not have it.
    */
   protected void func_110147_ax() {
      super.func_110147_ax();
      this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(40.0D);
      this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
      this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.6D);
      this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(6.0D);
   }

   public void func_70873_a(int age) {
      super.func_70873_a(age);
      // Guards against the attack-damage attribute not being registered yet, so an age change
      // never throws.
      if(this.func_110148_a(SharedMonsterAttributes.field_111264_e) != null) {
         // A negative age means a child: 0.5 damage and 3 experience, against 6 and 5 for adults.
         this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(age < 0?0.5D:6.0D);
      }

      this.field_70728_aV = age < 0?3:5;
   }

   public boolean func_70877_b(ItemStack stack) {
      return stack != null && stack.func_77973_b() == Item.func_150898_a(NetherVegetationContent116.crimsonFungus);
   }

   /**
    * The child is made persistent, so it never despawns.
    */
   public EntityAgeable func_90011_a(EntityAgeable mate) {
      EntityHoglin116 child = new EntityHoglin116(this.field_70170_p);
      child.func_110163_bv();
      return child;
   }

   /**
    * Crimson fungus is refused while pacified and makes a child age faster; every other case goes
    * to the vanilla breeding handling.
    */
   public boolean func_70085_c(EntityPlayer player) {
      ItemStack held = player.func_70694_bm();
      boolean food = this.func_70877_b(held);
      if(food && this.pacified > 0) {
         return false;
      } else if(food && this.func_70631_g_()) {
         if(!this.field_70170_p.field_72995_K) {
            // Feeding a piglet speeds up its growth by a tenth of the remaining time.
            int age = this.func_70874_b();
            // Integer steps: an age of -24000 gives 1200 seconds left, a tenth is 120, times 20 is
            // 2400 ticks, so the age becomes -21600; Math.min keeps it from turning positive.
            age += (int)((float)(-age / 20) * 0.1F) * 20;
            this.func_70873_a(Math.min(0, age));
            this.func_110163_bv();
            // Creative players keep the item; an emptied stack is removed from the selected hotbar
            // slot.
            if(!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) {
               player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, (ItemStack)null);
            }
         }

         return true;
      } else {
         boolean used = super.func_70085_c(player);
         // Accepting breeding food also calms the hoglin: it becomes persistent, drops its target
         // and stops its retaliation timer.
         if(used && food && !this.field_70170_p.field_72995_K) {
            this.func_110163_bv();
            this.func_70624_b((EntityLivingBase)null);
            this.retaliation = 0;
         }

         return used;
      }
   }

   /**
    * Despawns only if not marked persistent, and feeding or breeding marks it.
    */
   protected boolean func_70692_ba() {
      return !this.func_104002_bU();
   }

   /**
    * Can be leashed only while not already leashed.
    */
   public boolean func_110164_bC() {
      return !this.func_110167_bD();
   }

   protected int func_70693_a(EntityPlayer player) {
      return this.func_70631_g_()?3:5;
   }

   /**
    * Children and hoglins loaded with CannotBeHunted set are not valid prey.
    */
   public boolean canBeHunted() {
      return !this.func_70631_g_() && !this.cannotBeHunted;
   }

   /**
    * Egg and natural spawns have a 20% chance to start as a child at age -24000.
    */
   public IEntityLivingData func_110161_a(IEntityLivingData data) {
      if(this.field_70146_Z.nextFloat() < 0.2F) {
         this.func_70873_a(-24000);
      }

      return data;
   }

   /**
    * Spawns only in dimension -1 and not on peaceful, standing on a normal cube that is not the
    * Frostburn nether wart block, with no entity, block or liquid overlapping its box.
    */
   public boolean func_70601_bi() {
      int x = MathHelper.func_76128_c(this.field_70165_t);
      int y = MathHelper.func_76128_c(this.field_70121_D.field_72338_b);
      int z = MathHelper.func_76128_c(this.field_70161_v);
      return this.field_70170_p.field_73011_w.field_76574_g == -1 && this.field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL && this.field_70170_p.func_147439_a(x, y - 1, z).func_149721_r() && this.field_70170_p.func_147439_a(x, y - 1, z) != FrostburnContent.netherWartBlock && this.field_70170_p.func_72855_b(this.field_70121_D) && this.field_70170_p.func_72945_a(this, this.field_70121_D).isEmpty() && !this.field_70170_p.func_72953_d(this.field_70121_D);
   }

   public int func_70641_bl() {
      return 4;
   }

   /**
    * The animation counter ticks on both sides; the timers, the repellent scan and the conversion
    * run only on the server.
    */
   public void func_70636_d() {
      if(this.attackTicks > 0) {
         --this.attackTicks;
      }

      super.func_70636_d();
      if(!this.field_70170_p.field_72995_K) {
         if(this.pacified > 0) {
            --this.pacified;
         }

         // Pre-decrement: the flee target, or the retaliation target, is cleared on the exact tick
         // its counter reaches zero.
         if(this.fleeTicks > 0 && --this.fleeTicks == 0) {
            this.fleeing = null;
         }

         if(this.retaliation > 0 && --this.retaliation == 0) {
            this.func_70624_b((EntityLivingBase)null);
         }

         this.scanRepellents();
         this.tickConversion();
      }
   }

   /**
    * Public and rechecks server side and death, so it can also be called outside the living tick.
    */
   public void tickConversion() {
      if(!this.field_70170_p.field_72995_K && !this.field_70128_L) {
         if(!this.immuneToZombification && this.field_70170_p.field_73011_w.field_76574_g != -1) {
            ++this.conversion;
            // The first attempt is on tick 301, then on every multiple of 20 (320, 340, ...) until
            // spawning the zoglin succeeds.
            if(this.conversion > 300 && (this.conversion == 301 || this.conversion % 20 == 0)) {
               EntityZoglin116 result = new EntityZoglin116(this.field_70170_p);
               // The zoglin copies position, angles, child state, custom name and persistence, and
               // gets a 200-tick potion effect.
               result.func_82149_j(this);
               result.setChild(this.func_70631_g_());
               if(this.func_94056_bM()) {
                  result.func_94058_c(this.func_94057_bL());
               }

               if(this.func_104002_bU()) {
                  result.func_110163_bv();
               }

               result.func_70690_d(new PotionEffect(Potion.field_76431_k.field_76415_H, 200));
               // The hoglin is removed only if the world accepted the new entity, so a failed
               // spawn is retried later.
               if(this.field_70170_p.func_72838_d(result)) {
                  this.func_70106_y();
                  this.func_85030_a("htgt6:entity.hoglin.converted_to_zombified", 1.0F, 1.0F);
               }
            }
         } else {
            this.conversion = 0;
         }

      }
   }

   public int attackAnimationTicks() {
      return this.attackTicks;
   }

   /**
    * Server side and living targets only: starts the animation, broadcasts state 4 to clients and
    * leaves the damage to HoglinCombat116.attack.
    */
   public boolean func_70652_k(Entity target) {
      if(!this.field_70170_p.field_72995_K && target instanceof EntityLivingBase) {
         this.attackTicks = 10;
         this.field_70170_p.func_72960_a(this, (byte)4);
         this.func_85030_a("htgt6:entity.hoglin.attack", 1.0F, 1.0F);
         boolean hit = HoglinCombat116.attack(this, target);
         // After a landed adult hit on a piglin while NetherHerd116.piglinsOutnumber is true, this
         // hoglin and each one from NetherHerd116.hoglins retreat from that piglin.
         if(hit && !this.func_70631_g_() && target instanceof EntityPiglin116 && NetherHerd116.piglinsOutnumber(this)) {
            this.retreatFrom((EntityLivingBase)target);
            Iterator allies = NetherHerd116.hoglins(this).iterator();

            while(allies.hasNext()) {
               EntityHoglin116 ally = (EntityHoglin116)allies.next();
               ally.retreatFrom((EntityLivingBase)target);
            }
         }

         return hit;
      } else {
         return false;
      }
   }

   /**
    * Client-side receiver for the state 4 sent by func_70652_k, so clients play the same 10-tick
    * animation.
    */
   public void func_70103_a(byte state) {
      if(state == 4) {
         this.attackTicks = 10;
      } else {
         super.func_70103_a(state);
      }

   }

   public boolean func_70097_a(DamageSource source, float amount) {
      boolean hit = super.func_70097_a(source, amount);
      // Only server-side hits from a living attacker that is not a hoglin get a reaction; creative
      // players are then skipped.
      if(hit && !this.field_70170_p.field_72995_K && source.func_76346_g() instanceof EntityLivingBase && !(source.func_76346_g() instanceof EntityHoglin116)) {
         EntityLivingBase enemy = (EntityLivingBase)source.func_76346_g();
         if(enemy instanceof EntityPlayer && ((EntityPlayer)enemy).field_71075_bZ.field_75098_d) {
            return hit;
         }

         // Getting hurt ends breeding mode.
         this.func_70875_t();
         // Children flee for 100 to 400 ticks instead of fighting.
         if(this.func_70631_g_()) {
            this.fleeing = enemy;
            this.fleeTicks = 100 + this.field_70146_Z.nextInt(301);
            this.func_70624_b((EntityLivingBase)null);
         } else {
            this.retaliate(enemy);
            // Adults alert every hoglin within 16 blocks horizontally and 8 vertically of their
            // box; each one's retaliate still rejects children and pacified or fleeing hoglins.
            Iterator nearby = this.field_70170_p.func_72872_a(EntityHoglin116.class, this.field_70121_D.func_72314_b(16.0D, 8.0D, 16.0D)).iterator();

            while(nearby.hasNext()) {
               Object other = nearby.next();
               if(other != this) {
                  ((EntityHoglin116)other).retaliate(enemy);
               }
            }
         }
      }

      return hit;
   }

   /**
    * Sets a 100-400 tick flight from the enemy, stops retaliating and targeting, and drops the
    * current path so AvoidRepellent takes over at once.
    */
   public void retreatFrom(EntityLivingBase enemy) {
      this.fleeing = enemy;
      this.fleeTicks = 100 + this.field_70146_Z.nextInt(301);
      this.retaliation = 0;
      this.func_70624_b((EntityLivingBase)null);
      this.func_70661_as().func_75499_g();
   }

   public void retaliate(EntityLivingBase target) {
      // Ignored by children and by pacified or fleeing hoglins; otherwise targets the enemy for
      // 200 ticks, after which the living tick clears the target.
      if(!this.func_70631_g_() && this.pacified <= 0 && this.fleeTicks <= 0) {
         this.func_70624_b(target);
         this.retaliation = 200;
      }

   }

   /**
    * Used both to find a repellent during the scan and to confirm on later ticks that it is still
    * there.
    */
   public static boolean repellent(Block block) {
      return block == NetherVegetationContent116.warpedFungus || block == NetherVegetationContent116.POTS[1] || block == Blocks.field_150427_aO || block == NetherUtilityContent116.anchor;
   }

   // Scans a 17x17x9 box around the hoglin for repellent blocks, at most 96 blocks per tick.
   private void scanRepellents() {
      // A remembered repellent is dropped once its chunk is unloaded, the block has changed, or
      // the hoglin is more than 8 blocks (64 squared) from the block's centre.
      if(this.repellent && (!this.field_70170_p.func_72899_e(this.repelX, this.repelY, this.repelZ) || !repellent(this.field_70170_p.func_147439_a(this.repelX, this.repelY, this.repelZ)) || this.func_70092_e((double)this.repelX + 0.5D, (double)this.repelY + 0.5D, (double)this.repelZ + 0.5D) > 64.0D)) {
         this.repellent = false;
      }

      // While one stays in range, the hoglin stays pacified and without a target, and no new scan
      // starts.
      if(this.repellent) {
         this.pacified = 200;
         this.func_70624_b((EntityLivingBase)null);
      } else {
         if(this.scanIndex >= 2601) {
            // New scans start only when the tick count plus the entity id is a multiple of 60,
            // which spreads hoglins over different ticks.
            if((this.field_70173_aa + this.func_145782_y()) % 60 != 0) {
               return;
            }

            this.scanIndex = 0;
            this.scanX = MathHelper.func_76128_c(this.field_70165_t);
            this.scanY = MathHelper.func_76128_c(this.field_70163_u);
            this.scanZ = MathHelper.func_76128_c(this.field_70161_v);
         }

         int budget = 0;

         while(budget < 96 && this.scanIndex < 2601) {
            // x varies fastest, then z, then y; index 300 gives offsets x +3, z -8, y -3, and a
            // full scan at 96 cells per tick takes 28 ticks.
            int x = this.scanX + this.scanIndex % 17 - 8;
            int z = this.scanZ + this.scanIndex / 17 % 17 - 8;
            int y = this.scanY + this.scanIndex / 289 - 4;
            // Cells in unloaded chunks or outside the 8-block sphere are skipped.
            if(this.field_70170_p.func_72899_e(x, y, z) && this.func_70092_e((double)x + 0.5D, (double)y + 0.5D, (double)z + 0.5D) <= 64.0D && repellent(this.field_70170_p.func_147439_a(x, y, z))) {
               this.repellent = true;
               this.repelX = x;
               this.repelY = y;
               this.repelZ = z;
               this.pacified = 200;
               this.func_70624_b((EntityLivingBase)null);
               // Ends the scan on the first find; scanning resumes only after that repellent is
               // lost.
               this.scanIndex = 2601;
               return;
            }

            ++budget;
            ++this.scanIndex;
         }

      }
   }

   /**
    * Children drop nothing; adults drop 2-4 porkchops, cooked if burning, and 0-1 leather, each
    * plus a rounded random share of looting.
    */
   protected void func_70628_a(boolean recentlyHit, int looting) {
      if(!this.func_70631_g_()) {
         this.func_145779_a(this.func_70027_ad()?Items.field_151157_am:Items.field_151147_al, 2 + this.field_70146_Z.nextInt(3) + Math.round(this.field_70146_Z.nextFloat() * (float)looting));
         int leather = this.field_70146_Z.nextInt(2) + Math.round(this.field_70146_Z.nextFloat() * (float)looting);
         if(leather > 0) {
            this.func_145779_a(Items.field_151116_aA, leather);
         }

      }
   }

   protected String func_70639_aQ() {
      // Retreat sound while pacified or fleeing, angry while it has a target, ambient otherwise.
      return "htgt6:entity.hoglin." + (this.pacified > 0 || this.fleeTicks > 0?"retreat":(this.func_70638_az() != null?"angry":"ambient"));
   }

   protected String func_70621_aR() {
      return "htgt6:entity.hoglin.hurt";
   }

   protected String func_70673_aS() {
      return "htgt6:entity.hoglin.death";
   }

   protected void func_145780_a(int x, int y, int z, Block block) {
      this.func_85030_a("htgt6:entity.hoglin.step", 0.15F, 1.0F);
   }

   /**
    * Only the two flags, the conversion time and the pacify time persist; flee, retaliation,
    * repellent and scan state restart after loading.
    */
   public void func_70014_b(NBTTagCompound tag) {
      super.func_70014_b(tag);
      tag.func_74757_a("IsImmuneToZombification", this.immuneToZombification);
      tag.func_74757_a("CannotBeHunted", this.cannotBeHunted);
      tag.func_74768_a("TimeInOverworld", this.conversion);
      tag.func_74768_a("Pacified", this.pacified);
   }

   public void func_70037_a(NBTTagCompound tag) {
      super.func_70037_a(tag);
      this.immuneToZombification = tag.func_74767_n("IsImmuneToZombification");
      this.cannotBeHunted = tag.func_74767_n("CannotBeHunted");
      // Because of the clamp, a reloaded hoglin is at most one tick away from its first conversion
      // attempt.
      this.conversion = MathHelper.func_76125_a(tag.func_74762_e("TimeInOverworld"), 0, 300);
      this.pacified = MathHelper.func_76125_a(tag.func_74762_e("Pacified"), 0, 200);
   }

   /**
    * Flees from the enemy if one is set, otherwise from the repellent block; mutex 3 blocks other
    * tasks that use bit 1 or 2.
    */
   private final class AvoidRepellent extends EntityAIBase {
      /**
       * Ticks until the next repath; starts at 0, so the first update paths at once.
       */
      int pathDelay;

      AvoidRepellent() {
         this.func_75248_a(3);
      }

      public boolean func_75250_a() {
         return EntityHoglin116.this.repellent || EntityHoglin116.this.fleeing != null && EntityHoglin116.this.fleeTicks > 0;
      }

      public boolean func_75253_b() {
         return this.func_75250_a();
      }

      public void func_75246_d() {
         --this.pathDelay;
         if(this.pathDelay <= 0) {
            this.pathDelay = 20;
            Vec3 danger = EntityHoglin116.this.fleeing != null?Vec3.func_72443_a(EntityHoglin116.this.fleeing.field_70165_t, EntityHoglin116.this.fleeing.field_70163_u, EntityHoglin116.this.fleeing.field_70161_v):Vec3.func_72443_a((double)EntityHoglin116.this.repelX + 0.5D, (double)EntityHoglin116.this.repelY + 0.5D, (double)EntityHoglin116.this.repelZ + 0.5D);
            // Picks a spot up to 8 blocks away horizontally and 4 vertically, away from the
            // danger; enemies are escaped at speed 1.3, repellents at 1.0.
            Vec3 destination = RandomPositionGenerator.func_75461_b(EntityHoglin116.this, 8, 4, danger);
            if(destination != null) {
               EntityHoglin116.this.func_70661_as().func_75492_a(destination.field_72450_a, destination.field_72448_b, destination.field_72449_c, EntityHoglin116.this.fleeing != null?1.3D:1.0D);
            }

         }
      }

      /**
       * Stops movement once neither the repellent nor the flight still holds.
       */
      public void func_75251_c() {
         EntityHoglin116.this.func_70661_as().func_75499_g();
      }
   }

   /**
    * Sets a player target at most once per start and then ends, since func_75253_b returns false.
    */
   private final class SelectTarget extends EntityAIBase {
      EntityLivingBase next;

      SelectTarget() {
         this.func_75248_a(1);
      }

      public boolean func_75250_a() {
         // Pacified, fleeing, in-love or peaceful-difficulty hoglins drop any target and pick
         // none.
         if(EntityHoglin116.this.pacified > 0 || EntityHoglin116.this.fleeTicks > 0 || EntityHoglin116.this.func_70880_s() || EntityHoglin116.this.field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) {
            EntityHoglin116.this.func_70624_b((EntityLivingBase)null);
            return false;
         } else if(EntityHoglin116.this.field_70173_aa % 10 != 0) {
            return false;
         } else {
            EntityLivingBase current = EntityHoglin116.this.func_70638_az();
            // Keeps a living current target within 16 blocks that is not a creative player.
            if(current != null && current.func_70089_S() && EntityHoglin116.this.func_70068_e(current) < 256.0D && (!(current instanceof EntityPlayer) || !((EntityPlayer)current).field_71075_bZ.field_75098_d)) {
               return false;
            } else {
               this.next = null;
               // Starts at 16 blocks squared, so only closer, visible, living, non-creative
               // players qualify, and the nearest one wins.
               double distance = 256.0D;
               Iterator players = EntityHoglin116.this.field_70170_p.field_73010_i.iterator();

               while(players.hasNext()) {
                  EntityPlayer player = (EntityPlayer)players.next();
                  double d = EntityHoglin116.this.func_70068_e(player);
                  if(player.func_70089_S() && !player.field_71075_bZ.field_75098_d && d < distance && EntityHoglin116.this.func_70635_at().func_75522_a(player)) {
                     this.next = player;
                     distance = d;
                  }
               }

               if(this.next == null) {
                  EntityHoglin116.this.func_70624_b((EntityLivingBase)null);
               }

               return this.next != null;
            }
         }
      }

      /**
       * Clears the retaliation timer so a target chosen here is not dropped after 200 ticks.
       */
      public void func_75249_e() {
         EntityHoglin116.this.func_70624_b(this.next);
         EntityHoglin116.this.retaliation = 0;
      }

      public boolean func_75253_b() {
         return false;
      }
   }
}
