/*
 * An AE2 dense cable part whose channel capacity comes from its ItemHighCapacityCable, which holds
 * 128 or 256, through capacity(). Texture lookup and recolouring both treat the item's damage
 * value as the colour ordinal. writeToStream packs, for each side, a connection bit and a 0..8
 * channel bar scaled to this part's capacity by displayChannels. It also sets a powered flag.
 */
package com.teltavel.htgt6.energistics.cable;

import appeng.api.config.SecurityPermissions;
import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import appeng.api.util.AEColor;
import appeng.me.GridAccessException;
import appeng.parts.networking.PartDenseCable;
import appeng.util.Platform;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraftforge.common.util.ForgeDirection;

public final class PartHighCapacityCable extends PartDenseCable {
    public PartHighCapacityCable(ItemStack stack) {
        super(stack);
    }

    public int capacity() {
        // Precondition: the part's stack must hold an ItemHighCapacityCable, or this cast throws.
        return ((ItemHighCapacityCable) getItemStack().func_77973_b()).channels;
    }

    @Override
    @SideOnly(Side.CLIENT)
    protected IIcon getDenseTexture(AEColor color) {
        // The colour ordinal is used as damage, so the item's per-colour icon is returned.
        return getItemStack().func_77973_b().func_77617_a(color.ordinal());
    }

    @Override
    public boolean changeColor(AEColor color, EntityPlayer player) {
        // Recolouring to the current colour is rejected and leaves the part unchanged.
        if (getCableColor() == color) {
            return false;
        }
        // If the grid cannot be reached, the exception is swallowed and the permission check is
        // skipped.
        try {
            if (!getProxy().getSecurity().hasPermission(player, SecurityPermissions.BUILD)) {
                return false;
            }
        } catch (GridAccessException ignored) {}

        // The client reports success without touching parts; only the server swaps the part.
        if (Platform.isClient()) {
            return true;
        }

        // Recolouring swaps the part for a copy with the new colour as damage value.
        ItemStack replacement = getItemStack().func_77946_l();
        replacement.func_77964_b(color.ordinal());
        // The old part is removed first so the centre slot is free for the replacement added next.
        getHost().removePart(ForgeDirection.UNKNOWN, true);
        getHost().addPart(replacement, ForgeDirection.UNKNOWN, player);
        return true;
    }

    /** Scales the used channels of a side to the 0..8 bars the dense cable renders. */
    public static int displayChannels(int used, int capacity) {
        if (used <= 0) {
            return 0;
        }
        // Ceiling division clamped to 8, so any nonzero use shows at least one bar: 1 of 256 gives
        // (8+255)/256 = 1, 33 of 128 gives (264+127)/128 = 3, and 256 of 256 gives 8.
        return Math.min(8, (used * 8 + capacity - 1) / capacity);
    }

    @Override
    public void writeToStream(ByteBuf stream) throws IOException {
        int connections = 0;
        int channels = 0;
        IGridNode node = getGridNode();
        if (node != null) {
            for (IGridConnection connection : node.getConnections()) {
                ForgeDirection side = connection.getDirection(node);
                // Connections with no side direction have no bit to set and are skipped.
                if (side == ForgeDirection.UNKNOWN) {
                    continue;
                }
                // One bit per side ordinal (0..5) and four bits of bars per side; a bar count is
                // at most 8, so it fits, and side 5 uses bits 20..23 of the int.
                connections |= 1 << side.ordinal();
                channels |= displayChannels(connection.getUsedChannels(), capacity())
                        << (side.ordinal() * 4);
            }
        }
        try {
            if (getProxy().getEnergy().isNetworkPowered()) {
                // Bit 6 sits above the six side bits and marks a powered network.
                connections |= 64;
            }
        } catch (GridAccessException ignored) {}
        // writeByte keeps the low 8 bits, and the mask is at most 127.
        stream.writeByte(connections);
        stream.writeInt(channels);
    }
}
