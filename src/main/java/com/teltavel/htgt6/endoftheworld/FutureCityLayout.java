/*
 * Maps chunk coordinates to procedurally planned cities. A grid of vertices, one every 192 blocks,
 * is sampled from a VertexField, and raised vertices (above 0.64) that touch form a region.
 * regionAt finds the vertex owning a chunk's middle block, then either reuses a cached Region or
 * floods the component in discover, names it and hands it to planCity. planCity grows a chunk
 * footprint near the highest vertices, and City lays streets over it and gives every other chunk a
 * use, rotation and variant as a Plot. Two access-ordered LRU maps share Region objects, so every
 * public lookup is synchronized on the instance.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public final class FutureCityLayout {
    /**
     * Fewer than MIN_CITY_CHUNKS footprint chunks gives no city. Footprints never reach more than
     * MAX_CITY_RADIUS chunks from the centre on either axis, so at most 625 chunks are candidates.
     * Target sizes drawn in planCity run up to 160.
     */
    public static final int MIN_CITY_CHUNKS = 48;
    public static final int MAX_CITY_CHUNKS = 160;
    public static final int MAX_CITY_RADIUS = 12;
    /**
     * A flood that would queue more vertices than this stops and marks the whole component
     * TOO_LARGE.
     */
    static final int MAX_COMPONENT_VERTICES = 4096;
    /**
     * Past 8192 vertex entries the least recently read one is dropped; past 128 regions the eldest
     * region goes together with its vertex entries.
     */
    static final int MAX_CACHED_VERTICES = 8192;
    static final int MAX_CACHED_REGIONS = 128;

    private static final double CITY_THRESHOLD = 0.64;
    /**
     * One vertex per 192 blocks gives 12 chunks per cell, so vertex (vx, vz) sits on the corner of
     * chunk (12*vx, 12*vz).
     */
    private static final int GRID = 192;
    private static final int CHUNKS_PER_GRID = GRID / 16;
    /**
     * Order matters: in road masks bit i means a neighbour at DIRECTIONS[i], so bit 0 is -z, bit 1
     * is +x, bit 2 is +z and bit 3 is -x.
     */
    private static final int[][] DIRECTIONS = { {0,-1}, {1,0}, {0,1}, {-1,0} };
    /**
     * Cached for vertices of oversized components; id 0 never matches a real region because
     * discover turns a zero id into 1.
     */
    private static final Region TOO_LARGE = new Region(0L, null);

    private final long seed;
    private final VertexField field;
    /**
     * Vertices visited by the latest regionAt call; stays 0 on a cache hit or when the chunk has
     * no owner vertex.
     */
    private int lastSearchSize;

    /**
     * Vertex key to the Region of its component. Many keys share one Region object, which the
     * region eviction below compares by identity.
     */
    private final Map<Long, Region> components =
            new LinkedHashMap<Long, Region>(128, 0.75F, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<Long, Region> eldest) {
                    return size() > MAX_CACHED_VERTICES;
                }
            };

    private final Map<Long, Region> regions =
            new LinkedHashMap<Long, Region>(128, 0.75F, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<Long, Region> eldest) {
                    if (size() <= MAX_CACHED_REGIONS) return false;
                    // Evicting a region also removes every vertex entry pointing at it, so its
                    // vertices are discovered again later instead of pointing at a region this map
                    // no longer tracks.
                    Iterator<Map.Entry<Long, Region>> it = components.entrySet().iterator();
                    while (it.hasNext()) {
                        if (it.next().getValue() == eldest.getValue()) it.remove();
                    }
                    return true;
                }
            };

    public FutureCityLayout(long seed) {
        this.seed = seed;
        final FutureClimate climate = new FutureClimate(seed);
        this.field = new VertexField() {
            @Override public double value(int vx, int vz) {
                return climate.vertexValue(vx, vz);
            }
        };
    }

    /**
     * Takes any VertexField directly; all layout logic reads vertex values only through field.
     */
    FutureCityLayout(long seed, VertexField field) {
        this.seed    = seed;
        this.field   = field;
    }

    interface VertexField { double value(int vx, int vz); }

    /**
     * id is what biomeIdAt reports; city is null when planCity rejected the component.
     */
    public static final class Region {
        public final long id;
        public final City city;
        private Region(long id, City city) { this.id = id; this.city = city; }
    }

    /**
     * id, cityId and biomeId all hold the region id. Bounds start at the centre chunk and widen
     * over the footprint.
     */
    public static final class City {
        public final long id, cityId, biomeId, seed;
        public final int centerX, centerZ, minX, minZ, maxX, maxZ;
        public final List<Plot> plots;
        private final Map<Long, Plot> byChunk;

        private City(long id, long seed, int cx, int cz, List<int[]> footprint) {
            this.id = id; this.cityId = id; this.biomeId = id; this.seed = seed;
            this.centerX = cx; this.centerZ = cz;
            int minXTmp = cx, minZTmp = cz, maxXTmp = cx, maxZTmp = cz;
            Set<Long> occupied = new HashSet<>();
            for (int[] p : footprint) {
                occupied.add(key(p[0], p[1]));
                minXTmp = Math.min(minXTmp, p[0]); minZTmp = Math.min(minZTmp, p[1]);
                maxXTmp = Math.max(maxXTmp, p[0]); maxZTmp = Math.max(maxZTmp, p[1]);
            }
            this.minX = minXTmp; this.minZ = minZTmp; this.maxX = maxXTmp; this.maxZ = maxZTmp;

            // The centre is the street core and is never pruned, so it is always a street and
            // never becomes frontage.
            Set<Long> streets = streets(occupied, key(cx, cz), seed);
            List<Long> frontage = new ArrayList<>();
            for (long p : occupied) if (!streets.contains(p)) frontage.add(p);
            // A salted hash shuffles the non-street chunks, so which ones get the first uses
            // depends on the plan seed, not on set order.
            sortBySeed(frontage, seed ^ 0x46524f4e54414745L);
            Map<Long, Integer> uses = new HashMap<>();
            int[] primary = {9, 10, 2, 4, 3, 5, 6, 7, 8};
            int[] secondary = {2, 3, 4, 5, 6, 7, 8};
            // The first nine frontage chunks take the primary uses in order and later ones cycle
            // the secondary list; the twelfth (i = 11) gets secondary[(11 - 9) % 7] = secondary[2]
            // = 4.
            for (int i = 0; i < frontage.size(); i++)
                uses.put(frontage.get(i), i < primary.length ? primary[i] : secondary[(i - primary.length) % secondary.length]);

            List<Plot> ordered = new ArrayList<>();
            Map<Long, Plot> lookup = new LinkedHashMap<>();
            for (int[] p : footprint) {
                int x = p[0], z = p[1], roads = neighbours(streets, x, z);
                long k = key(x, z);
                // kind 1 is the city centre, kind 0 a street chunk
                int kind = (x == cx && z == cz) ? 1 : (streets.contains(k) ? 0 : uses.get(k));
                // Each plot seed depends only on the city seed and the chunk position.
                long plotSeed = FutureCityLayout.mix(seed ^ x * 341873128712L ^ z * 132897987541L);
                // Rotation starts at plotSeed mod 4 and moves through the DIRECTIONS order to the
                // first side with a street: start 3 with roads 0b0101 checks bit 3, then bit 0,
                // and settles on 0. With no street neighbour the start stays.
                int rotation = (int) Math.floorMod(plotSeed, 4L);
                // turn the plot towards the first adjacent street, if any
                for (int i = 0; i < 4; i++) if ((roads & (1 << ((rotation + i) & 3))) != 0) { rotation = (rotation + i) & 3; break; }
                Plot plot = new Plot(this, x, z, kind, (int) Math.floorMod(plotSeed, 3L), rotation, roads, plotSeed);
                ordered.add(plot); lookup.put(key(x, z), plot);
            }
            this.plots  = Collections.unmodifiableList(ordered);
            this.byChunk = Collections.unmodifiableMap(lookup);
        }

        /**
         * Null for any chunk outside the footprint, including chunks inside the bounding box.
         */
        public Plot plot(int cx, int cz) { return byChunk.get(key(cx, cz)); }
        public int  size()               { return plots.size(); }
    }

    public static final class Plot {
        public final City city;
        public final long cityId, seed;
        public final int chunkX, chunkZ, x, z;
        public final int centerX, centerZ;
        public final int kind, variant, rotation, roadMask;
        public final boolean isCenter;

        private Plot(City city, int x, int z, int kind, int variant, int rotation, int roads, long seed) {
            this.city = city; this.cityId = city.id; this.seed = seed; this.chunkX = x; this.chunkZ = z;
            this.x = x; this.z = z; this.centerX = city.centerX; this.centerZ = city.centerZ;
            this.kind = kind; this.variant = variant; this.rotation = rotation; this.roadMask = roads;
            this.isCenter = x == city.centerX && z == city.centerZ;
        }
    }

    /**
     * Null when the chunk has no region or its region's plan was rejected.
     */
    public synchronized Plot at(int cx, int cz) {
        City city = cityAt(cx, cz);
        return city == null ? null : city.plot(cx, cz);
    }

    public synchronized City cityAt(int cx, int cz) {
        Region region = regionAt(cx, cz);
        return region == null ? null : region.city;
    }

    /**
     * Chunks of a rejected component still share one nonzero id; 0 means no region at all.
     */
    public synchronized long biomeIdAt(int cx, int cz) {
        Region region = regionAt(cx, cz);
        return region == null ? 0L : region.id;
    }

    /**
     * Synchronized because even reads reorder the access-ordered maps and may evict entries.
     */
    public synchronized Region regionAt(int cx, int cz) {
        lastSearchSize = 0;
        if (!worldChunk(cx, cz)) return null;
        long seed = ownerVertex(cx * 16 + 8, cz * 16 + 8);
        if (seed == Long.MIN_VALUE) return null;
        Region cached = components.get(seed);
        // The regions read only refreshes that region's recency; for TOO_LARGE the id 0 finds
        // nothing.
        if (cached != null) { regions.get(cached.id); return cached == TOO_LARGE ? null : cached; }
        return discover(seed);
    }

    /**
     * Breadth-first flood over raised vertices. Reaching any vertex already cached stops the flood
     * and adopts that vertex's Region, so a component partly dropped from the vertex cache rejoins
     * its existing region instead of being planned again.
     */
    private Region discover(long seed) {
        List<Long> vertices = new ArrayList<>(); Set<Long> queued = new HashSet<>(); ArrayDeque<Long> queue = new ArrayDeque<>();
        queue.add(seed); queued.add(seed); Region found = null; boolean tooLarge = false;
        while (!queue.isEmpty()) {
            long current = queue.remove();
            Region known = components.get(current);
            if (known != null) { found = known; break; }
            vertices.add(current); lastSearchSize = vertices.size();
            int x = x(current), z = z(current);
            double sign = field.value(x, z) - CITY_THRESHOLD;
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                double next = field.value(x + dx, z + dz) - CITY_THRESHOLD;
                if (next <= 0) continue;
                // A diagonal step is taken only when both shared edge vertices are lowered and the
                // cell's saddle is raised (sign*next > ax*az). ownerVertex uses the same product
                // test to keep such a diagonal pair joined, so the flood and block ownership
                // agree.
                if (dx != 0 && dz != 0) {
                    double ax = field.value(x + dx, z) - CITY_THRESHOLD;
                    double az = field.value(x, z + dz) - CITY_THRESHOLD;
                    if (ax > 0 || az > 0 || sign * next <= ax * az) continue;
                }
                long key = key(x + dx, z + dz); if (queued.contains(key)) continue;
                // The cap counts queued keys, so the flood stops as soon as a 4097th key would be
                // queued.
                if (queued.size() >= MAX_COMPONENT_VERTICES) { tooLarge = true; break; }
                queued.add(key); queue.add(key);
            }
            if (tooLarge) break;
        }
        if (tooLarge) found = TOO_LARGE;
        if (found == null) {
            Collections.sort(vertices, new Comparator<Long>() {
                @Override public int compare(Long a, Long b) { int c = Integer.compare(x(a), x(b)); return c != 0 ? c : Integer.compare(z(a), z(b)); }
            });
            // The id hashes the layout seed with the component's smallest vertex by x then z, so a
            // flood from any vertex of the component yields the same id.
            long id = FutureCityLayout.mix(FutureCityLayout.this.seed ^ vertices.get(0) ^ 0x4349545942494f4dL); if (id == 0) id = 1;
            found = new Region(id, planCity(id, vertices));
        }
        if (found != TOO_LARGE) regions.put(found.id, found);
        // Every queued vertex, visited or not, caches the outcome, TOO_LARGE included, so later
        // lookups skip the flood.
        for (long vertex : queued) components.put(vertex, found);
        return found == TOO_LARGE ? null : found;
    }

    /**
     * Returns null when the best footprint has fewer than MIN_CITY_CHUNKS chunks or the finished
     * city has fewer than four use plots.
     */
    private City planCity(long id, final List<Long> vertices) {
        final Map<Long, Double> signed = new HashMap<>();
        for (long v : vertices) signed.put(v, field.value(x(v), z(v)));
        List<Long> ordered = new ArrayList<>(vertices);
        Collections.sort(ordered, new Comparator<Long>() {
            @Override public int compare(Long a, Long b) {
                // Highest field value first, then x and z, so the order does not depend on flood
                // order.
                int c = Double.compare(signed.get(b), signed.get(a)); if (c != 0) return c;
                c = Integer.compare(x(a), x(b)); return c != 0 ? c : Integer.compare(z(a), z(b));
            }
        });
        // seed here is the layout seed; plan drives target size, footprint shape and the city's
        // own seed.
        long plan = FutureCityLayout.mix(seed ^ id ^ 0x43495459504c414eL);
        int target = 96 + (int) Math.floorMod(plan, 65L);
        List<int[]> accepted = Collections.emptyList(); int cx = 0, cz = 0; long tie = 0;
        for (int i = 0; i < Math.min(16, ordered.size()); i++) {
            long root = ordered.get(i);
            // The four chunks meeting at the vertex corner are each tried as centre; for vertex
            // (2, -1) they are chunks x 23..24, z -13..-12.
            for (int ox = -1; ox <= 0; ox++) for (int oz = -1; oz <= 0; oz++) {
                long lx = (long) x(root) * CHUNKS_PER_GRID + ox, lz = (long) z(root) * CHUNKS_PER_GRID + oz;
                if (lx < Integer.MIN_VALUE || lx > Integer.MAX_VALUE || lz < Integer.MIN_VALUE || lz > Integer.MAX_VALUE) continue;
                int tcx = (int) lx, tcz = (int) lz; List<int[]> candidate = footprint(tcx, tcz, target, plan);
                long distance = FutureCityLayout.mix(plan ^ key(tcx, tcz));
                // Equal sizes go to the smaller unsigned position hash. The starting tie of 0 can
                // never be beaten, so the first candidate wins only by being strictly larger than
                // the empty list.
                if (candidate.size() > accepted.size() || (candidate.size() == accepted.size() && Long.compareUnsigned(distance, tie) < 0)) {
                    accepted = candidate; cx = tcx; cz = tcz; tie = distance;
                }
            }
        }
        if (accepted.size() < MIN_CITY_CHUNKS) return null;
        City city = new City(id, plan, cx, cz, accepted);
        int frontage = 0; for (Plot p : city.plots) if (p.kind != 0 && p.kind != 1) frontage++;
        return frontage >= 4 ? city : null;
    }

    /**
     * Best-first growth: chunks pop by shapeScore relative to the centre and are kept only if
     * cityChunk holds. Only kept chunks expand, so the footprint stays 4-connected through city
     * chunks. Returns an empty list when the centre itself fails.
     */
    private List<int[]> footprint(final int cx, final int cz, int target, final long plan) {
        List<int[]> accepted = new ArrayList<>(); if (!cityChunk(cx, cz)) return accepted;
        PriorityQueue<int[]> queue = new PriorityQueue<>(16, new Comparator<int[]>() {
            @Override public int compare(int[] a, int[] b) {
                int c = Double.compare(shapeScore(a[0] - cx, a[1] - cz, plan), shapeScore(b[0] - cx, b[1] - cz, plan));
                return c != 0 ? c : Long.compare(key(a[0], a[1]), key(b[0], b[1]));
            }
        });
        Set<Long> seen = new HashSet<>(); queue.add(new int[]{cx, cz}); seen.add(key(cx, cz));
        while (!queue.isEmpty() && accepted.size() < target) {
            int[] point = queue.remove(); if (!cityChunk(point[0], point[1])) continue; accepted.add(point);
            for (int[] d : DIRECTIONS) {
                int x = point[0] + d[0], z = point[1] + d[1];
                // seen.add both tests and marks, so each chunk is queued at most once, even one
                // rejected later.
                if (Math.abs(x - cx) > MAX_CITY_RADIUS || Math.abs(z - cz) > MAX_CITY_RADIUS || !seen.add(key(x, z))) continue;
                queue.add(new int[]{x, z});
            }
        }
        int minX = cx, maxX = cx, minZ = cz, maxZ = cz;
        for (int[] p : accepted) { minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]); minZ = Math.min(minZ, p[1]); maxZ = Math.max(maxZ, p[1]); }
        // a perfectly rectangular footprint loses one corner that is not the centre
        if ((long) accepted.size() == (long) (maxX - minX + 1) * (maxZ - minZ + 1)) {
            // The first such corner in acceptance order goes; a single-chunk footprint has no
            // other corner and stays whole.
            Iterator<int[]> it = accepted.iterator();
            while (it.hasNext()) {
                int[] point = it.next();
                if ((point[0] == minX || point[0] == maxX) && (point[1] == minZ || point[1] == maxZ) && (point[0] != cx || point[1] != cz)) { it.remove(); break; }
            }
        }
        return accepted;
    }

    /**
     * Lower scores grow first. Plan bits 8-10 and 12-14 add 0 to 0.7 to the x and z weights. Bits
     * 16-18 and 20-22 give biases -3..4 that shift the cheapest area off centre, and a per-offset
     * hash adds 0..13 of jitter. With all those bits zero, x=2, z=0 scores 3 + 4.8 + 13*taper.
     */
    private static double shapeScore(int x, int z, long plan) { double vary=(plan>>>8&7L)*.10,vza=(plan>>>12&7L)*.10;int bx=(int)(plan>>>16&7L)-3,bz=(int)(plan>>>20&7L)-3;double taper=(mix(plan^key(x,z))&1023L)/1023.;return x*x*(.75+vary)+z*z*(.75+vza)+x*z*.18-bx*x*.8-bz*z*.8+taper*13;}

    /**
     * For a chunk with streets only at -z and +x the mask is 0b0011.
     */
    private static int neighbours(Set<Long> set,int x,int z){int m=0;for(int i=0;i<4;i++)if(set.contains(key(x+DIRECTIONS[i][0],z+DIRECTIONS[i][1])))m|=1<<i;return m;}
    /**
     * Equal hashes fall back to the key, so the order is always fixed.
     */
    private static void sortBySeed(List<Long> points,final long salt){Collections.sort(points,new Comparator<Long>(){@Override public int compare(Long a,Long b){int c=Long.compareUnsigned(mix(salt^a),mix(salt^b));return c!=0?c:Long.compare(a,b);}});}

    /**
     * Four attempts with derived seeds; the one with the fewest street chunks wins, the earliest
     * on ties.
     */
    private static Set<Long> streets(Set<Long> frontier,long core,long seed){Set<Long>best=null;for(int i=0;i<4;i++){Set<Long>network=streetAttempt(frontier,core,mix(seed+i*7146057691288625177L));if(best==null||network.size()<best.size())best=network;}return best;}

    private static Set<Long> streetAttempt(final Set<Long> frontier,final long core,long seed){
        // axis 0 runs the avenue along x and axis 1 along z; skew, -7..8, tilts which far chunk
        // counts as its end.
        Set<Long> network=new LinkedHashSet<>(); network.add(core); int axis=(int)(seed&1L), skew=((int)(seed>>>2&15L))-7;
        // main avenue through the centre towards both far ends of the footprint
        for (int direction:new int[]{-1,1}){
            // Each direction picks the chunk scoring highest along the axis, main offset weighted
            // 32 and cross offset by skew, then adds a winding route to it from the network.
            long terminus=core; int best=Integer.MIN_VALUE;
            for(long candidate:frontier){int dx=x(candidate)-x(core),dz=z(candidate)-z(core),score=direction*((axis==0?dx:dz)*32+(axis==0?dz:dx)*skew);
                if(score>best||(score==best&&Long.compareUnsigned(mix(seed^candidate),mix(seed^terminus))<0)){best=score;terminus=candidate;}}
            network.addAll(route(frontier,network,terminus,seed,true));
        }
        // branch out to the chunk farthest from any street until every chunk touches one
        while(true){long gap=0;int gapDistance=-1;for(long candidate:frontier){if(network.contains(candidate)||neighbours(network,x(candidate),z(candidate))!=0)continue;int distance=Integer.MAX_VALUE;for(long road:network)distance=Math.min(distance,Math.abs(x(candidate)-x(road))+Math.abs(z(candidate)-z(road)));if(distance>gapDistance||(distance==gapDistance&&Long.compareUnsigned(mix(seed^candidate),mix(seed^gap))<0)){gapDistance=distance;gap=candidate;}}
            // Path index 0 is the gap chunk itself, so only the route up to its neighbour becomes
            // street and the gap chunk stays a plot that now touches one. The loop ends once every
            // chunk is a street or touches one.
            if(gapDistance<0)break;List<Long>path=route(frontier,network,gap,seed,false);for(int i=1;i<path.size();i++)network.add(path.get(i));}
        // drop street chunks that are not needed for coverage or connectivity
        List<Long>order=new ArrayList<>(network);sortBySeed(order,seed^0x535452454554L);boolean removed;do{removed=false;for(long road:order){if(road==core||!network.remove(road))continue;if(covers(frontier,network)&&connected(network))removed=true;else network.add(road);}}while(removed);
        // Pruning passes repeat until one removes nothing. The core is never removed, so the
        // network is non-empty, covers every footprint chunk and stays 4-connected.
        return network;
    }

    private static boolean covers(Set<Long>frontier,Set<Long>network){for(long candidate:frontier)if(!network.contains(candidate)&&neighbours(network,x(candidate),z(candidate))==0)return false;return true;}
    /**
     * Flood from an arbitrary member; the set must be non-empty.
     */
    private static boolean connected(Set<Long>points){Set<Long>seen=new HashSet<>();ArrayDeque<Long>queue=new ArrayDeque<>();long start=points.iterator().next();queue.add(start);seen.add(start);while(!queue.isEmpty()){long point=queue.remove();for(int[]d:DIRECTIONS){long next=key(x(point)+d[0],z(point)+d[1]);if(points.contains(next)&&seen.add(next))queue.add(next);}}return seen.size()==points.size();}

    /**
     * Dijkstra over frontier chunks from every network chunk at cost 0, picking the cheapest open
     * chunk by linear scan with hash tie-breaks. Each step costs 10, plus 0..17 per entered chunk
     * when winding, so avenues bend while branches take shortest paths.
     */
    private static List<Long> route(Set<Long>frontier,Set<Long>network,long terminus,final long seed,boolean winding){
        Map<Long,Integer>cost=new HashMap<>();Map<Long,Long>previous=new HashMap<>();Set<Long>done=new HashSet<>();for(long road:network)cost.put(road,0);
        while(!done.contains(terminus)){long current=0;int currentCost=Integer.MAX_VALUE;for(Map.Entry<Long,Integer>entry:cost.entrySet()){if(done.contains(entry.getKey()))continue;long candidate=entry.getKey();int value=entry.getValue();if(value<currentCost||(value==currentCost&&Long.compareUnsigned(mix(seed^candidate),mix(seed^current))<0)){currentCost=value;current=candidate;}}
            if(currentCost==Integer.MAX_VALUE)throw new IllegalStateException("Disconnected city footprint");done.add(current);for(int[]d:DIRECTIONS){long next=key(x(current)+d[0],z(current)+d[1]);if(!frontier.contains(next)||done.contains(next))continue;int nextCost=currentCost+10+(winding?(int)Math.floorMod(mix(seed^next),18L):0);Integer existing=cost.get(next);if(existing==null||nextCost<existing){cost.put(next,nextCost);previous.put(next,current);}}}
        // Walks back from the terminus and stops at the first network chunk, which is left out; a
        // terminus already in the network gives an empty list.
        List<Long>route=new ArrayList<>();for(long current=terminus;!network.contains(current);current=previous.get(current))route.add(current);return route;
    }

    // the four chunks around the world origin never hold a city
    private boolean cityChunk(int cx,int cz){if(!worldChunk(cx,cz)||(cx>=-1&&cx<=0&&cz>=-1&&cz<=0))return false;int x=cx*16,z=cz*16;return noise(x,z)>CITY_THRESHOLD&&noise(x+15,z)>CITY_THRESHOLD&&noise(x,z+15)>CITY_THRESHOLD&&noise(x+15,z+15)>CITY_THRESHOLD;}

    /**
     * Blends the four corner values minus the threshold with smoothstep weights; a blend at or
     * below zero has no owner and yields Long.MIN_VALUE.
     */
    private long ownerVertex(int bx,int bz){
        int vx=Math.floorDiv(bx,GRID),vz=Math.floorDiv(bz,GRID);
        double tx=smooth(Math.floorMod(bx,GRID)/(double)GRID),tz=smooth(Math.floorMod(bz,GRID)/(double)GRID);
        double p00=field.value(vx,vz)-CITY_THRESHOLD,p10=field.value(vx+1,vz)-CITY_THRESHOLD,p01=field.value(vx,vz+1)-CITY_THRESHOLD,p11=field.value(vx+1,vz+1)-CITY_THRESHOLD;
        if((p00*(1-tx)+p10*tx)*(1-tz)+(p01*(1-tx)+p11*tx)*tz<=0)return Long.MIN_VALUE;
        boolean c00=p00>0,c10=p10>0,c01=p01>0,c11=p11>0;
        // diagonal saddle cells are split between the two raised corners
        if(c00&&c11&&!c10&&!c01&&p00*p11<=p10*p01){double saddle=(p00-p01)/(p00-p10-p01+p11);return tx<saddle?key(vx,vz):key(vx+1,vz+1);}
        // In both saddle cases the product test means the saddle is not raised, so the raised
        // corners are apart. The split is the saddle's tx, where the tz derivative of the blend
        // vanishes: (p00 - p01) / (p00 - p10 - p01 + p11).
        if(c10&&c01&&!c00&&!c11&&p10*p01<=p00*p11){double saddle=(p00-p01)/(p00-p10-p01+p11);return tx<saddle?key(vx,vz+1):key(vx+1,vz);}
        // A positive blend needs at least one raised corner, so the final return is reached only
        // when corner 11 is raised.
        if(c00)return key(vx,vz);if(c10)return key(vx+1,vz);if(c01)return key(vx,vz+1);return key(vx+1,vz+1);
    }

    /**
     * Same blend as ownerVertex without the threshold. cityChunk needs it above the threshold at
     * all four corner blocks of a chunk; chunk (1, 0) samples x 16 and 31, z 0 and 15.
     */
    double noise(int x,int z){int vx=Math.floorDiv(x,GRID),vz=Math.floorDiv(z,GRID);double tx=smooth(Math.floorMod(x,GRID)/(double)GRID),tz=smooth(Math.floorMod(z,GRID)/(double)GRID);return (field.value(vx,vz)*(1-tx)+field.value(vx+1,vz)*tx)*(1-tz)+(field.value(vx,vz+1)*(1-tx)+field.value(vx+1,vz+1)*tx)*tz;}
    int lastSearchSize(){return lastSearchSize;}
    int cachedVertexCount(){return components.size();}
    int cachedRegionCount(){return regions.size();}
    /**
     * Chunks outside this range get no region and never join a footprint.
     */
    private static boolean worldChunk(int cx,int cz){return cx>=-1_875_000&&cx<=1_874_999&&cz>=-1_875_000&&cz<=1_874_999;}
    /**
     * Smoothstep, 3t^2 - 2t^3: 0.5 at t = 0.5 and flat at both ends, so blends have no kinks at
     * vertices.
     */
    private static double smooth(double t){return t*t*(3-2*t);}
    /**
     * x takes the high 32 bits and z the low 32 as unsigned, so key(-1, 2) is 0xFFFFFFFF00000002
     * and x() and z() recover both signs.
     */
    private static long key(int x,int z){return ((long)x<<32)^(z&0xffff_ffffL);}
    private static int x(long key){return (int)(key>>32);}private static int z(long key){return (int)key;}
    /**
     * Xor-shift and multiply rounds spread each input bit over the whole result; every seed, id
     * and tie-break here comes from it.
     */
    private static long mix(long z){z=(z^(z>>>30))*-4658895280553007687L;z=(z^(z>>>27))*-7723592293110705685L;return z^(z>>>31);}
}
