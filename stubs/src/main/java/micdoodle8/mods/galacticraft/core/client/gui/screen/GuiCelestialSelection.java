// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.client.gui.screen): only what this project calls.
package micdoodle8.mods.galacticraft.core.client.gui.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.IChildBody;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import micdoodle8.mods.galacticraft.api.galaxies.Star;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

/** The celestial map: the bodies a player may pick, the selection, and the map's pan and zoom. Draws nothing. */
public class GuiCelestialSelection extends net.minecraft.client.gui.GuiScreen {
    public enum EnumSelectionState { PREVIEW, PROFILE }

    protected boolean mapMode;
    public List<CelestialBody> possibleBodies;
    protected CelestialBody selectedBody, lastSelectedBody, selectedParent;
    protected int selectionCount, ticksTotal, ticksSinceSelection, ticksSinceUnselection = -1;
    protected EnumSelectionState selectionState = EnumSelectionState.PREVIEW;
    protected float zoom = -1.0F, planetZoom, preSelectZoom;
    protected boolean doneZooming, renamingSpaceStation;
    public boolean mouseDragging;
    public int lastMovePosX = -1, lastMovePosY = -1;
    protected Vector2f preSelectPosition = new Vector2f(), position = new Vector2f(), translation = new Vector2f();
    protected String selectedStationOwner = "";
    public Map<CelestialBody, Vector3f> planetPosMap = new HashMap<>();
    public Map<Integer, Map<String, Object>> spaceStationMap = new HashMap<>();

    public GuiCelestialSelection(boolean mapMode, List<CelestialBody> possibleBodies) {
        this.mapMode = mapMode;
        this.possibleBodies = possibleBodies == null ? new ArrayList<>() : possibleBodies;
    }

    public void drawCircles() { }
    public void drawButtons(int mouseX, int mouseY) { }
    public void drawTexturedModalRect1(float x, float y, int width, int height, float u, float v, int uWidth, int vHeight, boolean invertX, boolean invertY, int texSizeX, int texSizeY) { }
    public HashMap<CelestialBody, Matrix4f> drawCelestialBodies(Matrix4f worldMatrix) { return new HashMap<>(); }

    /** A body's map position: stars at the origin, others on their orbit around their parent at the current tick. */
    protected Vector3f getCelestialBodyPosition(CelestialBody body) {
        if (body == null || body instanceof Star) return new Vector3f();
        float distance = body.getRelativeDistanceFromCenter().scaledDistance * 25.0F;
        double angle = body.getPhaseShift() + ticksTotal / (double) Math.max(1.0F, body.getRelativeOrbitTime()) * 0.01D;
        Vector3f parent = body instanceof IChildBody ? getCelestialBodyPosition(((IChildBody) body).getParentPlanet()) : new Vector3f();
        return new Vector3f(parent.x + (float) (Math.cos(angle) * distance), parent.y + (float) (Math.sin(angle) * distance), 0.0F);
    }

    /** The name of what the selected body circles: its solar system for a planet, its planet for a moon or satellite. */
    protected String getParentName() {
        if (selectedBody instanceof Planet && ((Planet) selectedBody).getParentSolarSystem() != null) return ((Planet) selectedBody).getParentSolarSystem().getLocalizedName();
        if (selectedBody instanceof IChildBody && ((IChildBody) selectedBody).getParentPlanet() != null) return ((IChildBody) selectedBody).getParentPlanet().getLocalizedName();
        return "";
    }

    /** Drawn width of a body: its relative size times the base width. */
    public int getWidthForCelestialBodyStatic(CelestialBody body) { return Math.max(2, Math.round(body.getRelativeSize() * 8.0F)); }
}
