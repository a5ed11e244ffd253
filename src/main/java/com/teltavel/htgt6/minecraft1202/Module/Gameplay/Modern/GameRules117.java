/*
 * Adds extra game rule keys with defaults on server-side world load, rejects bad /gamerule values
 * for them, and gives helpers that read them. load calls initialize, which adds only missing keys,
 * so saved values survive reloads. command runs validate on two-argument CommandGameRule calls and
 * cancels the command on failure. The boolean helpers treat a missing key as enabled, and the
 * numeric readers fall back to defaults on missing or malformed values. sleeping applies
 * playersSleepingPercentage while skipping spectators.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandGameRule;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class GameRules117 {
    @SubscribeEvent
    public void load(WorldEvent.Load event) {
        if (event.world.field_72995_K) return;
        initialize(event.world.func_82736_K());
    }

    /**
     * Rules that default to "true". validate treats both arrays as boolean rules.
     */
    private static final String[] TRUE_RULES = {"doWeatherCycle", "doVinesSpread", "freezeDamage",
            "doEntityDrops", "doInsomnia", "drowningDamage", "fallDamage", "fireDamage",
            "doPatrolSpawning", "doTraderSpawning", "doWardenSpawning", "forgiveDeadPlayers"};
    private static final String[] FALSE_RULES = {"disableRaids", "doImmediateRespawn",
            "universalAnger"};

    public static void initialize(GameRules rules) {
        for (String key : TRUE_RULES) add(rules, key, "true");
        for (String key : FALSE_RULES) add(rules, key, "false");
        add(rules, "randomTickSpeed", "3");
        add(rules, "playersSleepingPercentage", "100");
        add(rules, "maxCommandChainLength", "65536");
    }

    private static void add(GameRules rules, String key, String value) {
        // Existing values stay untouched, so players' settings survive reloads.
        if (!rules.func_82765_e(key)) rules.func_82769_a(key, value);
    }

    /**
     * The three numeric keys must parse as an int that is at least 0, so "-1", "3.5" and "abc"
     * fail. Array keys must be exactly "true" or "false", so "TRUE" fails. Other keys pass
     * unchecked.
     */
    public static void validate(String key, String value) {
        if (key.equals("randomTickSpeed") || key.equals("playersSleepingPercentage")
                || key.equals("maxCommandChainLength")) {
            try {
                // Throwing here sends negatives through the same catch, giving them the same
                // message as unparsable input.
                if (Integer.parseInt(value) < 0) throw new NumberFormatException();
            } catch (NumberFormatException invalid) {
                throw new CommandException("Expected a non-negative integer for " + key);
            }
            return;
        }
        for (String rule : TRUE_RULES) if (rule.equals(key)) {
            booleanValue(key, value);
            return;
        }
        for (String rule : FALSE_RULES) if (rule.equals(key)) {
            booleanValue(key, value);
            return;
        }
    }

    private static void booleanValue(String key, String value) {
        if (!value.equals("true") && !value.equals("false")) {
            throw new CommandException("Expected true or false for " + key);
        }
    }

    @SubscribeEvent
    public void command(CommandEvent event) {
        // Only the two-argument form is checked.
        if (!(event.command instanceof CommandGameRule) || event.parameters.length != 2) return;
        try {
            validate(event.parameters[0], event.parameters[1]);
        } catch (CommandException invalid) {
            event.exception = invalid;
            // Cancelling keeps the invalid value from being applied, and the exception travels
            // with the event.
            event.setCanceled(true);
        }
    }

    public static boolean enabled(World w, String key) {
        // A missing key counts as enabled, or else func_82766_b decides.
        return !w.func_82736_K().func_82765_e(key) || w.func_82736_K().func_82766_b(key);
    }

    public static int randomTicks(World w) {
        try {
            // Missing or unparsable gives 3; negatives clamp to 0.
            return w.func_82736_K().func_82765_e("randomTickSpeed")
                    ? Math.max(0, Integer.parseInt(w.func_82736_K().func_82767_a("randomTickSpeed"))) : 3;
        } catch (NumberFormatException invalid) {
            return 3;
        }
    }

    public static void rainTime(WorldInfo info, int time, World w) {
        // Like the three setters below it, this ignores updates while doWeatherCycle is off.
        if (enabled(w, "doWeatherCycle")) info.func_76080_g(time);
    }

    public static void thunderTime(WorldInfo info, int time, World w) {
        if (enabled(w, "doWeatherCycle")) info.func_76090_f(time);
    }

    public static void raining(WorldInfo info, boolean value, World w) {
        if (enabled(w, "doWeatherCycle")) info.func_76084_b(value);
    }

    public static void thundering(WorldInfo info, boolean value, World w) {
        if (enabled(w, "doWeatherCycle")) info.func_76069_a(value);
    }

    public static void resetWeatherAfterSleep(World world) {
        if (!world.field_72995_K && world.func_72896_J() && enabled(world, "doWeatherCycle")) {
            world.field_73011_w.resetRainAndThunder();
        }
    }

    public static boolean freezeDamage(World world) {
        return !world.func_82736_K().func_82765_e("freezeDamage")
                || world.func_82736_K().func_82766_b("freezeDamage");
    }

    public static boolean enoughSleepers(int players, int sleeping, int percent) {
        // Example: 3 players at 50 percent need ceil(1.5) = 2 sleepers. 0 percent still needs 1,
        // and above 100 never passes.
        if (players <= 0 || sleeping <= 0 || percent > 100) return false;
        return sleeping >= Math.max(1, (int) Math.ceil(players * Math.max(0, percent) / 100.0D));
    }

    public static boolean sleeping(boolean original, WorldServer world) {
        if (world.field_72995_K) return false;
        int percent = 100;
        try {
            if (world.func_82736_K().func_82765_e("playersSleepingPercentage")) {
                percent = Integer.parseInt(world.func_82736_K().func_82767_a("playersSleepingPercentage"));
            }
        } catch (NumberFormatException ignored) {
            // A malformed value keeps the default of 100
        }
        int asleep = 0;
        int players = 0;
        for (Object p : world.field_73010_i) {
            EntityPlayer player = (EntityPlayer) p;
            if (Spectator120.is(player)) continue;
            players++;
            if (player.func_71026_bH()) asleep++;
        }
        // With no spectators at the default 100, the caller's original decision stands. Otherwise
        // non-spectators are counted against the percentage.
        if (percent == 100 && players == world.field_73010_i.size()) return original;
        return enoughSleepers(players, asleep, percent);
    }
}
