/*
 * Binds compasses to a lodestone by writing a target into the stack's tag, and checks those
 * bindings later. The target is a POS compound of X, Y and Z ints plus a DIMENSION int, with
 * TRACKED set to true when written here. bind picks the held slot, or slot 40 for the offhand, and
 * hands over to bindSlot. bindSlot checks the block, reach and a short repeat window, then places
 * the bound copy, plays a sound, completes an achievement and resyncs the inventory. validate
 * strips POS from a compass whose lodestone is gone, and recent keeps one Stamp per player for the
 * repeat window.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.InventoryPlayer112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LodestoneContent116;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public final class LodestoneBinding116 {
    public static final String POS = "LodestonePos";
    public static final String DIMENSION = "LodestoneDimension";
    public static final String TRACKED = "LodestoneTracked";

    /**
     * Weak keys let a player be collected without removing the entry; the Stamp also holds its
     * world only weakly.
     */
    private static final Map<EntityPlayer, Stamp> recent =
        new WeakHashMap<EntityPlayer, Stamp>();

    private static final class Stamp {
        final WeakReference<World> world;
        final long tick;
        final int slot;
        final int x;
        final int y;
        final int z;

        Stamp(EntityPlayer player, int slot, int x, int y, int z) {
            this.world = new WeakReference<World>(player.field_70170_p);
            this.tick = player.field_70170_p.func_82737_E();
            this.slot = slot;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * Either field_151111_aL or the lodestone compass qualifies, as long as the stack is not
     * empty.
     */
    public static boolean accepts(ItemStack stack) {
        return stack != null
            && stack.field_77994_a > 0
            && (stack.func_77973_b() == Items.field_151111_aL
                || stack.func_77973_b() == LodestoneContent116.compass);
    }

    public static boolean hasTarget(ItemStack stack) {
        if (stack == null || !stack.func_77942_o()) return false;
        NBTTagCompound tag = stack.func_77978_p();
        // 10 and 3 are the NBT type ids for a compound and an int, so a value of the wrong type
        // counts as no target.
        if (!tag.func_150297_b(POS, 10)
            || !tag.func_150297_b(DIMENSION, 3)) return false;
        NBTTagCompound pos = tag.func_74775_l(POS);
        return pos.func_150297_b("X", 3)
            && pos.func_150297_b("Y", 3)
            && pos.func_150297_b("Z", 3);
    }

    public static boolean pointsTo(ItemStack stack, int dimension,
                                   int x, int y, int z) {
        // hasTarget ensures that every value read below exists with the right type.
        if (!hasTarget(stack)) return false;
        NBTTagCompound tag = stack.func_77978_p();
        NBTTagCompound pos = tag.func_74775_l(POS);
        return tag.func_74762_e(DIMENSION) == dimension
            && pos.func_74762_e("X") == x
            && pos.func_74762_e("Y") == y
            && pos.func_74762_e("Z") == z;
    }

    public static ItemStack boundCopy(ItemStack source, int dimension,
                                      int x, int y, int z) {
        // The result is always a single lodestone compass, whatever the source item or count. The
        // source's other tag entries carry over when it has a tag, while POS, DIMENSION and
        // TRACKED are overwritten.
        ItemStack result = new ItemStack(LodestoneContent116.compass, 1);
        NBTTagCompound tag = source.func_77942_o()
            ? (NBTTagCompound) source.func_77978_p().func_74737_b()
            : new NBTTagCompound();
        NBTTagCompound pos = new NBTTagCompound();
        pos.func_74768_a("X", x);
        pos.func_74768_a("Y", y);
        pos.func_74768_a("Z", z);
        tag.func_74782_a(POS, pos);
        tag.func_74768_a(DIMENSION, dimension);
        tag.func_74757_a(TRACKED, true);
        result.func_77982_d(tag);
        return result;
    }

    public static boolean validate(ItemStack stack, World world) {
        // Returns true only when it removed POS. Every other outcome, including the client side
        // and non-compass stacks, leaves the stack untouched and returns false.
        if (world == null || world.field_72995_K
            || stack == null
            || stack.func_77973_b() != LodestoneContent116.compass
            || !hasTarget(stack)) return false;
        NBTTagCompound tag = stack.func_77978_p();
        // An explicit TRACKED of false exempts the compass; a missing TRACKED is checked as if
        // true.
        if (tag.func_150297_b(TRACKED, 1)
            && !tag.func_74767_n(TRACKED)) return false;
        // A target in another dimension cannot be judged from this world, so it is kept.
        if (tag.func_74762_e(DIMENSION) != world.field_73011_w.field_76574_g) {
            return false;
        }
        NBTTagCompound pos = tag.func_74775_l(POS);
        int x = pos.func_74762_e("X");
        int y = pos.func_74762_e("Y");
        int z = pos.func_74762_e("Z");
        // Example: an x of 30000000, or a y equal to func_72800_K, is invalid at once, without
        // looking at the world.
        boolean invalid = x < -30000000 || x >= 30000000
            || z < -30000000 || z >= 30000000
            || y < 0 || y >= world.func_72800_K();
        if (!invalid) {
            // An unloaded target cannot be checked, so the binding is kept.
            if (!world.func_72899_e(x, y, z)) return false;
            invalid = world.func_147439_a(x, y, z) != LodestoneContent116.lodestone;
        }
        // Reaching past here means the target is out of range or the block is no longer the
        // lodestone.
        if (!invalid) return false;
        tag.func_82580_o(POS);
        return true;
    }

    public static boolean bind(EntityPlayer player, World world,
                               int x, int y, int z, int side) {
        if (player == null || world == null
            || player.field_70170_p != world
            || side < 0 || side > 5) return false;
        // Defaults to the selected hotbar slot.
        int slot = player.field_71071_by.field_70461_c;
        ItemStack main = player.field_71071_by.func_70448_g();
        // Falls back to the offhand, slot 40, only when the held stack cannot be bound, the
        // inventory is InventoryPlayer112, the offhand stack can be bound, and the main hand is
        // empty or holds a non-ItemBlock item whose func_77988_m is 0 or which is an ItemSword; &&
        // binds before || here.
        if (!accepts(main)
            && player.field_71071_by instanceof InventoryPlayer112
            && (main == null || !(main.func_77973_b() instanceof ItemBlock)
                && (main.func_77988_m() == 0
                    || main.func_77973_b() instanceof ItemSword))
            && accepts(OffhandHooks.getOffhand(player))) {
            slot = 40;
        }
        return bindSlot(player, world, x, y, z, side, slot);
    }

    public static boolean bindSlot(EntityPlayer player, World world,
                                   int x, int y, int z, int side,
                                   int slot) {
        if (player == null || world == null
            || player.field_70170_p != world
            || side < 0 || side > 5) return false;
        // Slots inside the main array are allowed, and 40 only with InventoryPlayer112. Because &&
        // binds before ||, a negative slot is always refused.
        if (slot < 0 || slot >= player.field_71071_by.field_70462_a.length
            && (slot != 40
                || !(player.field_71071_by instanceof InventoryPlayer112))) return false;
        ItemStack source = slot == 40
            ? OffhandHooks.getOffhand(player)
            : player.field_71071_by.field_70462_a[slot];
        // false tells the caller this was not a lodestone bind at all; from here on true is
        // returned even when nothing changes.
        if (!accepts(source)
            || !world.func_72899_e(x, y, z)
            || world.func_147439_a(x, y, z) != LodestoneContent116.lodestone) {
            return false;
        }

        // The client reports success without editing anything.
        if (world.field_72995_K) return true;
        if (player.field_70128_L || !player.func_70089_S()
            || !world.func_72962_a(player, x, y, z)
            || !player.func_82247_a(x, y, z, side, source)) return true;

        // Example: a block reach of 4.5 becomes 5.5, so the squared distance to the block centre
        // must not exceed 30.25; players that are not EntityPlayerMP use 6.
        double reach = player instanceof EntityPlayerMP
            ? ((EntityPlayerMP) player).field_71134_c.getBlockReachDistance() + 1.0
            : 6.0;
        if (player.func_70092_e(x + 0.5, y + 0.5, z + 0.5)
            > reach * reach) return true;

        // Ignore a repeated bind of the same slot and lodestone within a few ticks.
        Stamp old = recent.get(player);
        long now = world.func_82737_E();
        // now >= old.tick ignores a stamp from a later tick, so a clock that went back does not
        // suppress a bind. Example: after a stamp at tick 100, a repeat at 103 is ignored and one
        // at 104 goes through.
        if (old != null && old.world.get() == world && old.slot == slot
            && old.x == x && old.y == y && old.z == z
            && now >= old.tick && now - old.tick < 4L) {
            sync(player);
            return true;
        }

        // A compass already aimed at this lodestone is left as it is.
        if (source.func_77973_b() == LodestoneContent116.compass
            && pointsTo(source, world.field_73011_w.field_76574_g, x, y, z)) {
            sync(player);
            return true;
        }

        ItemStack result = boundCopy(
            source, world.field_73011_w.field_76574_g, x, y, z);
        boolean creative = player.field_71075_bZ.field_75098_d;
        // When the source must stay, because the player is in creative or the count is not exactly
        // one, the bound compass goes elsewhere.
        if (creative || source.field_77994_a != 1) {
            int destination = -1;
            // Takes the first slot, skipping the source, that is empty or holds an equal stack
            // with equal tags and room under both its own limit and the inventory's.
            for (int i = 0; i < player.field_71071_by.field_70462_a.length; i++) {
                if (i == slot) continue;
                ItemStack current = player.field_71071_by.field_70462_a[i];
                if (current == null
                    || current.func_77969_a(result)
                        && ItemStack.func_77970_a(current, result)
                        && current.field_77994_a
                            < Math.min(current.func_77976_d(),
                                player.field_71071_by.func_70297_j_())) {
                    destination = i;
                    break;
                }
            }
            if (destination >= 0) {
                ItemStack current = player.field_71071_by.field_70462_a[destination];
                // Merging adds exactly one, since result always has a count of one.
                if (current == null) player.field_71071_by.field_70462_a[destination] = result;
                else current.field_77994_a++;
            } else {
                EntityItem drop = new EntityItem(
                    world, player.field_70165_t, player.field_70163_u + 0.5,
                    player.field_70161_v, result);
                drop.field_145804_b = 10;
                // If the drop cannot be spawned, the source is kept and only a resync happens.
                if (!world.func_72838_d(drop)) {
                    sync(player);
                    return true;
                }
            }
            // The source is only consumed once the bound compass has been placed.
            if (!creative) source.field_77994_a--;
        } else if (slot == 40) {
            // A lone source is replaced in place, through OffhandHooks for slot 40.
            OffhandHooks.setOffhand(player, result);
        } else {
            player.field_71071_by.func_70299_a(slot, result);
        }

        // The stamp is written only after a real bind, so the repeat window starts from the last
        // change.
        recent.put(player, new Stamp(player, slot, x, y, z));
        sync(player);
        world.func_72908_a(x + 0.5, y + 0.5, z + 0.5,
            "htgt6:item.lodestone_compass.lock", 1.0F, 1.0F);
        BackportAchievements120.complete(player,
                "country_lode_take_me_home");
        return true;
    }

    /**
     * Flags the inventory and the player's container, and any other open container once, then for
     * EntityPlayerMP resends the container and, with InventoryPlayer112, the offhand state through
     * OffhandSystem.
     */
    private static void sync(EntityPlayer player) {
        player.field_71071_by.func_70296_d();
        player.field_71069_bz.func_75142_b();
        if (player.field_71070_bA != null
            && player.field_71070_bA != player.field_71069_bz) {
            player.field_71070_bA.func_75142_b();
        }
        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP server = (EntityPlayerMP) player;
            // Resend the full contents of the player's inventory container.
            server.func_71110_a(player.field_71069_bz,
                player.field_71069_bz.func_75138_a());
            if (player.field_71071_by instanceof InventoryPlayer112) {
                OffhandSystem.syncInventory(server);
            }
        }
    }

    private LodestoneBinding116() {
    }
}
