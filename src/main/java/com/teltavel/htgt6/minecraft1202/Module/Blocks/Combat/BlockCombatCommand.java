/*
 * Implements chain and repeating command blocks on the vanilla command block, with metadata bits 0
 * to 2 holding the facing and bit 3 (value 8) a conditional flag. Placement and rising power
 * schedule ticks. A tick checks the condition captured earlier, runs the command, then walks the
 * chain-mode blocks in front, each following its own facing. TileEntityCombatCommandBlock holds
 * the per-block state, and tile() converts vanilla command block tiles into it on demand.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Client.Combat.CommandSprite120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockCommandBlock;
import net.minecraft.block.BlockPistonBase;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityCommandBlock;
import net.minecraft.util.Facing;
import net.minecraft.util.IIcon;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;

public final class BlockCombatCommand extends BlockCommandBlock
{
    public static final int CHAIN = 0;
    public static final int REPEATING = 1;
    public static final int IMPULSE = 2;
    public static int renderId;
    private static final String[] FACING_NAMES = {"down", "up", "north", "south", "west", "east"};
    private final int mode;
    @SideOnly(Side.CLIENT) private IIcon front, back, side, conditional;
    /**
     * For example, meta 9 gives conditional=true,facing=up; the inventory form is fixed.
     */
    public static String modelState(final int meta, final boolean inventory){
        return inventory ? "conditional=false,facing=north"
        : "conditional="+((meta & 8)!=0)+",facing="+FACING_NAMES[facing(meta)]; }
    public int func_149645_b(){ return renderId; }

    /**
     * Any block not of this class counts as IMPULSE.
     */
    public static int mode(final Block block){
        return block instanceof BlockCombatCommand ?((BlockCombatCommand)block).mode : IMPULSE; }

    public BlockCombatCommand(int mode){
        super();
        this.mode = mode;
        final String name = (mode==CHAIN) ? "chainCommandBlock" : "repeatingCommandBlock";
        this.func_149663_c(name);
        this.func_149711_c(-1.0F);
        this.func_149752_b(6.0E6F);
        this.func_149647_a(CreativeTabs.field_78028_d);
    }
    public int getMode(){ return mode; }

    /**
     * Chain blocks start automatic, so they run whenever a chain reaches them without needing
     * power.
     */
    public TileEntity func_149915_a(World world, int meta){
        final TileEntityCombatCommandBlock tile = new TileEntityCombatCommandBlock();
        tile.setAutomatic(mode == CHAIN);
        return tile;
    }

    public int func_149738_a(World w){return 1;}
    public int func_149692_a(int metadata){ return metadata & 8; }
    public Item func_149650_a(int metadata, Random random, int fortune){ return Item.func_150898_a(this); }
    public int func_149745_a(Random rand){return 1;}

    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase living, ItemStack stack){
        super.func_149689_a(world, x, y, z, living, stack);
        int direction = BlockPistonBase.func_150071_a(world, x, y, z, living);
        // Only the stack's conditional bit is kept. For example, damage 8 placed facing direction
        // 5 stores 8 | 5 = 13.
        int meta = stack.func_77960_j() & 8 | direction;
        world.func_72921_c(x, y, z, meta, 2);
        final TileEntityCombatCommandBlock tile = tile(world, x, y, z);
        // Reapplies the automatic flag after super's placement handling; a repeating block
        // schedules its first tick right away.
        if (tile != null) tile.setAutomatic(mode == CHAIN);
        if (mode == REPEATING){
            world.func_147464_a(x, y, z, this, this.func_149738_a(world));
        }
    }

    public void func_149695_a(World world, int x, int y, int z, Block block){
        if (world.field_72995_K) return;
        final TileEntityCombatCommandBlock tile = tile(world, x, y, z);
        if (tile == null) return;
        final boolean powered = world.func_72864_z(x, y, z);
        // Only a rising edge of power on a non-chain block captures the condition and schedules a
        // tick; the stored power state is updated on every call.
        if (powered && !tile.isPowered() && mode != CHAIN){
            tile.captureCondition();
            world.func_147464_a(x, y, z, this, this.func_149738_a(world));
        }
        tile.setPowered(powered);
    }

    public void func_149674_a(World world, int x, int y, int z, Random random){
        tick(world, x, y, z, mode, this);
    }
    public static void tick(World world, int x, int y, int z, int mode, Block blockCombatCommand){
        if (world.field_72995_K || mode == CHAIN) return;
        final TileEntityCombatCommandBlock tile = tile(world, x, y, z);
        if (tile == null) return;
        // A repeating block keeps running only while powered or automatic; IMPULSE runs on every
        // scheduled tick.
        if (mode == REPEATING && !tile.isPowered() && !tile.isAutomatic()) return;

        final int meta = world.func_72805_g(x, y, z);
        // Uses the condition captured when the tick was scheduled, then captures a fresh one for
        // the next run.
        final boolean met = tile.isConditionMet();
        tile.captureCondition();
        if ((meta & 8) != 0 && !met){
            tile.clearSuccessCount();
        }else{
            if (execute(tile, world)) executeChain(world, x, y, z, facing(meta));
        }
        // The command may have replaced this block or its tile; if so, no reschedule or update
        // follows.
        if (world.func_147439_a(x, y, z) != blockCombatCommand || tile( world, x, y, z ) != tile) return;
        if (mode == REPEATING && (tile.isPowered() || tile.isAutomatic())) world.func_147464_a(x, y, z, blockCombatCommand, 1);
        world.func_147453_f(x, y, z, blockCombatCommand);
    }

    /**
     * A conditional block needs the block behind it, opposite its facing, to have a positive
     * success count.
     */
    public static boolean conditionMet(final World world,final int x,final int y,final int z){
        final int meta = world.func_72805_g(x,y,z);
        return (meta&8)==0||predecessorSucceeded(world,x,y,z,facing(meta));
    }
    private static boolean execute(final TileEntityCombatCommandBlock tile,final World world){
        // claimExecution lets a tile run at most once per world tick.
        if (!tile.claimExecution(world.func_82737_E())) return false;
        // A blank command resets the success count, so conditional blocks after it see failure.
        if (tile.func_145993_a().func_145753_i().trim().isEmpty())
            tile.clearSuccessCount();
        else
            tile.func_145993_a().func_145755_a(world);
        tile.func_70296_d();
        world.func_147471_g(tile.field_145851_c,tile.field_145848_d,tile.field_145849_e);
        return true;
    }
    public static int facing(final int meta){
        final int direction = meta & 7;
        // Low-bit values 6 and 7 fall back to 0; for example, meta 14 gives 0 and meta 13 gives 5.
        return direction < 6?direction:0;
    }
    public static int chainLimit(final GameRules rules){
        // Without the rule the limit is 65536. A negative value counts as 0, and unparsable text
        // gives 0, so no chain block runs.
        if (!rules.func_82765_e("maxCommandChainLength")) return 65536;
        try{
            return Math.max(0,Integer.parseInt(rules.func_82767_a("maxCommandChainLength")));
        }catch(NumberFormatException invalid){
            return 0;
        }
    }
    private static void executeChain(final World world,int x,int y,int z,int direction){
        final int limit = chainLimit(world.func_82736_K());
        for (int count = 0; count < limit; count++){
            x += Facing.field_71586_b[direction];
            y += Facing.field_71587_c[direction];
            z += Facing.field_71585_d[direction];
            // Stops outside the world's height range or where func_72899_e is false.
            if (y < 0 || y >= world.func_72800_K() || !world.func_72899_e(x, y, z)) break;
            final Block block = world.func_147439_a(x,y,z);
            // The walk ends at the first block that is not a chain block or that has no combat
            // tile.
            if (!(block instanceof BlockCombatCommand) || ((BlockCombatCommand)block).mode != CHAIN) break;
            final TileEntityCombatCommandBlock tile = tile(world,x,y,z);
            if (tile == null) break;
            final int meta = world.func_72805_g(x,y,z);
            // An unpowered, non-automatic chain block does not run but still passes the walk on;
            // chain blocks check their predecessor directly instead of a captured condition.
            if (tile.isAutomatic()||tile.isPowered()){
                if ((meta&8) != 0 && !predecessorSucceeded(world,x,y,z,facing(meta))) {
                    tile.clearSuccessCount();
                }else{
                    // A block already run this tick ends the walk, so a chain looping back on
                    // itself stops.
                    if (!execute(tile,world)) break;
                }
                world.func_147453_f(x,y,z,block);
            }
            // The next step follows this block's own facing, so chains may turn.
            direction = facing(meta);
        }
    }
    private static boolean predecessorSucceeded(final World world,final int x,final int y,final int z,final int direction){
        // An unloaded predecessor counts as failure. Any command block tile with a positive
        // success count counts as success.
        if (!world.func_72899_e(x-Facing.field_71586_b[direction],y-Facing.field_71587_c[direction],
                z-Facing.field_71585_d[direction])) return false;
        final TileEntity previous = world.func_147438_o(x-Facing.field_71586_b[direction],
                y-Facing.field_71587_c[direction],z-Facing.field_71585_d[direction]);
        return previous instanceof TileEntityCommandBlock&&((TileEntityCommandBlock)previous)
                .func_145993_a().func_145760_g()>0;
    }
    public static TileEntityCombatCommandBlock tile(final World world,final int x,final int y,final int z){
        final TileEntity tile = world.func_147438_o( x, y, z );
        if (tile instanceof TileEntityCombatCommandBlock) return (TileEntityCombatCommandBlock)tile;
        // Conversion happens only on the server, for a vanilla command block tile inside
        // Blocks.field_150483_bI; otherwise the result is null.
        if (world.field_72995_K || !(tile instanceof TileEntityCommandBlock)||world.func_147439_a(x,y,z)!=Blocks.field_150483_bI) return null;
        // The old tile's saved NBT is copied into the new tile, and bit 0 of the old metadata
        // becomes its powered state.
        final NBTTagCompound saved = new NBTTagCompound();
        tile.func_145841_b(saved);
        final TileEntityCombatCommandBlock upgraded = new TileEntityCombatCommandBlock();
        upgraded.func_145839_a(saved);
        upgraded.setPowered((world.func_72805_g(x,y,z)&1)!=0);
        world.func_147455_a(x,y,z,upgraded);
        // Metadata 3 reads as facing 3 with the conditional bit clear.
        world.func_72921_c(x,y,z,3,3);
        return upgraded;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(final IIconRegister registry){
        final String prefix = mode==CHAIN?"chain":"repeating";
        // The names go to CommandSprite120 first when the registry is a TextureMap; the side icon
        // also becomes the default icon.
        if (registry instanceof TextureMap)
            for (final String face : new String[]{"front","back","side","conditional"})
                CommandSprite120.register(
                        (TextureMap)registry,"htgt6:combat_update/"+prefix+"_command_block_"+face);
        front = registry.func_94245_a("htgt6:combat_update/"+prefix+"_command_block_front");
        back = registry.func_94245_a("htgt6:combat_update/"+prefix+"_command_block_back");
        side = registry.func_94245_a("htgt6:combat_update/"+prefix+"_command_block_side");
        conditional = registry.func_94245_a("htgt6:combat_update/"+prefix+"_command_block_conditional");
        this.field_149761_L = side;
    }
    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(final int blockSide,final int meta){
        final int direction = facing(meta);
        // The facing side shows the front and its opposite the back; the other sides show the
        // conditional or plain icon depending on bit 3.
        if (blockSide==direction) return front;
        if (blockSide==Facing.field_71588_a[direction]) return back;
        return (meta&8)!=0?conditional:side;
    }
}
