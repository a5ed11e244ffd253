// Stand-in for AmunRa (de.velrenex.amunra.item): only what this project calls.
package de.velrenex.amunra.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** A battery tool with modes, its mode's index kept in its stack's tag; sneaking with it switches to the next mode. */
public class ItemNanotool extends ItemAbstractBatteryUser {
    public enum Mode { WORKBENCH, WRENCH }

    public int getModeInt(ItemStack stack) { return stack.func_77942_o() ? stack.func_77978_p().func_74762_e("mode") : 0; }

    public Mode getMode(ItemStack stack) { return Mode.values()[getModeInt(stack)]; }

    public Mode getNextMode(Mode mode) { return Mode.values()[(mode.ordinal() + 1) % Mode.values().length]; }

    public void setMode(ItemStack stack, Mode mode) {
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        stack.func_77978_p().func_74768_a("mode", mode.ordinal());
    }

    public boolean hasEnoughEnergyAndMode(ItemStack stack, float energy, Mode mode) { return getMode(stack) == mode && hasEnoughEnergy(stack, energy); }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (player.func_70093_af()) setMode(stack, getNextMode(getMode(stack)));
        return stack;
    }

    /** In wrench mode a sneaking player's click reaches the block. */
    @Override
    public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        return held != null && getMode(held) == Mode.WRENCH;
    }
}
