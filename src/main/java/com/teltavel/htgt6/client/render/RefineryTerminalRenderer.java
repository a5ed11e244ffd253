/*
 * Draws four status screens side by side, one for each phase A to D, onto the refinery face. For
 * each index it reads the string machine.terminalStatus(i) and maps it to a colour, an icon and a
 * label. It then fills a progress bar from the matching refinery job. Shapes are flat-colour quads
 * and pixel-art icons built from '#' strings, and text goes through the game font renderer. Depth
 * writes stay off for the whole pass, and the outer attribute and matrix pushes restore GL state
 * afterwards.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.refinery.OilRefineryProcess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

import org.lwjgl.opengl.GL11;

final class RefineryTerminalRenderer{
    /**
     * Unpacks 0xRRGGBB into three 0–1 channels with alpha fixed at 1, so 0x80C59D gives red
     * 128/255 ≈ 0.50. It disables texturing, which is why text() turns it back on.
     */
    private static void rect(double x,double y,double w,double h,int rgb){GL11.glDisable(GL11.GL_TEXTURE_2D);GL11.glColor4f((rgb>>16&255)/255F,(rgb>>8&255)/255F,(rgb&255)/255F,1);GL11.glBegin(GL11.GL_QUADS);GL11.glVertex3d(x,y,0);GL11.glVertex3d(x+w,y,0);GL11.glVertex3d(x+w,y+h,0);GL11.glVertex3d(x,y+h,0);GL11.glEnd();}
    /**
     * Glyphs need texturing, an alpha cut above 0.1 and blending. Blend and alpha test are
     * switched off again, but texturing stays on until the next rect().
     */
    private static void text(String value,int x,int y,int color){GL11.glEnable(GL11.GL_TEXTURE_2D);GL11.glEnable(GL11.GL_ALPHA_TEST);GL11.glAlphaFunc(GL11.GL_GREATER,0.1F);GL11.glEnable(GL11.GL_BLEND);GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);Minecraft.func_71410_x().field_71466_p.func_78276_b(value,x,y,color);GL11.glDisable(GL11.GL_BLEND);GL11.glDisable(GL11.GL_ALPHA_TEST);}
    /**
     * Each '#' becomes a 2×2 square offset to (23,29), so a 15-character row spans x 23 to 53.
     */
    private static void icon(String[]rows,int color){for(int y=0;y<rows.length;y++)for(int x=0;x<rows[y].length();x++)if(rows[y].charAt(x)=='#')rect(23+x*2,29+y*2,2,2,color);}
    private static final String[]WARN={"       #       ","      # #      ","     #   #     ","    #  #  #    ","   #   #   #   ","  #    #    #  "," #           # ","#      #      #","###############"};
    private static final String[]BOLT={"      #### ","     ####  ","    ####   ","   ####    ","  ######## ","     ####  ","    ####   ","   ###     ","  ##       "};
    private static final String[]PLAY={"   #       ","   ###     ","   #####   ","   ####### ","   ########","   ####### ","   #####   ","   ###     ","   #       "};

    static void draw(MultiTileOilRefinery machine,double time){
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT|GL11.GL_DEPTH_BUFFER_BIT|GL11.GL_CURRENT_BIT);GL11.glDisable(GL11.GL_LIGHTING);GL11.glDisable(GL11.GL_BLEND);GL11.glDepthMask(false);GL11.glPushMatrix();
        // Screens sit 0.94 blocks apart along x. The 0.01 scale with a negative y makes y grow
        // downward, so the 71×93 panel covers 0.71 by 0.93 blocks.
        for(int i=0;i<4;i++){GL11.glPushMatrix();GL11.glTranslated(14.285+i*0.94,3.0,1.368);double s=0.01;GL11.glScaled(s,-s,s);
            String state=machine.terminalStatus(i);
            // "complete" counts as running, "energy" and "tier" count as power, and "input" and
            // "reagent" count as waiting. "output" is handled alone, and any other string falls
            // through to grey, the PLAY icon and READY.
            boolean running=state.equals("running")||state.equals("complete"),power=state.equals("energy")||state.equals("tier"),wait=state.equals("input")||state.equals("reagent");
            int color=running?0x80C59D:power?0xE7BF61:!wait&&!state.equals("output")?0x91A6AD:0xE0A455;
            // The 0.1 shift puts everything drawn after the background slightly in front of it.
            rect(0,0,71,93,0x101C20);GL11.glTranslated(0,0,0.1);
            text("PHASE "+"ABCD".charAt(i),5,5,0xB8CAC6);rect(5,18,61,1,0x34484C);
            // The output icon is a filled box with its inner area repainted in the background
            // colour, plus a tab on top.
            if(power)icon(BOLT,color);else if(wait)icon(WARN,color);else if(state.equals("output")){rect(24,30,24,20,color);rect(27,33,18,14,0x101C20);rect(33,30,6,8,color);}
            else if(running){for(int bar=0;bar<4;bar++){double h=7+9*(0.5+0.5*Math.sin(time*0.25+bar));rect(22+bar*8,49-h,5,h,color);}}
            else icon(PLAY,color);
            String label=power?(state.equals("tier")?"TIER":"POWER"):wait?(state.equals("input")?"INPUT":"REAGENT"):state.equals("output")?"OUTPUT":running?"RUN":"READY";
            // The label is centred as (71 − width)/2, so a 21-pixel label starts at x 25.
            FontRenderer f=Minecraft.func_71410_x().field_71466_p;text(label,(71-f.func_78256_a(label))/2,57,color);
            // With no job, the bar is full only for "complete". Otherwise it is progress/duration
            // capped at 1, with duration floored at 1, so 30/120 gives a bar 15.25 wide.
            OilRefineryProcess.Job job=machine.refinery.jobs[i];double progress=job==null?(state.equals("complete")?1:0):Math.min(1,(double)job.progress/Math.max(1,job.duration));rect(5,73,61,6,0x293B40);rect(5,73,61*progress,6,color);
            // While running, the corner dot turns pale green for 8 of every 16 time units.
            rect(5,85,3,3,running&&time%16<8?0xDAF3D2:color);text("ABCD".substring(i,i+1),57,83,color);GL11.glPopMatrix();
        }
        GL11.glPopMatrix();GL11.glPopAttrib();
    }
}
