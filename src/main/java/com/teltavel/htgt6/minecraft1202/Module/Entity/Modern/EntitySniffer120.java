/*
 * Defines a backported sniffer mob that periodically finds a diggable block nearby, walks to it,
 * digs, and drops a seed. It also breeds by dropping an egg item, and feeding torchflower seeds
 * shortens a young one's growth. The Forage task runs the dig sequence as a state machine and
 * writes its phase to a watched byte, which the ambient-sound method and other code read through
 * state(). Forage and the living-update method share the cooldown counter. The explored list stops
 * the same block from being dug twice, and both values are saved to and restored from NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;

import java.util.LinkedList;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class EntitySniffer120 extends EntityAnimal {
    /**
     * Phases of the dig cycle, kept in the watched byte at index 20; Forage moves them SNIFFING →
     * SEARCHING → DIGGING → RISING → HAPPY → IDLE.
     */
    public static final int IDLE = 0, SNIFFING = 1, SEARCHING = 2, DIGGING = 3, RISING = 4, HAPPY = 5;

    /**
     * Ticks before Forage may start again; counted down on the server only, set to 100 after a
     * failed search and 9600 after a seed drop.
     */
    private int cooldown;
    // Recently dug sites, each stored as {dimension, x, y, z}
    private final LinkedList<int[]> explored = new LinkedList<int[]>();

    public EntitySniffer120(final World world) {
        super(world);
        // Hitbox of 1.9 by 1.75 blocks.
        func_70105_a(1.9F, 1.75F);
        func_70661_as().func_75491_a(true);
        field_70728_aV = 1;
        // Lower numbers take precedence, so panic, breeding and tempting all come before foraging,
        // and wandering and looking come after.
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 2.0D));
        field_70714_bg.func_75776_a(2, new BreedEgg());
        field_70714_bg.func_75776_a(3, new EntityAITempt(this, 1.25D, SnifferContent120.torchflowerSeeds, false));
        field_70714_bg.func_75776_a(4, new Forage());
        field_70714_bg.func_75776_a(5, new EntityAIFollowParent(this, 1.25D));
        field_70714_bg.func_75776_a(6, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(7, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registered here so that state() and state(int) can read and write slot 20 from the first
        // tick.
        field_70180_af.func_75682_a(20, Byte.valueOf((byte) 0));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Sets max health to 14 and movement speed to 0.1.
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(14.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1D);
    }

    @Override
    public boolean func_70650_aV() {
        return true;
    }

    public int state() {
        return field_70180_af.func_75683_a(20);
    }

    private void state(final int value) {
        field_70180_af.func_75692_b(20, Byte.valueOf((byte) value));
    }

    @Override
    public EntityAgeable func_90011_a(final EntityAgeable other) {
        return new EntitySniffer120(field_70170_p);
    }

    @Override
    public boolean func_70877_b(final ItemStack stack) {
        return stack != null && stack.func_77973_b() == SnifferContent120.torchflowerSeeds;
    }

    @Override
    public boolean func_70085_c(final EntityPlayer player) {
        final ItemStack held = player.func_70694_bm();
        if (func_70631_g_() && func_70877_b(held)) {
            if (!field_70170_p.field_72995_K) {
                // Growth age is negative while young, and each feeding removes a tenth of what
                // remains, rounded down to 20 ticks: -24000 gives 24000/200*20 = 2400, so the age
                // becomes -21600. Above -200 the step is 0, so feeding no longer helps; Math.min
                // keeps the result from going positive.
                func_70873_a(Math.min(0, func_70874_b() + (-func_70874_b() / 200) * 20));
                // Creative players keep the item; otherwise an emptied stack is cleared from the
                // selected hotbar slot.
                if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) {
                    player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                }
                field_70170_p.func_72960_a(this, (byte) 18);
                func_85030_a("htgt6:entity.sniffer.eat", 1.0F, 1.0F);
                BackportAchievements120.complete(player, "feed_snifflet");
            }
            return true;
        }
        return super.func_70085_c(player);
    }

    @Override
    protected String func_70639_aQ() {
        // The idle sound is silenced while searching or digging so it does not overlap the dig
        // sounds.
        return state() == DIGGING || state() == SEARCHING ? null : "htgt6:entity.sniffer.idle";
    }

    @Override
    protected String func_70621_aR() {
        return "htgt6:entity.sniffer.hurt";
    }

    @Override
    protected String func_70673_aS() {
        return "htgt6:entity.sniffer.death";
    }

    @Override
    protected void func_145780_a(final int x, final int y, final int z, final Block block) {
        func_85030_a("htgt6:entity.sniffer.step", 0.15F, 1.0F);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // The cooldown is decremented on the server only, because Forage runs there.
        if (!field_70170_p.field_72995_K && cooldown > 0) cooldown--;
    }

    /**
     * Valid dig ground: vanilla dirt or grass, plus four backported ground blocks.
     */
    public static boolean diggable(final Block block) {
        return block == Blocks.field_150346_d
            || block == Blocks.field_150349_c
            || block == Backport120Content.mossBlock
            || block == Backport120Content.rootedDirt
            || block == Backport120Content.mud
            || block == Backport120Content.muddyMangroveRoots;
    }

    /**
     * Linear scan of at most 20 entries; a position only matches in the dimension it was stored
     * under.
     */
    public boolean explored(final int x, final int y, final int z) {
        for (final int[] p : explored) {
            if (p[0] == field_71093_bK && p[1] == x && p[2] == y && p[3] == z) return true;
        }
        return false;
    }

    /**
     * A site needs both checked positions loaded, a diggable block with two clear blocks above it
     * for the sniffer to stand on, and no previous dig.
     */
    private boolean site(final int x, final int y, final int z) {
        return field_70170_p.func_72899_e(x, y, z)
            && field_70170_p.func_72899_e(x, y + 2, z)
            && diggable(field_70170_p.func_147439_a(x, y, z))
            && field_70170_p.func_147437_c(x, y + 1, z)
            && field_70170_p.func_147437_c(x, y + 2, z)
            && !explored(x, y, z);
    }

    private void remember(final int x, final int y, final int z) {
        // Newest entries go first and the oldest are dropped past 20, so a site becomes diggable
        // again once 20 newer sites have been dug.
        explored.addFirst(new int[] {field_71093_bK, x, y, z});
        while (explored.size() > 20) explored.removeLast();
    }

    @Override
    public void func_70014_b(final NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        nbt.func_74768_a("DigCooldown", cooldown);
        final NBTTagList list = new NBTTagList();
        for (final int[] p : explored) {
            final NBTTagCompound point = new NBTTagCompound();
            point.func_74783_a("Pos", p);
            list.func_74742_a(point);
        }
        nbt.func_74782_a("Explored", list);
    }

    @Override
    public void func_70037_a(final NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        // Clamped to 0..9600, the largest value Forage ever sets.
        cooldown = Math.max(0, Math.min(9600, nbt.func_74762_e("DigCooldown")));
        explored.clear();
        // Type 10 asks for a list of compound tags.
        final NBTTagList list = nbt.func_150295_c("Explored", 10);
        // Reads at most 20 entries, and entries whose Pos is not four ints are skipped.
        for (int i = 0; i < Math.min(20, list.func_74745_c()); i++) {
            final int[] p = list.func_150305_b(i).func_74759_k("Pos");
            if (p.length == 4) explored.add(p);
        }
        // No task is running straight after loading, so any saved mid-dig phase is reset to IDLE.
        state(IDLE);
    }

    private final class Forage extends EntityAIBase {
        int x, y, z, time, duration;
        boolean dropped;

        Forage() {
            // Mutex bits 1 and 2, so it never runs alongside another task that uses either bit.
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            // Adults only, not in love or in water, on the ground, off cooldown and not hurt, and
            // then only on a 1-in-80 roll per check.
            if (func_70631_g_() || func_70880_s() || func_70090_H() || !field_70122_E || cooldown > 0 || field_70737_aN > 0 || field_70146_Z.nextInt(80) != 0) return false;
            final int bx = MathHelper.func_76128_c(field_70165_t);
            // Y of the block under the feet.
            final int by = MathHelper.func_76128_c(field_70121_D.field_72338_b) - 1;
            final int bz = MathHelper.func_76128_c(field_70161_v);
            for (int i = 0; i < 5; i++) {
                // Five tries with ranges of 10, 12, 14, 16 and 18; for range 14, nextInt(29)-14
                // gives an offset of -14..14.
                final int range = 10 + 2 * i;
                final int tx = bx + field_70146_Z.nextInt(range * 2 + 1) - range;
                final int tz = bz + field_70146_Z.nextInt(range * 2 + 1) - range;
                // Each column is scanned from 3 above to 3 below foot level, and the first valid
                // site is the one tested.
                for (int dy = 3; dy >= -3; dy--) {
                    if (site(tx, by + dy, tz)) {
                        final PathEntity path = func_70661_as().func_75488_a(tx + 0.5D, by + dy + 1, tz + 0.5D);
                        // The path must end within one block of the target horizontally; otherwise
                        // the site is treated as unreachable.
                        if (path != null && path.func_75870_c() != null
                            && Math.abs(path.func_75870_c().field_75839_a - tx) <= 1
                            && Math.abs(path.func_75870_c().field_75838_c - tz) <= 1) {
                            x = tx;
                            y = by + dy;
                            z = tz;
                            return true;
                        }
                    }
                }
            }
            // After five misses, searching pauses for about 100 ticks instead of retrying on each
            // roll.
            cooldown = 100;
            return false;
        }

        @Override
        public void func_75249_e() {
            time = 0;
            dropped = false;
            state(SNIFFING);
            func_85030_a("htgt6:entity.sniffer.sniffing", 1.0F, 1.0F);
        }

        @Override
        public boolean func_75253_b() {
            // Once the seed has dropped, the site is in the explored list and site() fails, so
            // dropped keeps the task alive through RISING and HAPPY. Time resets each phase, which
            // limits every phase to 1000 ticks.
            return !func_70631_g_() && !func_70880_s() && !func_70090_H() && field_70737_aN == 0 && time < 1000 && (dropped || site(x, y, z)) && state() != IDLE;
        }

        @Override
        public void func_75246_d() {
            time++;
            if (state() == SNIFFING && time >= 60) {
                state(SEARCHING);
                time = 0;
                func_70661_as().func_75492_a(x + 0.5D, y + 1, z + 0.5D, 1.25D);
            } else if (state() == SEARCHING) {
                // Squared distance under 2.25 means within 1.5 blocks of the top centre of the
                // target.
                if (func_70092_e(x + 0.5D, y + 1, z + 0.5D) < 2.25D && field_70122_E) {
                    func_70661_as().func_75499_g();
                    state(DIGGING);
                    time = 0;
                    duration = 160 + field_70146_Z.nextInt(21);
                    func_85030_a("htgt6:entity.sniffer.digging", 1.0F, 1.0F);
                } else if (time % 20 == 0 && !func_70661_as().func_75492_a(x + 0.5D, y + 1, z + 0.5D, 1.25D)) {
                    state(IDLE);
                }
            } else if (state() == DIGGING) {
                // The drop happens at tick 120, and duration is 160..180, so the seed always drops
                // before digging stops.
                if (time == 120 && !dropped) {
                    dropped = true;
                    remember(x, y, z);
                    cooldown = 9600;
                    func_70099_a(new ItemStack(field_70146_Z.nextBoolean() ? SnifferContent120.torchflowerSeeds : SnifferContent120.pitcherPod), 0.4F);
                    func_85030_a("htgt6:entity.sniffer.drop_seed", 1.0F, 1.0F);
                }
                if (time >= duration) {
                    state(RISING);
                    time = 0;
                    func_85030_a("htgt6:entity.sniffer.digging_stop", 1.0F, 1.0F);
                }
            } else if (state() == RISING && time >= 40) {
                state(HAPPY);
                time = 0;
                func_85030_a("htgt6:entity.sniffer.happy", 1.0F, 1.0F);
            } else if (state() == HAPPY && time >= 60) {
                state(IDLE);
            }
        }

        @Override
        public void func_75251_c() {
            func_70661_as().func_75499_g();
            state(IDLE);
            // Keeps the 9600 set by a drop, and otherwise ensures at least 100 ticks before the
            // next search.
            cooldown = Math.max(cooldown, 100);
        }
    }

    private final class BreedEgg extends EntityAIBase {
        EntitySniffer120 mate;
        int ticks;

        BreedEgg() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            // Runs only while in love, looking for another sniffer in a box grown 8 blocks
            // horizontally and 4 vertically.
            if (!func_70880_s()) return false;
            for (final Object o : field_70170_p.func_72872_a(EntitySniffer120.class, field_70121_D.func_72314_b(8.0D, 4.0D, 8.0D))) {
                final EntitySniffer120 s = (EntitySniffer120) o;
                if (s != EntitySniffer120.this && func_70878_b(s)) {
                    mate = s;
                    return true;
                }
            }
            return false;
        }

        @Override
        public void func_75249_e() {
            ticks = 0;
        }

        @Override
        public boolean func_75253_b() {
            // Gives up after 100 ticks or once either sniffer dies or leaves love.
            return mate != null && mate.func_70089_S() && func_70880_s() && mate.func_70880_s() && ticks < 100;
        }

        @Override
        public void func_75246_d() {
            ticks++;
            func_70671_ap().func_75651_a(mate, 10.0F, 40.0F);
            func_70661_as().func_75497_a(mate, 1.0D);
            // After 60 ticks within 3 blocks (squared distance under 9), both leave love and wait
            // 6000 ticks, and an egg item drops instead of a child spawning.
            if (ticks >= 60 && func_70068_e(mate) < 9.0D) {
                func_70875_t();
                mate.func_70875_t();
                func_70873_a(6000);
                mate.func_70873_a(6000);
                func_70099_a(new ItemStack(SnifferContent120.egg), 0.5F);
                func_85030_a("htgt6:block.sniffer_egg.plop", 1.0F, 1.0F);
                // 1 to 7 experience, only when the doMobLoot game rule is on.
                if (field_70170_p.func_82736_K().func_82766_b("doMobLoot")) {
                    field_70170_p.func_72838_d(new EntityXPOrb(field_70170_p, field_70165_t, field_70163_u, field_70161_v, 1 + field_70146_Z.nextInt(7)));
                }
            }
        }

        @Override
        public void func_75251_c() {
            mate = null;
            func_70661_as().func_75499_g();
        }
    }
}
