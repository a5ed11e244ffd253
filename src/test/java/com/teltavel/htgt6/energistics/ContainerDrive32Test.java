/*
 * Puts a drive in a bare world, opens its container for a player, and sends shift-clicks and
 * button presses through the container. As the results show, container slot 32 moves inventory
 * slot 9 (three cells) and container slot 33 moves inventory slot 10 (five plain items).
 */
package com.teltavel.htgt6.energistics;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.AEApi;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.energistics.storage.ItemHighTierFluidCell;
import com.teltavel.htgt6.energistics.storage.LongFluidCellHandler;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** Shift-clicking spreads cells one per free drive slot and refuses anything else; the priority buttons stop at the int limits. */
class ContainerDrive32Test {
    @Test
    void cellsGoOnePerSlotAndPriorityStopsAtTheLimit() {
        // The fluid cell handler is registered first, so the drive treats the test's cells as
        // cells.
        AEApi.instance().registries().cell().addCellHandler(new LongFluidCellHandler());
        World world = new World();
        TileDrive32 drive = new TileDrive32();
        world.func_147455_a(0, 1, 0, drive);
        EntityPlayerMP player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "admin"), null);
        player.field_70170_p = world;
        ContainerDrive32 container = new ContainerDrive32(player.field_71071_by, drive);
        ItemHighTierFluidCell cell = new ItemHighTierFluidCell(0);
        player.field_71071_by.func_70299_a(9, new ItemStack(cell, 3));
        player.field_71071_by.func_70299_a(10, new ItemStack(new Item(), 5));

        // The stack of three is split one per slot into drive slots 0 to 2. Slot 3 stays empty and
        // the inventory slot is left empty.
        assertNotNull(container.func_82846_b(player, 32));
        for (int slot = 0; slot < 3; slot++) assertEquals(1, drive.func_70301_a(slot).field_77994_a);
        assertNull(drive.func_70301_a(3));
        assertNull(player.field_71071_by.func_70301_a(9));
        // Plain items are refused: the result is null and drive slot 3 stays empty.
        assertNull(container.func_82846_b(player, 33));
        assertNull(drive.func_70301_a(3));
        // Shift-clicking drive slot 1 takes its cell back out.
        assertNotNull(container.func_82846_b(player, 1));
        assertNull(drive.func_70301_a(1));

        drive.setPriority(Integer.MAX_VALUE);
        // At Integer.MAX_VALUE, button 1 leaves the priority unchanged instead of overflowing.
        // Button 0 lowers it by one, and id 2 is not accepted.
        assertTrue(container.func_75140_a(player, 1));
        assertEquals(Integer.MAX_VALUE, drive.getPriority());
        assertTrue(container.func_75140_a(player, 0));
        assertEquals(Integer.MAX_VALUE - 1, drive.getPriority());
        assertFalse(container.func_75140_a(player, 2));
    }
}
