/*
 * A 1000 mB fluid canister whose fill level is kept as a float in its NBT "Fluid" compound. The
 * compound also stores a rounded-up integer "Amount" for standard FluidStack loading. A right
 * click takes a source block of world fluid into an empty canister. A sneaking use on a fluid tile
 * hands the transfer to CanisterTransfer. The Forge IFluidContainerItem methods read and write the
 * float level and report amounts rounded up. The client-side methods give a localized name and
 * tooltip, a second render pass tinted with the fluid colour, and creative entries that are full
 * for each registered fluid.
 */
package com.teltavel.htgt6.common.item.htgt6.govnoebanoe;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import gregapi.tileentity.ITileEntityFunnelAccessible;
import gregapi.tileentity.ITileEntityTapAccessible;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidBlock;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;

/**
 * Universal Canister item: capacity 1000mB, the amount is kept as a float in NBT.
 *
 * RMB with an empty canister -> picks up one source block of world fluid.
 * Shift + RMB against a fluid-handling tile entity -> moves fluid between canister and tile.
 */

public class ItemUniversalCanister extends Item implements IFluidContainerItem {

    protected int capacity = 1000;

    @SideOnly(Side.CLIENT)
    private IIcon iconFluidLayer;

    /**
     * Sets the stack limit to 64 and turns on subtypes.
     */
    public ItemUniversalCanister() {
        func_77625_d(64);
        func_77655_b("universal_canister");
        func_77627_a(true);
    }

    /**
     * Returns the fluid amount as a float. Falls back to integer "Amount" if the
     * "AmountFloat" tag is missing.
     */
    public float getFluidAmountFloat(ItemStack container) {
        if (container.field_77990_d == null
            || !container.field_77990_d.func_74764_b("Fluid")) {
            return 0.0F;
        }
        NBTTagCompound tag = container.field_77990_d.func_74775_l("Fluid");
        return tag.func_74764_b("AmountFloat") ? tag.func_74760_g("AmountFloat") : tag.func_74762_e("Amount");
    }

    /**
     * Does nothing without an existing "Fluid" compound, so fill writes that compound before
     * calling here. The amount is clamped to 0 through capacity. Reaching zero removes the
     * compound and, when nothing else is left, the whole tag, so an emptied canister carries no
     * tag, just like a new one.
     */
    private void setFluidAmountFloat(ItemStack container, float amount) {
        if (container.field_77990_d == null || !container.field_77990_d.func_74764_b("Fluid")) {
            return;
        }
        if (amount < 0.0F) amount = 0.0F;
        if (amount > capacity) amount = capacity;

        NBTTagCompound tag = container.field_77990_d.func_74775_l("Fluid");
        if (amount <= 0.0F) {
            container.field_77990_d.func_82580_o("Fluid");
            if (container.field_77990_d.func_82582_d()) container.field_77990_d = null;
        } else {
            tag.func_74776_a("AmountFloat", amount);
            // The integer copy is rounded up, so a tank at 0.3 still loads as 1 mB rather than as
            // an empty stack.
            tag.func_74768_a("Amount", (int) Math.ceil(amount));
        }
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (world.field_72995_K || stack == null || stack.field_77994_a <= 0) return stack;
        MovingObjectPosition hit = func_77621_a(world, player, true);
        if (hit == null || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return stack;
        return collectWorldFluid(stack, player, world, hit);
    }

    ItemStack collectWorldFluid(ItemStack stack, EntityPlayer player, World world, MovingObjectPosition hit) {
        if (world.field_72995_K || stack == null || stack.field_77994_a <= 0) return stack;
        // Only an empty canister picks up fluid, and it takes a whole block or nothing.
        if (getFluidAmountFloat(stack) > 0.0F) return stack;

        int x = hit.field_72311_b, y = hit.field_72312_c, z = hit.field_72309_d;
        if (!world.func_72962_a(player, x, y, z) || !player.func_82247_a(x, y, z, hit.field_72310_e, stack)) return stack;

        Block block = world.func_147439_a(x, y, z);
        FluidStack offered = worldFluid(world, x, y, z);
        if (offered == null) return stack;

        ItemStack filled = stack.func_77946_l();
        filled.field_77994_a = 1;
        // The simulated fill has to take the full offer, so a block is never split between the
        // canister and the world.
        if (fill(filled, offered, false) != offered.amount || offered.amount > getCapacity(filled)) return stack;

        FillBucketEvent event = new FillBucketEvent(player, stack, world, hit);
        // A cancelled event does nothing. ALLOW hands back the event's own result stack. DENY, or
        // a block that changed while listeners ran, aborts.
        if (MinecraftForge.EVENT_BUS.post(event)) return stack;
        if (event.getResult() == Event.Result.ALLOW) {
            return event.result != null && event.result.field_77994_a > 0 ? returnFilled(stack, player, event.result.func_77946_l()) : stack;
        }
        if (event.getResult() == Event.Result.DENY || world.func_147439_a(x, y, z) != block) return stack;

        FluidStack current = worldFluid(world, x, y, z);
        // The fluid is read again after the event and must match the first offer in both type and
        // amount before the world is changed.
        if (current == null || !current.isFluidEqual(offered) || current.amount != offered.amount) return stack;

        // The one-item copy is filled first, and the world block is removed afterwards. For an
        // IFluidBlock, a drain that does not match the offer restores the saved snapshot and keeps
        // the canister empty. Vanilla liquids are removed by setting the block to air.
        fill(filled, offered, true);
        if (block instanceof IFluidBlock) {
            BlockSnapshot before = BlockSnapshot.getBlockSnapshot(world, x, y, z);
            FluidStack drained = ((IFluidBlock)block).drain(world, x, y, z, true);
            if (drained == null || !drained.isFluidEqual(offered) || drained.amount != offered.amount) {
                before.restore(true, false);
                return stack;
            }
        } else if (!world.func_147468_f(x, y, z)) return stack;
        return returnFilled(stack, player, filled);
    }

    /**
     * Reports the whole source block this position would give up, or null. Vanilla water and lava,
     * still or flowing, count only at metadata 0 and give 1000 mB. Forge fluid blocks report a
     * simulated drain. Other BlockLiquid types are looked up in the fluid registry. The result is
     * rejected when the fluid has no block or is not the instance registered under its name.
     */
    static FluidStack worldFluid(World world, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        FluidStack offered;
        if (block == Blocks.field_150355_j || block == Blocks.field_150358_i
            || block == Blocks.field_150353_l || block == Blocks.field_150356_k) {
            if (world.func_72805_g(x, y, z) != 0) return null;
            offered = new FluidStack(block == Blocks.field_150355_j || block == Blocks.field_150358_i
                ? FluidRegistry.WATER : FluidRegistry.LAVA, 1000);
        } else if (block instanceof IFluidBlock) {
            IFluidBlock fluidBlock = (IFluidBlock)block;
            if (!fluidBlock.canDrain(world, x, y, z)) return null;
            offered = fluidBlock.drain(world, x, y, z, false);
        } else if (block instanceof BlockLiquid) {
            Fluid fluid = FluidRegistry.lookupFluidForBlock(block);
            if (fluid == null || world.func_72805_g(x, y, z) != 0) return null;
            offered = new FluidStack(fluid, 1000);
        } else return null;

        if (offered == null || offered.amount <= 0 || offered.getFluid() == null
            || offered.getFluid().getBlock() == null) return null;
        if (FluidRegistry.getFluid(offered.getFluid().getName()) != offered.getFluid()) return null;
        return offered.copy();
    }

    private ItemStack returnFilled(ItemStack empty, EntityPlayer player, ItemStack filled) {
        // In creative mode the held canister stays empty while the world block is still removed.
        if (player.field_71075_bZ.field_75098_d) return empty;
        if (empty.field_77994_a == 1) return filled;
        empty.field_77994_a--;
        if (!player.field_71071_by.func_70441_a(filled)) player.func_71019_a(filled, false);
        player.field_71071_by.func_70296_d();
        return empty;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (!player.func_70093_af() || stack == null || stack.field_77994_a <= 0) return false;

        TileEntity te = world.func_147438_o(x, y, z);
        if (!(te instanceof IFluidHandler) && !(te instanceof ITileEntityTapAccessible) && !(te instanceof ITileEntityFunnelAccessible)) return false;

        if (!world.func_72962_a(player, x, y, z) || !player.func_82247_a(x, y, z, side, stack)) return false;
        if (world.field_72995_K) return true;
        ItemStack result = CanisterTransfer.exchange(stack, CanisterTransfer.machine(te, ForgeDirection.getOrientation(side)));
        if (result == null) return false;
        player.func_70062_b(0, CanisterTransfer.deliver(stack, result, player));
        player.field_71071_by.func_70296_d();
        te.func_70296_d();
        world.func_147471_g(x, y, z);
        return true;
    }

    @Override
    public FluidStack getFluid(ItemStack container) {
        if (container.field_77990_d != null && container.field_77990_d.func_74764_b("Fluid")) {
            FluidStack stack = FluidStack.loadFluidStackFromNBT(
                container.field_77990_d.func_74775_l("Fluid"));
            // The amount is rounded up from the float level, so 0.4 stored reads as 1.
            // CanisterTransfer floors the level instead when it pours.
            if (stack != null) stack.amount = (int) Math.ceil(getFluidAmountFloat(container));
            return stack;
        }
        return null;
    }

    @Override
    public int getCapacity(ItemStack container) {
        return capacity;
    }

    @Override
    public int fill(ItemStack container, FluidStack resource, boolean doFill) {
        // A canister with a different fluid refuses the fill. Space is counted in floats: with
        // 999.5 held and 5 offered, only 0.5 is added, yet 1 is reported.
        if (resource == null) return 0;
        float currentFloat = getFluidAmountFloat(container);
        FluidStack contained = getFluid(container);
        if (contained != null && !contained.isFluidEqual(resource)) return 0;
        float space = capacity - currentFloat;
        float toFill = Math.min(space, resource.amount);
        if (toFill <= 0.0F) return 0;

        if (doFill) {
            if (container.field_77990_d == null) container.field_77990_d = new NBTTagCompound();
            if (!container.field_77990_d.func_74764_b("Fluid")) {
                NBTTagCompound fluidTag = new NBTTagCompound();
                // The compound is written only on the first fill. Its amount is overwritten at
                // once by setFluidAmountFloat.
                resource.copy().writeToNBT(fluidTag);
                container.field_77990_d.func_74782_a("Fluid", fluidTag);
            }
            setFluidAmountFloat(container, currentFloat + toFill);
        }
        return (int) Math.ceil(toFill);
    }

    @Override
    public FluidStack drain(ItemStack container, int maxDrain, boolean doDrain) {
        if (container.field_77990_d == null || !container.field_77990_d.func_74764_b("Fluid")) return null;
        FluidStack contained = getFluid(container);
        if (contained == null) return null;

        float currentFloat = getFluidAmountFloat(container);
        // The returned amount is rounded up from the float taken. Draining 0.5 remaining reports 1
        // mB and leaves the canister empty.
        float toDrain = Math.min(currentFloat, maxDrain);
        if (toDrain <= 0.0F) return null;

        if (doDrain) setFluidAmountFloat(container, currentFloat - toDrain);

        FluidStack returned = contained.copy();
        returned.amount = (int) Math.ceil(toDrain);
        return returned;
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        FluidStack fluid = getFluid(stack);
        if (fluid != null && fluid.getFluid() != null) {
            String fluidName = fluid.getLocalizedName();
            return fluidName + " " + StatCollector.func_74838_a("item.universal_canister.name");
        }
        return StatCollector.func_74838_a("item.universal_canister.empty.name");
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean advanced) {
        FluidStack fluid = getFluid(stack);
        if (fluid != null && fluid.getFluid() != null) {
            list.add("\u00A77Fluid: \u00A7b" + fluid.getLocalizedName());
            // Shows the float level to two decimals against the capacity.
            list.add("\u00A77Amount: \u00A7e" + String.format("%.2f", getFluidAmountFloat(stack)) + " / " + capacity + " mB");
        } else {
            list.add("\u00A78Empty");
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_77623_v() {
        return true;
    }

    @Override
    public int getRenderPasses(int metadata) {
        return 2;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon getIcon(ItemStack stack, int pass) {
        if (pass == 1 && getFluid(stack) == null) return iconFluidLayer;
        return pass == 1 ? iconFluidLayer : field_77791_bV;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_82790_a(ItemStack stack, int pass) {
        // Only pass 1 is tinted, with the fluid's own colour, and both passes stay white when the
        // canister is empty.
        if (pass == 1) {
            FluidStack fluid = getFluid(stack);
            if (fluid != null && fluid.getFluid() != null) {
                return fluid.getFluid().getColor(fluid);
            }
            return 0xFFFFFF;
        }
        return 0xFFFFFF;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister register) {
        this.field_77791_bV = register.func_94245_a("htgt6:UniversalCanister");
        this.iconFluidLayer = register.func_94245_a("htgt6:UniversalCanister");
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        list.add(new ItemStack(item));
        for (Fluid fluid : FluidRegistry.getRegisteredFluids().values()) {
            ItemStack filled = new ItemStack(item);
            FluidStack fs = new FluidStack(fluid, capacity);
            NBTTagCompound nbt = new NBTTagCompound();
            NBTTagCompound fluidTag = new NBTTagCompound();
            fs.writeToNBT(fluidTag);
            fluidTag.func_74776_a("AmountFloat", (float) capacity);
            nbt.func_74782_a("Fluid", fluidTag);
            filled.field_77990_d = nbt;
            list.add(filled);
        }
    }

    public ItemStack EmptyChain() {
        return new ItemStack(this);
    }

    @Override
    public boolean hasContainerItem(ItemStack stack) {
        return getFluid(stack) != null;
    }

    @Override
    public ItemStack getContainerItem(ItemStack itemStack) {
        return new ItemStack(this);
    }
}
