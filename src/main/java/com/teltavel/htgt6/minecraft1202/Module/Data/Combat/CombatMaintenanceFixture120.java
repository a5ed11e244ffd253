/*
 * Runs a self-checking sequence over one shared grid world from BountifulMechanicsFixture120:
 * mending repairs, frosted-ice aging and melting, command-block chains and their NBT, then
 * gamerule defaults and validation. Anonymous Random subclasses whose nextInt returns a fixed end
 * of its range make every outcome repeatable. The stages pass state through the grid, so their
 * order matters: frost leaves w.field_72995_K and w.field_73011_w.field_76575_d set to true,
 * commands clears field_72995_K and leaves maxCommandChainLength at 65536, and rules reuses the
 * grid's rule table. The first failed check throws IllegalStateException, so the success line
 * prints only when every check passes.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockFrostedIce;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;
import com.teltavel.htgt6.minecraft1202.Module.Data.Bountiful.BountifulMechanicsFixture120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.MendingRepair120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.GameRules117;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** End-to-end executable checks for mending, frost, maintenance commands, inactive chains, and gamerules. */
public final class CombatMaintenanceFixture120 {
    public static void main(String[] arguments) throws Exception {
        BountifulMechanicsFixture120.Grid world = BountifulMechanicsFixture120.initialize();
        // frost must run before commands, because commands resets the field_72995_K flag that
        // frost's last check leaves true.
        mending(); frost(world); commands(world); rules(world);
        System.out.println("Combat maintenance OK: Mending, frost lifecycle, conditional commands, inactive chains, loops, limits, execution NBT");
    }

    /**
     * Each call builds a fresh stack, so a check never sees damage left over from an earlier one.
     */
    private static ItemStack damaged(int damage) { ItemStack stack = new ItemStack(Items.field_151046_w); stack.func_77964_b(damage); return stack; }
    private static int repair(int xp, ItemStack... values) {
        // Select the lower-indexed damaged item first.
        Random deterministic = new Random() { @Override public int nextInt(int bound) { return 0; } };
        // The varargs are copied into an ArrayList so the repair call gets a resizable list rather
        // than the fixed-size Arrays.asList view; the ItemStack objects are shared, so repairs
        // show up on the caller's a and b.
        return MendingRepair120.repair(new ArrayList<ItemStack>(Arrays.asList(values)), xp, deterministic);
    }

    private static void mending() {
        ItemStack a = damaged(5); ItemStack b = damaged(7);
        // 10 XP must clear 12 points of damage (5 plus 7) and still hand 5 XP back.
        require(repair(10, a, b) == 5 && a.func_77960_j() == 0 && b.func_77960_j() == 0, "one orb repairs several items and returns XP remainder");
        a = damaged(4); b = damaged(10);
        // Here 3 XP must remove 10 points in total, 4 from a and 6 from b, with nothing returned.
        require(repair(3, a, b) == 0 && a.func_77960_j() == 0 && b.func_77960_j() == 4, "1.20.2 original orb capacity on subsequent repairs");
        a = damaged(1); b = damaged(1);
        // Two items damaged by 1 each and a single XP: both must end fully repaired and 1 XP must
        // come back, which means the loop ends.
        require(repair(1, a, b) == 1 && a.func_77960_j() == 0 && b.func_77960_j() == 0, "odd repair rounds XP cost down and terminates");
        a = damaged(20); require(repair(0, a) == 0 && a.func_77960_j() == 20, "zero XP cannot repair");
        // With no stacks the candidate list is empty, so all 9 XP must be returned.
        require(repair(9) == 9, "no damaged candidates awards all XP");
    }

    private static void frost(BountifulMechanicsFixture120.Grid w) {
        BlockFrostedIce ice = new BlockFrostedIce();
        Random first = new Random() { @Override public int nextInt(int bound) { return 0; } };
        // Returning bound - 1 drives each random choice to the top of its range, while first pins
        // it to the bottom.
        Random maximum = new Random() { @Override public int nextInt(int bound) { return bound - 1; } };
        w.light = 15;
        w.func_147465_d(0, 10, 0, ice, 0, 2);
        ice.func_149674_a(w, 0, 10, 0, first);
        // At light 15 with the lowest roll, the age must go from 0 to 1 and the next tick must be
        // scheduled 20 ticks ahead.
        require(w.func_72805_g(0, 10, 0) == 1 && w.lastDelay == 20, "age and lower schedule boundary");
        w.light = 0; ice.func_149674_a(w, 0, 10, 0, maximum);
        // At light 0 the age must stay 1, and the highest roll must give a delay of 40, so that
        // end of the range is included.
        require(w.func_72805_g(0, 10, 0) == 1 && w.lastDelay == 40, "darkness and inclusive upper schedule boundary");

        // The block at x=0 starts at age 3, where the next tick is expected to melt it, and the
        // block at x=1 starts at age 1.
        w.light = 15; w.func_147465_d(0, 10, 0, ice, 3, 2); w.func_147465_d(1, 10, 0, ice, 1, 2);
        ice.func_149674_a(w, 0, 10, 0, first);
        require(w.func_147439_a(0, 10, 0) == Blocks.field_150355_j && w.func_72805_g(1, 10, 0) == 2, "melt ages adjacent ice immediately");
        // A neighbor change reported with Blocks.field_150348_b must leave the lone ice block in
        // place.
        ice.func_149695_a(w, 1, 10, 0, Blocks.field_150348_b);
        require(w.func_147439_a(1, 10, 0) == ice, "ordinary neighbor change does not cause sparse melt");
        ice.func_149695_a(w, 1, 10, 0, ice);
        require(w.func_147439_a(1, 10, 0) == Blocks.field_150355_j, "removed ice neighbor melts isolated ice");
        // w.field_73011_w.field_76575_d stays true for the rest of the run, and with it melting
        // must leave field_150350_a instead of water.
        w.field_73011_w.field_76575_d = true; w.func_147465_d(0, 10, 0, ice, 3, 2); ice.func_149674_a(w, 0, 10, 0, first);
        require(w.func_147439_a(0, 10, 0) == Blocks.field_150350_a, "Nether melting does not create water");
        // With field_72995_K set, neither the scheduled tick nor the neighbor callback may change
        // the block.
        w.field_72995_K = true; w.func_147465_d(0, 10, 0, ice, 3, 2); ice.func_149674_a(w, 0, 10, 0, first); ice.func_149695_a(w, 0, 10, 0, ice);
        require(w.func_147439_a(0, 10, 0) == ice, "client does not mutate ice");
    }

    /**
     * Places the block at (x, 20, 0) and registers a matching tile entity under the string key
     * "x,20,0"; z is left at its default.
     */
    private static TileEntityCombatCommandBlock tile(BountifulMechanicsFixture120.Grid w, int x, BlockCombatCommand block, int metadata, boolean automatic) {
        w.func_147465_d(x, 20, 0, block, metadata, 2);
        TileEntityCombatCommandBlock tile = new TileEntityCombatCommandBlock();
        tile.field_145851_c = x; tile.field_145848_d = 20; tile.setAutomatic(automatic);
        w.tiles.put((x) + "," + 20 + "," + 0, tile);
        return tile;
    }

    private static void commands(BountifulMechanicsFixture120.Grid w) {
        w.field_72995_K = false; w.time = 10L;
        BlockCombatCommand repeating = new BlockCombatCommand(1), chain = new BlockCombatCommand(0);
        // The three blocks form a line at x = 0, 1 and 2: a repeating root with metadata 13, a
        // chain block that is not automatic, and an automatic chain block at the end.
        TileEntityCombatCommandBlock root = tile(w, 0, repeating, 13, true);
        TileEntityCombatCommandBlock middle = tile(w, 1, chain, 5, false);
        TileEntityCombatCommandBlock last = tile(w, 2, chain, 4, true);
        // A success count of 7 is stored beforehand so the next check can tell that a failed run
        // resets it to 0.
        NBTTagCompound logic = new NBTTagCompound(); logic.func_74778_a("Command", "say keep"); logic.func_74768_a("SuccessCount", 7); root.func_145993_a().func_145759_b(logic);
        Random first = new Random() { @Override public int nextInt(int bound) { return 0; } };
        repeating.func_149674_a(w, 0, 20, 0, first);
        // A last execution of -1 means the block has never run this session.
        require(root.getLastExecution() == -1L && last.getLastExecution() == -1L && root.func_145993_a().func_145760_g() == 0, "failed repeating condition resets count and does not execute chain");
        require("say keep".equals(root.func_145993_a().func_145753_i()), "reset preserves command");

        // Changing the root's metadata from 13 to 5 lets the same tick run at time 10; the
        // non-automatic middle block is passed over, but the chain still reaches the last block.
        w.func_72921_c(0, 20, 0, 5, 2); repeating.func_149674_a(w, 0, 20, 0, first);
        require(root.getLastExecution() == 10L && middle.getLastExecution() == -1L && last.getLastExecution() == 10L, "inactive chain continues to active successor");
        w.time = 11L; middle.setAutomatic(true); repeating.func_149674_a(w, 0, 20, 0, first);
        // Once middle has run at tick 11, a second claimExecution(11) must be refused.
        require(middle.getLastExecution() == 11L && last.getLastExecution() == 11L && !middle.claimExecution(11L), "loop executes each block once per tick");

        // With the limit at 0 only the root runs at tick 12, so middle keeps tick 11.
        w.rules.func_82764_b("maxCommandChainLength", "0"); w.time = 12L; repeating.func_149674_a(w, 0, 20, 0, first);
        require(root.getLastExecution() == 12L && middle.getLastExecution() == 11L, "zero chain gamerule stops successors");
        // The class is registered before the save below so the tile entity has an id to write.
        cpw.mods.fml.common.registry.GameRegistry.registerTileEntity(TileEntityCombatCommandBlock.class, "fixture_command52");
        NBTTagCompound saved = new NBTTagCompound(); root.func_145841_b(saved); TileEntityCombatCommandBlock loaded = new TileEntityCombatCommandBlock(); loaded.func_145839_a(saved);
        // The saved tick is 12, so claiming 12 again fails and 13 succeeds.
        require(!loaded.claimExecution(12L) && loaded.claimExecution(13L), "execution tick survives NBT and next tick is allowed");
        // Clearing UpdateLastExecution and reloading must let the same tick be claimed twice in a
        // row.
        saved.func_74757_a("UpdateLastExecution", false); loaded.func_145839_a(saved); require(loaded.claimExecution(12L) && loaded.claimExecution(12L), "disabled timestamp permits repeated execution");
        loaded.func_145834_a(w); loaded.field_145851_c = 0; loaded.field_145848_d = 20; int before = w.scheduled; loaded.func_145845_h(); loaded.func_145845_h();
        // Two update calls on the reloaded automatic block must raise the grid's scheduled count
        // by exactly 1.
        require(w.scheduled == before + 1, "automatic repeating block schedules once after reload");
        // The limit goes back to 65536 before the unloaded-chunk check, so only w.loaded can stop
        // the chain at tick 14.
        w.rules.func_82764_b("maxCommandChainLength", "65536"); w.time = 14L; w.loaded = false; repeating.func_149674_a(w, 0, 20, 0, first);
        require(middle.getLastExecution() == 11L, "chain stops at unloaded chunk"); w.loaded = true;
        TileEntityCombatCommandBlock stale = new TileEntityCombatCommandBlock(); stale.func_145834_a(w); stale.field_145851_c = 0; stale.field_145848_d = 20; stale.setPowered(true);
        // No redstone is set in the grid, so the update must clear the saved powered flag and
        // schedule nothing.
        before = w.scheduled; stale.func_145845_h(); require(!stale.isPowered() && w.scheduled == before, "reload rechecks redstone instead of trusting stale NBT");
        // Every one of the 16 metadata values must map to a face index below 6.
        for (int m = 0; m < 16; m++) require(BlockCombatCommand.facing(m) < 6, "metadata cannot index past six faces");
    }

    private static void rules(BountifulMechanicsFixture120.Grid w) {
        // freezeDamage is set to false before initialization to check that an existing value is
        // kept.
        net.minecraft.world.GameRules rules = new net.minecraft.world.GameRules(); rules.func_82764_b("freezeDamage", "false");
        GameRules117.initialize(rules); require(!rules.func_82766_b("freezeDamage"), "existing world values survive initialization");
        require(rules.func_82765_e("maxCommandChainLength") && rules.func_82767_a("maxCommandChainLength").equals("65536"), "command chain limit visible to native gamerule");
        require(rules.func_82766_b("doTraderSpawning") && rules.func_82765_e("doPatrolSpawning") && rules.func_82765_e("doWardenSpawning"), "spawn rules registered before first use");
        for (String key : new String[]{"playersSleepingPercentage", "maxCommandChainLength"}) {
            // 2147483647 is Integer.MAX_VALUE, the largest accepted value.
            for (String valid : new String[]{"0", "100", "2147483647"}) GameRules117.validate(key, valid);
            // The rejected inputs cover a negative number, a boolean word, a decimal and
            // Integer.MAX_VALUE + 1, which overflows int.
            for (String invalid : new String[]{"-1", "true", "1.5", "2147483648"}) { boolean denied=false; try { GameRules117.validate(key, invalid); } catch (net.minecraft.command.CommandException expected) { denied=true; } require(denied, "invalid integer gamerule rejected: " + invalid); }
        }
        boolean denied=false; try { GameRules117.validate("freezeDamage", "typo"); } catch (net.minecraft.command.CommandException expected) { denied=true; }
        // A key that is not known, such as otherModRule, must pass validation without an
        // exception.
        require(denied, "invalid boolean cannot silently disable freezing damage"); GameRules117.validate("otherModRule", "custom-value");
        // No check follows the spawner tick, so with trading spawns turned off this passes only if
        // the call completes without throwing.
        w.rules.func_82764_b("doTraderSpawning", "false"); new com.teltavel.htgt6.minecraft1202.Module.World.Modern.WanderingTraderSpawner120().onWorldTick(new cpw.mods.fml.common.gameevent.TickEvent.WorldTickEvent(cpw.mods.fml.relauncher.Side.SERVER, cpw.mods.fml.common.gameevent.TickEvent.Phase.END, w));
    }
    private static void require(boolean condition, String message) { if (!condition) throw new IllegalStateException(message); }
}
