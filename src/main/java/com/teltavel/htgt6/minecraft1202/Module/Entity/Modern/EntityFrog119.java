/*
 * A frog animal whose behaviour runs in func_70636_d, and only while field_70170_p.field_72995_K
 * is false. There it looks for a ready mate and breeds after sixty close ticks. While pregnant it
 * scans for an air block over water and lays frogspawn there. When it is neither pregnant nor
 * func_70880_s, it hunts size-1 slimes, tries long jumps through FrogLongJump119 and makes small
 * hops. Variant, tongue countdown and long-jump flag live in watcher slots 20, 21 and 22, while
 * the other state is kept in plain fields. startLongJump sets longJumpTicks, and func_70612_e uses
 * that count to fly the frog ballistically.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherBiomes116;

import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.monster.EntityMagmaCube;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.stats.StatList;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.BiomeGenDesert;
import net.minecraft.world.biome.BiomeGenJungle;
import net.minecraft.world.biome.BiomeGenMesa;
import net.minecraft.world.biome.BiomeGenSavanna;

public final class EntityFrog119 extends EntityAnimal {
    /**
     * Set by breedWith and cleared only by a successful layAt; saved as Pregnant. While true, the
     * frog skips the mate search, the prey scan and long jumps.
     */
    private boolean pregnant;
    /**
     * mateTicks counts updates spent near a mate. jumpDelay is one countdown shared by long jumps
     * and small hops, so whichever fires delays the other. eatCooldown is set to 100 by eat.
     * longJumpTicks is the remaining airborne budget.
     */
    private int mateTicks, jumpDelay, eatCooldown, longJumpTicks;
    /**
     * Picked every 20 ticks as the nearest visible size-1 slime, and kept between scans for as
     * long as it stays alive.
     */
    private EntitySlime prey;
    /**
     * Steers toward a mate or prey in place of the navigator whenever func_70090_H is true.
     */
    private final AxolotlWaterNavigation117 swim = new AxolotlWaterNavigation117(this);

    public EntityFrog119(World world) {
        super(world);
        func_70105_a(0.5F, 0.5F);
        field_70138_W = 1.0F;
        func_70661_as().func_75491_a(false);
        func_70661_as().func_75495_e(false);
        // The tempt goal uses the same item that func_70877_b accepts for breeding and that eat
        // drops for ordinary slimes.
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.25));
        field_70714_bg.func_75776_a(3, new EntityAITempt(this, 1.0, Items.field_151123_aH, false));
        field_70714_bg.func_75776_a(5, new EntityAIWander(this, 1.0));
        field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Slot 20 holds the variant byte, slot 21 an int tongue countdown and slot 22 a byte
        // long-jump flag. Each registered type must match the getter used on that slot in variant,
        // tongueTicks and isLongJumping.
        field_70180_af.func_75682_a(20, (byte) 0);
        field_70180_af.func_75682_a(21, 0);
        field_70180_af.func_75682_a(22, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.2);
    }

    @Override
    protected boolean func_70650_aV() {
        return true;
    }

    @Override
    public boolean func_70072_I() {
        // Growing the box by 0.001 lets water that only touches the box edge count as overlapping.
        field_70171_ac = field_70170_p.func_72918_a(field_70121_D.func_72331_e(0.001, 0.001, 0.001),
                Material.field_151586_h, this);
        if (field_70171_ac) {
            field_70143_R = 0.0F;
            func_70066_B();
        }
        return field_70171_ac;
    }

    @Override
    public boolean func_70648_aU() {
        return true;
    }

    @Override
    protected void func_70069_a(float distance) {
    }

    public int variant() {
        // Masking with 255 reads the stored byte as 0..255 rather than as a negative number.
        return field_70180_af.func_75683_a(20) & 255;
    }

    public void variant(int value) {
        // Clamped to 0..2, so out-of-range values from NBT fall to the nearest end.
        field_70180_af.func_75692_b(20, (byte) MathHelper.func_76125_a(value, 0, 2));
    }

    public boolean isLongJumping() {
        return field_70180_af.func_75683_a(22) != 0;
    }

    /**
     * Takes the launch velocity and the number of ticks the jump may last. It clears navigation so
     * no path steers against the launch, and raises slot 22 until func_70612_e ends the jump.
     */
    public void startLongJump(double x, double y, double z, int ticks) {
        longJumpTicks = ticks;
        field_70159_w = x;
        field_70181_x = y;
        field_70179_y = z;
        field_70122_E = false;
        field_70160_al = true;
        func_70661_as().func_75499_g();
        field_70180_af.func_75692_b(22, (byte) 1);
        func_85030_a("htgt6:entity.frog.long_jump", 1.0F, 1.0F);
    }

    public int tongueTicks() {
        return field_70180_af.func_75679_c(21);
    }

    // 0 = temperate, 1 = warm, 2 = cold
    public static int climateVariant(BiomeGenBase biome) {
        // The cold tests run first. A biome that matches both lists, such as a BiomeGenDesert
        // subclass with field_76750_F below 0.15, therefore yields 2.
        int id = biome.field_76756_M;
        if (biome == BiomeGenBase.field_76779_k || id == 5004 || id == 5005 || id == 5006 ||
                id == 5007 || id == 5011 || biome.func_76746_c() || biome.field_76750_F < 0.15f) return 2;
        // The name test lowercases with Locale.ROOT, so any casing of "warm ocean" counts as warm.
        if (biome == BiomeGenBase.field_76778_j || biome instanceof NetherBiomes116 || id == 5000 || id == 5001 ||
                biome instanceof BiomeGenJungle || biome instanceof BiomeGenSavanna ||
                biome instanceof BiomeGenMesa || biome instanceof BiomeGenDesert ||
                biome.field_76791_y.toLowerCase(Locale.ROOT).contains("warm ocean")) return 1;
        return 0;
    }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        // The variant is taken from the biome at the floored x and z before the superclass call.
        variant(climateVariant(field_70170_p.func_72807_a(MathHelper.func_76128_c(field_70165_t),
                MathHelper.func_76128_c(field_70161_v))));
        return super.func_110161_a(data);
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable mate) {
        // No child entity comes from here; reproduction goes through breedWith and layAt instead.
        return null;
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        return stack != null && stack.func_77973_b() == Items.field_151123_aH;
    }

    @Override
    public boolean func_70085_c(EntityPlayer player) {
        // A pregnant frog refuses the breeding item by returning false, so that stack never
        // reaches the superclass.
        if (pregnant && func_70877_b(player.func_70694_bm())) return false;
        return super.func_70085_c(player);
    }

    public boolean isPregnant() {
        return pregnant;
    }

    public boolean breedWith(EntityFrog119 mate) {
        // Refuses with no side effects on the field_72995_K side, on self-pairing, when either
        // frog is pregnant, or when either lacks func_70880_s.
        if (field_70170_p.field_72995_K || mate == this || pregnant || mate.pregnant || !func_70880_s() || !mate.func_70880_s())
            return false;
        EntityPlayer breeder = func_146083_cb();
        if (breeder == null) breeder = mate.func_146083_cb();
        // The stat goes to whichever frog's func_146083_cb returns a player, checking this frog
        // first.
        if (breeder != null) breeder.func_71029_a(StatList.field_151186_x);
        // The XP orb is worth 1 to 7, since nextInt(7) gives 0..6.
        if (field_70170_p.func_82736_K().func_82766_b("doMobLoot"))
            field_70170_p.func_72838_d(new EntityXPOrb(field_70170_p, field_70165_t, field_70163_u, field_70161_v,
                    1 + field_70146_Z.nextInt(7)));
        // Only the calling frog becomes pregnant. The mate gets the same two reset calls but stays
        // unpregnant.
        pregnant = true;
        func_70875_t();
        mate.func_70875_t();
        func_70873_a(6000);
        mate.func_70873_a(6000);
        return true;
    }

    public boolean layAt(int x, int y, int z) {
        // Needs pregnancy, a loaded block at y+1, water material directly under y, and air at both
        // y and y+1. These tests are the same ones the scan in func_70636_d uses.
        if (!pregnant || field_70170_p.field_72995_K || !field_70170_p.func_72899_e(x, y + 1, z) ||
                field_70170_p.func_147439_a(x, y - 1, z).func_149688_o() != Material.field_151586_h ||
                !field_70170_p.func_147437_c(x, y, z) || !field_70170_p.func_147437_c(x, y + 1, z)) return false;
        // Pregnancy is cleared only when the frogspawn block was actually placed. If placement
        // fails, the frog stays pregnant and tries again on a later scan.
        if (!field_70170_p.func_147465_d(x, y, z, Backport120Content.frogspawn, 0, 3)) return false;
        pregnant = false;
        func_85030_a("htgt6:entity.frog.lay_spawn", 1.0F, 1.0F);
        return true;
    }

    public boolean eat(EntitySlime target) {
        // Eats only a live, visible size-1 slime within distance squared 2.25 (1.5 blocks), and
        // only when eatCooldown is 0 and mobGriefing is on.
        if (field_70170_p.field_72995_K || eatCooldown > 0 || target == null || !target.func_70089_S() ||
                target.func_70809_q() != 1 || func_70068_e(target) > 2.25 ||
                !func_70685_l(target) || !field_70170_p.func_82736_K().func_82766_b("mobGriefing"))
            return false;
        // A magma cube gives a froglight by variant: 0 ochre, 1 pearlescent, 2 verdant. Any other
        // slime gives the breeding item.
        ItemStack drop = target instanceof EntityMagmaCube
                ? new ItemStack(variant() == 0 ? Backport120Content.ochreFroglight :
                variant() == 1 ? Backport120Content.pearlescentFroglight : Backport120Content.verdantFroglight)
                : new ItemStack(Items.field_151123_aH);
        target.func_70106_y();
        func_70099_a(drop, 0.0F);
        eatCooldown = 100;
        // The tongue countdown of 8 in slot 21 drops by one per update, so it reaches 0 eight
        // updates later.
        field_70180_af.func_75692_b(21, 8);
        func_85030_a("htgt6:entity.frog.eat", 1.0F, 1.0F);
        return true;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // The other side only sees what is mirrored in the watcher slots.
        if (field_70170_p.field_72995_K) return;
        func_70050_g(300);
        if (eatCooldown > 0) eatCooldown--;
        if (tongueTicks() > 0) field_70180_af.func_75692_b(21, tongueTicks() - 1);
        if (func_70880_s() && !pregnant) {
            EntityFrog119 mate = null;
            // Takes the first qualifying frog in the box grown by 8, 4 and 8, not the nearest one.
            for (Object o : field_70170_p.func_72872_a(EntityFrog119.class, field_70121_D.func_72314_b(8.0, 4.0, 8.0))) {
                EntityFrog119 frog = (EntityFrog119) o;
                if (frog == this || !frog.func_70880_s() || frog.pregnant) continue;
                mate = frog;
                break;
            }
            if (mate != null) {
                if (func_70090_H()) swim.tick(mate);
                else func_70661_as().func_75497_a(mate, 1.0);
                // Only updates within distance squared 9 (3 blocks) advance mateTicks. Updates
                // farther away neither count nor reset it. It resets only when no mate is found or
                // after a breed attempt, even a refused one. Sixty in-range updates trigger
                // breedWith.
                if (func_70068_e(mate) < 9.0 && ++mateTicks >= 60) {
                    breedWith(mate);
                    mateTicks = 0;
                }
            } else mateTicks = 0;
        }
        // Look for an air block above water to lay frogspawn on
        if (pregnant && field_70173_aa % 20 == 0) {
            int ox = MathHelper.func_76128_c(field_70165_t), oy = MathHelper.func_76128_c(field_70163_u), oz = MathHelper.func_76128_c(field_70161_v);
            boolean done = false;
            for (int d = 0; d <= 5 && !done; d++)
                for (int dx = -d; dx <= d && !done; dx++)
                    for (int dz = -d; dz <= d && !done; dz++)
                        for (int dy = -2; dy <= 1; dy++) {
                            int x = ox + dx, y = oy + dy, z = oz + dz;
                            if (field_70170_p.func_72899_e(x, y + 1, z) && field_70170_p.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151586_h &&
                                    field_70170_p.func_147437_c(x, y, z) && field_70170_p.func_147437_c(x, y + 1, z)) {
                                // Within distance squared 4 (2 blocks) of the column centre it
                                // lays; otherwise it only paths there, and the scan 20 ticks later
                                // tries again.
                                if (func_70092_e(x + 0.5, y, z + 0.5) < 4.0) {
                                    layAt(x, y, z);
                                    done = true;
                                } else {
                                    func_70661_as().func_75492_a(x + 0.5, y, z + 0.5, 1.0);
                                    done = true;
                                }
                                break;
                            }
                        }
        }
        // The prey field is cleared before each scan, so finding no match leaves it null. Starting
        // best at 64 limits prey to distance squared below 64 (8 blocks) and keeps the nearest.
        if (!pregnant && !func_70880_s() && field_70173_aa % 20 == 0) {
            prey = null;
            double best = 64.0;
            for (Object o : field_70170_p.func_72872_a(EntitySlime.class, field_70121_D.func_72314_b(8.0, 4.0, 8.0))) {
                EntitySlime slime = (EntitySlime) o;
                double dist = func_70068_e(slime);
                if (slime.func_70809_q() == 1 && slime.func_70089_S() && dist < best && func_70685_l(slime)) {
                    prey = slime;
                    best = dist;
                }
            }
        }
        // eat runs every tick during the chase. It just returns false until the slime is within
        // reach and the cooldown is over.
        if (prey != null && prey.func_70089_S() && !pregnant && !func_70880_s()) {
            if (func_70090_H()) swim.tick(prey);
            else func_70661_as().func_75497_a(prey, 1.2);
            eat(prey);
        }
        // Up to eight random targets are handed to FrogLongJump119.launch until one returns true.
        // They lie within ±4 horizontally and ±2 vertically of the feet block, taken from the box
        // bottom. jumpDelay becomes 100..140 whether or not any launch succeeded.
        if (longJumpTicks == 0 && !pregnant && !func_70880_s() && !func_70090_H() && field_70122_E && jumpDelay == 0) {
            int ox = MathHelper.func_76128_c(field_70165_t), oy = MathHelper.func_76128_c(field_70121_D.field_72338_b), oz = MathHelper.func_76128_c(field_70161_v);
            for (int tries = 0; tries < 8 && !FrogLongJump119.launch(this, ox + field_70146_Z.nextInt(9) - 4,
                    oy + field_70146_Z.nextInt(5) - 2, oz + field_70146_Z.nextInt(9) - 4); tries++)
                ;
            jumpDelay = 100 + field_70146_Z.nextInt(41);
        }
        if (jumpDelay > 0) jumpDelay--;
        // A hop needs a current path (func_75500_f false) and jumpDelay at 0. After a long-jump
        // attempt, the decrement above leaves jumpDelay at 99 or more, so no hop fires on the same
        // tick.
        if (!func_70090_H() && field_70122_E && !func_70661_as().func_75500_f() && jumpDelay == 0) {
            field_70181_x = 0.42;
            field_70160_al = true;
            jumpDelay = 20 + field_70146_Z.nextInt(20);
            func_85030_a("htgt6:entity.frog.long_jump", 0.5F, 1.0F);
        }
    }

    @Override
    public void func_70612_e(float strafe, float forward) {
        // While a long jump lasts, normal steering is skipped. Each tick the frog moves by its
        // motion, then horizontal motion is multiplied by 0.91 and vertical motion becomes (v -
        // 0.08) * 0.98; for example 0.5 becomes 0.4116.
        if (longJumpTicks > 0) {
            if (field_70170_p.field_72995_K) return;
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.91;
            field_70179_y *= 0.91;
            field_70181_x = (field_70181_x - 0.08) * 0.98;
            // The jump ends when its budget runs out, on landing, on horizontal collision, or on
            // entering water. Clearing slot 22 makes isLongJumping false.
            if (--longJumpTicks == 0 || field_70122_E || field_70123_F || func_70090_H()) {
                longJumpTicks = 0;
                field_70180_af.func_75692_b(22, (byte) 0);
            }
            return;
        }
        if (!func_70090_H()) {
            super.func_70612_e(strafe, forward);
            return;
        }
        // In water there is no gravity term: input is applied at 0.02, then all three motion axes
        // are multiplied by 0.9.
        if (field_70170_p.field_72995_K) return;
        func_70060_a(strafe, forward, 0.02F);
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.9;
        field_70181_x *= 0.9;
        field_70179_y *= 0.9;
    }

    @Override
    public boolean func_70601_bi() {
        // Accepts only when the block under the feet is grass, mud or one of the two mangrove root
        // blocks. func_72883_k at the feet must exceed 8 and the box must collide with nothing. An
        // unloaded block below fails.
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70121_D.field_72338_b), z = MathHelper.func_76128_c(field_70161_v);
        if (!field_70170_p.func_72899_e(x, y - 1, z)) return false;
        Block ground = field_70170_p.func_147439_a(x, y - 1, z);
        return (ground == Blocks.field_150349_c || ground == Backport120Content.mud ||
                ground == Backport120Content.mangroveRoots || ground == Backport120Content.muddyMangroveRoots)
                && field_70170_p.func_72883_k(x, y, z) > 8 &&
                field_70170_p.func_72945_a(this, field_70121_D).isEmpty();
    }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        // mateTicks, jumpDelay, longJumpTicks and prey are not saved, so they restart at zero or
        // null after a reload.
        nbt.func_74768_a("Variant", variant());
        nbt.func_74757_a("Pregnant", pregnant);
        nbt.func_74768_a("EatCooldown", eatCooldown);
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        variant(nbt.func_74762_e("Variant"));
        pregnant = nbt.func_74767_n("Pregnant");
        // The cooldown is clamped to 0..100, the range that eat sets.
        eatCooldown = MathHelper.func_76125_a(nbt.func_74762_e("EatCooldown"), 0, 100);
    }

    @Override
    protected String func_70639_aQ() {
        return "htgt6:entity.frog.ambient";
    }

    @Override
    protected String func_70621_aR() {
        return "htgt6:entity.frog.hurt";
    }

    @Override
    protected String func_70673_aS() {
        return "htgt6:entity.frog.death";
    }
}
