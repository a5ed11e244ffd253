package com.teltavel.htgt6.common.crusher;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileShellMachine;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;
import com.teltavel.htgt6.api.hitech6.multiblock.MachineAnimationProgress;
import java.util.ArrayList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

/**
 * Crusher built on the chemical plant logic. Besides its recipes it crushes mobs in its 7 x 6 x 16 chamber; what they drop rides a belt to the output slots.
 */
public class MultiTileIndustrialCrusher extends MultiTileShellMachine {

    public static final int MIN_U = -3, MAX_U = 3, MIN_Y = 0, MAX_Y = 5, DEPTH = 16;

    public MultiTileIndustrialCrusher() {
        super("industrial_crusher", "crusher", MIN_U, MAX_U, MIN_Y, MAX_Y, DEPTH);
    }

    @Override
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return IndustrialCrusherRecipeHandler.INSTANCE.getRecipeList();
    }

    @Override
    protected Block shellBlock(int element) {
        return element == ELEMENT_CONTROLLER ? IndustrialCrusherContent.controller : element == ELEMENT_RIB ? IndustrialCrusherContent.rib : IndustrialCrusherContent.casing;
    }

    /** The belt's collision cells this crusher placed in its chamber. */
    @Override
    protected boolean ownsInnerCell(MultiblockStructureDefinition.Context context) {
        return context.tileEntity instanceof TileCrusherCollision && ((TileCrusherCollision) context.tileEntity).belongsTo(this);
    }

    public static int getRequiredElement(int u, int y, int v) {
        return shellElement(u, y, v, MIN_U, MAX_U, MIN_Y, MAX_Y, DEPTH);
    }

    /** Ticks an item needs to ride the belt from the chamber to the output. */
    public static final int BELT_TICKS = 100;

    private final List<ItemStack> mobDrops = new ArrayList<ItemStack>();
    private boolean beltRunning;
    private int outputTicks;
    /** Client world time of the last synced belt state. */
    private long outputSyncTick;
    private boolean collisionInstalled;

    /**
     * Every 10 ticks mobs inside the chamber are hurt and loose items there are put on the belt;
     * the belt runs while it carries anything and hands its load to the output slots at the end.
     */
    @Override
    protected void processMachineLogic() {
        super.processMachineLogic();
        if (!structureFormed) {
            beltRunning = false;
            return;
        }
        if (field_145850_b.func_82737_E() % 10L == 0L) {
            crushChamber();
        }
        boolean running = !mobDrops.isEmpty();
        if (running && ++outputTicks >= BELT_TICKS) {
            outputTicks = 0;
            deliverDrops();
            running = !mobDrops.isEmpty();
        }
        if (running != beltRunning) {
            beltRunning = running;
            markControllerDirtyAndSync();
        }
    }

    private AxisAlignedBB chamber() {
        int[] a = localToWorld(MIN_U + 1, MIN_Y + 1, 1), b = localToWorld(MAX_U - 1, MAX_Y - 1, DEPTH - 2);
        return AxisAlignedBB.func_72330_a(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2]),
                Math.max(a[0], b[0]) + 1, Math.max(a[1], b[1]) + 1, Math.max(a[2], b[2]) + 1);
    }

    private void crushChamber() {
        AxisAlignedBB box = chamber();
        for (Object entity : field_145850_b.func_72872_a(EntityLivingBase.class, box)) {
            if (!(entity instanceof EntityPlayer)) {
                ((EntityLivingBase) entity).func_70097_a(DamageSource.field_76377_j, 8.0F);
            }
        }
        for (Object entity : field_145850_b.func_72872_a(EntityItem.class, box)) {
            EntityItem item = (EntityItem) entity;
            if (!item.field_70128_L && item.func_92059_d() != null) {
                ItemStack stack = item.func_92059_d().func_77946_l();
                if (loadOntoBelt(stack)) item.func_70106_y();
                else item.func_92058_a(stack);
            }
        }
    }

    /** Merges the stack into the belt's load; a new belt stack is only started while the belt holds fewer stacks than the output slots. */
    private boolean loadOntoBelt(ItemStack stack) {
        for (ItemStack load : mobDrops) {
            if (load.func_77969_a(stack) && ItemStack.func_77970_a(load, stack)) {
                int moved = Math.min(stack.field_77994_a, load.func_77976_d() - load.field_77994_a);
                if (moved > 0) {
                    load.field_77994_a += moved;
                    stack.field_77994_a -= moved;
                }
                if (stack.field_77994_a <= 0) return true;
            }
        }
        if (mobDrops.size() >= SLOT_COUNT_PER_BUFFER) return false;
        mobDrops.add(stack);
        return true;
    }

    /** Stacks that find no room in the output slots stay on the belt for the next run. */
    private void deliverDrops() {
        for (java.util.Iterator<ItemStack> it = mobDrops.iterator(); it.hasNext(); ) {
            ItemStack drop = it.next();
            for (int slot = OUTPUT_SLOT_START; slot < OUTPUT_SLOT_START + SLOT_COUNT_PER_BUFFER && drop.field_77994_a > 0; slot++) {
                ItemStack present = inventory[slot];
                if (present == null) {
                    inventory[slot] = drop.func_77946_l();
                    drop.field_77994_a = 0;
                } else if (present.func_77969_a(drop) && ItemStack.func_77970_a(present, drop)) {
                    int moved = Math.min(drop.field_77994_a, present.func_77976_d() - present.field_77994_a);
                    if (moved > 0) {
                        present.field_77994_a += moved;
                        drop.field_77994_a -= moved;
                    }
                }
            }
            if (drop.field_77994_a <= 0) it.remove();
        }
        func_70296_d();
    }

    /** Drops whatever the belt still carries at the controller, for when the crusher is broken. */
    public void dropConveyorContents() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        for (ItemStack drop : mobDrops) {
            field_145850_b.func_72838_d(new EntityItem(field_145850_b, field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D, drop));
        }
        mobDrops.clear();
    }

    /**
     * Places the belt's collision cells along the chamber floor (u 0, y 1) while formed, and
     * removes this crusher's cells otherwise.
     */
    public void updateMechanicalCollision(boolean install) {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        collisionInstalled = install;
        for (int v = 1; v < DEPTH - 1; v++) {
            int[] p = localToWorld(0, MIN_Y + 1, v);
            net.minecraft.tileentity.TileEntity tile = field_145850_b.func_147438_o(p[0], p[1], p[2]);
            boolean ours = tile instanceof TileCrusherCollision && ((TileCrusherCollision) tile).belongsTo(this);
            if (!install && ours) {
                field_145850_b.func_147468_f(p[0], p[1], p[2]);
            } else if (install && !ours && field_145850_b.func_147437_c(p[0], p[1], p[2])
                    && field_145850_b.func_147465_d(p[0], p[1], p[2], IndustrialCrusherContent.collision, 0, 2)) {
                tile = field_145850_b.func_147438_o(p[0], p[1], p[2]);
                if (tile instanceof TileCrusherCollision) ((TileCrusherCollision) tile).bind(this);
            }
        }
    }

    @Override
    protected void onStructureFormed(boolean newly, MultiblockStructureDefinition.Result result) {
        super.onStructureFormed(newly, result);
        if (!collisionInstalled) updateMechanicalCollision(true);
    }

    @Override
    protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result) {
        super.onStructureInvalidated(wasFormed, result);
        updateMechanicalCollision(false);
    }

    /** Belt position for rendering, carried on between syncs while the belt runs. */
    public float getMobOutputTicksForRender(float partialTicks) {
        long elapsed = field_145850_b == null ? 0L : field_145850_b.func_82737_E() - outputSyncTick;
        return MachineAnimationProgress.ticks(outputTicks, BELT_TICKS, elapsed, partialTicks, beltRunning);
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        NBTTagList drops = new NBTTagList();
        for (ItemStack drop : mobDrops) {
            NBTTagCompound tag = new NBTTagCompound();
            drop.func_77955_b(tag);
            drops.func_74742_a(tag);
        }
        nbt.func_74782_a("CrusherMobDrops", drops);
        nbt.func_74757_a("CrusherBeltRunning", beltRunning);
        nbt.func_74768_a("CrusherOutputTicks", outputTicks);
        nbt.func_74757_a("CrusherCollision", collisionInstalled);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        mobDrops.clear();
        NBTTagList drops = nbt.func_150295_c("CrusherMobDrops", 10);
        for (int i = 0; i < drops.func_74745_c(); i++) {
            ItemStack drop = ItemStack.func_77949_a(drops.func_150305_b(i));
            if (drop != null) mobDrops.add(drop);
        }
        beltRunning = nbt.func_74767_n("CrusherBeltRunning");
        outputTicks = nbt.func_74762_e("CrusherOutputTicks");
        collisionInstalled = nbt.func_74767_n("CrusherCollision");
        outputSyncTick = field_145850_b == null ? 0L : field_145850_b.func_82737_E();
    }
}
