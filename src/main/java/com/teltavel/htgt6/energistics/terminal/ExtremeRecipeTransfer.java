/*
 * A client-to-server message that carries a window id and, for each of the 81 grid slots, a list
 * of up to 16 alternative ingredient stacks. initialize() must run first: it creates the channel,
 * registers Handler for server-side delivery and also registers a Handler on the FML bus for tick
 * events. onMessage does not act at once; it parks the packet per player in PENDING. The
 * end-of-tick handler drains that map and hands each packet to
 * ContainerExtremeTerminal.transferRecipe only if that player's open container is still the one
 * the packet names.
 */
package com.teltavel.htgt6.energistics.terminal;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

public final class ExtremeRecipeTransfer implements IMessage {
    /**
     * Null until initialize() runs; senders rely on it having been created.
     */
    public static SimpleNetworkWrapper channel;
    public int window;
    public ItemStack[][] ingredients;
    /**
     * Filled by onMessage and drained by the tick handler, which can run on different threads,
     * hence the concurrent map. It is keyed by player, so a newer packet replaces one that has not
     * been applied yet.
     */
    private static final Map<EntityPlayerMP, ExtremeRecipeTransfer> PENDING = new ConcurrentHashMap<>();

    /**
     * The network wrapper builds an empty instance through this constructor before fromBytes fills
     * it.
     */
    public ExtremeRecipeTransfer() {
    }

    public ExtremeRecipeTransfer(int window, ItemStack[][] ingredients) {
        this.window = window;
        this.ingredients = ingredients;
    }

    public static void initialize() {
        channel = NetworkRegistry.INSTANCE.newSimpleChannel("HT6Extreme");
        channel.registerMessage(Handler.class, ExtremeRecipeTransfer.class, 0, Side.SERVER);
        FMLCommonHandler.instance().bus().register(new Handler());
    }

    @Override
    public void toBytes(ByteBuf data) {
        // The wire layout is the int window, then for each of the 81 slots an unsigned byte count
        // followed by that many item stacks. ingredients must therefore have at least 81 non-null
        // rows.
        data.writeInt(window);
        for (int i = 0; i < 81; i++) {
            data.writeByte(ingredients[i].length);
            for (ItemStack stack : ingredients[i]) ByteBufUtils.writeItemStack(data, stack);
        }
        // The check runs after writing, so an oversized payload fails here with the same
        // 24000-byte limit the reader enforces.
        if (data.writerIndex() > 24000) throw new IllegalArgumentException("Extreme recipe packet too large");
    }

    @Override
    public void fromBytes(ByteBuf data) {
        // Oversized payloads are rejected before any parsing work is done.
        if (data.readableBytes() > 24000) throw new IllegalArgumentException("Extreme recipe packet too large");
        window = data.readInt();
        ingredients = new ItemStack[81][];
        for (int i = 0; i < 81; i++) {
            int count = data.readUnsignedByte();
            // A byte allows up to 255 alternatives, but only up to 16 are accepted per slot.
            if (count > 16) throw new IllegalArgumentException("Too many ingredient alternatives");
            ingredients[i] = new ItemStack[count];
            for (int j = 0; j < count; j++) {
                ItemStack stack = ByteBufUtils.readItemStack(data);
                // Each alternative must decode to a non-null stack whose field_77994_a is exactly
                // 1.
                if (stack == null || stack.field_77994_a != 1) throw new IllegalArgumentException("Invalid ingredient");
                ingredients[i][j] = stack;
            }
        }
        // Leftover bytes are rejected, so the payload must match the layout exactly.
        if (data.isReadable()) throw new IllegalArgumentException("Trailing recipe data");
    }

    public static final class Handler implements IMessageHandler<ExtremeRecipeTransfer, IMessage> {
        @Override
        public IMessage onMessage(ExtremeRecipeTransfer packet, MessageContext context) {
            PENDING.put(context.getServerHandler().field_147369_b, packet);
            return null;
        }

        @SubscribeEvent
        public void tick(TickEvent.ServerTickEvent event) {
            // Acting only in the END phase makes the drain run once per server tick.
            if (event.phase != TickEvent.Phase.END) return;
            for (Map.Entry<EntityPlayerMP, ExtremeRecipeTransfer> entry : PENDING.entrySet()) {
                // The two-argument remove succeeds only if the entry still maps to this same
                // packet. If a newer packet replaced it during iteration, the removal fails and
                // the entry is skipped, so the newer packet stays queued for the next tick.
                if (!PENDING.remove(entry.getKey(), entry.getValue())) continue;
                EntityPlayerMP player = entry.getKey();
                ExtremeRecipeTransfer packet = entry.getValue();
                // Requires the field_70128_L flag to be false, the open container to be an extreme
                // terminal, and its field_75152_c to equal packet.window. Packets for a window
                // that has since closed or changed are dropped.
                if (!player.field_70128_L && player.field_71070_bA instanceof ContainerExtremeTerminal
                        && player.field_71070_bA.field_75152_c == packet.window) {
                    ((ContainerExtremeTerminal) player.field_71070_bA).transferRecipe(player, packet.ingredients);
                }
            }
        }
    }
}
