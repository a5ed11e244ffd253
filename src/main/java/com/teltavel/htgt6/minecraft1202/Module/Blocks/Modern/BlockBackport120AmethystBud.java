/*
 * Amethyst buds and clusters are one block class set up by height and side inset. Metadata holds
 * the face the block grows from in its low three bits and the waterlogged flag in bit 8. Placement
 * records the clicked side. Neighbour updates drop the block once the face behind it is no longer
 * full. Water handling is passed on to ShapeWater116, and explosions leave a water source where a
 * waterlogged block stood.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BlockSupport117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120AmethystBud extends Block implements IWaterloggedBlock150 {
	/**
	 * h is the height in sixteenths, offset the inset from each side edge, and cluster selects the
	 * full-grown variant.
	 */
	private final int h,offset; private final boolean cluster;
	/**
	 * Light is 5/15 for a cluster; for buds it is 1, 2 or 4 for heights 3, 4 and anything else.
	 * The item form faces UP.
	 */
	public BlockBackport120AmethystBud(String n,int h,int o,boolean cluster){super(Material.field_151592_s);this.h=h;offset=o;this.cluster=cluster;func_149663_c("backport_1_20."+n);func_149658_d("htgt6:1_20_backport/"+n);func_149711_c(1.5F);func_149752_b(Backport120Content.legacyResistance(1.5F));func_149672_a(cluster?BuildingSounds116.AMETHYST_CLUSTER:BuildingSounds116.amethystBud(h==3?"small_amethyst_bud":h==4?"medium_amethyst_bud":"large_amethyst_bud"));setHarvestLevel("pickaxe",0);func_149647_a(CreativeTabs.field_78031_c);func_149715_a((cluster?5:h==3?1:h==4?2:4)/15F);func_149713_g(0);setBounds(ForgeDirection.UP);}
	/**
	 * Mobility flag 1 makes pistons break the block. It is not an opaque cube and can be
	 * silk-harvested.
	 */
	@Override public int func_149656_h(){return 1;} @Override public int func_149645_b(){return Backport120Content.getJsonRenderId();} @Override public boolean func_149662_c(){return false;} @Override public boolean func_149686_d(){return false;} @Override protected boolean func_149700_E(){return true;}
	/**
	 * Only clusters drop anything: two shards by default. Buds drop nothing without silk touch.
	 */
	@Override public Item func_149650_a(int m,Random r,int f){return cluster?Backport120Content.amethystShard:null;} @Override public int func_149745_a(Random r){return cluster?2:0;}
	/**
	 * With a tool that can harvest the block, fortune 3 gives nextInt(5) in 0..4, floored at 1,
	 * times 4: 4 to 16 shards. Other harvests give 2.
	 */
	@Override public int func_149679_a(int f,Random r){if(!cluster)return 0;EntityPlayer p=(EntityPlayer)harvesters.get();ItemStack s=p==null?null:p.func_71045_bC();return p!=null&&ForgeHooks.canToolHarvestBlock(this,0,s)?4*Math.max(1,r.nextInt(f+2)):2;}
	@Override public boolean canHarvestBlock(EntityPlayer p,int m){return true;}
	/**
	 * The clicked side becomes the facing, with 1 (UP) for out-of-range sides. Placing on a floor
	 * in water gives 1|8 = 9.
	 */
	@Override public int func_149660_a(World w,int x,int y,int z,int s,float a,float b,float c,int m){return(s<0||s>=6?1:s)|(ShapeWater116.present(w,x,y,z)?8:0);}
	@Override public boolean func_149742_c(World w,int x,int y,int z){for(ForgeDirection d:ForgeDirection.VALID_DIRECTIONS)if(supports(w,x,y,z,d))return true;return false;}
	/**
	 * The support is the neighbour opposite the facing. For UP that is the block below, and its UP
	 * face must be full.
	 */
	private static boolean supports(IBlockAccess w,int x,int y,int z,ForgeDirection f){int ux=x-f.offsetX,uy=y-f.offsetY,uz=z-f.offsetZ;return BlockSupport117.fullFace(w,ux,uy,uz,f);}
	@Override public boolean func_149707_d(World w,int x,int y,int z,int s){return s>=0&&s<6&&supports(w,x,y,z,ForgeDirection.getOrientation(s));}
	/**
	 * Runs the support check at once, so an unsupported block breaks right after it is added.
	 */
	@Override public void func_149726_b(World w,int x,int y,int z){func_149695_a(w,x,y,z,this);}
	/**
	 * Facing comes from meta & 7; values 6 and 7 give UNKNOWN and count as unsupported. Drops only
	 * if ShapeWater116.remove succeeds.
	 */
	@Override public void func_149695_a(World w,int x,int y,int z,Block b){if(w.field_72995_K||w.func_147439_a(x,y,z)!=this)return;int m=w.func_72805_g(x,y,z);ForgeDirection f=ForgeDirection.getOrientation(m&7);if((f==ForgeDirection.UNKNOWN||!supports(w,x,y,z,f))&&ShapeWater116.remove(w,x,y,z,(m&8)!=0))func_149697_b(w,x,y,z,m,0);}
	@Override public boolean isWaterlogged(IBlockAccess w,int x,int y,int z){return(w.func_72805_g(x,y,z)&8)!=0;} @Override public boolean setWaterlogged(World w,int x,int y,int z,boolean wet){return !w.field_72995_K&&ShapeWater116.set(w,x,y,z,this,8,wet);}
	@Override public boolean func_149727_a(World w,int x,int y,int z,EntityPlayer p,int s,float a,float b,float c){return ShapeWater116.bucket(this,w,x,y,z,p,s);}
	@Override public boolean removedByPlayer(World w,EntityPlayer p,int x,int y,int z,boolean h){return ShapeWater116.remove(w,x,y,z,isWaterlogged(w,x,y,z));}
	/**
	 * The flag is read before the parent clears the block, because afterwards the metadata is
	 * gone.
	 */
	@Override public void onBlockExploded(World w,int x,int y,int z,Explosion e){boolean wet=isWaterlogged(w,x,y,z);super.onBlockExploded(w,x,y,z,e);if(wet&&w.func_147437_c(x,y,z))w.func_147465_d(x,y,z,Blocks.field_150355_j,0,3);}
	@Override public int getLightOpacity(IBlockAccess w,int x,int y,int z){return isWaterlogged(w,x,y,z)?1:0;} @SideOnly(Side.CLIENT)@Override public int func_149701_w(){return 1;} @SideOnly(Side.CLIENT)@Override public boolean canRenderInPass(int p){return ShapeWaterRenderer116.pass(p,false);}
	/**
	 * World bounds follow the stored facing. Collision recomputes them for this position first,
	 * since the shared bounds may belong to another block.
	 */
	@Override public void func_149719_a(IBlockAccess w,int x,int y,int z){setBounds(ForgeDirection.getOrientation(w.func_72805_g(x,y,z)&7));} @Override public void func_149683_g(){setBounds(ForgeDirection.UP);} @Override public AxisAlignedBB func_149668_a(World w,int x,int y,int z){func_149719_a(w,x,y,z);return super.func_149668_a(w,x,y,z);}
	/**
	 * With offset 3 and h 7, s = 3/16, e = 13/16 and v = 7/16. The box is centred and extends 7/16
	 * out from the supporting face, so DOWN hangs from the ceiling. UNKNOWN is treated as UP.
	 */
	private void setBounds(ForgeDirection f){float s=offset/16F,e=(16-offset)/16F,v=h/16F;if(f==ForgeDirection.DOWN)func_149676_a(s,1-v,s,e,1,e);else if(f==ForgeDirection.NORTH)func_149676_a(s,s,1-v,e,e,1);else if(f==ForgeDirection.SOUTH)func_149676_a(s,s,0,e,e,v);else if(f==ForgeDirection.WEST)func_149676_a(1-v,s,s,1,e,e);else if(f==ForgeDirection.EAST)func_149676_a(0,s,s,v,e,e);else func_149676_a(s,0,s,e,v,e);}
}
