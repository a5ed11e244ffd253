/*
 * Stores each player's rocket-research progress as one int per design id inside the player's
 * PlayerPersisted NBT data, and mirrors it to the client. Bits 0-15 mark which symbol-choice
 * indices of a design's puzzle are identified, COMPLETE marks a solved puzzle and UNLOCKED a
 * learned design. validMask normalises values so that either flag implies all valid bits. On the
 * server, discover and a periodic inventory scan set bits and call sync, which sends a Snapshot of
 * the whole compound; the client handler then replaces its local copy with it. Data with an old
 * schema version is converted by migrate the first time hints opens the compound.
 */
package com.teltavel.htgt6.common.rocketresearch;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Per-player identified-output knowledge for rocket blueprints. Server hints are synchronized
 * into the player's persistent-data compound through a small explicit-channel packet.
 */
public final class ResearchHints {
    /**
     * KEY names the compound under PlayerPersisted, and SCHEMA is the entry inside it that holds
     * the stored format version.
     */
    private static final String KEY = "HTGT6RocketHints", SCHEMA = "Schema";
    /**
     * VALID_BITS covers bits 0-17: the 16 symbol bits plus COMPLETE and UNLOCKED. MAX_DESIGNS caps
     * the number of records in one snapshot.
     */
    private static final int VERSION = 3, MAX_DESIGNS = 4096, VALID_BITS = (1 << 18) - 1;
    public static final int COMPLETE = 1 << 16, UNLOCKED = 1 << 17;
    /**
     * Set once by init; until then sync does nothing.
     */
    private static SimpleNetworkWrapper channel;
    /**
     * Holds players already sent a snapshot. Weak keys let dropped player objects be collected,
     * and the event handlers below remove players so the tick sends again.
     */
    private static final Set<EntityPlayerMP> sent = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Weak keys mean an entry can disappear once its design is no longer referenced; choices then
     * rebuilds it.
     */
    private static final Map<RocketDesign, List<ItemStack[]>> symbolCache = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Bit i of a stored mask refers to element i of this list.
     */
    private static List<ItemStack[]> choices(RocketDesign design) {
        List<ItemStack[]> result = symbolCache.get(design);
        if (result == null) {
            result = BlueprintPuzzle.symbolChoices(design);
            symbolCache.put(design, result);
        }
        return result;
    }

    public static void init() {
        // Prevents registering the channel and event handler twice.
        if (channel != null) return;
        channel = NetworkRegistry.INSTANCE.newSimpleChannel("HT6Research");
        // Snapshot uses discriminator 0 and is handled on the client side.
        channel.registerMessage(Handler.class, Snapshot.class, 0, Side.CLIENT);
        // An instance is registered because the tick and player-event handlers are instance
        // methods.
        FMLCommonHandler.instance().bus().register(new ResearchHints());
    }

    /**
     * Returns the live hints compound, creating PlayerPersisted and the hints compound on first
     * use. A new compound starts at the current schema, so it is never migrated.
     */
    private static NBTTagCompound hints(EntityPlayer player) {
        NBTTagCompound root = player.getEntityData();
        if (!root.func_150297_b("PlayerPersisted", 10)) root.func_74782_a("PlayerPersisted", new NBTTagCompound());
        NBTTagCompound persisted = root.func_74775_l("PlayerPersisted");
        if (!persisted.func_150297_b(KEY, 10)) {
            NBTTagCompound created = new NBTTagCompound();
            created.func_74768_a(SCHEMA, VERSION); persisted.func_74782_a(KEY, created);
        }
        NBTTagCompound result = persisted.func_74775_l(KEY);
        // Older data is converted in place before any caller reads it.
        if (result.func_74762_e(SCHEMA) < VERSION) migrate(result);
        return result;
    }

    /** Drops indices absent from the deterministic puzzle while preserving its completion and unlock state. */
    private static int validMask(RocketDesign design, int value) {
        if (design == null) return 0;
        // Only the first 16 choices can own a bit, since bits 16 and 17 are the flags.
        int size = Math.min(16, choices(design).size());
        // With no choices, the flags are dropped too and 0 is returned.
        if (size == 0) return 0;
        // Example: with 5 choices, valid = 31. A value of COMPLETE | 2 becomes COMPLETE | 31,
        // while a flagless 66 (bits 1 and 6) becomes 2.
        int valid = (1 << size) - 1, preserved = value & (COMPLETE | UNLOCKED);
        return preserved | (preserved != 0 ? valid : value & valid);
    }

    static void migrate(NBTTagCompound data) {
        int schema = data.func_74762_e(SCHEMA);
        for (RocketDesign design : RocketResearch.DESIGNS.values()) {
            // Entries that are not int-typed design ids are left untouched.
            if (!data.func_150297_b(design.id, 3)) continue;
            int old = data.func_74762_e(design.id);
            List<ItemStack[]> ordered = choices(design);
            int next = 0;
            // Schema 2 already used per-choice bits, so its values are only normalised, with
            // UNLOCKED cleared.
            if (schema >= 2) next = validMask(design, old & ~UNLOCKED);
            else if ((old & COMPLETE) != 0) next = validMask(design, COMPLETE);
            else {
                // Rebuild the legacy sorted list of distinct inputs and map its bits onto the current choices.
                List<ItemStack> legacy = new ArrayList<>();
                // Legacy bit i referred to the i-th distinct first stack of the design's input
                // groups, ordered by legacyKey.
                for (ItemStack[] group : design.inputs) {
                    ItemStack candidate = group[0];
                    boolean duplicate = false;
                    for (ItemStack seen : legacy) {
                        // same is checked in both argument orders, so a match either way counts as
                        // a duplicate.
                        if (RocketDesign.same(seen, candidate) || RocketDesign.same(candidate, seen)) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (duplicate) continue;
                    // Count and wildcard damage are normalised on a copy, leaving the design's own
                    // stacks unchanged and giving each entry a fixed sort key.
                    ItemStack copy = candidate.func_77946_l(); copy.field_77994_a = 1;
                    if (copy.func_77960_j() == net.minecraftforge.oredict.OreDictionary.WILDCARD_VALUE)
                        copy.func_77964_b(0);
                    legacy.add(copy);
                }
                legacy.sort((left, right) -> legacyKey(left).compareTo(legacyKey(right)));
                // Each set legacy bit becomes the bits of every current choice that contains a
                // matching stack. Legacy indices above 15 are ignored.
                for (int i = 0; i < legacy.size() && i < 16; i++) if ((old & 1 << i) != 0) {
                    next |= matchingMask(ordered, legacy.get(i));
                }
            }
            data.func_74768_a(design.id, next);
        }
        // Stamped after all designs are converted, so the data is not migrated again.
        data.func_74768_a(SCHEMA, VERSION);
    }

    private static String legacyKey(ItemStack stack) {
        // The sort key joins registry name, damage and tag string with colons.
        return Item.field_150901_e.func_148750_c(stack.func_77973_b()) + ":"
                + stack.func_77960_j() + ":" + stack.func_77978_p();
    }

    private static int matchingMask(List<ItemStack[]> ordered, ItemStack opened) {
        int result = 0;
        for (int i = 0; i < ordered.size() && i < 16; i++)
            for (ItemStack option : ordered.get(i)) if (RocketDesign.same(option, opened)) {
                result |= 1 << i; break;
            }
        return result;
    }

    public static int mask(EntityPlayer player, String id) {
        if (player == null) return 0;
        RocketDesign design = RocketResearch.DESIGNS.get(id);
        // An unknown id gives a null design, which validMask turns into 0.
        return validMask(design, hints(player).func_74762_e(id));
    }

    public static boolean unlocked(EntityPlayer player, String id) {
        return (mask(player, id) & UNLOCKED) != 0;
    }

    public static boolean isUnlocked(EntityPlayer player, RocketDesign design) {
        return design != null && unlocked(player, design.id);
    }

    public static RocketDesign printedScheme(ItemStack stack) {
        // Accepts only non-empty stacks tagged as schematics that carry a recipe compound.
        if (stack == null || stack.field_77994_a <= 0 || !stack.func_77942_o()) return null;
        NBTTagCompound tag = stack.func_77978_p();
        if (!"schematic".equals(tag.func_74779_i("htgt6.rocket.stage"))
                || !tag.func_150297_b("htgt6.rocket.recipe", 10)) return null;
        RocketDesign design = RocketResearch.read(stack, "schematic");
        if (design == null) return null;
        NBTTagCompound item = tag.func_74775_l("htgt6.rocket.recipe");
        ItemStack output = ItemStack.func_77949_a(item.func_74775_l("output"));
        // Returns the design only when the recipe is version 1, lists at least one input and
        // stores an output equal to the design's own.
        return item.func_74762_e("version") == 1 && item.func_150295_c("inputs", 10).func_74745_c() != 0
                && ItemStack.func_77989_b(output, design.output) ? design : null;
    }

    /** Scans the main inventory and the carried stack and unlocks recognized rocket outputs or printed schemes. */
    public static boolean observeInventory(EntityPlayer player) {
        // Runs only in a server-side world.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K || player.field_71071_by == null) return false;
        boolean changed = false;
        // The scan does not stop at the first change, so every unlockable design found is recorded
        // in one pass.
        for (ItemStack stack : player.field_71071_by.field_70462_a) changed |= learnPrinted(player, stack);
        changed |= learnPrinted(player, player.field_71071_by.func_70445_o());
        // One snapshot covers all changes from this scan.
        if (changed && player instanceof EntityPlayerMP) sync((EntityPlayerMP)player);
        return changed;
    }

    private static boolean learnPrinted(EntityPlayer player, ItemStack held) {
        if (held == null || held.field_77994_a <= 0) return false;
        if (held.func_77942_o()) {
            String carried = held.func_77978_p().func_74779_i("htgt6.rocket.design");
            // Skips learning when the stack's own design id is already unlocked.
            if (!carried.isEmpty() && unlocked(player, carried)) return false;
            // A stack whose recipe tag fails printedScheme's checks unlocks nothing.
            if (held.func_77978_p().func_74764_b("htgt6.rocket.recipe") && printedScheme(held) == null) return false;
        }
        // Filled by RocketResearch.learn in insertion order.
        Set<String> learned = new LinkedHashSet<>();
        if (!RocketResearch.learn(learned, held)) return false;
        NBTTagCompound data = hints(player);
        boolean changed = false;
        for (String id : learned) {
            RocketDesign design = RocketResearch.DESIGNS.get(id);
            int old = validMask(design, data.func_74762_e(id));
            // Setting UNLOCKED through validMask also sets every valid symbol bit. Example: with 3
            // choices and old 0, the stored value becomes UNLOCKED | 7.
            if ((old & UNLOCKED) == 0) { data.func_74768_a(id, validMask(design, old | UNLOCKED)); changed = true; }
        }
        return changed;
    }

    public static void discover(EntityPlayer player, ItemStack opened, String solvedDesign) {
        // Runs only in a server-side world and needs an opened stack.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K || opened == null) return;
        NBTTagCompound data = hints(player); boolean changed = false;
        for (RocketDesign design : RocketResearch.DESIGNS.values()) {
            int old = validMask(design, data.func_74762_e(design.id));
            int updated = old;
            // Opening a design's output reveals its first symbol choice, bit 0.
            if (RocketDesign.same(design.output, opened)) updated |= 1;
            // Solving a design marks it COMPLETE and, through validMask, reveals all of its
            // symbols.
            if (design.id.equals(solvedDesign)) updated = validMask(design, updated | COMPLETE);
            // Only changed designs are written, and sync is skipped when nothing changed.
            if (updated != old) { data.func_74768_a(design.id, updated); changed = true; }
        }
        if (changed && player instanceof EntityPlayerMP) sync((EntityPlayerMP)player);
    }

    private static void sync(EntityPlayerMP player) {
        // Does nothing before init or for a player without a network handler. Such players are not
        // marked as sent, so the tick tries again.
        if (channel == null || player.field_71135_a == null) return;
        // Sends the whole compound, not just the changed design.
        channel.sendTo(new Snapshot(hints(player)), player); sent.add(player);
    }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent e) {
        // Acts once at the end of each server tick, and only for server-side players.
        if (e.side != Side.SERVER || e.phase != TickEvent.Phase.END || !(e.player instanceof EntityPlayerMP)) return;
        // The inventory is scanned every 5 ticks, and a missing snapshot is retried every 20.
        if (e.player.field_70173_aa % 5 == 0) observeInventory(e.player);
        if (e.player.field_70173_aa % 20 == 0 && !sent.contains(e.player)) sync((EntityPlayerMP)e.player);
    }

    /**
     * Clearing sent on login, logout, respawn or dimension change makes the next 20-tick check
     * resend the full snapshot.
     */
    @SubscribeEvent public void login(PlayerEvent.PlayerLoggedInEvent e) { sent.remove(e.player); }
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent e) { sent.remove(e.player); }
    @SubscribeEvent public void respawn(PlayerEvent.PlayerRespawnEvent e) { sent.remove(e.player); }
    @SubscribeEvent public void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { sent.remove(e.player); }

    public static class Snapshot implements IMessage {
        NBTTagCompound data = new NBTTagCompound();
        public Snapshot() {}
        Snapshot(NBTTagCompound source) {
            int count = 0;
            // Sorted iteration decides which records fit under MAX_DESIGNS.
            for (String key : new TreeSet<>(source.func_150296_c())) {
                int value = source.func_74762_e(key) & ((1 << 16) - 1 | COMPLETE | UNLOCKED);
                // Only 64-character lowercase hex ids with a nonzero value are copied, so the
                // schema entry is excluded. Because count increments only for such keys, the first
                // 4096 qualifying ids in sorted order are kept.
                if (key.matches("[0-9a-f]{64}") && value != 0 && count++ < MAX_DESIGNS) data.func_74768_a(key, value);
            }
        }
        @Override public void toBytes(ByteBuf buf) {
            // Layout: a 4-byte count, then for each record 32 key bytes parsed from hex pairs and
            // a 4-byte value, 36 bytes in all.
            buf.writeInt(data.func_150296_c().size());
            for (String key : new TreeSet<>(data.func_150296_c())) {
                for (int i = 0; i < 64; i += 2) buf.writeByte(Integer.parseInt(key.substring(i, i + 2), 16));
                buf.writeInt(data.func_74762_e(key));
            }
        }
        @Override public void fromBytes(ByteBuf buf) {
            if (buf.readableBytes() < 4) throw new IllegalArgumentException("Truncated research snapshot");
            int count = buf.readInt();
            // The count is range-checked before the multiplication, so count * 36 stays at most
            // 147456. Example: a count of 2 needs exactly 72 bytes after the count.
            if (count < 0 || count > MAX_DESIGNS || buf.readableBytes() != count * 36)
                throw new IllegalArgumentException("Invalid research snapshot length");
            data = new NBTTagCompound(); char[] hex = "0123456789abcdef".toCharArray();
            for (int i = 0; i < count; i++) {
                char[] key = new char[64];
                for (int j = 0; j < 32; j++) {
                    int value = buf.readUnsignedByte();
                    // Each byte is turned back into two lowercase hex digits, the same form the
                    // constructor accepts.
                    key[j * 2] = hex[value >>> 4]; key[j * 2 + 1] = hex[value & 15];
                }
                String id = new String(key);
                int value = buf.readInt();
                // A zero value, bits outside VALID_BITS or a repeated id rejects the whole packet.
                if (value == 0 || (value & ~VALID_BITS) != 0 || data.func_74764_b(id))
                    throw new IllegalArgumentException("Invalid research snapshot record");
                data.func_74768_a(id, value);
            }
        }
    }

    public static class Handler implements IMessageHandler<Snapshot, IMessage> {
        @Override public IMessage onMessage(Snapshot message, MessageContext context) {
            // Messages are applied only on the client, and no reply is sent.
            if (context.side == Side.CLIENT) receive(message, context);
            return null;
        }
        @SideOnly(Side.CLIENT) private static void receive(final Snapshot message, final MessageContext context) {
            final Minecraft mc = Minecraft.func_71410_x();
            // The work is scheduled onto the client's main thread rather than run on the receiving
            // thread.
            mc.func_152344_a(new Runnable() { @Override public void run() {
                // The snapshot is dropped if there is no player or the connection it arrived on is
                // no longer the current one.
                if (mc.field_71439_g != null && mc.func_147114_u() == context.netHandler)
                    applySnapshot(mc.field_71439_g, message.data);
            }});
        }
    }

    static void applySnapshot(EntityPlayer player, NBTTagCompound snapshot) {
        // Calling hints first makes sure the compound exists; its contents are then fully replaced
        // by the snapshot.
        NBTTagCompound local = hints(player);
        // Iterates a copy so that removing keys does not change the set being walked.
        for (Object key : new HashSet<>(local.func_150296_c())) local.func_82580_o((String)key);
        // Restores the schema entry so the next hints call does not migrate the received data.
        local.func_74768_a(SCHEMA, VERSION);
        for (Object key : snapshot.func_150296_c()) {
            // Values are masked to VALID_BITS and ids checked again before storing.
            String design = (String)key; int value = snapshot.func_74762_e(design) & VALID_BITS;
            if (design.matches("[0-9a-f]{64}") && value != 0) local.func_74768_a(design, value);
        }
    }
}
