/*
 * Builds translucent glass panes from the model parts named window_glazing and draws them back to
 * front each frame. The constructor records each part's axis-aligned bounds and, for four-vertex
 * parts, the exact corners. draw blends the camera position and takes the squared distance to each
 * pane centre through machine.modelPoint. It sorts the shared list farthest first, then emits each
 * pane as one quad plus two streak quads, with blending on and depth writes off.
 */
package com.teltavel.htgt6.client.render;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;

import org.lwjgl.opengl.GL11;

final class RefineryWindowRenderer{
    /**
     * distance is scratch data rewritten on every draw. corners stays null unless the part has
     * exactly four vertices.
     */
    private static final class Pane{double x,y,z,w,h,d,distance;double[][]corners;}
    private final List<Pane>panes=new ArrayList<Pane>();
    RefineryWindowRenderer(JsonObject model){
        for(JsonElement e:model.getAsJsonArray("parts")){
            JsonObject p=e.getAsJsonObject();if(!p.get("name").getAsString().equals("window_glazing"))continue;
            double[]lo=new double[]{Double.MAX_VALUE,Double.MAX_VALUE,Double.MAX_VALUE};double[]hi=new double[]{-Double.MAX_VALUE,-Double.MAX_VALUE,-Double.MAX_VALUE};
            for(JsonElement v:p.getAsJsonArray("vertices"))for(int i=0;i<3;i++){double n=v.getAsJsonArray().get(i).getAsDouble();lo[i]=Math.min(lo[i],n);hi[i]=Math.max(hi[i],n);}
            Pane pane=new Pane();pane.x=lo[0];pane.y=lo[1];pane.z=lo[2];pane.w=hi[0]-lo[0];pane.h=hi[1]-lo[1];pane.d=hi[2]-lo[2];
            // Corners keep file order, and vertex() treats 0→1 as the v=0 edge and 3→2 as the v=1
            // edge.
            if(p.getAsJsonArray("vertices").size()==4){pane.corners=new double[4][3];for(int j=0;j<4;j++)for(int i=0;i<3;i++)pane.corners[j][i]=p.getAsJsonArray("vertices").get(j).getAsJsonArray().get(i).getAsDouble();}
            panes.add(pane);
        }
    }
    void draw(MultiTileOilRefinery machine,float partial){
        Entity camera=Minecraft.func_71410_x().field_71451_h;if(camera==null)return;
        // Each axis blends the camera's two stored positions as a + (b − a) × partial, so 10 and
        // 11 at 0.25 give 10.25.
        double cx=camera.field_70142_S+(camera.field_70165_t-camera.field_70142_S)*partial,cy=camera.field_70137_T+(camera.field_70163_u-camera.field_70137_T)*partial,cz=camera.field_70136_U+(camera.field_70161_v-camera.field_70136_U)*partial;
        for(Pane p:panes){double[]c=machine.modelPoint(p.x+p.w/2,p.y+p.h/2,p.z+p.d/2);p.distance=(c[0]-cx)*(c[0]-cx)+(c[1]-cy)*(c[1]-cy)+(c[2]-cz)*(c[2]-cz);}
        // Farthest first, so nearer glass blends over glass behind it; the list order carries into
        // the next frame.
        Collections.sort(panes,new Comparator<Pane>(){public int compare(Pane a,Pane b){return Double.compare(b.distance,a.distance);}});
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT|GL11.GL_ENABLE_BIT|GL11.GL_DEPTH_BUFFER_BIT|GL11.GL_CURRENT_BIT);GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);GL11.glEnable(GL11.GL_DEPTH_TEST);GL11.glDepthMask(false);GL11.glDisable(GL11.GL_TEXTURE_2D);GL11.glDisable(GL11.GL_ALPHA_TEST);GL11.glDisable(GL11.GL_CULL_FACE);GL11.glBegin(GL11.GL_QUADS);
        // Each pane gets a base quad whose alpha varies 0.12–0.24 by corner, then two slanted
        // strips in (u,v) at alpha 0.15 and 0.08.
        for(Pane p:panes){vertex(p,0,0,0.16F);vertex(p,1,0,0.12F);vertex(p,1,1,0.24F);vertex(p,0,1,0.2F);vertex(p,.12,.12,.15F);vertex(p,.16,.12,.15F);vertex(p,.6,.88,.15F);vertex(p,.56,.88,.15F);vertex(p,.23,.12,.08F);vertex(p,.25,.12,.08F);vertex(p,.69,.88,.08F);vertex(p,.67,.88,.08F);}
        GL11.glEnd();GL11.glPopAttrib();
    }
    /**
     * With corners, the point is bilinear in u and v. Without them, the pane lies flat across its
     * thinner horizontal axis: if w<d, x is fixed at the centre and u runs along z. For example, w
     * 0.1, d 2 and u 0.5 give x = p.x+0.05 and z = p.z+1.
     */
    private static void vertex(Pane p,double u,double v,float alpha){GL11.glColor4f(0.72F,0.8F,0.81F,alpha);if(p.corners!=null){double[]q=new double[3];for(int i=0;i<3;i++)q[i]=(1-v)*((1-u)*p.corners[0][i]+u*p.corners[1][i])+v*((1-u)*p.corners[3][i]+u*p.corners[2][i]);GL11.glVertex3d(q[0],q[1],q[2]);return;}GL11.glVertex3d(p.x+(p.w<p.d?p.w/2:p.w*u),p.y+p.h*v,p.z+(p.w<p.d?p.d*u:p.d/2));}
}
