/*
 * Maps furniture ids 27 to 31 to blocks looked up by name through GameRegistry, or to fixed
 * fallback blocks with set metadata when the lookup fails. For looked-up blocks, configure then
 * sets the placed tile entity's facing by editing its NBT.
 */
package com.teltavel.htgt6.endoftheworld;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public final class FutureBunkerFurniture {
    public static final int TABLE=27,SEAT=28,SHELF=29,CABINET=30,BOOKCASE=31;
    /**
     * NAMES, TILES and ANGLES run in parallel and are indexed by t-TABLE.
     */
    private static final String[] NAMES={"BiblioTable","BiblioSeats","BiblioShelf","BiblioCase","Bibliotheca"};
    private static final String[] TILES={"TileEntityTable","TileEntitySeat","TileEntityGenericShelf","TileEntityWeaponCase","TileEntityBookcase"};
    private static final String[] ANGLES={null,"Angle","genericShelfAngle","caseAngle","bookcaseAngle"};
    private FutureBunkerFurniture(){}
    public static boolean isFurniture(int t){return t>=TABLE&&t<=BOOKCASE;}
    /**
     * A failed lookup returning the air block is treated the same as null.
     */
    private static Block nativeBlock(int t){ if(!isFurniture(t))return null; Block b=GameRegistry.findBlock("BiblioCraft",NAMES[t-TABLE]); return b==Blocks.field_150350_a?null:b; }
    public static Block block(int t){ Block n=nativeBlock(t); if(n!=null)return n; switch(t){case TABLE: case SHELF:return Blocks.field_150376_bx; case SEAT:return Blocks.field_150476_ad; case BOOKCASE:return Blocks.field_150342_X; default:return Blocks.field_150344_f;} }
    /**
     * Seat metadata comes from the facing, so f=1 gives 1 and f=5 also gives 1.
     */
    public static int metadata(int t,int f){ if(nativeBlock(t)!=null)return 0; if(t==SEAT)return new int[]{2,1,3,0}[f&3]; return t==TABLE||t==SHELF?8:0; }
    /**
     * Returns false for TABLE, which has no angle key. A cabinet with f=3 stores ((4)&3)+4, which
     * is 4.
     */
    static boolean orientData(int t,int f,NBTTagCompound n){ if(!isFurniture(t)||ANGLES[t-TABLE]==null)return false; n.func_74768_a(ANGLES[t-TABLE],((f+1)&3)+(t==CABINET?4:0)); if(t==SHELF)n.func_74757_a("RendersTop",true); return true; }
    /**
     * n is filled from the tile entity first, so its other saved fields survive when n goes back
     * through func_145839_a.
     */
    public static void configure(World w,int x,int y,int z,int t,int f){ if(w==null||w.field_72995_K||!isFurniture(t)||t==TABLE)return; Block expect=nativeBlock(t); if(expect==null||w.func_147439_a(x,y,z)!=expect)return; TileEntity te=w.func_147438_o(x,y,z); if(te==null||!te.getClass().getName().equals("jds.bibliocraft.tileentities."+TILES[t-TABLE]))return; NBTTagCompound n=new NBTTagCompound(); te.func_145841_b(n); orientData(t,f,n); te.func_145839_a(n); te.func_70296_d(); w.func_147471_g(x,y,z); }
}
