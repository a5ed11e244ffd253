/*
 * Gives this package its own terminal container by subclassing the terminal package's container
 * and passing the player inventory and part straight through.
 */
package com.teltavel.htgt6.energistics.container;

import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;

import net.minecraft.entity.player.InventoryPlayer;

public final class ContainerExtremeTerminal extends com.teltavel.htgt6.energistics.terminal.ContainerExtremeTerminal {
  public ContainerExtremeTerminal(InventoryPlayer player, PartExtremeTerminal part) {
    super(player, part);
  }
}
