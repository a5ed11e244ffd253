/*
 * Client screen for the extreme terminal that adds nothing of its own and passes the player
 * inventory and terminal part to its parent screen.
 */
package com.teltavel.htgt6.energistics.client.gui;

import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;

import net.minecraft.entity.player.InventoryPlayer;

public final class GuiExtremeTerminal extends com.teltavel.htgt6.energistics.client.GuiExtremeTerminal {

    public GuiExtremeTerminal(final InventoryPlayer inventoryPlayer, final PartExtremeTerminal part) {
        super(inventoryPlayer, part);
    }

}
