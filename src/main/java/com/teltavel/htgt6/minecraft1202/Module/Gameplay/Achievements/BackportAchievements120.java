/*
 * Registers a fixed set of backport achievements once and records their completion for each
 * player. Gameplay hooks map what players do or hold to an achievement id and call complete.
 * complete stores a pending flag in the player's NBT compound
 * PlayerPersisted/HTGT6BackportAchievements, then flush hands each pending flag to the player's
 * stats writer. Flags stay stored until the writer reports the achievement through func_77443_a.
 * Nothing is recorded until init has run.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LightningRodContent117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LodestoneContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherUtilityContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.StriderContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.BastionVisits116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherBiomes116;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.AchievementList;
import net.minecraft.util.MathHelper;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class BackportAchievements120 {
    /**
     * Keyed by achievement id and kept in insertion order, so flush walks entries in registration
     * order. A child's parent is found with ENTRIES.get, so the parent must be added first or the
     * child gets a null parent.
     */
    private static final Map<String, Achievement> ENTRIES = new LinkedHashMap<String, Achievement>();
    private static final String DATA = "HTGT6BackportAchievements";
    /**
     * Value is {start field_70163_u, start field_71093_bK} for a levitating player. Weak keys stop
     * a dropped player object from holding its entry, and logout removes entries explicitly as
     * well.
     */
    private static final Map<EntityPlayer, double[]> LEVITATING = new WeakHashMap<EntityPlayer, double[]>();
    private static boolean initialized;
    /**
     * Guarded by the initialized flag and the config switch, so repeat calls do nothing.
     * Achievements must exist before either listener can complete one, which is why registration
     * comes first. WildCriteria119 is registered only on the FML bus, after initialized is set.
     */
    public static synchronized void init() {
        if (initialized || !HTGT6Config.RUN_MINECRAFT_1_7_9999) return;
        TileEntityBastionChest116.register();
        registerAchievements();
        BackportAchievements120 listener = new BackportAchievements120();
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().register(listener);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(listener);
        initialized = true;
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().register(new WildCriteria119());}
    /**
     * Returns at once if ENTRIES already holds entries. Each x, y pair is only a requested
     * position, because add can move an entry further down.
     */
    private static void registerAchievements() {
        if (!ENTRIES.isEmpty()) return;
        add("bee_our_guest", EtFVanillaGapContent120.honeyBottle, AchievementList.field_76004_f, 12, 9, false);
        add("total_beelocation", EtFVanillaGapContent120.honeycomb, AchievementList.field_76004_f, 14, 9, false);
        add("sticky_situation", Item.func_150898_a(EtFVanillaGapContent120.honeyBlock), AchievementList.field_76004_f, 16, 9, false);
        add("iron_tools", Items.field_151035_b, AchievementList.field_76016_k, 10, 3, false);
        add("obtain_armor", Items.field_151030_Z, AchievementList.field_76016_k, 12, 3, false);
        add("deflect_arrow", CombatContent.shield, ENTRIES.get("obtain_armor"), 14, 3, false);
        add("lava_bucket", Items.field_151129_at, AchievementList.field_76016_k, 10, 5, false);
        add("form_obsidian", Item.func_150898_a(Blocks.field_150343_Z), ENTRIES.get("lava_bucket"), 12, 5, false);
        add("shiny_gear", Items.field_151163_ad, AchievementList.field_76019_w, 14, 5, false);
        add("dragon_breath", CombatContent.dragonBreath, AchievementList.field_76003_C, 3, 16, false);
        add("dragon_egg", Item.func_150898_a(Blocks.field_150380_bt), AchievementList.field_76003_C, 5, 16, false);
        add("elytra", CombatContent.elytra, AchievementList.field_76003_C, 7, 16, false);
        add("enter_end_gateway", Items.field_151079_bi, AchievementList.field_76003_C, 1, 16, false);
        add("respawn_dragon", Items.field_151061_bv, AchievementList.field_76003_C, -1, 16, false);
        add("levitate", ExplorationContent112.shulkerShell, AchievementList.field_76003_C, 9, 16, true);
        add("totem_of_undying", ExplorationContent112.totemOfUndying, AchievementList.field_76023_s, 12, -1, false);
        add("shoot_arrow", Items.field_151031_f, AchievementList.field_76023_s, 10, -1, false);
        add("bullseye", Item.func_150898_a(EtFVanillaGapContent120.target), ENTRIES.get("shoot_arrow"), 14, -5, true);
        add("throw_trident", OceanContent.trident, AchievementList.field_76023_s, 12, -3, false);
        add("sleep_in_bed", Items.field_151104_aV, AchievementList.field_76004_f, 10, -5, false);
        add("tactical_fishing", OceanContent.fishBucket, AchievementList.field_76026_p, 10, 7, false);
        add("get_wither_skull", Items.field_151144_bL, AchievementList.field_76029_x, -7, 8, false);
        // Calls func_77964_b(1) on the icon stack. inventoryCriterion accepts a skull only when
        // func_77960_j() returns 1.
        ENTRIES.get("get_wither_skull").field_75990_d.func_77964_b(1);
        add("uneasy_alliance", Items.field_151073_bk, AchievementList.field_76028_y, -7, 10, true);
        add("obtain_ancient_debris", Item.func_150898_a(EtFVanillaGapContent120.ancientDebris), AchievementList.field_76029_x, -10, 8, false);
        add("country_lode_take_me_home", LodestoneContent116.compass, ENTRIES.get("obtain_ancient_debris"), 15, -5, false);
        add("netherite_armor", EtFVanillaGapContent120.netheriteIngot, ENTRIES.get("obtain_ancient_debris"), -12, 8, true);
        add("distract_piglin", Items.field_151043_k, AchievementList.field_76029_x, -10, 10, false);
        add("ride_strider", StriderContent116.fungusStick, AchievementList.field_76029_x, -12, 10, false);
        add("obtain_crying_obsidian", Item.func_150898_a(EtFVanillaGapContent120.cryingObsidian), AchievementList.field_76029_x, -14, 8, false);
        add("charge_respawn_anchor", Item.func_150898_a(NetherUtilityContent116.anchor), ENTRIES.get("obtain_crying_obsidian"), -14, 10, false);
        add("explore_nether", Item.func_150898_a(Blocks.field_150385_bj), AchievementList.field_76029_x, -16, 10, true);
        add("find_bastion", Item.func_150898_a(EtFVanillaGapContent120.polishedBlackstoneBricks), AchievementList.field_76029_x, -16, 8, false);
        add("loot_bastion", Item.func_150898_a(Blocks.field_150486_ae), ENTRIES.get("find_bastion"), -18, 8, false);
        add("make_a_sign_glow", Backport120Content.glowInkSac, AchievementList.field_76004_f, 20, 7, false);
        add("wax_on", EtFVanillaGapContent120.honeycomb, ENTRIES.get("bee_our_guest"), 18, 9, false);
        add("wax_off", Items.field_151049_t, ENTRIES.get("wax_on"), 20, 9, false);
        add("axolotl_in_a_bucket", Backport120Content.axolotlBucket, ENTRIES.get("tactical_fishing"), 12, 7, false);
        add("kill_axolotl_target", Backport120Content.axolotlBucket, ENTRIES.get("axolotl_in_a_bucket"), 14, 7, false);
        add("walk_on_powder_snow_with_leather_boots", Items.field_151021_T, ENTRIES.get("sleep_in_bed"), 18, -5, false);
        add("ride_a_boat_with_a_goat", Items.field_151124_az, AchievementList.field_76004_f, 18, 7, false);
        add("spyglass_at_parrot", Backport120Content.spyglass, AchievementList.field_76004_f, 18, -1, false);
        add("spyglass_at_ghast", Backport120Content.spyglass, ENTRIES.get("spyglass_at_parrot"), 20, -1, false);
        add("spyglass_at_dragon", Backport120Content.spyglass, ENTRIES.get("spyglass_at_ghast"), 22, -1, false);
        add("lightning_rod_with_villager_no_fire", Item.func_150898_a(LightningRodContent117.rod), AchievementList.field_76004_f, 22, 7, false);
        add("fall_from_world_height", Items.field_151131_as, AchievementList.field_76004_f, 24, -5, false);
        add("trade_at_world_height", Items.field_151166_bC, AchievementList.field_76004_f, 24, -3, false);
        add("ride_strider_in_overworld_lava", StriderContent116.fungusStick, ENTRIES.get("ride_strider"), -12, 12, false);
        add("play_jukebox_in_meadows", Item.func_150898_a(Blocks.field_150421_aI), ENTRIES.get("sleep_in_bed"), 24, -1, false);
        add("tadpole_in_a_bucket", Backport120Content.tadpoleBucket, AchievementList.field_76004_f, 26, -5, false);
        add("leash_all_frog_variants", Items.field_151058_ca, AchievementList.field_76004_f, 28, -5, false);
        add("froglights", Item.func_150898_a(Backport120Content.ochreFroglight), AchievementList.field_76004_f, 30, -5, false);
        add("allay_deliver_item_to_player", Items.field_151106_aX, AchievementList.field_76004_f, 32, -5, false);
        add("birthday_song", Items.field_151105_aU, AchievementList.field_76004_f, 26, -3, false);
        add("it_spreads", Item.func_150898_a(Backport120Content.sculkCatalyst), AchievementList.field_76004_f, 28, -3, false);
        add("avoid_vibration", Items.field_151021_T, AchievementList.field_76004_f, 30, -3, false);
        add("obtain_sniffer_egg", Item.func_150898_a(SnifferContent120.egg), AchievementList.field_76004_f, 34, -3, false);
        add("feed_snifflet", SnifferContent120.torchflowerSeeds, ENTRIES.get("obtain_sniffer_egg"), 36, -3, false);
        add("plant_any_sniffer_seed", SnifferContent120.pitcherPod, ENTRIES.get("feed_snifflet"), 38, -3, false);
    }
    /**
     * Example: asking for (12, 3) while (12, 3) and (12, 5) are both taken places the entry at
     * (12, 7). Names are built as "achievement.htgt6.backport." + id and "htgt6.backport." + id. A
     * special entry also calls func_75987_b, and func_75971_g runs on every entry before it is
     * stored under its id.
     */
    private static void add(String id, net.minecraft.item.Item icon, Achievement parent, int x, int y, boolean special) {
        // Move down two rows until the position is not taken by an already registered achievement.
        boolean occupied;
        do {
            occupied = false;
            // The scan restarts from the first entry after every shift, so the new y is checked
            // against all entries again, including ones already passed.
            for (Object object : AchievementList.field_76007_e) {
                Achievement a = (Achievement) object;
                if (a.field_75993_a == x && a.field_75991_b == y) { occupied = true; y += 2; break; } }
        } while (occupied);
        Achievement a = new Achievement("achievement.htgt6.backport." + id, "htgt6.backport." + id, x, y, new ItemStack(icon), parent);
        if (special) a.func_75987_b();
        a.func_75971_g();
        ENTRIES.put(id, a);}
    /**
     * Ignores unknown ids, calls made before init, players that are not EntityPlayerMP, and worlds
     * with field_72995_K set. It also returns early when the stats writer already reports the
     * achievement. Otherwise it sets the id's flag and flushes every pending flag, so a repeat
     * call only rewrites the same true value.
     */
    public static void complete(EntityPlayer player, String id) {
        if (!initialized || !(player instanceof EntityPlayerMP) || player.field_70170_p.field_72995_K || !ENTRIES.containsKey(id)) return;
        Achievement achievement = ENTRIES.get(id);
        if (((EntityPlayerMP) player).func_147099_x().func_77443_a(achievement)) return;
        NBTTagCompound data = data(player);
        data.func_74757_a(id, true);
        flush(player, ((EntityPlayerMP) player).func_147099_x(), data);}
    /**
     * Creates each missing compound level (NBT type 10) on demand, so the result is never null.
     * The returned compound is shared by the pending flags and by the VisitedNetherBiomes mask.
     */
    private static NBTTagCompound data(EntityPlayer player) {
        NBTTagCompound root = player.getEntityData();
        if (!root.func_150297_b("PlayerPersisted", 10)) root.func_74782_a("PlayerPersisted", new NBTTagCompound());
        NBTTagCompound persisted = root.func_74775_l("PlayerPersisted");
        if (!persisted.func_150297_b(DATA, 10)) persisted.func_74782_a(DATA, new NBTTagCompound());
        return persisted.func_74775_l(DATA);}
    /**
     * Entries without a flag are skipped. A flag for an entry the writer already reports is
     * dropped. Otherwise func_71029_a is called only when func_77442_b allows it, and the flag is
     * dropped only if the writer reports the entry afterwards. A flag that fails either check
     * stays stored and is retried on the next complete call or on the next flush from tick.
     */
    static void flush(EntityPlayer player, net.minecraft.stats.StatFileWriter stats, NBTTagCompound data) {
        for (Map.Entry<String, Achievement> entry : ENTRIES.entrySet()) {
            Achievement a = entry.getValue();
            if (!data.func_74767_n(entry.getKey())) continue;
            if (stats.func_77443_a(a)) data.func_82580_o(entry.getKey());
            else if (stats.func_77442_b(a)) { player.func_71029_a(a); if (stats.func_77443_a(a)) { data.func_82580_o(entry.getKey());
                    // These func_71023_q amounts go out only on the flush that drops the flag, so
                    // each applies once per stored flag.
                    if ("levitate".equals(entry.getKey()) || "bullseye".equals(entry.getKey())) player.func_71023_q(50);
                    else if ("explore_nether".equals(entry.getKey())) player.func_71023_q(500);
                    else if ("uneasy_alliance".equals(entry.getKey()) || "netherite_armor".equals(entry.getKey())) player.func_71023_q(100);
                }} }
    }
    @SubscribeEvent
    public void tick(cpw.mods.fml.common.gameevent.TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, only for EntityPlayerMP, and only where the world's
        // field_72995_K is false.
        if (event.phase != cpw.mods.fml.common.gameevent.TickEvent.Phase.END || !(event.player instanceof EntityPlayerMP) || event.player.field_70170_p.field_72995_K) return;
        EntityPlayerMP p = (EntityPlayerMP) event.player;
        NBTTagCompound state = data(p);
        // Height is measured from where levitation began. Example: start 70.0, current 121.0, so
        // abs(51.0) >= 50 and "levitate" completes. Because abs is used, sinking 50 also counts.
        // The start resets whenever field_71093_bK changes, and the entry is removed once the
        // effect ends or func_70089_S is false.
        if (p.func_70089_S() && p.func_70644_a(CombatContent.levitation)) {
            double[] start = LEVITATING.get(p);
            if (start == null || start[1] != p.field_71093_bK) { start = new double[]{p.field_70163_u, p.field_71093_bK}; LEVITATING.put(p, start); }
            if (Math.abs(p.field_70163_u - start[0]) >= 50.0) complete(p, "levitate");
        } else LEVITATING.remove(p);
        Criteria117.tick(p);
        Criteria118.tick(p);
        // Checked before the 20-tick gate, so it is tested every tick.
        if (p.func_70608_bn()) complete(p, "sleep_in_bed");
        // Everything below runs only when field_70173_aa is a multiple of 20. That includes the
        // closing flush, so a flag that a complete call could not deliver waits for that flush or
        // for the next complete call.
        if (p.field_70173_aa % 20 != 0) return;
        // Bastion and biome checks run only when field_71093_bK is -1 and func_72899_e(x, 64, z)
        // holds.
        if (p.field_71093_bK == -1) {
            int x = MathHelper.func_76128_c(p.field_70165_t);
            int z = MathHelper.func_76128_c(p.field_70161_v);
            if (p.field_70170_p.func_72899_e(x, 64, z)) {
                if (BastionVisits116.get(p.field_70170_p).visit(p.field_70170_p, x, MathHelper.func_76128_c(p.field_70163_u), z))
                    complete(p, "find_bastion");
                net.minecraft.world.biome.BiomeGenBase biome = p.field_70170_p.func_72807_a(x, z);
                // Completes once the visited mask covers all five kinds; each later call in such a
                // biome completes again harmlessly.
                if (biome instanceof NetherBiomes116 && recordNetherBiome(state, ((NetherBiomes116) biome).kind))
                    complete(p, "explore_nether");}}
        // Every inventory slot is mapped each time; complete discards ids the writer already
        // reports.
        for (int i = 0; i < p.field_71071_by.func_70302_i_(); i++) {
            String id = inventoryCriterion(p.field_71071_by.func_70301_a(i));
            if (id != null) complete(p, id);}
        if (hasNetheriteArmor(p)) complete(p, "netherite_armor");
        flush(p, p.func_147099_x(), state);
    }
    @SubscribeEvent
    public void crafted(PlayerEvent.ItemCraftedEvent event) { inventory(event.player, event.crafting); }
    @SubscribeEvent
    public void smelted(PlayerEvent.ItemSmeltedEvent event) { inventory(event.player, event.smelting); }
    @SubscribeEvent
    public void pickedUp(PlayerEvent.ItemPickupEvent event) {
        ItemStack picked = event.pickedUp.func_92059_d();
        // The entity's stack may already be emptied into the inventory; only the item matters here.
        if (picked != null && picked.field_77994_a <= 0) { picked = picked.func_77946_l(); picked.field_77994_a = 1; }
        inventory(event.player, picked); }
    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) { LEVITATING.remove(event.player); }
    private static void inventory(EntityPlayer player, ItemStack stack) { String id = inventoryCriterion(stack); if (id != null) complete(player, id); }
    /**
     * Keeps one bit per kind from 0 to 4 in VisitedNetherBiomes, and a kind outside that range
     * returns false without writing anything. Example: stored 7 (kinds 0 to 2) plus kind 3 gives
     * 15, which is false. Adding kind 4 then gives 31, which is true. The & 31 masks off any bits
     * above the five.
     */
    static boolean recordNetherBiome(NBTTagCompound state, int kind) {
        if (kind < 0 || kind >= 5) return false;
        int visited = (state.func_74762_e("VisitedNetherBiomes") & 31) | (1 << kind);
        state.func_74768_a("VisitedNetherBiomes", visited);
        return visited == 31;}
    /**
     * Sets bit i when any non-empty stack's item equals the smithing upgrade mapped from
     * legacy[i]. Only all four bits (15) count, and two stacks of the same piece still set just
     * one bit. Every inventory slot is checked, not only those with worn armour.
     */
    public static boolean hasNetheriteArmor(EntityPlayer player) {
        Map<net.minecraft.item.Item, net.minecraft.item.Item> upgrades = SmithingContent120.upgrades;
        net.minecraft.item.Item[] legacy = {Items.field_151161_ac, Items.field_151163_ad, Items.field_151173_ae, Items.field_151175_af};
        int found = 0;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack != null && stack.field_77994_a > 0) for (int i = 0; i < 4; i++) if (stack.func_77973_b() == upgrades.get(legacy[i])) found |= 1 << i;}
        return found == 15;
    }
    /**
     * Needs a non-null player, a piglin whose func_70631_g_ is false, and a player for whom
     * EntityPiglin116.wearsGold returns false.
     */
    public static void distracted(EntityPlayer player, EntityPiglin116 piglin) {
        if (player != null && !piglin.func_70631_g_() && !EntityPiglin116.wearsGold(player)) complete(player, "distract_piglin");}
    /**
     * The first matching check wins, and a null or empty stack yields null. The tick scan,
     * crafting, smelting and pickups all share this mapping.
     */
    static String inventoryCriterion(ItemStack stack) { if (stack == null || stack.field_77994_a <= 0) return null;
        net.minecraft.item.Item item = stack.func_77973_b();
        if (item == Item.func_150898_a(EtFVanillaGapContent120.ancientDebris)) return "obtain_ancient_debris";
        if (item == Item.func_150898_a(EtFVanillaGapContent120.cryingObsidian)) return "obtain_crying_obsidian";
        if (item == Item.func_150898_a(SnifferContent120.egg)) return "obtain_sniffer_egg";
        if (item == Items.field_151035_b) return "iron_tools";
        if (item == Items.field_151028_Y || item == Items.field_151030_Z || item == Items.field_151165_aa || item == Items.field_151167_ab) return "obtain_armor";
        if (item == Items.field_151161_ac || item == Items.field_151163_ad || item == Items.field_151173_ae || item == Items.field_151175_af) return "shiny_gear";
        if (item == Items.field_151129_at) return "lava_bucket";
        if (item == Item.func_150898_a(Blocks.field_150343_Z)) return "form_obsidian";
        if (item == CombatContent.dragonBreath) return "dragon_breath";
        if (item == CombatContent.elytra) return "elytra";
        if (item == Item.func_150898_a(Blocks.field_150380_bt)) return "dragon_egg";
        if (item == Items.field_151144_bL && stack.func_77960_j() == 1) return "get_wither_skull"; return null; }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void hurt(LivingHurtEvent event) {
        // The direct source (func_76364_f) must be an arrow, and the player comes from
        // func_76346_g.
        if (event.ammount > 0 && event.source.func_76364_f() instanceof net.minecraft.entity.projectile.EntityArrow && event.source.func_76346_g() instanceof EntityPlayer)
            complete((EntityPlayer) event.source.func_76346_g(), "shoot_arrow"); }
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void death(LivingDeathEvent event) {
        // Completes only for a ghast whose field_71093_bK is 0 and whose killing source's
        // func_76346_g is a player.
        if (event.entityLiving instanceof EntityGhast && event.entityLiving.field_71093_bK == 0 && event.source.func_76346_g() instanceof EntityPlayer)
            complete((EntityPlayer) event.source.func_76346_g(), "uneasy_alliance"); }
}
