/*
 * Builds box models for eight bunker devices and hands them out by device id and facing. The
 * static initializer fills one list of parts for each model, turns every list through four quarter
 * turns about the vertical axis, and stores each result with its enclosing box in two tables
 * indexed by model and facing. The builder methods give sizes in sixteenths of a block through box
 * and light, which scale them to block units. After class loading nothing writes to the tables, so
 * each call to parts or bounds returns the same shared objects.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FutureBunkerDeviceModel {
    /**
     * One axis-aligned box in block units, with the first corner as the minimum. colour is
     * 0xRRGGBB, and emissive is true only for parts added through light.
     */
    public static final class Part { public final double x1,y1,z1,x2,y2,z2; public final int colour; public final boolean emissive;
        Part(double x1,double y1,double z1,double x2,double y2,double z2,int c,boolean e){ this.x1=x1;this.y1=y1;this.z1=z1;this.x2=x2;this.y2=y2;this.z2=z2;colour=c;emissive=e; }
    }

    /**
     * The first index is the model (0 to 7) and the second is the facing (0 to 3). The lists are
     * unmodifiable and shared by every caller.
     */
    private static final List<Part>[][] CACHE = new List[8][4];
    private static final Part[][] BOUNDS = new Part[8][4];
    private static final int FRAME=0x303C43,EDGE=0x64777D,DARK=0x101C25,KEY=0x899A9E,CERAMIC=0xBBCBC6,STEEL=0x778F96,GREEN=0x9BD17A,CYAN=0x54D9DD,BLUE=0x489BCD,AMBER=0xEDBC63,GLASS_EDGE=0x8CB8BD;
    static {
        for (int type=0; type<8; type++) {
            // Model indices map as follows: 0 and 1 are the terminal (1 adds the supply screen), 2
            // server, 3 tactical, 4 microscope, 5 centrifuge, 6 analyzer and 7 samples.
            List<Part> base = new ArrayList<Part>(); if (type<2) terminal(base,type==1); else if (type==2) server(base); else if (type==3) tactical(base); else if (type==4) microscope(base); else if (type==5) centrifuge(base); else if (type==6) analyzer(base); else samples(base);
            for (int f=0; f<4; f++) {
                List<Part> rotated = new ArrayList<Part>(base.size());
                for (Part p : base) {
                    double x1=p.x1,z1=p.z1,x2=p.x2,z2=p.z2;
                    // Each pass makes one quarter turn about the block's vertical centre line, and
                    // y is left alone. Because 1-z2 <= 1-z1, each corner stays the minimum. For
                    // example, x 0..0.25 with z 0.5..1 becomes x 0..0.5 with z 0..0.25.
                    for (int i=0;i<f;i++) { double tx1=1-z2,tz1=x1,tx2=1-z1,tz2=x2; x1=tx1;z1=tz1;x2=tx2;z2=tz2; }
                    rotated.add(new Part(x1,p.y1,z1,x2,p.y2,z2,p.colour,p.emissive));
                }
                CACHE[type][f]=Collections.unmodifiableList(rotated);
                // These are seeded inverted, so the first part sets every extreme. An empty list
                // would leave low above high, but every builder adds parts.
                double lx=1,ly=1,lz=1,hx=0,hy=0,hz=0;
                for (Part p : rotated){ if(p.x1<lx)lx=p.x1; if(p.y1<ly)ly=p.y1; if(p.z1<lz)lz=p.z1; if(p.x2>hx)hx=p.x2; if(p.y2>hy)hy=p.y2; if(p.z2>hz)hz=p.z2; }
                // Part is reused here only as a box holder, so its colour and emissive values
                // carry no meaning.
                BOUNDS[type][f]=new Part(lx,ly,lz,hx,hy,hz,0,false);
            }
        }
    }
    private FutureBunkerDeviceModel(){}

    /**
     * Accepts 33 to 36 and 40 to 43, and rejects the gap 37 to 39.
     */
    public static boolean isDevice(int type){ return type>=33&&type<=36||type>=40&&type<=43; }
    /**
     * For example, 33 maps to 0, 36 to 3, 40 to 4 and 43 to 7.
     */
    private static int modelIndex(int type){ return type>=40?4+(type-40):type-33; }
    /**
     * facing&3 wraps any int, so 5 gives 1 and -1 gives 3. An unknown id throws instead of
     * returning null.
     */
    public static List<Part> parts(int type,int facing){ if(!isDevice(type))throw new IllegalArgumentException("Unknown bunker device: "+type); return CACHE[modelIndex(type)][facing&3]; }
    public static Part bounds(int type,int facing){ if(!isDevice(type))throw new IllegalArgumentException("Unknown bunker device: "+type); return BOUNDS[modelIndex(type)][facing&3]; }

    /**
     * Takes coordinates in sixteenths of a block, so 8 becomes 0.5.
     */
    private static void box(List<Part> p,double x,double y,double z,double x2,double y2,double z2,int colour){ p.add(new Part(x/16,y/16,z/16,x2/16,y2/16,z2/16,colour,false)); }
    private static void light(List<Part> p,double x,double y,double z,double x2,double y2,double z2,int colour){ p.add(new Part(x/16,y/16,z/16,x2/16,y2/16,z2/16,colour,true)); }

    private static void terminal(List<Part> p,boolean supply){
        // Screen layers step toward lower z: housing at 9, bezel 8.85..9, dark face 8.70..8.85,
        // then glyphs at 8.45..8.7, so each layer sits just in front of the one behind it.
        box(p,1,0,2,15,1.5,15,FRAME); box(p,6.5,1.5,10,9.5,6,12,EDGE);
        box(p,1,5,9,15,15.5,12.5,FRAME); box(p,1.5,5.5,8.85,14.5,15,9,EDGE); light(p,2.1,6.1,8.70,13.9,14.4,8.85,DARK);
        light(p,2.6,13.3,8.5,13.3,13.9,8.7,supply?AMBER:CYAN);
        box(p,2,1.5,3,11,2,7,EDGE);
        // The keys form 3 rows of 7 at a pitch of 1.15. The last key spans x 9.3..10.05 and z
        // 5.3..5.85, inside the keyboard base (2..11, 3..7).
        for(int r=0;r<3;r++)for(int c=0;c<7;c++)box(p,2.4+c*1.15,2.0,3.3+r,3.15+c*1.15,2.2,3.85+r,KEY);
        box(p,12,1.5,3.5,14,1.8,6.5,DARK); light(p,13.5,5.4,8.65,14,5.8,8.8,GREEN);
        if(supply){
            // Each row's key-coloured bar gets shorter by 0.7, ending at 8.5, 7.8 and 7.1.
            for(int row=0;row<3;row++){ light(p,2.8,7+row*1.7,8.45,4.1,8.1+row*1.7,8.7,AMBER); light(p,4.8,7.25+row*1.7,8.45,8.5-row*0.7,7.65+row*1.7,8.7,KEY); }
            light(p,10,8,8.45,12.7,11.7,8.7,AMBER); light(p,11.1,8,8.25,11.6,11.7,8.45,FRAME); light(p,10,9.4,8.25,12.7,9.9,8.45,FRAME);
        } else {
            for(int row=0;row<4;row++)light(p,2.8,7+row*1.3,8.45,7.5+row%2,7.4+row*1.3,8.7,row==3?GREEN:BLUE);
            for(int col=0;col<3;col++)light(p,10+col,7,8.45,10.6+col,8.5+col*1.2,8.7,col==2?AMBER:CYAN);
        }
    }
    private static void server(List<Part> p){
        box(p,1,0,2,15,16,15,FRAME); box(p,1,0,1,2,16,2,EDGE); box(p,14,0,1,15,16,2,EDGE);
        // Bays step 2.8 from y=1, giving 1, 3.8, 6.6, 9.4 and 12.2, with the top bay ending at
        // 14.4. Only the fifth bay's first light is amber.
        for(int i=0;i<5;i++){ double y=1+i*2.8; box(p,2.6,y,1.5,13.4,y+2.2,2,DARK); for(int j=0;j<3;j++)box(p,3.1,y+0.3+j*0.55,1.3,10.5,y+0.5+j*0.55,1.5,EDGE); light(p,11.2,y+0.6,1.20,11.8,y+1.2,1.5,i==4?AMBER:GREEN); light(p,12.2,y+0.6,1.20,12.8,y+1.2,1.5,BLUE); }
    }
    private static void tactical(List<Part> p){
        // Places 2x2 legs at the four corners (2 or 12 on each axis), each rising to the tabletop
        // at 10.
        for(int x:new int[]{2,12})for(int z:new int[]{2,12})box(p,x,0,z,x+2,11,z+2,FRAME);
        box(p,1,10,1,15,12.5,15,FRAME); box(p,.5,12,1,.95,14,15,EDGE); box(p,15.05,12,1,15.5,14,15,EDGE); box(p,1,12,.5,15,14,.95,EDGE); box(p,1,12,15.05,15,14,15.5,EDGE); light(p,1,12.5,1,15,12.65,15,DARK);
        // Draws grid lines at 3, 6, 9 and 12 in both directions.
        for(int i=3;i<15;i+=3){light(p,i,12.65,1.5,i+.15,12.72,14.5,0x255962);light(p,1.5,12.65,i,14.5,12.72,i+.15,0x255962);}
        light(p,2,12.75,7.4,14,12.9,8.1,CYAN);light(p,7.5,12.75,2,8.2,12.9,14,CYAN);
        // i=0 gives (3,3), 1 gives (10,3), 2 gives (3,10) and 3 gives (10,10), and only the last
        // is amber.
        for(int i=0;i<4;i++){double x=i%2==0?3:10,z=i<2?3:10;light(p,x,12.8,z,x+2,13.6,z+2,i==3?AMBER:BLUE);}
    }
    private static void microscope(List<Part> p){
        box(p,2,0,2,14,1.5,14,CERAMIC); box(p,4,1.5,5,11,2.5,12,FRAME); box(p,10,1.5,10,12.5,12.5,13,CERAMIC);
        box(p,7,10,8,12.5,12.5,12,CERAMIC); box(p,3,4,4,12,5,12,FRAME); box(p,4,5,5,8.5,5.2,10,GLASS_EDGE); box(p,4.2,5.2,5.5,4.6,5.45,9.5,STEEL); box(p,8,5.2,5.5,8.4,5.45,9.5,STEEL); light(p,5.3,5.21,7,7.2,5.35,8.2,AMBER);
        box(p,6,7,7,9,13.5,10,CERAMIC); box(p,6.5,13.5,7.5,8.5,15.5,9.5,DARK); box(p,6,15,7,9,15.8,10,FRAME); light(p,6.5,15.8,7.5,8.5,15.95,9.5,BLUE); box(p,6.5,6,7.5,8.5,7,9.5,STEEL); light(p,6.8,5.8,7.8,8.2,6,9.2,CYAN);
        box(p,12.5,5.5,9,14.5,8.5,12,DARK); box(p,14.5,6.2,9.7,15,7.8,11.3,STEEL); box(p,5,2.5,7,9,3.2,11,EDGE); light(p,6,3.2,8,8,3.4,10,CYAN);
    }
    private static void centrifuge(List<Part> p){
        box(p,1,0,2,15,1,15,FRAME); box(p,2,1,3,14,6,14,CERAMIC); box(p,3,6,4,13,6.5,13,DARK); box(p,4,6.5,5,12,7,12,STEEL); box(p,5,7,4,11,7.4,13,EDGE); box(p,4,7,5,12,7.4,12,EDGE); box(p,7,7.4,7,9,8.5,9,DARK); light(p,7.5,8.5,7.5,8.5,8.7,8.5,BLUE);
        // Bit 0 of i picks x (5 or 10) and i<2 picks z (5 or 10). Each tube's cap uses the same
        // colour as its light.
        for(int i=0;i<4;i++){int x=(i&1)==0?5:10,z=i<2?5:10; int c=i==0?AMBER:i==1?GREEN:i==2?CYAN:0xC58EB1; box(p,x,7.4,z,x+1.3,9,z+1.3,GLASS_EDGE); light(p,x+.2,7.6,z-.05,x+1.1,8.5,z+.08,c); box(p,x-.1,9,z-.1,x+1.4,9.4,z+1.4,c);}
        box(p,2,6,13,3.2,14,14,CERAMIC); box(p,12.8,6,13,14,14,14,CERAMIC); box(p,3.2,12.8,13,12.8,14,14,CERAMIC); box(p,3.2,7.5,13.2,12.8,12.8,13.8,DARK); box(p,4.5,9,13.05,11.5,11.8,13.2,EDGE);
        light(p,3.2,2.5,2.8,7.8,4.6,3,BLUE); light(p,3.6,3.3,2.6,6.5,3.8,2.8,CYAN); box(p,10,2.4,2.7,12,4.5,3,FRAME); light(p,10.4,2.8,2.5,11.6,4.1,2.7,GREEN);
    }
    private static void analyzer(List<Part> p){
        box(p,1,0,2,15,1.5,15,FRAME); box(p,8.5,1.5,4,15,13,14,CERAMIC); box(p,2,1.5,4,8.5,2.5,13,STEEL); box(p,6.5,2.5,11,8.5,11,13,CERAMIC); box(p,2.5,9,7.5,8.5,11,13,CERAMIC); box(p,3.5,8.5,8,5.5,9,10,DARK); light(p,3.8,8.3,8.3,5.2,8.5,9.7,CYAN);
        // Places two vials at x=3 and x=5.5; the first is lit amber and the second green.
        for(int i=0;i<2;i++){double x=3+i*2.5; box(p,x,2.5,7,x+1.2,5.5,8.2,GLASS_EDGE); light(p,x+.15,2.7,6.9,x+1.05,4.3,7.05,i==0?AMBER:GREEN); box(p,x-.1,5.5,6.9,x+1.3,5.9,8.3,STEEL);}    
        // Bar widths alternate with i%2, ending at 12.3, 13.3, 12.3 and 13.3, and only the top bar
        // is green.
        box(p,9,5,3.7,14.5,11.5,4,FRAME); light(p,9.4,5.5,3.5,14.1,11,3.7,DARK); for(int i=0;i<4;i++)light(p,9.8,6.3+i,3.3,12.3+i%2,6.65+i,3.5,i==3?GREEN:CYAN); for(int i=0;i<4;i++)box(p,10,1.9+i*.55,3.8,14,2.15+i*.55,4,EDGE);
        light(p,9.3,12,3.7,10,12.6,4,GREEN); light(p,10.6,12,3.7,11.3,12.6,4,AMBER);
    }
    private static void samples(List<Part> p){
        box(p,1,0,5,15,1,11,STEEL); box(p,1,1,5,2,7.5,11,FRAME); box(p,14,1,5,15,7.5,11,FRAME); box(p,2,5,5,14,5.6,6,STEEL); box(p,2,5,10,14,5.6,11,STEEL);
        int[] cols={AMBER,GREEN,CYAN,0xC58EB1,BLUE,0xDC9671};
        // Places six tubes at a pitch of 1.85 from 2.6. The last spans x 11.85..13.05, inside the
        // side frames at 2 and 14. Liquid height is 3.8+(i%3)*0.7, which gives 3.8, 4.5 and 5.2 in
        // turn.
        for(int i=0;i<6;i++){double x=2.6+i*1.85; box(p,x,1,7,x+1.2,8.7,9,GLASS_EDGE); light(p,x+.15,1.5,6.9,x+1.05,3.8+i%3*.7,7.05,cols[i]); box(p,x-.1,8.7,6.9,x+1.3,9.4,9.1,cols[i]); box(p,x+.2,5.8,6.85,x+1,6.6,6.95,CERAMIC);}    
    }
}
