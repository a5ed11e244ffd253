/*
 * The first test swaps fresh pattern-terminal, pattern and blank-pattern items into
 * HiTech6Energistics. It builds a part on a stub host with an in-memory powered grid, fills grid
 * slots 0 and 80, an output and the pattern slot, and presses three container buttons. It then
 * checks that one blank was used and inspects the encoded NBT and the pattern details. The second
 * test runs inside the launched program: it places a host tile carrying a crafting terminal and
 * checks that activating it opens a container bound to that part. restore runs after each test and
 * puts the three static items back.
 */
package com.teltavel.htgt6.energistics.terminal;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.networking.crafting.ICraftingPatternDetails;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.me.helpers.AENetworkProxy;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.energistics.HiTech6Energistics;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExtremePatternTerminalTest {
    /**
     * These fields take the registered items when the instance is created, before a test replaces
     * them, so restore can put them back.
     */
    private final ItemExtremeTerminal terminal = HiTech6Energistics.extremePatternTerminal;
    private final ItemExtremePattern pattern = HiTech6Energistics.extremePattern;
    private final Item blank = HiTech6Energistics.blankExtremePattern;

    @AfterEach
    void restore() {
        HiTech6Energistics.extremePatternTerminal = terminal;
        HiTech6Energistics.extremePattern = pattern;
        HiTech6Energistics.blankExtremePattern = blank;
    }

    @Test
    void patternTerminalEncodesItsGridIntoAProcessingPattern() {
        HiTech6Energistics.extremePatternTerminal = new ItemExtremeTerminal(true);
        HiTech6Energistics.extremePattern = new ItemExtremePattern();
        HiTech6Energistics.blankExtremePattern = new Item();
        PartExtremeTerminal part = (PartExtremeTerminal) HiTech6Energistics.extremePatternTerminal.createPartFromItemStack(new ItemStack(HiTech6Energistics.extremePatternTerminal));
        // A one-element array lets the anonymous host count markForSave calls, since a captured
        // local must be effectively final.
        int[] saves = {0};
        part.setPartHostInfo(ForgeDirection.NORTH, new IPartHost() {
            public IPart getPart(ForgeDirection side) { return part; }
            public ForgeDirection addPart(ItemStack stack, ForgeDirection side, EntityPlayer owner) { return null; }
            public void removePart(ForgeDirection side, boolean suppressUpdate) { }
            public TileEntity getTile() { return null; }
            public void markForSave() { saves[0]++; }
        }, null);
        // The proxy's grid is replaced with an in-memory one holding 100 energy, so the part
        // counts as powered without a network.
        part.getProxy().grid = new AENetworkProxy.Grid();
        part.getProxy().grid.energy.stored = 100;
        // The player is built with a null server, world and manager; the container only uses its
        // inventory.
        EntityPlayer player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "crafter"), null);
        ContainerExtremeTerminal container = new ContainerExtremeTerminal(player.field_71071_by, part);

        part.grid.func_70299_a(0, new ItemStack(Items.field_151042_j, 2));
        // Slot 80 is the last of the 81 grid slots read back below; slot 40, between them, stays
        // empty.
        part.grid.func_70299_a(80, new ItemStack(Items.field_151045_i));
        part.outputs.func_70299_a(0, new ItemStack(Items.field_151043_k, 3));
        part.patterns.func_70299_a(0, new ItemStack(HiTech6Energistics.blankExtremePattern, 4));
        // The three button presses run in the order 2, 3, 1; the checks below show the result is a
        // processing pattern with substitution on, encoded from the grid and outputs.
        assertTrue(container.func_75140_a(player, 2));
        assertTrue(container.func_75140_a(player, 3));
        assertTrue(container.func_75140_a(player, 1));

        // One of the 4 blanks was used, leaving 3, and the encoded pattern is in pattern slot 1.
        assertEquals(3, part.patterns.func_70301_a(0).field_77994_a);
        ItemStack pattern = part.patterns.func_70301_a(1);
        NBTTagCompound tag = pattern.func_77978_p();
        assertFalse(tag.func_74767_n("crafting"));
        assertTrue(tag.func_74767_n("substitute"));
        // The "in" list is read as 81 entries, matching the grid, and "out" as 9.
        ItemStack[] in = ItemExtremePattern.read(tag, "in", 81);
        assertSame(Items.field_151042_j, in[0].func_77973_b());
        assertEquals(2, in[0].field_77994_a);
        assertSame(Items.field_151045_i, in[80].func_77973_b());
        assertNull(in[40]);
        assertSame(Items.field_151043_k, ItemExtremePattern.read(tag, "out", 9)[0].func_77973_b());

        // Pattern details are built with a null world; isCraftable false agrees with the
        // "crafting" flag, and the condensed output keeps the count of 3.
        ICraftingPatternDetails details = HiTech6Energistics.extremePattern.getPatternForItem(pattern, null);
        assertFalse(details.isCraftable());
        assertEquals(3, details.getCondensedOutputs()[0].getStackSize());
    }

    /** In the started program a player uses an extreme terminal on a powered network and gets its screen. */
    static final class Opens implements Runnable {
        @Override
        public void run() {
            ItemStack stack = new ItemStack(HiTech6Energistics.extremeCraftingTerminal);
            PartExtremeTerminal part = (PartExtremeTerminal) HiTech6Energistics.extremeCraftingTerminal.createPartFromItemStack(stack);
            // The local Host class is both the tile and the part host, so getTile returns itself
            // and it can be placed in the world.
            class Host extends TileEntity implements IPartHost {
                /**
                 * Only NORTH returns the part, matching the side given to setPartHostInfo.
                 */
                public IPart getPart(ForgeDirection side) { return side == ForgeDirection.NORTH ? part : null; }
                public ForgeDirection addPart(ItemStack stack, ForgeDirection side, EntityPlayer owner) { return null; }
                public void removePart(ForgeDirection side, boolean suppressUpdate) { }
                public TileEntity getTile() { return this; }
                public void markForSave() { }
            }
            Host host = new Host();
            // The host tile is placed at (3, 70, 4) in dimension 0 before the part is attached to
            // it.
            DimensionManager.getWorld(0).func_147455_a(3, 70, 4, host);
            part.setPartHostInfo(ForgeDirection.NORTH, host, host);
            part.getProxy().grid = new AENetworkProxy.Grid();
            part.getProxy().grid.energy.stored = 100;
            EntityPlayer player = new EntityPlayerMP(null, DimensionManager.getWorld(0), new GameProfile(UUID.randomUUID(), "crafter"), null);
            // Activation with a null hit position must report true, and the player's open
            // container must then be the one bound to this part.
            assertTrue(part.onPartActivate(player, null));
            assertSame(part, ((ContainerExtremeTerminal) player.field_71070_bA).terminal);
        }
    }

    @Test
    void usingTheTerminalOpensItsScreen() throws Exception {
        // Opens returns nothing; its checks are the assertions inside run.
        Launched.call(Opens.class);
    }
}
