/*
 * Steers an EntityDolphin120 along a short route toward a cell whose material fails func_76224_d.
 * The route comes first from a straight upward scan and otherwise from a bounded grid search. tick
 * rebuilds the route when it is spent and the 20-call retry count has run out, and writes a vector
 * of length at most 0.15 toward the current waypoint. clearSegment is the one reachability test
 * used both when finding and when following a route.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

final class DolphinAirNavigation120 {
	private final EntityDolphin120 dolphin;
	private List<Vec3> route = Collections.emptyList();
	private int index;
	private int retry;
	/**
	 * Up is expanded first and down last, so among equally short routes upward ones are found
	 * earlier.
	 */
	private static final int[][] STEPS = {{0,1,0},{1,0,0},{-1,0,0},{0,0,1},{0,0,-1},{0,-1,0}};

	DolphinAirNavigation120(EntityDolphin120 dolphin) { this.dolphin = dolphin; }

	void clear() { this.route = Collections.emptyList(); this.index = 0; this.retry = 0; }

	void tick() {
		// Only route state is reset here; the entity's current vector is left as it is.
		if (dolphin.field_70170_p.field_72995_K || !dolphin.func_70089_S()) { clear(); return; }
		if (retry > 0) retry--;
		// A blocked waypoint also zeroes retry, so a fresh route is searched within this same
		// call.
		if (index < route.size() && !clearSegment(position(), route.get(index))) { route = Collections.emptyList(); index = 0; retry = 0; }
		if (index >= route.size() && retry == 0) { route = findRoute(); index = 0; retry = 20; }
		Vec3 current = position();
		// Waypoints within func_72436_e 0.0025 are skipped while the next one is still reachable
		// in one segment.
		while (index < route.size() && current.func_72436_e(route.get(index)) < 0.0025D &&
				(index + 1 >= route.size() || clearSegment(current, route.get(index+1)))) index++;
		if (index >= route.size()) { dolphin.field_70179_y = dolphin.field_70181_x = dolphin.field_70159_w = 0.0D; return; }
		Vec3 target = route.get(index);
		double x = target.field_72450_a-current.field_72450_a, y = target.field_72448_b-current.field_72448_b, z = target.field_72449_c-current.field_72449_c;
		// For example, offset (0, 0.05, 0) gives distance 0.05 and speed 0.05, so the vector lands
		// on the waypoint.
		double distance = Math.sqrt(x*x+y*y+z*z), speed = Math.min(0.15D, distance);
		if (distance < 1.0E-7D) { clear(); dolphin.field_70179_y = dolphin.field_70181_x = dolphin.field_70159_w = 0.0D; return; }
		dolphin.field_70159_w = x/distance*speed; dolphin.field_70181_x = y/distance*speed; dolphin.field_70179_y = z/distance*speed;
		// Yaw turns at most 15 degrees per call and pitch at most 10; yaw is skipped for nearly
		// vertical moves.
		if (x*x+z*z > 1.0E-8D) {
			float yaw = (float)(Math.atan2(z,x)*180.0D/Math.PI)-90.0F;
			dolphin.field_70177_z += Math.max(-15.0F, Math.min(15.0F, MathHelper.func_76142_g(yaw-dolphin.field_70177_z)));
		}
		float pitch = (float)(-Math.atan2(y,Math.sqrt(x*x+z*z))*180.0D/Math.PI);
		dolphin.field_70125_A += Math.max(-10.0F, Math.min(10.0F,pitch-dolphin.field_70125_A));
		dolphin.field_70759_as = dolphin.field_70761_aq = dolphin.field_70177_z;
	}

	private Vec3 position() { return Vec3.func_72443_a(dolphin.field_70165_t, dolphin.field_70121_D.field_72338_b, dolphin.field_70161_v); }
	// Looks for a route up to air: straight up first, then a bounded breadth-first search through water
	private List<Vec3> findRoute() {
		int sx = MathHelper.func_76128_c(dolphin.field_70165_t), sy = MathHelper.func_76128_c(dolphin.field_70121_D.field_72338_b), sz = MathHelper.func_76128_c(dolphin.field_70161_v);
		Vec3 current = position(), highest = null;
		// Scans at most 8 cells above the start column, stopping at func_72940_L or where
		// func_72899_e fails.
		for (int y=sy+1; y<=sy+8 && y < dolphin.field_70170_p.func_72940_L() && dolphin.field_70170_p.func_72899_e(sx,y,sz); y++) {
			Material material = dolphin.field_70170_p.func_147439_a(sx,y,sz).func_149688_o();
			// field_151586_h cells are aimed at their floor; other cells 0.25 lower, so the box
			// begins just below them.
			Vec3 next = Vec3.func_72443_a(dolphin.field_70165_t, material == Material.field_151586_h ? y : y-0.25D, dolphin.field_70161_v);
			if (!clearSegment(current,next)) break;
			// The first clear cell that fails func_76224_d ends the scan with a one-point route.
			if (!material.func_76224_d()) return Collections.singletonList(next);
			if (material != Material.field_151586_h) break;
			highest = next;
			// Eight field_151586_h cells in a row also end the scan, with the top one as the
			// route.
			if (y == sy+8) return Collections.singletonList(next);
		}
		ArrayDeque<Node> pending = new ArrayDeque<>(); Set<Long> seen = new HashSet<>(); Node start = new Node(sx,sy,sz,null);
		pending.add(start); seen.add(key(sx,sy,sz)); int examined = 0; Node fallback = null;
		// The window is 17 by 17 by 11 cells (x and z ±8, y from sy-2 to sy+8), which is 3179
		// cells, so the cap equals the whole window.
		while (!pending.isEmpty() && examined++ < 3179) {
			Node n = pending.removeFirst(); Vec3 from = n.parent == null ? position() : point(n);
			for (int[] s : STEPS) {
				int x=n.x+s[0], y=n.y+s[1], z=n.z+s[2];
				if (Math.abs(x-sx) > 8 || Math.abs(z-sz) > 8 || y < sy-2 || y > sy+8 || y < 0 || y >= dolphin.field_70170_p.func_72940_L() || seen.contains(key(x,y,z)) || !dolphin.field_70170_p.func_72899_e(x,y,z)) continue;
				Material material = dolphin.field_70170_p.func_147439_a(x,y,z).func_149688_o(); Node next = new Node(x,y,z,n); Vec3 point = point(next);
				// A cell failing func_76224_d at or above the start level ends the search with a
				// final point 0.25 below its floor.
				if (!material.func_76224_d() && y >= sy) {
					Vec3 breath = Vec3.func_72443_a(x+0.5D,y-0.25D,z+0.5D);
					if (clearSegment(from,breath)) { List<Vec3> result=path(n); result.add(breath); return result; }
				}
				// Only field_151586_h cells with a loaded box that clearSegment reaches are
				// queued; the highest queued cell above sy becomes the fallback.
				if (material == Material.field_151586_h && loaded(bounds(point)) && clearSegment(from,point)) {
					seen.add(key(x,y,z));
					if (material == Material.field_151586_h) { pending.addLast(next); if (y>sy && (fallback==null || y>fallback.y)) fallback=next; }
				}
			}
		}
		// Fallback takes priority over the scan's highest cell; with neither, the route is empty
		// and tick stops the entity.
		if (fallback != null) return path(fallback);
		return highest == null ? Collections.<Vec3>emptyList() : Collections.singletonList(highest);
	}
	private List<Vec3> path(Node end) { List<Vec3> result = new ArrayList<>(); for (Node n=end;n.parent!=null;n=n.parent) result.add(point(n)); Collections.reverse(result); return result; }
	private Vec3 point(Node n) { return Vec3.func_72443_a(n.x+0.5D,n.y,n.z+0.5D); }
	private AxisAlignedBB bounds(Vec3 p) { double half=dolphin.field_70130_N*0.5D; return AxisAlignedBB.func_72330_a(p.field_72450_a-half,p.field_72448_b,p.field_72449_c-half,p.field_72450_a+half,p.field_72448_b+dolphin.field_70131_O,p.field_72449_c+half).func_72331_e(0.001D,0.001D,0.001D); }
	private boolean loaded(AxisAlignedBB box) {
		if (box.field_72338_b < 0 || box.field_72337_e >= dolphin.field_70170_p.func_72940_L()) return false;
		return dolphin.field_70170_p.func_72904_c(MathHelper.func_76128_c(box.field_72340_a)-1,Math.max(0,MathHelper.func_76128_c(box.field_72338_b)-1),MathHelper.func_76128_c(box.field_72339_c)-1,MathHelper.func_76128_c(box.field_72336_d)+1,Math.min(dolphin.field_70170_p.func_72940_L()-1,MathHelper.func_76128_c(box.field_72337_e)+1),MathHelper.func_76128_c(box.field_72334_f)+1);
	}
	// Free of collisions and other liquids, with water along the sampled centre line
	private boolean clearSegment(Vec3 from, Vec3 to) {
		AxisAlignedBB a=bounds(from),b=bounds(to);
		AxisAlignedBB swept=AxisAlignedBB.func_72330_a(Math.min(a.field_72340_a,b.field_72340_a),Math.min(a.field_72338_b,b.field_72338_b),Math.min(a.field_72339_c,b.field_72339_c),Math.max(a.field_72336_d,b.field_72336_d),Math.max(a.field_72337_e,b.field_72337_e),Math.max(a.field_72334_f,b.field_72334_f));
		if (!loaded(swept) || !dolphin.field_70170_p.func_72945_a(dolphin,swept).isEmpty()) return false;
		for (int x=MathHelper.func_76128_c(swept.field_72340_a);x<=MathHelper.func_76128_c(swept.field_72336_d);x++)
			for (int y=MathHelper.func_76128_c(swept.field_72338_b);y<=MathHelper.func_76128_c(swept.field_72337_e);y++)
				for (int z=MathHelper.func_76128_c(swept.field_72339_c);z<=MathHelper.func_76128_c(swept.field_72334_f);z++) {
					Material m=dolphin.field_70170_p.func_147439_a(x,y,z).func_149688_o(); if (m.func_76224_d() && m != Material.field_151586_h) return false;
				}
		// Samples roughly every 0.25 along the line: distance 1.0 gives 4 steps, which is 5
		// samples with both ends.
		int steps=Math.max(1,(int)Math.ceil(from.func_72438_d(to)*4.0D));
		// Each sampled block, taken with y raised by 0.001 before flooring, must be
		// field_151586_h.
		for (int step=0;step<=steps;step++) { double f=(double)step/steps; int x=MathHelper.func_76128_c(from.field_72450_a+(to.field_72450_a-from.field_72450_a)*f), y=MathHelper.func_76128_c(from.field_72448_b+(to.field_72448_b-from.field_72448_b)*f+0.001D), z=MathHelper.func_76128_c(from.field_72449_c+(to.field_72449_c-from.field_72449_c)*f); if (dolphin.field_70170_p.func_147439_a(x,y,z).func_149688_o() != Material.field_151586_h) return false; }
		return true;
	}
	// Packs block coordinates into one long: 26 bits x, 26 bits z, 12 bits y
	private static long key(int x,int y,int z) { return ((long)(x&0x3FFFFFF)<<38)|((long)(z&0x3FFFFFF)<<12)|(y&0xFFF); }
	private static final class Node { final int x,y,z; final Node parent; Node(int x,int y,int z,Node parent){this.x=x;this.y=y;this.z=z;this.parent=parent;} }
}
