/*
 * Builds a seeded, randomized plan of connected structure pieces, starting from a start pool. For
 * each placed piece, its outward connectors are matched against templates drawn from weighted
 * pools. Each template is rotated and positioned so the two connectors meet, and it is kept only
 * if it fits inside a distance cube and does not overlap earlier pieces. A Registry supplies pools
 * and templates, a Terrain supplies surface heights, and generate expands pieces breadth-first
 * from a queue using one Random, so the plan depends only on the inputs and seed as long as those
 * two answer consistently. The code has two rule sets: a legacy one and a modern one that tracks
 * per-piece collision spaces, ground deltas and junction points. save and load turn the finished
 * plan into NBT and back.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

/**
 * Holds only static members; fields of the nested types are final apart from
 * Piece.groundLevelDelta, the Piece.junctions list and Result.modernTerrain.
 */
public final class JigsawPlacementRuntime120 {
    /**
     * Unit offsets for the six faces, with north as -z and east as +x. rotate turns horizontal
     * faces clockwise seen from above, one step (NORTH to EAST) per turn, using only the low two
     * bits of turns so -1 acts as 3; UP and DOWN never change.
     */
    public enum Direction { DOWN(0,-1,0), UP(0,1,0), NORTH(0,0,-1), SOUTH(0,0,1), WEST(-1,0,0), EAST(1,0,0); public final int dx,dy,dz; Direction(int x,int y,int z){dx=x;dy=y;dz=z;} public Direction opposite(){switch(this){case DOWN:return UP;case UP:return DOWN;case NORTH:return SOUTH;case SOUTH:return NORTH;case WEST:return EAST;default:return WEST;}} public Direction rotate(int turns){if(this==UP||this==DOWN)return this;Direction result=this;for(int i=0;i<(turns&3);i++){switch(result){case NORTH:result=EAST;break;case EAST:result=SOUTH;break;case SOUTH:result=WEST;break;default:result=NORTH;}}return result;}}
    /**
     * With ROLLABLE, attaches ignores the top directions; with ALIGNED, the parent and child tops
     * must be equal.
     */
    public enum Joint { ALIGNED, ROLLABLE }
    /**
     * If either side of a connection is TERRAIN_MATCHING, the child is re-seated on
     * terrain.surfaceY; otherwise heights come from the connectors alone.
     */
    public enum Projection { RIGID, TERRAIN_MATCHING }
    public enum ElementKind { SINGLE, LIST, EMPTY, FEATURE }
    /**
     * A jigsaw point in local or world coordinates. front is the facing, name is what other
     * connectors target, target is the name this one looks for, and pool supplies its children; a
     * pool of "empty" or "minecraft:empty" is never expanded.
     */
    public static final class Connector { public final int x,y,z; public final Direction front,top; public final Joint joint; public final String name,target,pool;
        public Connector(int x,int y,int z,Direction front,Direction top,Joint joint,String name,String target,String pool){this.x=x;this.y=y;this.z=z;this.front=front;this.top=top;this.joint=joint;this.name=name;this.target=target;this.pool=pool;}
        /**
         * Rotates x and z within the unrotated sx by sz footprint, keeps y, then adds the origin;
         * front and top turn by the same count.
         */
        Connector rotate(int turns,int sx,int sz,int ox,int oy,int oz){int[] p=rotatePoint(x,z,sx,sz,turns);return new Connector(ox+p[0],oy+y,oz+p[1],front.rotate(turns),top.rotate(turns),joint,name,target,pool);}
        @Override public String toString(){return "["+x+","+y+","+z+" "+front+" name="+name+" target="+target+" pool="+pool+"]";}
    }
    /**
     * Unrotated size in blocks (each axis at least 1) and connectors in local coordinates;
     * groundLevelDelta is subtracted from the surface height when a piece is seated on terrain.
     */
    public static final class Template { public final String id; public final int sizeX,sizeY,sizeZ,groundLevelDelta; public final List<Connector> connectors;
        public Template(String id,int sx,int sy,int sz,int delta,List<Connector> connectors){if(sx<1||sy<1||sz<1)throw new IllegalArgumentException("template size");this.id=id;this.sizeX=sx;this.sizeY=sy;this.sizeZ=sz;this.groundLevelDelta=delta;this.connectors=Collections.unmodifiableList(new ArrayList<Connector>(connectors));}
        /**
         * Returns fresh rotated copies offset by the origin; a zero origin gives offsets relative
         * to the piece corner, which placement needs when solving for the child's position.
         */
        List<Connector> rotatedConnectors(int rotation,int ox,int oy,int oz){List<Connector> result=new ArrayList<Connector>();for(Connector connector:connectors)result.add(connector.rotate(rotation,sizeX,sizeZ,ox,oy,oz));return result;}
    }
    /**
     * A pool entry of one of four kinds: a single named template with processors, the empty
     * marker, a list of child elements, or a feature; kind decides which fields matter.
     */
    public static final class Element { public final String template; public final Projection projection; public final List<String> processors; public final boolean ignoreTemplateAir;
        public final ElementKind kind; public final List<Element> children; public final String feature; public final boolean empty;
        public Element(String template,Projection projection,List<String> processors){this(template,projection,processors,false);}
        public Element(String template,Projection projection,List<String> processors,boolean ignoreTemplateAir){this.template=template;this.projection=projection;this.processors=Collections.unmodifiableList(new ArrayList<String>(processors));this.ignoreTemplateAir=ignoreTemplateAir;this.empty=false;this.kind=ElementKind.SINGLE;this.children=Collections.emptyList();this.feature=null;}
        /**
         * The empty marker; when the placement loop reaches it among candidates, it stops trying
         * further candidates for that connector.
         */
        private Element(){this.template="minecraft:empty";this.projection=Projection.RIGID;this.processors=Collections.emptyList();this.ignoreTemplateAir=true;this.empty=true;this.kind=ElementKind.EMPTY;this.children=Collections.emptyList();this.feature=null;}
        /**
         * For LIST and FEATURE, template is only a label; requiredTemplate and elementHeight check
         * kind before any registry lookup.
         */
        private Element(ElementKind kind,Projection projection,List<Element> children,String feature){this.kind=kind;this.projection=projection;this.children=Collections.unmodifiableList(new ArrayList<Element>(children));this.feature=feature;this.template=kind==ElementKind.LIST?"minecraft:list":"feature:"+feature;this.processors=Collections.emptyList();this.ignoreTemplateAir=true;this.empty=false;}
        public static Element empty(){return new Element();}
        /**
         * A list must have at least one child, which also applies to lists rebuilt by loadElement.
         */
        public static Element list(Projection projection,List<Element> children){if(children==null||children.isEmpty())throw new IllegalArgumentException("empty list element");return new Element(ElementKind.LIST,projection,children,null);}
        public static Element feature(String feature,Projection projection){if(feature==null)throw new NullPointerException("feature");return new Element(ElementKind.FEATURE,projection,Collections.<Element>emptyList(),feature);}
    }
    /**
     * Weight must be at least 1, so a pool's total weight is zero only when it has no entries.
     */
    public static final class Weighted { public final Element element; public final int weight; public Weighted(Element element,int weight){if(weight<1)throw new IllegalArgumentException("weight");this.element=element;this.weight=weight;}}
    /**
     * fallback names another pool whose entries are tried after this pool's, and are still tried
     * when the parent is at maxDepth.
     */
    public static final class Pool { public final String id,fallback; public final List<Weighted> entries;
        public Pool(String id,String fallback,List<Weighted> entries){this.id=id;this.fallback=fallback;this.entries=Collections.unmodifiableList(new ArrayList<Weighted>(entries));}
        /**
         * Weighted draw that subtracts each weight from a value in [0,total) until it goes
         * negative. Example: weights 3 and 1 give total 4, so draws 0 to 2 return the first
         * element and 3 returns the second. Returns null for a pool with no entries.
         */
        Element random(Random random){int total=0;for(Weighted entry:entries)total+=entry.weight;if(total==0)return null;int selected=random.nextInt(total);for(Weighted entry:entries){selected-=entry.weight;if(selected<0)return entry.element;}throw new AssertionError();}
        /**
         * Repeats each element weight times before shuffling, so heavier elements tend to come
         * earlier and a failing element may be tried again later.
         */
        List<Element> shuffled(Random random){List<Element> result=new ArrayList<Element>();for(Weighted entry:entries)for(int i=0;i<entry.weight;i++)result.add(entry.element);Collections.shuffle(result,random);return result;}
    }
    public static final class Box { public final int minX,minY,minZ,maxX,maxY,maxZ; Box(int x0,int y0,int z0,int x1,int y1,int z1){minX=x0;minY=y0;minZ=z0;maxX=x1;maxY=y1;maxZ=z1;}
        /**
         * Inclusive bounds, so two boxes overlap only when they share at least one block; boxes
         * that merely touch do not.
         */
        boolean intersects(Box other){return maxX>=other.minX&&minX<=other.maxX&&maxY>=other.minY&&minY<=other.maxY&&maxZ>=other.minZ&&minZ<=other.maxZ;}
        /**
         * Treats each box as spanning min to max+1 and shrinks only this box by inset on every
         * side. Example with inset 0.25: this minX 10 against other maxX 9 tests 10.25 < 10, so
         * face-to-face neighbours pass; against other maxX 10 it tests 10.25 < 11 and collides.
         */
        boolean intersectsDeflated(Box other,double inset){return minX+inset<other.maxX+1.0&&maxX+1.0-inset>other.minX&&minY+inset<other.maxY+1.0&&maxY+1.0-inset>other.minY&&minZ+inset<other.maxZ+1.0&&maxZ+1.0-inset>other.minZ;}
        int height(){return maxY-minY+1;}
        boolean contains(int x,int y,int z){return x>=minX&&x<=maxX&&y>=minY&&y<=maxY&&z>=minZ&&z<=maxZ;}
        /**
         * True when other lies fully inside, with shared edges allowed.
         */
        boolean contains(Box other){return other.minX>=minX&&other.maxX<=maxX&&other.minY>=minY&&other.maxY<=maxY&&other.minZ>=minZ&&other.maxZ<=maxZ;}
        Box moved(int x,int y,int z){return new Box(minX+x,minY+y,minZ+z,maxX+x,maxY+y,maxZ+z);}
        @Override public String toString(){return "["+minX+","+minY+","+minZ+" -> "+maxX+","+maxY+","+maxZ+"]";}
    }
    /**
     * World point recorded during modern placement where a piece meets a neighbour.
     */
    public static final class Junction {
        public final int x,y,z;
        public Junction(int x,int y,int z){this.x=x;this.y=y;this.z=z;}
    }
    /**
     * A template placed with a rotation, a corner position and a depth counted from the root at 0.
     * A non-null bounds replaces the box computed from the template; expandedUpTo and load depend
     * on this.
     */
    public static final class Piece { public final Template template; public final Element element; public final int rotation,x,y,z,depth; private final Box bounds;
        /**
         * Starts as the template's value. In modern mode a rigid child gets its parent's value
         * minus targetDelta, which is the parent connector's height above the parent base, minus
         * the child connector's height, plus the facing's dy. Example: parent delta 1, heights 3
         * and 0, sideways facing gives targetDelta 3 and child delta -2.
         */
        public int groundLevelDelta;
        /**
         * Modern placement adds one per connection on each side. The parent's junction sits at the
         * cell in front of the connector and the child's at the parent connector's column. The
         * base height is the parent connector's y for a rigid parent, else the seated child
         * connector's y for a rigid child, else the surface plus targetDelta/2. Each junction's y
         * is that base height minus the piece's connector height plus its groundLevelDelta.
         */
        public final List<Junction> junctions=new ArrayList<Junction>();
        Piece(Template template,Element element,int rotation,int x,int y,int z,int depth){this(template,element,rotation,x,y,z,depth,null);}
        /**
         * Stores rotation masked to 0..3, so box and worldConnectors always get a valid
         * quarter-turn count.
         */
        private Piece(Template template,Element element,int rotation,int x,int y,int z,int depth,Box bounds){this.template=template;this.element=element;this.rotation=rotation&3;this.x=x;this.y=y;this.z=z;this.depth=depth;this.bounds=bounds;this.groundLevelDelta=template.groundLevelDelta;}
        /**
         * Vertical move; an explicit bounds box shifts by the same delta, while a computed box
         * follows the new y.
         */
        Piece atY(int newY){int delta=newY-y;Box box=bounds==null?null:bounds.moved(0,delta,0);return new Piece(template,element,rotation,x,newY,z,depth,box);}
        /**
         * Grows upward only and keeps minY, returning this when the box is already tall enough.
         * Example: a box from y 60 to 67 expanded to 12 ends at y 71.
         */
        Piece expandedUpTo(int height){Box box=box();if(height<=box.height())return this;return new Piece(template,element,rotation,x,y,z,depth,new Box(box.minX,box.minY,box.minZ,box.maxX,box.minY+height-1,box.maxZ));}
        /**
         * Odd rotations swap the x and z sizes. Example: a 3x4x5 template at rotation 1 and origin
         * 0 spans x 0..4, y 0..3 and z 0..2.
         */
        public Box box(){int sx=(rotation&1)==0?template.sizeX:template.sizeZ;int sz=(rotation&1)==0?template.sizeZ:template.sizeX;return bounds!=null?bounds:new Box(x,y,z,x+sx-1,y+template.sizeY-1,z+sz-1);}
        /**
         * Builds a new list on each call, so the caller may shuffle it; loaded pieces return none
         * because their templates have no connectors.
         */
        public List<Connector> worldConnectors(){return template.rotatedConnectors(rotation,x,y,z);}
    }
    /**
     * Placed pieces plus per-pool diagnostics keyed by the parent connector's pool: attempts,
     * accepted children, rejections and a description of the first rejection.
     */
    public static final class Result { public final List<Piece> pieces; public final int rejectedByBoundsOrCollision; public final Map<String,Integer> attemptedByPool; public final Map<String,Integer> acceptedByPool; public final Map<String,Integer> rejectedByPool; public final Map<String,String> firstRejectionByPool; public boolean modernTerrain;
        /**
         * Copies every list and map into unmodifiable snapshots, keeping the counters in
         * first-seen order.
         */
        Result(List<Piece> pieces,int rejected,Map<String,Integer> attempted,Map<String,Integer> accepted,Map<String,Integer> rejectedByPool,Map<String,String> firstRejections){this.pieces=Collections.unmodifiableList(new ArrayList<Piece>(pieces));this.rejectedByBoundsOrCollision=rejected;this.attemptedByPool=Collections.unmodifiableMap(new LinkedHashMap<String,Integer>(attempted));this.acceptedByPool=Collections.unmodifiableMap(new LinkedHashMap<String,Integer>(accepted));this.rejectedByPool=Collections.unmodifiableMap(new LinkedHashMap<String,Integer>(rejectedByPool));this.firstRejectionByPool=Collections.unmodifiableMap(new LinkedHashMap<String,String>(firstRejections));}
    }
    /**
     * Thrown when placement needs a pool, template or named start jigsaw that the registry cannot
     * supply.
     */
    public static final class MissingDataException extends IllegalStateException {
        public MissingDataException(String message){super(message);}
    }
    /**
     * Returning null means absent. When tolerateMissingTemplates is true, a missing single
     * template makes that candidate be skipped instead of throwing, though a missing start
     * template still throws.
     */
    public interface Registry { Pool pool(String id); Template template(String id); default boolean tolerateMissingTemplates(){return false;} }
    /**
     * Surface height of a block column; queried at the root centre or start column and at parent
     * connectors.
     */
    public interface Terrain { int surfaceY(int x,int z); }

    /**
     * Modern rules with no start jigsaw and no start projection. maxDepth must be between 0 and
     * 20, and maxDistance is the half-width of the cube that children must fit in.
     */
    public static Result generate(Registry registry,Terrain terrain,String startPool,long seed,int startX,int startY,int startZ,int maxDepth,int maxDistance){return generate(registry,terrain,startPool,seed,startX,startY,startZ,maxDepth,maxDistance,null,false);}
    /**
     * The root is shifted so that a randomly chosen connector with this name sits on the start
     * point.
     */
    public static Result generate(Registry registry,Terrain terrain,String startPool,long seed,int startX,int startY,int startZ,int maxDepth,int maxDistance,String startJigsawName){return generate(registry,terrain,startPool,seed,startX,startY,startZ,maxDepth,maxDistance,startJigsawName,false);}
    /**
     * Modern rules: the cube centres on the root box and at height root y + groundLevelDelta +
     * startY - rootY, where rootY is taken before projection; startY also offsets a projected
     * root. Example: surface 64, groundLevelDelta 1 and startY 2 seat the root at y 65.
     */
    public static Result generate(Registry registry,Terrain terrain,String startPool,long seed,int startX,int startY,int startZ,int maxDepth,int maxDistance,String startJigsawName,boolean projectStartToTerrain){return generateVersioned(registry,terrain,startPool,seed,startX,startY,startZ,maxDepth,maxDistance,startJigsawName,projectStartToTerrain,false);}
    /**
     * Legacy rules centre the cube on startX, startZ and the root y, and check collisions against
     * every placed piece. Lists take connectors from all children, features get no connector, and
     * the root is expanded even at maxDepth 0, though only with fallback entries.
     */
    public static Result generateLegacy(Registry registry,Terrain terrain,String startPool,long seed,int startX,int startY,int startZ,int maxDepth,int maxDistance,String startJigsawName,boolean projectStartToTerrain){return generateVersioned(registry,terrain,startPool,seed,startX,startY,startZ,maxDepth,maxDistance,startJigsawName,projectStartToTerrain,true);}
    /**
     * Picks a weighted root and a random rotation, optionally shifts it so the named start jigsaw
     * sits on the start point, then optionally seats it on terrain. Parents leave the queue in
     * placement order. For each shuffled connector, shuffled pool entries (skipped at maxDepth)
     * and then fallback entries are tried across shuffled rotations and child connectors, and the
     * first child that fits wins. In modern mode, children placed through a connector pointing
     * into the parent share a space bounded by the parent's box, and collide only with each other.
     */
    private static Result generateVersioned(Registry registry,Terrain terrain,String startPool,long seed,int startX,int startY,int startZ,int maxDepth,int maxDistance,String startJigsawName,boolean projectStartToTerrain,boolean legacy){if(registry==null||terrain==null)throw new NullPointerException();if(maxDepth<0||maxDepth>20)throw new IllegalArgumentException("maxDepth");Pool root=requiredPool(registry,startPool); boolean expansionHack=startPool.contains("village/")||(!legacy&&startPool.contains("pillager_outpost/")); Random random=new Random(seed);Element rootElement=root.random(random);if(rootElement==null||rootElement.empty)throw new IllegalStateException("Empty start pool "+startPool);Template rootTemplate=requiredTemplate(registry,rootElement,legacy);if(rootTemplate==null)throw new MissingDataException("Missing start template "+rootElement.template);int rootRotation=random.nextInt(4);int rootX=startX,rootY=startY,rootZ=startZ;if(startJigsawName!=null){List<Connector> anchors=new ArrayList<Connector>();for(Connector connector:rootTemplate.rotatedConnectors(rootRotation,0,0,0)){if(startJigsawName.equals(connector.name))anchors.add(connector);}if(anchors.isEmpty())throw new MissingDataException("Missing start jigsaw "+startJigsawName+" in "+rootTemplate.id);Connector anchor=anchors.get(random.nextInt(anchors.size()));rootX-=anchor.x;rootY-=anchor.y;rootZ-=anchor.z;}Piece rootPiece=new Piece(rootTemplate,rootElement,rootRotation,rootX,rootY,rootZ,0);if(projectStartToTerrain){Box box=rootPiece.box();int x=(box.minX+box.maxX)/2,z=(box.minZ+box.maxZ)/2;int targetY=rootPiece.y+(legacy?0:startY)+terrain.surfaceY(x,z)-(box.minY+rootTemplate.groundLevelDelta);rootPiece=rootPiece.atY(targetY);}else if(rootElement.projection==Projection.TERRAIN_MATCHING){rootPiece=rootPiece.atY(terrain.surfaceY(startX,startZ)-rootTemplate.groundLevelDelta);}int collisionBaseY=rootPiece.y+(legacy?0:rootTemplate.groundLevelDelta+startY-rootY); int boundsX=legacy?startX:(rootPiece.box().minX+rootPiece.box().maxX)/2; int boundsY=collisionBaseY; int boundsZ=legacy?startZ:(rootPiece.box().minZ+rootPiece.box().maxZ)/2; List<Piece> pieces=new ArrayList<Piece>();pieces.add(rootPiece);ArrayDeque<Piece> frontier=new ArrayDeque<Piece>();if(legacy||maxDepth>0)frontier.add(rootPiece);final class Space{final Box bounds;final List<Piece> occupied=new ArrayList<Piece>();Space(Box bounds){this.bounds=bounds;}} final Map<Piece,Space> spaces=new IdentityHashMap<Piece,Space>();final Map<Piece,Space> interiorSpaces=new IdentityHashMap<Piece,Space>();Space rootSpace=new Space(new Box(boundsX-maxDistance,boundsY-maxDistance,boundsZ-maxDistance,boundsX+maxDistance,boundsY+maxDistance,boundsZ+maxDistance));rootSpace.occupied.add(rootPiece);spaces.put(rootPiece,rootSpace);int rejected=0;Map<String,Integer> attempted=new LinkedHashMap<String,Integer>();Map<String,Integer> accepted=new LinkedHashMap<String,Integer>();Map<String,Integer> rejectedByPool=new LinkedHashMap<String,Integer>();Map<String,String> firstRejections=new LinkedHashMap<String,String>();while(!frontier.isEmpty()){Piece parent=frontier.removeFirst();List<Connector> parentConnectors=parent.worldConnectors();Collections.shuffle(parentConnectors,random);for(Connector connector:parentConnectors){if("minecraft:empty".equals(connector.pool)||"empty".equals(connector.pool))continue;increment(attempted,connector.pool); Pool pool=requiredPool(registry,connector.pool);List<Element> candidates=new ArrayList<Element>(); if(parent.depth!=maxDepth)candidates.addAll(pool.shuffled(random));Pool fallback=registry.pool(pool.fallback);if(fallback!=null)candidates.addAll(fallback.shuffled(random));boolean connected=false;for(Element element:candidates){if(element.empty)break;Template template=requiredTemplate(registry,element,legacy);if(template==null)continue;List<Integer> rotations=new ArrayList<Integer>();for(int i=0;i<4;i++)rotations.add(Integer.valueOf(i));Collections.shuffle(rotations,random);for(int rotation:rotations){int elementRotation=(!legacy&&element.kind==ElementKind.FEATURE)?0:rotation;List<Connector> childConnectors=template.rotatedConnectors(elementRotation,0,0,0);Collections.shuffle(childConnectors,random);for(Connector childConnector:childConnectors){if(!attaches(connector,childConnector))continue;int worldX=connector.x+connector.front.dx,worldY=connector.y+connector.front.dy,worldZ=connector.z+connector.front.dz; Piece child=new Piece(template,element,rotation,worldX-childConnector.x,worldY-childConnector.y,worldZ-childConnector.z,parent.depth+1);if(parent.element.projection==Projection.TERRAIN_MATCHING||element.projection==Projection.TERRAIN_MATCHING)child=child.atY(terrain.surfaceY(connector.x,connector.z)-childConnector.y);if(expansionHack&&child.box().height()<=16){int allowed=maxConnectorPoolHeight(registry,template,legacy);if(allowed>0)child=child.expandedUpTo(allowed+(legacy?1:2));}Box childBox=child.box(); boolean outside=!insideRadius(childBox,boundsX,boundsY,boundsZ,maxDistance);boolean enlargesParentInterior=parent.box().contains(worldX,worldY,worldZ);Space space=spaces.get(parent);if(enlargesParentInterior){space=interiorSpaces.get(parent);if(space==null){space=new Space(parent.box());interiorSpaces.put(parent,space);}}if(legacy){if(enlargesParentInterior&&!parent.box().contains(childBox))outside=true;}else{outside=!space.bounds.contains(childBox);}Piece collision=outside?null:firstCollision(childBox,legacy?pieces:space.occupied,legacy&&enlargesParentInterior?parent:null);if(outside||collision!=null){rejected++;increment(rejectedByPool,connector.pool);if(!firstRejections.containsKey(connector.pool))firstRejections.put(connector.pool,"parent="+parent.template.id+" parentBox="+parent.box()+" connector="+connector+" child="+template.id+" childBox="+childBox+(outside?" outside bounds":" collision="+collision.template.id+" collisionBox="+collision.box()));continue;}if(!legacy){int parentDelta=connector.y-parent.box().minY,childDelta=childConnector.y;int targetDelta=parentDelta-childDelta+connector.front.dy;boolean parentRigid=parent.element.projection==Projection.RIGID,childRigid=child.element.projection==Projection.RIGID;child.groundLevelDelta=childRigid?parent.groundLevelDelta-targetDelta:template.groundLevelDelta; int parentTargetY=parentRigid?connector.y:childRigid?child.box().minY+childDelta:terrain.surfaceY(connector.x,connector.z)+targetDelta/2; parent.junctions.add(new Junction(worldX,parentTargetY-parentDelta+parent.groundLevelDelta,worldZ));child.junctions.add(new Junction(connector.x,parentTargetY-childDelta+child.groundLevelDelta,connector.z));}pieces.add(child);if(!legacy){space.occupied.add(child);spaces.put(child,space);}increment(accepted,connector.pool);if(child.depth<=maxDepth)frontier.addLast(child);connected=true;break;}if(connected)break;}if(connected)break;}}}Result result=new Result(pieces,rejected,attempted,accepted,rejectedByPool,firstRejections);result.modernTerrain=!legacy;return result;}
    /**
     * Absent keys start at 1.
     */
    private static void increment(Map<String,Integer> counters,String key){Integer value=counters.get(key);counters.put(key,value==null?1:value.intValue()+1);}
    /**
     * Finds the tallest template reachable through this template's connector pools and their
     * fallbacks, for the village and outpost height expansion; absent pools are skipped. In modern
     * mode only connectors whose facing cell lies inside the unrotated template size count.
     * Example: an allowed height of 7 expands a child to 9 blocks in modern mode and 8 in legacy.
     */
    private static int maxConnectorPoolHeight(Registry registry,Template template,boolean legacy){int result=0;for(Connector c:template.connectors){if(!legacy){int x=c.x+c.front.dx,y=c.y+c.front.dy,z=c.z+c.front.dz;if(x<0||x>=template.sizeX||y<0||y>=template.sizeY||z<0||z>=template.sizeZ)continue;}Pool pool=registry.pool(c.pool);if(pool==null)continue;result=Math.max(result,maxPoolHeight(registry,pool));Pool fallback=registry.pool(pool.fallback);if(fallback!=null)result=Math.max(result,maxPoolHeight(registry,fallback));}return result;}
    private static int maxPoolHeight(Registry registry,Pool pool){int result=0;for(Weighted weighted:pool.entries)result=Math.max(result,elementHeight(registry,weighted.element));return result;}
    /**
     * Returns 0 for null, empty, feature or absent templates, the tallest child for lists, and
     * otherwise the template's sizeY.
     */
    private static int elementHeight(Registry registry,Element element){if(element==null||element.empty||element.kind==ElementKind.FEATURE)return 0;if(element.kind==ElementKind.LIST){int result=0;for(Element child:element.children)result=Math.max(result,elementHeight(registry,child));return result;}Template template=registry.template(element.template);return template==null?0:template.sizeY;}
    /**
     * attaches needs facing fronts, the parent target equal to the child name, and a ROLLABLE
     * parent or equal tops. firstCollision returns the first overlapping piece in list order,
     * skipping ignoredParent. A feature becomes a one-block template; in modern mode that template
     * has delta 1 and a downward connector whose pool is empty, so it is never expanded. A list
     * takes the largest size per axis and the delta of its first non-empty child. In modern mode
     * it also takes that child's connectors, but none at all if an empty child comes first.
     */
    private static boolean attaches(Connector parent,Connector child){return parent.front.opposite()==child.front&&parent.target.equals(child.name)&&(parent.joint==Joint.ROLLABLE||parent.top==child.top);}private static Piece firstCollision(Box candidate,List<Piece> occupied,Piece ignoredParent){for(Piece existing:occupied){if(existing==ignoredParent)continue;if(candidate.intersectsDeflated(existing.box(),0.25))return existing;}return null;}private static boolean insideRadius(Box box,int x,int y,int z,int radius){return box.minX>=x-radius&&box.maxX<=x+radius&&box.minY>=y-radius&&box.maxY<=y+radius&&box.minZ>=z-radius&&box.maxZ<=z+radius;}private static Pool requiredPool(Registry registry,String id){Pool pool=registry.pool(id);if(pool==null)throw new MissingDataException("Missing template pool "+id);return pool;}private static Template requiredTemplate(Registry registry,String id){Template template=registry.template(id);if(template==null)throw new MissingDataException("Missing structure template "+id);return template;}private static Template requiredTemplate(Registry registry,Element element,boolean legacy){if(element.kind==ElementKind.FEATURE)return new Template("feature:"+element.feature,1,1,1,legacy?0:1,legacy?Collections.<Connector>emptyList():Collections.singletonList(new Connector(0,0,0,Direction.DOWN,Direction.SOUTH,Joint.ROLLABLE,"minecraft:bottom","minecraft:empty","minecraft:empty")));if(element.kind==ElementKind.LIST){int sx=1,sy=1,sz=1,delta=0;List<Connector> connectors=new ArrayList<Connector>();boolean first=true;for(Element child:element.children){if(child.empty){if(!legacy)first=false;continue;}Template template=requiredTemplate(registry,child,legacy);if(template==null)continue;sx=Math.max(sx,template.sizeX);sy=Math.max(sy,template.sizeY);sz=Math.max(sz,template.sizeZ);if(legacy||first)connectors.addAll(template.connectors);if(first){delta=template.groundLevelDelta;first=false;}}return new Template("list",sx,sy,sz,delta,connectors);}Template template=registry.template(element.template);if(template==null&&!registry.tolerateMissingTemplates())throw new MissingDataException("Missing structure template "+element.template);return template;}
    /**
     * Clockwise quarter turns within an sx by sz footprint. Example: with sx 3, sz 5 and turn 1,
     * (0,0) goes to (4,0) and (2,4) goes to (0,2).
     */
    private static int[] rotatePoint(int x,int z,int sx,int sz,int turns){switch(turns&3){case 1:return new int[]{sz-1-z,x};case 2:return new int[]{sx-1-x,sz-1-z};case 3:return new int[]{z,sx-1-x};default:return new int[]{x,z};}}
    private JigsawPlacementRuntime120(){}
    /**
     * Writes, per piece, the template id, its size plus base ground delta, the pose, the box
     * actually used, the current ground delta, junctions and the element tree; connectors are not
     * written.
     */
    public static NBTTagCompound save(Result result){
        NBTTagCompound tag=new NBTTagCompound();
        // Version 3 marks the GroundDelta, Junctions and ModernTerrain entries, which load reads
        // only at version 3.
        tag.func_74768_a("Version",3);
        tag.func_74757_a("ModernTerrain",result.modernTerrain);
        NBTTagList pieces=new NBTTagList();
        // Box is saved alongside Pose because expanded pieces have bounds that the template size
        // alone cannot reproduce.
        for(Piece p:result.pieces){NBTTagCompound n=new NBTTagCompound();n.func_74778_a("Template",p.template.id);n.func_74783_a("Size",new int[]{p.template.sizeX,p.template.sizeY,p.template.sizeZ,p.template.groundLevelDelta});n.func_74783_a("Pose",new int[]{p.x,p.y,p.z,p.rotation,p.depth});Box b=p.box();n.func_74783_a("Box",new int[]{b.minX,b.minY,b.minZ,b.maxX,b.maxY,b.maxZ});n.func_74768_a("GroundDelta",p.groundLevelDelta);NBTTagList junctions=new NBTTagList();for(Junction j:p.junctions){NBTTagCompound raw=new NBTTagCompound();raw.func_74783_a("Pos",new int[]{j.x,j.y,j.z});junctions.func_74742_a(raw);}n.func_74782_a("Junctions",junctions);n.func_74782_a("Element",saveElement(p.element));pieces.func_74742_a(n);}
        tag.func_74782_a("Pieces",pieces);return tag;
    }
    /**
     * Rebuilds pieces on connector-free templates with their saved boxes; all diagnostic counters
     * come back empty and the rejection count is 0.
     */
    public static Result load(NBTTagCompound tag){
        // Only versions 2 and 3 are accepted.
        int version=tag.func_74762_e("Version");if(version!=2&&version!=3)throw new IllegalArgumentException("Unsupported jigsaw plan version");List<Piece> pieces=new ArrayList<Piece>();
        // List type 10 requests compound entries. Array lengths are checked before indexing, and
        // version 2 pieces keep the ground delta from Size and get no junctions.
        NBTTagList list=tag.func_150295_c("Pieces",10);for(int i=0;i<list.func_74745_c();i++){NBTTagCompound n=list.func_150305_b(i);int[] s=n.func_74759_k("Size"),p=n.func_74759_k("Pose"),b=n.func_74759_k("Box");if(s.length!=4||p.length!=5||b.length!=6)throw new IllegalArgumentException("Malformed jigsaw piece");Template t=new Template(n.func_74779_i("Template"),s[0],s[1],s[2],s[3],Collections.<Connector>emptyList());Piece piece=new Piece(t,loadElement(n.func_74775_l("Element")),p[3],p[0],p[1],p[2],p[4],new Box(b[0],b[1],b[2],b[3],b[4],b[5]));if(version>=3){piece.groundLevelDelta=n.func_74762_e("GroundDelta");NBTTagList junctions=n.func_150295_c("Junctions",10);for(int j=0;j<junctions.func_74745_c();j++){int[] pos=junctions.func_150305_b(j).func_74759_k("Pos");if(pos.length!=3)throw new IllegalArgumentException("Malformed jigsaw junction");piece.junctions.add(new Junction(pos[0],pos[1],pos[2]));}}pieces.add(piece);}
        // A plan with no pieces is rejected, and ModernTerrain is read only at version 3, so
        // version 2 plans always load as non-modern.
        if(pieces.isEmpty())throw new IllegalArgumentException("Empty saved jigsaw plan");Result loaded=new Result(pieces,0,Collections.<String,Integer>emptyMap(),Collections.<String,Integer>emptyMap(),Collections.<String,Integer>emptyMap(),Collections.<String,String>emptyMap());loaded.modernTerrain=version>=3&&tag.func_74767_n("ModernTerrain");return loaded;
    }
    /**
     * Writes Children and Processors even when they are empty, and recurses into children, so
     * loadElement can rebuild every kind.
     */
    private static NBTTagCompound saveElement(Element e){NBTTagCompound n=new NBTTagCompound();n.func_74778_a("Kind",e.kind.name());n.func_74778_a("Projection",e.projection.name());n.func_74778_a("Template",e.template);n.func_74757_a("IgnoreAir",e.ignoreTemplateAir);if(e.feature!=null)n.func_74778_a("Feature",e.feature);NBTTagList children=new NBTTagList();for(Element c:e.children)children.func_74742_a(saveElement(c));n.func_74782_a("Children",children);NBTTagList processors=new NBTTagList();for(String p:e.processors)processors.func_74742_a(new NBTTagString(p));n.func_74782_a("Processors",processors);return n;}
    /**
     * Unknown Kind or Projection names make valueOf throw. Empty elements come back as a fresh
     * marker, a LIST without children is rejected by Element.list, and processors (string list
     * type 8) are read only for single elements.
     */
    private static Element loadElement(NBTTagCompound n){ElementKind kind=ElementKind.valueOf(n.func_74779_i("Kind"));Projection projection=Projection.valueOf(n.func_74779_i("Projection"));if(kind==ElementKind.EMPTY)return Element.empty();if(kind==ElementKind.FEATURE)return Element.feature(n.func_74779_i("Feature"),projection);if(kind==ElementKind.LIST){List<Element> children=new ArrayList<Element>();NBTTagList list=n.func_150295_c("Children",10);for(int i=0;i<list.func_74745_c();i++)children.add(loadElement(list.func_150305_b(i)));return Element.list(projection,children);}List<String> processors=new ArrayList<String>();NBTTagList list=n.func_150295_c("Processors",8);for(int i=0;i<list.func_74745_c();i++)processors.add(list.func_150307_f(i));return new Element(n.func_74779_i("Template"),projection,processors,n.func_74767_n("IgnoreAir"));}
}
