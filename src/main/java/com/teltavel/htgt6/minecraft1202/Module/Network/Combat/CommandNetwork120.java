/*
 * Takes command block edits sent by clients and applies them to the world on the server. Handler
 * checks each Edit and stores it in pending under the sending player, replacing any earlier one.
 * At the end of each server tick, tick drains the map and checks that the player still has the
 * matching command container open at the same coordinates before calling apply. apply swaps in the
 * chosen command block type and metadata, then moves the old tile's data, patched with the edit,
 * into the new tile. init must run before any edit arrives.
 */
package com.teltavel.htgt6.minecraft1202.Module.Network.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ContainerCommand120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public final class CommandNetwork120 {
    /**
     * Holds the latest valid edit for each player, so a second edit sent before the next tick
     * replaces the first. Handler fills it off the main server thread and tick drains it, which is
     * why the map is concurrent.
     */
    private static final ConcurrentHashMap<EntityPlayerMP, Edit> pending =
            new ConcurrentHashMap<EntityPlayerMP, Edit>();

    /**
     * Registers Edit on the combat channel with discriminator 3 for delivery to the server, and
     * subscribes an instance for the logout and tick events below.
     */
    public static void init() {
        CombatUpdate.NETWORK.registerMessage(Handler.class, Edit.class, 3, Side.SERVER);
        FMLCommonHandler.instance().bus().register(new CommandNetwork120());
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Drops any unapplied edit so the map keeps no entry for a player who has left.
        pending.remove(e.player);
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent e) {
        // Edits are applied once per tick, in the END phase, on the server thread.
        if (e.phase != TickEvent.Phase.END) return;
        for (EntityPlayerMP p : pending.keySet()) {
            // remove rather than get, so each queued edit is tried only once; null means a logout
            // removed it between the key scan and here.
            Edit m = pending.remove(p);
            if (m == null || !(p.field_71070_bA instanceof ContainerCommand120)) continue;
            ContainerCommand120 c = (ContainerCommand120) p.field_71070_bA;
            // The edit is dropped unless the player still has the same container window open, is
            // in the stated dimension and can still interact with the container.
            if (!m.valid() || p.field_71070_bA.field_75152_c != m.window
                    || p.field_71093_bK != m.dimension || !c.func_75145_c(p)) continue;
            TileEntityCombatCommandBlock t = c.tile;
            // The coordinates in the message must match the container's tile, and the screen is
            // closed only when apply succeeds.
            if (t.field_145851_c == m.x && t.field_145848_d == m.y && t.field_145849_e == m.z && apply(t, m))
                p.func_71053_j();
        }
    }

    /**
     * Returns false, with later steps left undone, as soon as a check or a world write fails. It
     * runs only on a server world and only while the tile is still the one registered at its
     * coordinates.
     */
    public static boolean apply(TileEntityCombatCommandBlock old, Edit m) {
        if (!m.valid() || old.func_145831_w() == null || old.func_145831_w().field_72995_K) return false;
        World w = old.func_145831_w();
        int x = old.field_145851_c, y = old.field_145848_d, z = old.field_145849_e;
        if (w.func_147438_o(x, y, z) != old) return false;

        // Mode 0 gives a chain block, 1 a repeating block and 2 the vanilla command block; valid()
        // has already limited mode to 0..2.
        Block block = m.mode == 0 ? CombatContent.chainCommandBlock
                : (m.mode == 1 ? CombatContent.repeatingCommandBlock : Blocks.field_150483_bI);
        // Keeps the facing bits from the current metadata and sets bit 8 for conditional; for
        // example, facing 3 with conditional gives 3 | 8 = 11.
        int meta = BlockCombatCommand.facing(w.func_72805_g(x, y, z)) | (m.conditional ? 8 : 0);

        NBTTagCompound nbt = new NBTTagCompound();
        // Starting from the old tile's saved data carries over every field the edit does not set.
        // The success count is reset, and the last output is dropped when tracking is off.
        old.func_145841_b(nbt);
        nbt.func_74778_a("Command", m.command);
        nbt.func_74768_a("SuccessCount", 0);
        nbt.func_74757_a("TrackOutput", m.track);
        if (!m.track) nbt.func_82580_o("LastOutput");
        boolean wasAutomatic = old.isAutomatic();
        // The new tile first loads the old automatic flag, and setAutomatic below then applies the
        // edit's value from that starting state.
        nbt.func_74757_a("auto", wasAutomatic);

        // Replacing the block creates a new tile, so the tile is fetched again afterwards. When
        // the block already matches, only the metadata is rewritten; flag 3 updates both
        // neighbours and clients.
        if (w.func_147439_a(x, y, z) != block && !w.func_147465_d(x, y, z, block, meta, 3)) return false;
        if (w.func_72805_g(x, y, z) != meta && !w.func_72921_c(x, y, z, meta, 3)) return false;

        TileEntityCombatCommandBlock t = BlockCombatCommand.tile(w, x, y, z);
        if (t == null) return false;

        // Loading NBT can also set position from the saved tags, so the world and coordinates are
        // assigned again after it.
        t.func_145839_a(nbt);
        t.func_145834_a(w);
        t.field_145851_c = x;
        t.field_145848_d = y;
        t.field_145849_e = z;
        // Redstone power is read from the world before the condition is captured, so the rebuilt
        // block starts in step with its surroundings.
        t.setPowered(w.func_72864_z(x, y, z));
        t.captureCondition();
        t.setAutomatic(m.automatic);
        t.func_70296_d();
        // Marking the tile dirty and the block for update gets the change saved and resent to
        // clients.
        w.func_147471_g(x, y, z);
        return true;
    }

    /**
     * A client's request to edit one command block; the field order in toBytes and fromBytes must
     * match.
     */
    public static final class Edit implements IMessage {
        public int dimension;
        public int x, y, z;
        public int window;
        public int mode;
        public boolean conditional;
        public boolean automatic;
        public boolean track;
        public String command = "";

        /**
         * Both Handler and apply call this check: mode must be 0..2 and the command non-null and
         * at most 32767 characters.
         */
        public boolean valid() {
            return mode >= 0 && mode <= 2 && command != null
                    && command.length() <= 32767;
        }

        @Override
        public void fromBytes(ByteBuf b) {
            dimension = b.readInt();
            x = b.readInt();
            y = b.readInt();
            z = b.readInt();
            window = b.readInt();
            // Read as an unsigned byte, so any wire value lands in 0..255, and values above 2 then
            // fail valid().
            mode = b.readUnsignedByte();
            conditional = b.readBoolean();
            automatic = b.readBoolean();
            track = b.readBoolean();
            // Throws before decoding the string when more than 98304 bytes remain, which is three
            // bytes for each of 32768 characters.
            if (b.readableBytes() > 98304) {
                throw new IllegalArgumentException("Command edit too large");
            }
            command = ByteBufUtils.readUTF8String(b);
        }

        @Override
        public void toBytes(ByteBuf b) {
            b.writeInt(dimension);
            b.writeInt(x);
            b.writeInt(y);
            b.writeInt(z);
            b.writeInt(window);
            b.writeByte(mode);
            b.writeBoolean(conditional);
            b.writeBoolean(automatic);
            b.writeBoolean(track);
            ByteBufUtils.writeUTF8String(b, command);
        }
    }

    public static final class Handler implements IMessageHandler<Edit, IMessage> {
        @Override
        public IMessage onMessage(Edit m, MessageContext c) {
            // Only stores the edit, keyed by the sending player; the world is changed later, in
            // tick.
            if (m.valid()) pending.put(c.getServerHandler().field_147369_b, m);
            return null;
        }
    }
}
