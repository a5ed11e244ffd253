/*
 * Sets up the per-room decoration context and runs the department decorators for one chunk.
 * Context splits the room into four bays around its centre, leaving a cross-shaped aisle between
 * them. Its put is the single write path: it clips to the chunk's columns and the room's free
 * floor, swaps some block ids above floor level, and writes relative to the room's floor height.
 * decorate lays wall services and bay floors first, then tries departments in order until one
 * claims the room name.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Role-aware interior kit for bunker rooms. */
public final class FutureBunkerInterior {
    private FutureBunkerInterior() {}

    /**
     * Corners are inclusive; index 0 is the low-x, low-z quadrant, 1 high-x low-z, 2 low-x high-z
     * and 3 high-x high-z.
     */
    public static final class Bay {
        public final int x1, z1, x2, z2, index;
        private Bay(int x1, int z1, int x2, int z2, int index) {
            this.x1=x1; this.z1=z1; this.x2=x2; this.z2=z2; this.index=index;
        }
        /**
         * Inclusive bounds, so x1 equal to x2 gives 1; a small room can give zero or less.
         */
        public int width() { return x2-x1+1; }
        public int depth() { return z2-z1+1; }
    }

    public static final class Context {
        public final FutureBunkerComplexPlan.Room room; public final int floor, cx, cz, version;
        public final List<Bay> bays; public final long seed;
        private final FutureBunkerDecor.Sink sink; private final int minX,minZ,maxX,maxZ;
        Context(FutureBunkerComplexPlan.Room room, long seed, int chunkX, int chunkZ, int version, FutureBunkerDecor.Sink sink) {
            // Multiplication binds before XOR, so the name hash is scaled first and then mixed in,
            // giving rooms with the same seed different values.
            this.room=room; this.seed=seed ^ room.name.hashCode() * 7146057691288625177L; this.sink=sink; this.version=version;
            // cx and cz round the midpoint up, e.g. x1=0 and x2=9 give cx=5.
            floor=room.floor(); cx=(room.x1+room.x2+1)/2; cz=(room.z1+room.z2+1)/2;
            minX=chunkX*16; minZ=chunkZ*16; maxX=minX+15; maxZ=minZ+15;
            // Bays sit two in from the walls and stop three short of the centre; a room from 0 to
            // 20 has cx=10, so bay 0 spans x 2 to 7, bay 1 spans 13 to 18, and 8 to 12 stays open.
            bays=Collections.unmodifiableList(Arrays.asList(
                    new Bay(room.x1+2,room.z1+2,cx-3,cz-3,0), new Bay(cx+3,room.z1+2,room.x2-2,cz-3,1),
                    new Bay(room.x1+2,cz+3,cx-3,room.z2-2,2), new Bay(cx+3,cz+3,room.x2-2,room.z2-2,3)));
        }
        /**
         * Free cells exclude the walls, a five-wide cross through the centre, a band from doorX-2
         * to doorX+1 across the full depth, a three-by-three patch just inside the x1,z1 corner,
         * and in command rooms a fixed world z band from -34 to -30 on the high-x side.
         */
        public boolean interior(int x,int z){ return x>room.x1&&x<room.x2&&z>room.z1&&z<room.z2&&Math.abs(x-cx)>2&&Math.abs(z-cz)>2&&(x<room.doorX()-2||x>room.doorX()+1)&&(!room.name.equals("command")||x<cx+3||z<-34||z>-30)&&(x<room.x1+1||x>room.x1+3||z<room.z1+1||z>room.z1+3); }
        public boolean canPlace(int x,int dy,int z){ return dy>=0&&dy<=6&&interior(x,z); }

        public void put(int x,int dy,int z,int block){ put(x,dy,z,block,0); }
        public void put(int x,int dy,int z,int block,int meta){
            // Out-of-chunk or blocked cells are dropped silently, so callers can draw across chunk
            // edges and each chunk writes its own share.
            if(x<minX||x>maxX||z<minZ||z>maxZ||!canPlace(x,dy,z)) return;
            // Block 31 always becomes 32; above the floor, some ids are replaced, and in storage
            // rooms every 30 and the 29 cells with even x+z+dy become 73.
            if(block==31){ block=32; meta=0; }
            if(dy>0){
                if(block==67){ block=72; meta=0; }
                else if(block==17&&meta==15){ block=70; meta=0; }
                else if(block==66){ block=71; meta=0; }
                else if(room.name.equals("storage")&&(block==30||(block==29&&((x+z+dy)&1)==0))){ block=73; meta=0; }
            }
            sink.set(x,floor+dy,z,block,meta);
        }
        public void box(int x1,int y1,int z1,int x2,int y2,int z2,int block){ box(x1,y1,z1,x2,y2,z2,block,0); }
        public void box(int x1,int y1,int z1,int x2,int y2,int z2,int block,int meta){
            // Loops are clamped to the chunk and to heights zero to six before put applies its own
            // checks.
            for(int x=Math.max(x1,minX);x<=Math.min(x2,maxX);x++) for(int z=Math.max(z1,minZ);z<=Math.min(z2,maxZ);z++) for(int y=Math.max(0,y1);y<=Math.min(6,y2);y++) put(x,y,z,block,meta);
        }
        /**
         * Two cells along z with metas 0 and 8, placed only when both are free.
         */
        public void bed(int x,int z){ if(canPlace(x,1,z)&&canPlace(x,1,z+1)){ put(x,1,z,10,0); put(x,1,z+1,10,8); } }
        /**
         * Skips the interior test and checks only the chunk, so it can write walls and ceiling.
         */
        private void shell(int x,int dy,int z,int block,int meta){ if(x>=minX&&x<=maxX&&z>=minZ&&z<=maxZ) sink.set(x,floor+dy,z,block,meta); }
        /**
         * Writes only on the room perimeter, leaving the doorway open up to height four and, in
         * command and laboratory rooms, a fixed opening at x 31 or 32 for z -34 to -30.
         */
        public void wall(int x,int dy,int z,int block,int meta){ if(dy<1||dy>6||x<room.x1||x>room.x2||z<room.z1||z>room.z2) return; if(x!=room.x1&&x!=room.x2&&z!=room.z1&&z!=room.z2) return; if(dy<=4&&z==room.doorZ()&&x>=room.doorX()-2&&x<=room.doorX()+1) return; if(dy<=4&&z>=-34&&z<=-30&&((room.name.equals("command")&&x==31)||(room.name.equals("laboratory")&&x==32))) return; shell(x,dy,z,block,meta); }
        /**
         * Skips the perimeter and leaves gaps every six cells from four in, e.g. x1=0 gives x 4,
         * 10, 16.
         */
        public void ceiling(int x,int z,int block,int meta){ if(x<=room.x1||x>=room.x2||z<=room.z1||z>=room.z2||(x>=room.x1+4&&z>=room.z1+4&&(x-room.x1-4)%6==0&&(z-room.z1-4)%6==0)) return; shell(x,7,z,block,meta); }

        /**
         * The accent block depends on room role. Both x walls get a height-five row, with a
         * four-high column and accent every sixth z. The z walls get short pieces every six x
         * except in the doorway. Each bay gets a floor at height zero with a border.
         */
        void services(){ int accent=room.role==1?14:room.role==3?5:room.role==2?1:room.role==4?9:11;
            for(int z=room.z1+3;z<room.z2-2;z++) for(int x:new int[]{room.x1,room.x2}){ shell(x,5,z,68,0); if(Math.floorMod(z-room.z1,6)==3){ for(int y=1;y<=4;y++) shell(x,y,z,y==4?67:66,0); shell(x,2,z+1,17,accent);} }
            for(int x=room.x1+3;x<room.x2-2;x+=6) for(int z:new int[]{room.z1,room.z2}) if(z!=room.doorZ()||x<room.doorX()-2||x>room.doorX()+1){ shell(x,4,z,67,0); shell(x,5,z,68,0); }
            for(Bay b:bays){ boolean home=room.name.equals("living")||room.name.equals("recreation")||room.name.equals("mess"); boolean tech=room.role==1||room.name.equals("greenhouse");
                box(b.x1,0,b.z1,b.x2,0,b.z2,home?15:tech?65:74); for(int x=b.x1;x<=b.x2;x++){ put(x,0,b.z1,66); put(x,0,b.z2,66);} for(int z=b.z1+1;z<b.z2;z++){ put(b.x1,0,z,66); put(b.x2,0,z,66);} } }
    }

    /**
     * Uses version seven.
     */
    public static void decorate(FutureBunkerComplexPlan.Room room,long seed,int chunkX,int chunkZ,FutureBunkerDecor.Sink sink){ decorate(room,seed,chunkX,chunkZ,7,sink); }
    public static void decorate(FutureBunkerComplexPlan.Room room,long seed,int chunkX,int chunkZ,int version,FutureBunkerDecor.Sink sink){
        // Services run first so department layouts draw over the bay floors.
        Context c=new Context(room,seed,chunkX,chunkZ,version,sink); c.services();
        boolean done = version>=4 && FutureBunkerOperations.decorate(c);
        if(!done&&room.name.equals("laboratory")){ FutureBunkerResearch.decorate(c); done=true; }
        if(!done) done=FutureBunkerHabitation.decorate(c);
        if(!done) done=FutureBunkerInfrastructure.decorate(c);
        if(!done) throw new IllegalArgumentException("Unknown bunker department: "+room.name);
        // Detail and lighting passes run after the department layout, gated by version.
        if(version>=4){ FutureBunkerOperations.decorateDetails(c); FutureBunkerDetailing.decorate(c); }
        if(version>=6&&room.name.equals("greenhouse")) FutureBunkerGreenhouse.lighting(c);
        if(version>=7&&room.name.equals("laboratory")) FutureBunkerResearch.lighting(c);
    }
}
