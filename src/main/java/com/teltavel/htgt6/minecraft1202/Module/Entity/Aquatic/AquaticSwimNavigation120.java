/*
 * Moves a living entity toward wander goals or a requested point, only through space that
 * waterBody accepts. Each tick it writes a vector into the entity's field_70159_w, field_70181_x
 * and field_70179_y fields and turns its field_70177_z and field_70125_A by limited steps. tick
 * picks random nearby goals, while tickToward follows a short route from findRoute. The two share
 * one object's state, and each discards the other's: tick empties the route and tickToward drops
 * the goal. Both return early when active fails, and hand control to recoverSubmersion when the
 * box bounds builds at the current position fails waterBody.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

public final class AquaticSwimNavigation120 {

	/**
	 * Face-neighbour offsets for findRoute's grid search; their order sets which of several
	 * equally short routes is found first.
	 */
	private static final int[][] STEPS = {
			{0, 1, 0}, {0, -1, 0}, {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}
	};

	private final EntityLiving animal;
	private final double speed;
	/**
	 * Target for tick; while null, a new one is searched once searchDelay reaches zero.
	 */
	private Vec3 wanderGoal;
	/**
	 * Decremented only while a goal exists; each new search sets it to 80 to 119, and the goal is
	 * dropped when it reaches zero.
	 */
	private int wanderTicks;
	/**
	 * Set to 10 after a failed wander search so the 24-candidate search does not run every call.
	 */
	private int searchDelay;
	/**
	 * Counts down per tickToward call; the route is rebuilt only at zero and the count then resets
	 * to 20.
	 */
	private int routeRetry;
	private int routeIndex;
	private List<Vec3> route = Collections.emptyList();

	public AquaticSwimNavigation120(EntityLiving animal, double speed) {
		this.animal = animal;
		// Clamped to [0.02, 0.3], so 0.5 becomes 0.3 and 0.01 becomes 0.02; it caps steer's vector
		// length and nextStep's probe length.
		this.speed = Math.max(0.02D, Math.min(0.3D, speed));
	}

	/**
	 * Also called by active whenever the entity fails its checks.
	 */
	public void clear() {
		this.wanderGoal = null;
		this.routeIndex = 0;
		this.routeRetry = 0;
		this.searchDelay = 0;
		this.wanderTicks = 0;
		this.route = Collections.emptyList();
	}

	public void tick() {
		if (!active()) return;
		// Drops any route so that a later tickToward call searches at once, because routeRetry is
		// zero.
		route = Collections.emptyList();
		routeRetry = 0;
		routeIndex = 0;
		if (recoverSubmersion()) return;
		final Vec3 current = position();
		if (searchDelay > 0) searchDelay--;
		if (wanderGoal != null) {
			// Short-circuit order means wanderTicks is decremented only when the goal is still
			// more than func_72436_e 0.04 away; the last test checks just the next speed-long
			// step.
			if (current.func_72436_e(wanderGoal) < 0.04D || --wanderTicks <= 0 || !clearWaterSegment(current, nextStep(current, wanderGoal))) wanderGoal = null;
		}
		if (wanderGoal == null && searchDelay == 0) {
			wanderGoal = findWanderGoal(current);
			wanderTicks = 80 + animal.func_70681_au().nextInt(40);
			if (wanderGoal == null) searchDelay = 10;
		}
		if (wanderGoal == null) stop(); else steer(wanderGoal);
	}

	/**
	 * Invalid or non-finite requests stop the entity but keep the route and retry count for the
	 * next valid request.
	 */
	public void tickToward(final Vec3 requested) {
		if (!active()) return;
		wanderGoal = null;
		if (recoverSubmersion()) return;
		if (requested == null || !finite(requested)) {
			stop();
			return;
		}
		final Vec3 current = position();
		if (routeRetry > 0) routeRetry--;
		// A blocked next step empties the route without resetting routeRetry, so the entity stops
		// until the countdown reaches zero.
		if (routeIndex < route.size() && !clearWaterSegment(current, nextStep(current, route.get(routeIndex)))) {
			route = Collections.emptyList();
			routeIndex = 0;
		}
		if (routeRetry == 0) {
			// Null when none of the five points from requested down to 2.0 below passes waterBody;
			// the route is then empty and the entity stops.
			final Vec3 target = submergedDestination(requested);
			route = target == null ? Collections.<Vec3>emptyList() : findRoute(current, target);
			routeIndex = 0;
			routeRetry = 20;
		}
		// Skip waypoints already reached, as long as the following one is directly reachable
		while (routeIndex < route.size() && current.func_72436_e(route.get(routeIndex)) < 0.01D && (routeIndex + 1 >= route.size() || clearWaterSegment(current, route.get(routeIndex + 1)))) {
			routeIndex++;
		}
		if (routeIndex >= route.size()) stop(); else steer(route.get(routeIndex));
	}

	private boolean active() {
		// Returns false without clearing when animal.field_70170_p.field_72995_K is true.
		if (animal.field_70170_p.field_72995_K) return false;
		if (animal.func_70089_S() && animal.func_70090_H()) return true;
		clear();
		return false;
	}

	private static boolean finite(final Vec3 point) {
		return !Double.isNaN(point.field_72450_a) && !Double.isNaN(point.field_72448_b) && !Double.isNaN(point.field_72449_c) && !Double.isInfinite(point.field_72450_a) && !Double.isInfinite(point.field_72448_b) && !Double.isInfinite(point.field_72449_c);
	}

	/**
	 * Uses the lower y of field_70121_D, the same base that bounds builds upward from.
	 */
	private Vec3 position() {
		return Vec3.func_72443_a(animal.field_70165_t, animal.field_70121_D.field_72338_b, animal.field_70161_v);
	}

	private Vec3 nextStep(final Vec3 from, final Vec3 to) {
		final double distance = from.func_72438_d(to);
		// For example, speed 0.1 and distance 0.4 give fraction 0.25; distance 1.0 or less than
		// speed gives 1, landing on to.
		final double fraction = distance < 1.0E-6D ? 0.0D : Math.min(1.0D, speed / distance);
		return Vec3.func_72443_a(from.field_72450_a + (to.field_72450_a - from.field_72450_a) * fraction, from.field_72448_b + (to.field_72448_b - from.field_72448_b) * fraction, from.field_72449_c + (to.field_72449_c - from.field_72449_c) * fraction);
	}

	private Vec3 findWanderGoal(final Vec3 current) {
		for (int i=0;i<24;i++) {
			final double radius = i < 16 ? 4.0D : 1.0D;
			// The first 16 tries range ±4 horizontally and ±2 vertically; the last 8 shrink to ±1
			// and ±0.5 for cramped spaces.
			final Vec3 candidate = Vec3.func_72443_a(current.field_72450_a + (animal.func_70681_au().nextDouble()*2.0D-1.0D)*radius, current.field_72448_b + (animal.func_70681_au().nextDouble()*2.0D-1.0D)*(i < 16 ? 2.0D : 0.5D), current.field_72449_c + (animal.func_70681_au().nextDouble()*2.0D-1.0D)*radius);
			if (current.func_72436_e(candidate) > 0.16D && clearWaterSegment(current, candidate)) return candidate;
		}
		return null;
	}

	private Vec3 submergedDestination(final Vec3 requested) {
		for (int i=0;i<=4;i++) {
			final Vec3 candidate = Vec3.func_72443_a(requested.field_72450_a, requested.field_72448_b - i*0.5D, requested.field_72449_c);
			if (waterBody(bounds(candidate))) return candidate;
		}
		return null;
	}

	// Returns true while the animal is not fully submerged, sinking it towards water below if possible
	private boolean recoverSubmersion() {
		final Vec3 current = position();
		if (waterBody(bounds(current))) return false;
		wanderGoal = null;
		route = Collections.emptyList();
		routeIndex = 0;
		// Probes ten points 0.2 apart, down to 2.0 below, and gives up at the first whose swept
		// box is unloaded, collides, or holds a material other than field_151586_h or
		// field_151579_a.
		for (int i=1;i<=10;i++) {
			final Vec3 below = Vec3.func_72443_a(current.field_72450_a, current.field_72448_b - i*0.2D, current.field_72449_c);
			final AxisAlignedBB swept = swept(current, below);
			if (!loaded(swept) || !animal.field_70170_p.func_72945_a(animal, swept).isEmpty() || !materials(swept, true)) break;
			if (waterBody(bounds(below))) {
				steer(below);
				return true;
			}
		}
		// Still returns true, so callers do no navigation this tick.
		stop();
		return true;
	}

	private List<Vec3> findRoute(final Vec3 current, final Vec3 target) {
		final double initial = current.func_72436_e(target);
		if (initial < 0.01D) return Collections.emptyList();
		// Targets within func_72436_e 256 that one clear segment reaches need no search.
		if (initial <= 256.0D && clearWaterSegment(current, target)) return Collections.singletonList(target);
		final int sx = MathHelper.func_76128_c(current.field_72450_a);
		final int sy = MathHelper.func_76128_c(current.field_72448_b);
		final int sz = MathHelper.func_76128_c(current.field_72449_c);
		final ArrayDeque<Node> pending = new ArrayDeque<>();
		final Set<Long> seen = new HashSet<>();
		final Node start = new Node(sx, sy, sz, null);
		Node best = start;
		pending.add(start);
		seen.add(key(sx, sy, sz));
		double bestDistance = initial;
		int examined = 0;
		// Bounded breadth-first search; falls back to the node closest to the target
		while (!pending.isEmpty() && examined++ < 256) {
			final Node node = pending.removeFirst();
			// The start node stands for the exact position; later nodes use block centres at their
			// floor y.
			final Vec3 from = node.parent == null ? current : point(node);
			final double remaining = from.func_72436_e(target);
			// The exact target is appended after the node chain once it is under 1.0 away and
			// reachable in one segment.
			if (remaining < 1.0D && clearWaterSegment(from, target)) {
				final List<Vec3> result = path(node);
				result.add(target);
				return result;
			}
			if (remaining < bestDistance) { best = node; bestDistance = remaining; }
			for (final int[] step : STEPS) {
				final int x = node.x + step[0], y = node.y + step[1], z = node.z + step[2];
				// The search window is ±6 blocks horizontally and ±3 vertically around the start
				// cell, and at most 256 nodes are removed from the queue.
				if (Math.abs(x-sx) <= 6 && Math.abs(y-sy) <= 3 && Math.abs(z-sz) <= 6 && !seen.contains(key(x,y,z))) {
					final Node next = new Node(x,y,z,node);
					// Cells are marked seen only when reached, so one blocked from one side can
					// still be entered later from another.
					if (clearWaterSegment(from, point(next))) { seen.add(key(x,y,z)); pending.addLast(next); }
				}
			}
		}
		// Without a finish it returns the path to the node closest to the target, or an empty list
		// if none was closer than the start.
		return best == start ? Collections.<Vec3>emptyList() : path(best);
	}

	private void steer(final Vec3 next) {
		// Offsets are measured from the same base that position uses.
		final double x = next.field_72450_a-animal.field_70165_t, y = next.field_72448_b-animal.field_70121_D.field_72338_b, z = next.field_72449_c-animal.field_70161_v;
		final double distance = Math.sqrt(x*x+y*y+z*z);
		if (distance < 1.0E-6D) { stop(); return; }
		// For example, speed 0.1 and offset (0.3, 0, 0.4) give distance 0.5 and the vector (0.06,
		// 0, 0.08).
		final double step = Math.min(speed, distance);
		animal.field_70159_w = x/distance*step;
		animal.field_70181_x = y/distance*step;
		animal.field_70179_y = z/distance*step;
		final double horizontal = Math.sqrt(x*x+z*z);
		// Yaw is left alone when next lies almost straight above or below; yaw turns at most 20
		// degrees per call and pitch at most 10.
		if (horizontal > 1.0E-5D) {
			final float yaw=(float)(Math.atan2(z,x)*180.0D/Math.PI)-90.0F;
			animal.field_70177_z += Math.max(-20.0F, Math.min(20.0F, MathHelper.func_76142_g(yaw-animal.field_70177_z)));
		}
		final float pitch=(float)(-Math.atan2(y,horizontal)*180.0D/Math.PI);
		animal.field_70125_A += Math.max(-10.0F, Math.min(10.0F,pitch-animal.field_70125_A));
		animal.field_70761_aq=animal.field_70759_as=animal.field_70177_z;
	}

	private void stop() { animal.field_70159_w=animal.field_70181_x=animal.field_70179_y=0.0D; }

	private AxisAlignedBB bounds(final Vec3 point) {
		final double half=animal.field_70130_N*0.5D;
		// The box is field_70130_N wide, centred on point, and field_70131_O tall from point's y.
		return AxisAlignedBB.func_72330_a(point.field_72450_a-half,point.field_72448_b,point.field_72449_c-half,point.field_72450_a+half,point.field_72448_b+animal.field_70131_O,point.field_72449_c+half).func_72331_e(0.001D,0.001D,0.001D);
	}

	private AxisAlignedBB swept(final Vec3 from,final Vec3 to) {
		final AxisAlignedBB a=bounds(from),b=bounds(to);
		// This is the smallest box holding both endpoint boxes, so a diagonal move checks its
		// whole enclosing box.
		return AxisAlignedBB.func_72330_a(Math.min(a.field_72340_a,b.field_72340_a),Math.min(a.field_72338_b,b.field_72338_b),Math.min(a.field_72339_c,b.field_72339_c),Math.max(a.field_72336_d,b.field_72336_d),Math.max(a.field_72337_e,b.field_72337_e),Math.max(a.field_72334_f,b.field_72334_f));
	}

	private boolean loaded(final AxisAlignedBB box) {
		// Fails for boxes below y 0 or reaching func_72940_L, then passes func_72904_c the block
		// range widened by one on every side.
		if (box.field_72338_b < 0.0D || box.field_72337_e >= animal.field_70170_p.func_72940_L()) return false;
		return animal.field_70170_p.func_72904_c(MathHelper.func_76128_c(box.field_72340_a)-1,Math.max(0,MathHelper.func_76128_c(box.field_72338_b)-1),MathHelper.func_76128_c(box.field_72339_c)-1,MathHelper.func_76128_c(box.field_72336_d)+1,Math.min(animal.field_70170_p.func_72940_L()-1,MathHelper.func_76128_c(box.field_72337_e)+1),MathHelper.func_76128_c(box.field_72334_f)+1);
	}

	private boolean materials(final AxisAlignedBB box,final boolean airAllowed) {
		// Every block cell the box overlaps must be field_151586_h, or field_151579_a as well when
		// airAllowed is set.
		for(int x=MathHelper.func_76128_c(box.field_72340_a);x<=MathHelper.func_76128_c(box.field_72336_d);x++)
			for(int y=MathHelper.func_76128_c(box.field_72338_b);y<=MathHelper.func_76128_c(box.field_72337_e);y++)
				for(int z=MathHelper.func_76128_c(box.field_72339_c);z<=MathHelper.func_76128_c(box.field_72334_f);z++) {
					final Material material=animal.field_70170_p.func_147439_a(x,y,z).func_149688_o();
					if (material != Material.field_151586_h && (!airAllowed || material != Material.field_151579_a)) return false;
				}
		return true;
	}

	private boolean waterBody(final AxisAlignedBB box) {
		return loaded(box) && materials(box,false) && animal.field_70170_p.func_72945_a(animal,box).isEmpty();
	}

	private boolean clearWaterSegment(final Vec3 from,final Vec3 to) {
		return waterBody(swept(from,to));
	}

	private Vec3 point(final Node node) {
		return Vec3.func_72443_a(node.x+0.5D,node.y,node.z+0.5D);
	}

	private List<Vec3> path(final Node end) {
		final List<Vec3> result=new ArrayList<>();
		// The start node is left out, and the list is reversed so that the first waypoint is the
		// nearest.
		for(Node node=end;node.parent != null;node=node.parent) result.add(point(node));
		Collections.reverse(result);
		return result;
	}

	// Packs block coordinates into one long: 26 bits x, 26 bits z, 12 bits y
	private static long key(final int x,final int y,final int z) {
		return ((long)(x & 0x3FFFFFF) << 38) | ((long)(z & 0x3FFFFFF) << 12) | (y & 0xFFF);
	}

	/**
	 * Search cell with a parent link used to rebuild the path; the start node's parent is null.
	 */
	private static final class Node {
		final int x,y,z; final Node parent;
		Node(final int x,final int y,final int z,final Node parent) { this.x=x; this.y=y; this.z=z; this.parent=parent; }
	}
}
