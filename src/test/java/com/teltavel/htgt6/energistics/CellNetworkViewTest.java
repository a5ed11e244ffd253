/*
 * Builds a fluid cell's tag by hand and passes it through CellNetworkView. `of` makes a trimmed
 * view, `sameForClick` compares a cell with its view, and `rejectCreative` screens creative
 * inventory packets. A cell without a tag and a non-cell item both come back as the same instance.
 * Creative packets are refused when they carry a view or would overwrite a slot that holds a cell.
 */
package com.teltavel.htgt6.energistics;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.energistics.storage.ItemHighTierFluidCell;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.client.C10PacketCreativeInventoryAction;
import org.junit.jupiter.api.Test;

/** Clients see a cell as a summary view; the view compares equal to its cell, and creative clients may not write views back. */
class CellNetworkViewTest {
    @Test
    void cellsTravelAsSummariesThatCreativeClientsCannotPlace() {
        ItemStack cell = new ItemStack(new ItemHighTierFluidCell(0));
        // Without a tag there is nothing to summarise, so `of` returns the very same stack.
        assertSame(cell, CellNetworkView.of(cell));
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74772_a("ic", 5000L);
        tag.func_74777_a("it", (short) 1);
        tag.func_74782_a("fluids", new NBTTagCompound());
        NBTTagCompound display = new NBTTagCompound();
        display.func_74778_a("Name", "x".repeat(200));
        tag.func_74782_a("display", display);
        cell.func_77982_d(tag);

        // The view keeps ic at 5000, drops the fluids compound, and cuts the 200 character display
        // name to 128.
        ItemStack view = CellNetworkView.of(cell);
        assertTrue(CellNetworkView.isView(view));
        assertEquals(5000L, view.func_77978_p().func_74763_f("ic"));
        assertFalse(view.func_77978_p().func_74764_b("fluids"));
        assertEquals(128, view.func_77978_p().func_74775_l("display").func_74779_i("Name").length());
        assertTrue(CellNetworkView.sameForClick(cell, view));
        ItemStack fuller = cell.func_77946_l();
        fuller.func_77978_p().func_74772_a("ic", 6000L);
        // Raising ic to 6000 on a copy is enough to make it differ from the view.
        assertFalse(CellNetworkView.sameForClick(fuller, view));
        ItemStack plain = new ItemStack(new Item());
        plain.func_77982_d((NBTTagCompound) tag.func_74737_b());
        // A plain item with the same tag is not a cell, so no view is made.
        assertSame(plain, CellNetworkView.of(plain));

        EntityPlayerMP player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "creative"), null);
        NetHandlerPlayServer handler = new NetHandlerPlayServer();
        handler.field_147369_b = player;
        assertTrue(CellNetworkView.rejectCreative(handler, new C10PacketCreativeInventoryAction(37, view)));
        assertFalse(CellNetworkView.rejectCreative(handler, new C10PacketCreativeInventoryAction(37, plain)));
        player.field_71071_by.func_70299_a(0, cell);
        // Creative slot 36 is the first hotbar slot, inventory slot 0, which now holds the cell.
        // Even a plain item aimed there is refused, while slot 37 above was allowed.
        assertTrue(CellNetworkView.rejectCreative(handler, new C10PacketCreativeInventoryAction(36, plain)));
    }
}
