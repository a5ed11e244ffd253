/*
 * Draws a formed chemical-plant multiblock from authored box geometry, with animation chosen by
 * the subclass id and mode. On the first render, opaque parts are compiled into five display
 * lists, one per motion group. Each frame then offsets each group by clock-driven sine terms and
 * adds casing floor tiles, cargo stacks and full-bright effects. Glass parts are drawn last,
 * sorted far to near, with blending. Subclasses supply the casing block and the running test, and
 * may supply a mode.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.multiblock.model.AuthoredMachineGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * FACES lists the corner indices of each cube face in the order bottom, top, north, south, west,
 * east, matching the vertex array built in emit. SHADE and NORMALS use the same face order.
 */
abstract class PrecisionProcessRenderer extends TileEntitySpecialRenderer{private static final int[][]FACES={{0,1,2,3},{4,7,6,5},{0,4,5,1},{3,2,6,7},{0,3,7,4},{1,5,6,2}};
private static final float[]SHADE={.54f,1,.84f,.69f,.76f,.92f};private static final float[][]NORMALS={{0,-1,0},{0,1,0},{0,0,-1},{0,0,1},{-1,0,0},{1,0,0}};
private final int id;private final MultiblockAnimationClock clock=new MultiblockAnimationClock();private final MachineCargoRenderer cargo=new MachineCargoRenderer();
/**
 * mesh stays 0 until compile runs, which lets the render method build the lists lazily inside a
 * live GL context.
 */
private AuthoredMachineGeometry geometry;private ResourceLocation texture;private int mesh;PrecisionProcessRenderer(int id){this.id=id;}
protected abstract Block casing();protected abstract boolean running(MultiTileChemicalPlant plant);protected int mode(MultiTileChemicalPlant plant){return 0;}
// one display list per motion group, glass excluded
private void compile(){geometry=AuthoredMachineGeometry.forMachine(id);texture=new ResourceLocation("htgt6","textures/models/"+geometry.asset+"/palette.png");
// glGenLists returns the first of five consecutive ids, so group n lives at mesh+n. A return of 0
// means no lists could be allocated.
mesh=GL11.glGenLists(5);if(mesh==0)throw new IllegalStateException("Cannot allocate authored machine mesh");
for(int motion=0;motion<5;motion++){GL11.glNewList(mesh+motion,GL11.GL_COMPILE);GL11.glBegin(GL11.GL_QUADS);
// Parts whose motion is outside 0..4 land in no list and are not drawn. Glass goes to the sorted
// pass at the end of rendering instead.
for(AuthoredMachineGeometry.Part part:geometry.parts)if(!part.glass&&part.motion==motion)emit(part.box,part.material,1,false);
GL11.glEnd();GL11.glEndList();}}
// palette is an 8x4 grid of 16px cells in a 128x64 texture
private static void emit(double[]box,int material,float alpha,boolean lit){double x=box[0],y=box[1],z=box[2],X=box[3],Y=box[4],Z=box[5];
double[][]vs={{x,y,z},{X,y,z},{X,y,Z},{x,y,Z},{x,Y,z},{X,Y,z},{X,Y,Z},{x,Y,Z}};
// The column is material%8 and the row is material/8, inset 0.15px per edge so filtering does not
// bleed in neighbouring cells. For example, material 19 gives column 3, row 2, so u=48.15/128 and
// v=32.15/64.
double u=((material%8)*16+.15)/128,U=((material%8)*16+15.85)/128,v=((material/8)*16+.15)/64,V=((material/8)*16+15.85)/64;
// Lit parts skip the directional face shade so glowing effects keep full colour.
for(int d=0;d<6;d++){float s=lit?1:SHADE[d];GL11.glColor4f(s,s,s,alpha);GL11.glNormal3f(NORMALS[d][0],NORMALS[d][1],NORMALS[d][2]);
// Corners 0..3 get (u,v),(U,v),(U,V),(u,V), so each face shows the whole cell.
for(int i=0;i<4;i++){double[]p=vs[FACES[d][i]];GL11.glTexCoord2d((i==1||i==2)?U:u,i>=2?V:v);GL11.glVertex3d(p[0],p[1],p[2]);}}}
@Override public final void func_147500_a(TileEntity tile,double x,double y,double z,float partial){
if(!(tile instanceof MultiTileChemicalPlant)||tile.func_145831_w()==null)return;MultiTileChemicalPlant plant=(MultiTileChemicalPlant)tile;if(!plant.isStructureFormed())return;
boolean running=running(plant);int mode=mode(plant);double t=clock.sample(tile,MultiblockAnimationClock.frameTime(tile.func_145831_w().func_82737_E(),partial),running);
// Only machine 21 moves. Mode 0 swings groups 1 and 4 by up to 0.6 on X and 0.4 on Z, and mode 1
// creeps group 2 by ±0.08 vertically. Any other id leaves all three offsets at zero.
double isX=id==21&&mode==0?Math.sin(t*.035)*.6:0,isZ=id==21&&mode==0?Math.sin(t*.027)*.4:0,creep=id==21&&mode==1?Math.sin(t*.045)*.08:0;
MultiblockRenderState state=new MultiblockRenderState("chemical");try{if(mesh==0)compile();
// Facing 3, 4 and 5 rotate 180, 90 and 270 degrees about the controller's centre; other values do
// not rotate. The last shift puts geometry column cx over the controller.
GL11.glTranslated(x+.5,y,z+.5);int f=tile.func_145832_p();GL11.glRotatef(f==3?180:f==4?90:f==5?270:0,0,1,0);GL11.glTranslated(-geometry.cx-.5,0,-.5);
// Light is sampled two blocks above the controller, and its low and high 16 bits become the two
// lightmap coordinates.
GL11.glDisable(GL11.GL_BLEND);GL11.glDisable(GL11.GL_ALPHA_TEST);int light=tile.func_145831_w().func_72802_i(tile.field_145851_c,tile.field_145848_d+2,tile.field_145849_e,0);
OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b,light&0xFFFF,(light>>16)&0xFFFF);
Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
for(int motion=0;motion<5;motion++){GL11.glPushMatrix();
// Group 0 stays still, 1 follows the X/Z swing, 2 the creep, 3 a small vibration and 4 only the Z
// swing.
if(motion==1)GL11.glTranslated(isX,0,isZ);if(motion==2)GL11.glTranslated(0,creep,0);
if(motion==3)GL11.glTranslated(Math.sin(t*.9)*.035,Math.sin(t*1.8)*.018,Math.cos(t*.9)*.015);
if(motion==4)GL11.glTranslated(0,0,isZ);GL11.glCallList(mesh+motion);GL11.glPopMatrix();}
GL11.glBegin(GL11.GL_QUADS);for(int x2=0;x2<geometry.width;x2++)for(int z2=0;z2<geometry.depth;z2++){
// A floor tile of material 3, inset 0.01 per side, is drawn only over footprint cells where the
// world block at local height 0 is the casing.
int[]world=plant.localToWorld(x2-geometry.cx,0,z2);if(tile.func_145831_w().func_147439_a(world[0],world[1],world[2])==casing())emit(new double[]{x2+.01,0,z2+.01,x2+.99,1,z2+.99},3,1,false);}
GL11.glEnd();ItemStack input=plant.getCurrentRecipeItemInputForRender(0),output=plant.getCurrentRecipePrimaryOutputForRender();
if(id==21){if(input!=null)cargo.drawStack(tile,input,3.5,2.25,mode==0?3.28:6.43,.26);if(output!=null)cargo.drawStack(tile,output,3.5,1.51,8.47,.22);}
else if(input!=null)cargo.drawStack(tile,input,4.5,6.37,8.25,.30);
// The palette is bound again after the stacks are drawn. The lightmap value 240,240 forces full
// brightness for the effects until the sampled light is restored below.
Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);if(running){OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b,240,240);GL11.glBegin(GL11.GL_QUADS);
if(id==21&&mode==0)emit(new double[]{3.492+isX,2.245,2.922+isZ,3.508+isX,3.230,2.938+isZ},16,1,true);
if(id==21&&mode==1)for(double lx:new double[]{3.10,3.87})emit(new double[]{lx,2.25,6.12,lx+.025,3.08+creep,6.62},19,1,true);
// Machine 22 draws 16 specks whose phases are spaced by the golden-ratio fraction so they do not
// fall in step. Each drops 0.55 from height 4.15 over a cycle, alternating materials 7 and 3.
if(id==22)for(int i=0;i<16;i++){double p=(t*.045+i*.61803398875)%1,px=2.4+(i%6)*.67,pz=3.2+(i%4)*1.03,py=4.15-p*.55;emit(new double[]{px,py,pz,px+.04,py+.045,pz+.04},i%2==0?7:3,1,false);}
GL11.glEnd();OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b,light&0xFFFF,(light>>16)&0xFFFF);}
// Final copies let the anonymous comparator read the facing, plant and camera entity.
Entity viewer=Minecraft.func_71410_x().field_71451_h;final int direction=f;final MultiTileChemicalPlant origin=plant;
List<AuthoredMachineGeometry.Part>panes=new ArrayList<AuthoredMachineGeometry.Part>();for(AuthoredMachineGeometry.Part part:geometry.parts)if(part.glass)panes.add(part);
// translucent panes are drawn back to front relative to the camera
Collections.sort(panes,new Comparator<AuthoredMachineGeometry.Part>(){public int compare(AuthoredMachineGeometry.Part a,AuthoredMachineGeometry.Part b){return Double.compare(distance(b),distance(a));}
private double distance(AuthoredMachineGeometry.Part p){double rx=((p.box[0]+p.box[3])*.5)-geometry.cx-.5,rz=((p.box[2]+p.box[5])*.5)-.5;
// The pane centre is rotated by the same facing rule as the render transform; for example, facing
// 4 maps (rx,rz) to (rz,-rx).
double localX=direction==3?-rx:direction==4?rz:direction==5?-rz:rx,localZ=direction==3?-rz:direction==4?-rx:direction==5?rx:rz;
double cx=viewer==null?0:viewer.field_70165_t,cy=viewer==null?0:viewer.field_70163_u,cz=viewer==null?0:viewer.field_70161_v;
// Squared distance is enough for ordering. With no camera entity the world origin is used.
localX+=origin.field_145851_c+.5-cx;localZ+=origin.field_145849_e+.5-cz;double centreY=(p.box[1]+p.box[4])*.5+origin.field_145848_d-cy;return localX*localX+centreY*centreY+localZ*localZ;}});
// Depth writes are off so panes do not occlude each other, while the depth test still hides them
// behind opaque parts.
GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);GL11.glDepthMask(false);
// Glass alpha is 0.20 for machine 21 and 0.14 otherwise.
GL11.glBegin(GL11.GL_QUADS);for(AuthoredMachineGeometry.Part part:panes)emit(part.box,part.material,id==21?.20f:.14f,false);
GL11.glEnd();
}finally{state.close();}}}
