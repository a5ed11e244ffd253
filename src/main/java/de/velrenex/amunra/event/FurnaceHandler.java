/*
 * Supplies furnace burn times: stacks of ItemBasicMulti defer to getFuelDuration with a value read
 * from the stack, and all other items return 0.
 */
package de.velrenex.amunra.event;

import cpw.mods.fml.common.IFuelHandler;

import de.velrenex.amunra.item.ItemBasicMulti;

import net.minecraft.item.ItemStack;

public class FurnaceHandler implements IFuelHandler {

    @Override
    public int getBurnTime(ItemStack fuel) {
        if (fuel.func_77973_b() instanceof ItemBasicMulti) {
            return ((ItemBasicMulti) fuel.func_77973_b()).getFuelDuration(fuel.func_77960_j());
        }
        return 0;
    }
}
