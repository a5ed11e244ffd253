// Stand-in for AmunRa (de.velrenex.amunra.item): only what this project calls.
package de.velrenex.amunra.item;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** An item that runs on the energy stored in its stack's tag. */
public class ItemAbstractBatteryUser extends net.minecraft.item.Item {
    public boolean hasEnoughEnergy(ItemStack stack, float energy) {
        return stack.func_77942_o() && stack.func_77978_p().func_74760_g("energy") >= energy;
    }

    public void consumePower(ItemStack stack, net.minecraft.entity.EntityLivingBase user, float energy) {
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        NBTTagCompound tag = stack.func_77978_p();
        tag.func_74776_a("energy", Math.max(0F, tag.func_74760_g("energy") - energy));
    }
}
