/*
 * Chest-boat item for one wood variant, used from the hand and from dispensers. Right-click hands
 * everything to the shared boat placement code. A dispenser spawns the boat in the cell in front
 * of it only on water; otherwise the default behaviour runs. The variant fixed at construction
 * selects name, texture and spawned entity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.BoatPlacement120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.block.BlockDispenser;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.dispenser.BehaviorDefaultDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

public final class ItemChestBoat119 extends Item {
    /**
     * Variant index passed to naming, hand placement and the spawned boat.
     */
    private final int variant;

    public ItemChestBoat119(String type, int variant) {
        this.variant = variant;
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78029_e);
        func_77655_b(CombatContent.boatName(variant, true));
        func_111206_d("htgt6:1_20_backport/" + CombatContent.boatName(variant, true));
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        return BoatPlacement120.place(stack, world, player, variant, true);
    }

    /**
     * Server-only dispenser placement at the target cell; returns true only when a boat was
     * spawned, in which case one item has been taken from the stack.
     */
    public boolean dispenseAt(ItemStack stack, World world, int x, int y, int z, EnumFacing face) {
        if (world.field_72995_K || stack == null || stack.field_77994_a <= 0 || !world.func_72899_e(x, y, z)) {
            return false;
        }
        double dy;
        // Water in the target cell puts the boat one block up; an air cell above water puts it at
        // the cell base. Any other target is refused.
        if (world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h) {
            dy = 1.0D;
        }
        else if (
                world.func_147437_c(x, y, z) && world.func_72899_e(x, y - 1, z)
                && world.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151586_h
        ) {
            dy = 0.0D;
        }
        else {
            return false;
        }

        EntityChestBoat119 boat = new EntityChestBoat119(world, x + 0.5D, y + dy, z + 0.5D, variant);
        // Yaw from dispenser facing: +X gives -90, -X gives 90, -Z gives 180, and +Z, up or down
        // give 0.
        boat.field_70177_z = face.func_82601_c() > 0 ? -90.0F
            : face.func_82601_c() < 0 ? 90.0F : face.func_82599_e() < 0 ? 180.0F : 0.0F;
        // The boat's box grown by 0.1 on each side must touch no collision boxes, and the world
        // must accept the spawn, before the stack shrinks.
        if (world.func_72945_a(boat, boat.field_70121_D.func_72331_e(0.1D, 0.1D, 0.1D)).isEmpty()
                && world.func_72838_d(boat)) {
            stack.field_77994_a--;
            return true;
        }
        return false;
    }

    /**
     * Registers dispenser behaviour for this item; a failed placement falls through to the default
     * dispense behaviour.
     */
    public void registerDispenser() {
        BlockDispenser.field_149943_a.func_82595_a(
                this,
                new BehaviorDefaultDispenseItem() {
                    @Override
                    protected ItemStack func_82487_b(IBlockSource source, ItemStack stack) {
                        // Facing comes from the dispenser's metadata; the target cell is the
                        // dispenser position plus one step that way.
                        EnumFacing face = BlockDispenser.func_149937_b(source.func_82620_h());
                        if (
                                dispenseAt(
                                        stack,
                                        source.func_82618_k(),
                                        source.func_82623_d() + face.func_82601_c(),
                                        source.func_82622_e() + face.func_96559_d(),
                                        source.func_82621_f() + face.func_82599_e(),
                                        face
                                )
                        ) {
                            // The same stack is returned, already shrunk by one.
                            return stack;
                        }
                        return super.func_82487_b(source, stack);
                    }
                }
        );
    }
}
