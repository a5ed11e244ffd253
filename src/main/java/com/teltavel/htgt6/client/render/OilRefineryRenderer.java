/*
 * Draws the formed oil refinery from a JSON model. The model is compiled once into display lists,
 * one for each pair of motion group and surface texture. Each frame it turns the model by the
 * tile's metadata and draws group 0 fixed, spins groups 1 and 2, and lifts group 3 by the gate
 * offset. It then overlays terminals, deliveries, lights, slats and windows. Motion runs on from
 * the last server snapshot by at most 20 ticks.
 */
package com.teltavel.htgt6.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.refinery.OilRefineryGeometry;
import com.teltavel.htgt6.common.refinery.OilRefineryProcess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class OilRefineryRenderer extends TileEntitySpecialRenderer {
/**
 * Base id of the 20 display lists, where list mesh + group*5 + surface holds one group and
 * texture; zero means not yet compiled.
 */
private int mesh;
private RefineryWindowRenderer windows;
private final MachineCargoRenderer cargo = new MachineCargoRenderer();
private static final String[] SURFACES = {"steel","concrete","paint","copper","grating"};
private static ResourceLocation surface(int i){return new ResourceLocation("htgt6","textures/models/refinery/"+SURFACES[i]+".png");}
/**
 * service_deck always gets grating (4) whatever its material; any material other than concrete,
 * copper or steel falls to paint (2).
 */
private static int surface(JsonObject part){String name=part.get("name").getAsString(),m=part.get("material").getAsString();if(name.equals("service_deck"))return 4;if(m.equals("concrete"))return 1;if(m.equals("copper"))return 3;return m.equals("steel")?0:2;}
/**
 * Skips window glazing and parts of other groups or surfaces, and a missing motion field means
 * group 0. Colour is the palette hex after its first character, shaded 0.68 to 0.98 by the
 * normal's angle to a fixed direction. Near-degenerate faces are dropped. A face of k indices fans
 * into k-2 triangles, and UVs project onto the plane the normal favours.
 */
private void compile(){JsonObject model=OilRefineryGeometry.read("model.json"),pal=model.getAsJsonObject("palette");windows=new RefineryWindowRenderer(model);mesh=GL11.glGenLists(SURFACES.length*4);for(int group=0;group<4;group++)for(int surface=0;surface<SURFACES.length;surface++){GL11.glNewList(mesh+group*SURFACES.length+surface,GL11.GL_COMPILE);GL11.glBegin(GL11.GL_TRIANGLES);for(JsonElement e:model.getAsJsonArray("parts")){if(e.getAsJsonObject().get("name").getAsString().equals("window_glazing"))continue;JsonObject part=e.getAsJsonObject();if(surface(part)!=surface||(part.has("motion")?part.get("motion").getAsInt():0)!=group)continue;JsonArray vertices=part.getAsJsonArray("vertices");int c=Integer.parseInt(pal.get(part.get("material").getAsString()).getAsString().substring(1),16);for(JsonElement face:part.getAsJsonArray("faces")){JsonArray id=face.getAsJsonArray();double[] a=vertex(vertices,id.get(0).getAsInt()),b=vertex(vertices,id.get(1).getAsInt()),cc=vertex(vertices,id.get(2).getAsInt());double ux=b[0]-a[0],uy=b[1]-a[1],uz=b[2]-a[2],vx=cc[0]-a[0],vy=cc[1]-a[1],vz=cc[2]-a[2],nx=uy*vz-uz*vy,ny=uz*vx-ux*vz,nz=ux*vy-uy*vx,len=Math.sqrt(nx*nx+ny*ny+nz*nz);if(len<1.0E-8)continue;float shade=(float)(0.68+0.30*Math.abs((nx*.35+ny*.85-nz*.4)/len));GL11.glColor4f(((c>>16)&255)/255f*shade,((c>>8)&255)/255f*shade,(c&255)/255f*shade,1f);GL11.glNormal3d(nx/len,ny/len,nz/len);for(int i=1;i<id.size()-1;i++)for(int n:new int[]{0,i,i+1}){double[] p=vertex(vertices,id.get(n).getAsInt());double u=Math.abs(nx)>Math.abs(nz)?p[2]:p[0],v=Math.abs(ny)>0.8*len?p[2]:p[1];GL11.glTexCoord2d(u,v);GL11.glVertex3d(p[0],p[1],p[2]);}}}GL11.glEnd();GL11.glEndList();}}
private static double[] vertex(JsonArray a,int i){JsonArray p=a.get(i).getAsJsonArray();return new double[]{p.get(0).getAsDouble(),p.get(1).getAsDouble(),p.get(2).getAsDouble()};}
@Override public void func_147500_a(TileEntity te,double x,double y,double z,float partial){
if(!(te instanceof MultiTileOilRefinery)||te.func_145831_w()==null||!((MultiTileOilRefinery)te).isStructureFormed())return;MultiTileOilRefinery refinery=(MultiTileOilRefinery)te;MultiblockRenderState state=new MultiblockRenderState("chemical");try{
// Metadata 3, 4 and 5 turn the model 180, 90 and 270 degrees, and any other value leaves it at 0;
// compiling here ensures a GL context exists.
GL11.glTranslated(x+.5,y,z+.5);int d=te.func_145832_p();float yaw=d==3?180:d==4?90:d==5?270:0;GL11.glRotatef(yaw,0,1,0);GL11.glTranslated(-15.5,-1.0,-.5);GL11.glEnable(GL11.GL_DEPTH_TEST);GL11.glDepthMask(true);GL11.glDisable(GL11.GL_BLEND);GL11.glDisable(GL11.GL_ALPHA_TEST);if(mesh==0)compile();
// serverDt is ticks since the snapshot, clamped to 0..20 and zero while disabled. With bit 0 set,
// motionTicks 10 plus 2.5 ticks gives 50 degrees.
double localTime=te.func_145831_w().func_82737_E()+partial,serverDt=refinery.enabled?Math.min(20,Math.max(0,localTime-refinery.refinery.clientSnapshotTick)):0,angle=(refinery.refinery.motionTicks+((refinery.refinery.activeMask&1)!=0&&refinery.enabled?serverDt:0))*4.0;for(int group=0;group<4;group++){
// Groups 1 and 2 rotate about the X axis through (7,4,5) and (7,4,10).
GL11.glPushMatrix();if(group==3)GL11.glTranslated(0,refinery.renderedGateLift(partial),0);if(group==1||group==2){double z1=group==1?5:10;GL11.glTranslated(7,4,z1);GL11.glRotated(angle,1,0,0);GL11.glTranslated(-7,-4,-z1);}for(int s=0;s<SURFACES.length;s++){Minecraft.func_71410_x().func_110434_K().func_110577_a(surface(s));GL11.glCallList(mesh+group*SURFACES.length+s);}GL11.glPopMatrix();}
// Deliveries last 60 ticks: age 30 gives 0.5, putting a slot-1 stack at z 5.7-1.75=3.95, while
// other slots move the opposite way.
MachineModelMesh lit=new MachineModelMesh(te.func_145831_w().func_72802_i(te.field_145851_c,te.field_145848_d+1,te.field_145849_e,0));lit.material("chemical");RefineryTerminalRenderer.draw(refinery,localTime);for(OilRefineryProcess.Delivery delivery:refinery.refinery.deliveries){double delivery01=(delivery.age+serverDt)/60.0;if(delivery01>=1.0)continue;if(delivery.slot==1)cargo.drawStack(te,delivery.stack,26.5,1.99,5.7-delivery01*3.5,0.26);else cargo.drawStack(te,delivery.stack,12.5,2.22,25.25+delivery01*1.55,0.18);}
// The double modulo wraps negative offsets: belt 1 for slat 0 gives ((-1%3.6)+3.6)%3.6=2.6, so
// z=4.8. The belt needs mask bit 8 and the wax slats bit 2.
RefineryLightingRenderer.draw(te,localTime);double belt=refinery.isMachineActive()&&(refinery.refinery.activeMask&8)!=0?localTime*.025:0;for(int i=0;i<10;i++){double p=2.2+((i*.36-belt)%3.6+3.6)%3.6;lit.box(25.2,1.953,p,27.8,1.975,p+.045,0x34383a);}double wax=refinery.isMachineActive()&&(refinery.refinery.activeMask&2)!=0?localTime*.018:0;for(int i=0;i<6;i++){double p=25.18+((i*.29+wax)%1.74+1.74)%1.74;lit.box(12.15,2.213,p,12.85,2.23,p+.025,0x34383a);}windows.draw(refinery,partial);
}finally{state.close();}}}
