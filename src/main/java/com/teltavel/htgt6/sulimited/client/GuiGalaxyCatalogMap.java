/*
 * Extends the inherited celestial selection screen with two levels: a pannable, zoomable catalogue
 * of galaxies and other deep-space objects, and the inherited star map narrowed to one catalogue
 * entry. The catalogMode flag decides in each overridden draw, mouse and key handler whether
 * catalogue code runs or the call passes to the superclass. selectGalaxy pushes a NativeView
 * snapshot when already inside a map, narrows the body and star lists through applyGalaxyScope and
 * clears catalogMode; navigateBack pops snapshots until returnToCatalog restores the full list.
 * Superclass state is read and written by field name through cached reflection. Bodies from
 * SpaceTechExpandedRegistry and GalaxyCentreStarRegistry (binary companions, pulsars, galaxy
 * centres, custom bodies) are placed and drawn here rather than left to the superclass.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.BinaryStarSystemData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyCentreType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyMapForm;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceMapObjectType;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceStarData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;
import com.teltavel.htgt6.sulimited.galacticraft.GalaxyCentreStarRegistry;
import com.teltavel.htgt6.sulimited.galacticraft.SpaceTechSystemRouting;

import galaxyspace.api.BodiesHelper;
import galaxyspace.core.client.gui.screen.GSGuiCelestialSelection;
import galaxyspace.core.configs.GSConfigCore;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.event.client.CelestialBodyRenderEvent;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.IChildBody;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.core.client.gui.screen.GuiCelestialSelection;

import net.minecraft.client.resources.I18n;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;
import org.lwjgl.util.vector.Vector4f;

public class GuiGalaxyCatalogMap extends GSGuiCelestialSelection
{
    /**
     * Back button bounds in GUI coordinates. drawBreadcrumbs draws this rectangle and
     * isCatalogButton hit-tests it, so both read these constants. Breadcrumbs start at
     * BREADCRUMB_LEFT, four pixels right of BACK_RIGHT.
     */
    private static final int BACK_LEFT = 116;
    private static final int BACK_TOP = 12;
    private static final int BACK_RIGHT = 176;
    private static final int BACK_BOTTOM = 30;
    private static final int BREADCRUMB_LEFT = 180;
    /**
     * Icon size is this width times the zoom scale, capped at CHILD_ICON_MAX_SIZE. For example, a
     * scale of 3 gives 36, while a scale of 8 gives 96, which is clamped to 64.
     */
    private static final float CHILD_ICON_WIDTH = 12.0F;
    private static final float CHILD_ICON_MAX_SIZE = 64.0F;
    /**
     * Per-class cache of reflected fields, keyed by field name. Each class starts with an empty
     * map that nativeField fills. Names that were not found are stored as null, so repeated misses
     * skip the hierarchy walk. Access is synchronized on the map itself.
     */
    private static final ClassValue<Map<String, Field>> NATIVE_FIELDS = new ClassValue<Map<String, Field>>()
    {
        protected Map<String, Field> computeValue(Class<?> type)
        {
            return new HashMap<String, Field>();
        }
    };

    /**
     * Reference point for animationSeconds, so icon animation time counts from screen
     * construction.
     */
    private final long rotationStartNanos = System.nanoTime();

    /**
     * True while the galaxy catalogue is shown and false while the inherited star map is shown.
     * The constructor overwrites this initial value with !orbitalOnly.
     */
    private boolean catalogMode = true;
    /**
     * When true, the screen starts in the star map and keeps the body list unwidened. Back
     * navigation, breadcrumbs and child catalogue icons are also disabled.
     */
    private final boolean orbitalOnly;
    private final GalaxyCatalogCamera catalogCamera = new GalaxyCatalogCamera();
    private GalaxyMapCatalog.Entry selectedCatalogEntry;
    /**
     * nanoTime of the previous catalogue frame. 0 means there was none, so the next frame uses a
     * fixed 0.016 s step. returnToCatalog resets it so that time spent in the star map does not
     * count as one frame.
     */
    private long lastCatalogFrame;
    /**
     * Map size last passed to the camera. syncCatalogViewport compares against these values so
     * that the camera is resized only when the layout changes.
     */
    private int catalogWidth;
    private int catalogHeight;
    private float frameSeconds = 0.016F;
    /**
     * Sidebar text scroll offset in pixels, clamped to 0..catalogInfoMaxScroll. catalogInfoId
     * records which entry the offset belongs to.
     */
    private int catalogInfoScroll;
    private int catalogInfoMaxScroll;
    private String catalogInfoId;
    /**
     * Last pointer position of a catalogue press. -1 means no press is in progress, and the drag
     * and release handlers then do nothing.
     */
    private int catalogLastDragX = -1;
    private int catalogLastDragY = -1;
    /**
     * Point where the press began. updateCatalogDrag measures its 4-pixel drag threshold from
     * here.
     */
    private int dragStartX;
    private int dragStartY;
    private boolean catalogDragged;
    /**
     * Entry under the pointer when the button went down. A release over the same entry, without
     * dragging, selects it.
     */
    private GalaxyMapCatalog.Entry pressedCatalogEntry;
    private GalaxyMapCatalog.Entry selectedChildEntry;
    /**
     * Projected point of each child entry of the active galaxy, keyed by entry id. x and y are
     * screen coordinates, and z holds the icon size. updateChildPositions rebuilds it every
     * star-map frame, and navigation clears it.
     */
    private final Map<String, Vector3f> childPositions = new LinkedHashMap<String, Vector3f>();
    /**
     * Stack of snapshots of enclosing star maps, with the innermost last. Its entries also form
     * the middle elements of the breadcrumb path.
     */
    private final List<NativeView> parentViews = new ArrayList<NativeView>();
    /**
     * Set only while the superclass draws bodies. During that time suppressNativeMapBody reports
     * galaxy centres and pulsars, which renderSpaceTechBody draws afterwards.
     */
    private boolean renderingNativeBodies;
    /**
     * Catalogue entry whose map the star view is showing. returnToCatalog sets it to null, and
     * selectGalaxy and NativeView.restore set it.
     */
    private GalaxyMapCatalog.Entry activeGalaxyEntry;
    /**
     * Unscoped copy of the starting bodies. Every galaxy scope and every return to the catalogue
     * is built from it, because possibleBodies itself gets replaced.
     */
    private final List<CelestialBody> allPossibleBodies;

    /**
     * Public entry point: always orbitalOnly false, so it opens in catalogue mode with the
     * SpaceTech bodies added.
     */
    public GuiGalaxyCatalogMap(boolean mapMode, List<CelestialBody> possibleBodies, Integer[] tierData)
    {
        this(mapMode, possibleBodies, tierData, false);
    }

    /**
     * The body list is widened before the superclass receives it, which is why withSpaceTechBodies
     * is static. After super, possibleBodiesGS is preferred over possibleBodies as the source for
     * allPossibleBodies, and a null source yields an empty list.
     */
    protected GuiGalaxyCatalogMap(boolean mapMode, List<CelestialBody> possibleBodies, Integer[] tierData, boolean orbitalOnly)
    {
        super(mapMode, orbitalOnly ? possibleBodies : withSpaceTechBodies(possibleBodies), tierData);
        this.orbitalOnly = orbitalOnly;
        this.catalogMode = !orbitalOnly;
        List<CelestialBody> sourceBodies = this.possibleBodiesGS != null ? this.possibleBodiesGS : this.possibleBodies;
        this.allPossibleBodies = sourceBodies == null ? Collections.<CelestialBody>emptyList() : new ArrayList<CelestialBody>(sourceBodies);
    }

    /**
     * Hook for subclasses to keep a strip at the right free. getMapRightEdge subtracts it, and
     * presses at or beyond that edge are ignored.
     */
    protected int getReservedSidebarWidth()
    {
        return 0;
    }

    /**
     * Hook for subclasses. Returning false skips the superclass controls in drawButtons, and it
     * also drops star-map presses above y 80 or within 45 pixels of the bottom.
     */
    protected boolean showNativeNavigationControls()
    {
        return true;
    }

    /**
     * Right edge of the map area, never less than 200. For example, field_146294_l of 480 with a
     * 120 sidebar gives 360; with a 400 sidebar it stays 200.
     */
    protected final int getMapRightEdge()
    {
        return Math.max(200, field_146294_l - this.getReservedSidebarWidth());
    }

    protected final boolean isCatalogView()
    {
        return this.catalogMode;
    }

    /**
     * Lets a subclass enter the star map directly with its own destinations. It turns the native
     * tier system off, takes the galaxy from the parent's solar system when there is one, hides
     * both lists and replaces both body lists. activeGalaxyEntry is left unchanged.
     */
    protected final void openOrbitalView(CelestialBody parent, List<CelestialBody> destinations)
    {
        this.setField("enableNewTierSystem", Boolean.FALSE);

        SolarSystem system = this.getParentSolarSystem(parent);
        if (system != null)
        {
            this.setField("galaxy", system.getUnlocalizedParentGalaxyName());
        }

        this.setField("showGalaxyList", Boolean.FALSE);
        this.setField("showStarList", Boolean.FALSE);
        this.possibleBodies = destinations;
        this.possibleBodiesGS = destinations;
        this.catalogMode = false;
    }

    protected final GalaxyMapCatalog.Entry getSelectedCatalogEntry()
    {
        return this.selectedCatalogEntry;
    }

    protected final GalaxyMapCatalog.Entry getSelectedChildEntry()
    {
        return this.selectedChildEntry;
    }

    /**
     * Orbit rings are drawn only in the star map. The binary companion rings go on top of the
     * superclass rings.
     */
    @Override
    public void drawCircles()
    {
        if (!this.catalogMode)
        {
            super.drawCircles();
            this.drawSecondaryStarOrbits();
        }
    }

    /**
     * Two star-map cases come before the superclass placement. A binary companion circles its
     * system's main star, and the star whose unlocalized name is star.sol, compared without case,
     * sits at its system's map position.
     */
    @Override
    protected Vector3f getCelestialBodyPosition(CelestialBody body)
    {
        if (!this.catalogMode && body instanceof Star
                && SpaceTechExpandedRegistry.isBinaryCompanion(body.getName()))
        {
            Star companion = (Star) body;
            SolarSystem system = companion.getParentSolarSystem();

            if (system != null && system.getMainStar() != null)
            {
                // The angle grows by 1/(200 × period) radians per tick, plus the body's phase
                // shift. With a period of 2 years, 400 ticks add 1 radian. Sine drives x and
                // cosine drives y, so at angle 0 the companion sits at +y, at the orbit radius.
                float animationTick = this.ticksTotal;
                BinaryStarSystemData binary = SpaceTechExpandedRegistry.getBinarySystemForBody(body.getName());
                float orbitTime = binary.orbitalPeriodYears;
                float angle = animationTick / (200.0F * orbitTime) + body.getPhaseShift();
                float radius = this.getSecondaryStarOrbitRadius(body);

                Vector3f offset = new Vector3f(
                        (float) Math.sin(angle) * radius,
                        (float) Math.cos(angle) * radius,
                        0.0F);

                // The main star's position comes from this same method, so a companion follows its
                // main star wherever the superclass places it.
                return Vector3f.add(offset, this.getCelestialBodyPosition(system.getMainStar()), null);
            }
        }

        if (!this.catalogMode && body instanceof Star
                && "star.sol".equalsIgnoreCase(body.getUnlocalizedName()))
        {
            SolarSystem system = ((Star) body).getParentSolarSystem();

            if (system != null && system.getMapPosition() != null)
            {
                return system.getMapPosition().toVector3f();
            }
        }

        return super.getCelestialBodyPosition(body);
    }

    /**
     * Runs the routing step first. It then returns a new list holding the given bodies followed by
     * each custom map body not already present, tested with contains. A null input yields only the
     * custom bodies.
     */
    private static List<CelestialBody> withSpaceTechBodies(List<CelestialBody> bodies)
    {
        SpaceTechSystemRouting.routeUncataloguedSystems();
        List<CelestialBody> result =
                bodies == null ? new ArrayList<CelestialBody>()
                        : new ArrayList<CelestialBody>(bodies);

        for (CelestialBody body : SpaceTechExpandedRegistry.getCustomMapBodies())
        {
            if (!result.contains(body))
            {
                result.add(body);
            }
        }

        return result;
    }

    /**
     * Returns the visual separation of the body's binary system, or 0 when the body has no binary
     * data.
     */
    private float getSecondaryStarOrbitRadius(CelestialBody body)
    {
        BinaryStarSystemData binary = SpaceTechExpandedRegistry.getBinarySystemForBody(body.getName());
        return binary == null ? 0.0F : binary.visualSeparation;
    }

    /**
     * Draws a 90-segment ring around the main star for each secondary star whose system belongs to
     * the active galaxy and which is in possibleBodiesGS. Colour, line width and the other changed
     * state are restored through the pushed attribute bits.
     */
    private void drawSecondaryStarOrbits()
    {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT
                | GL11.GL_LINE_BIT | GL11.GL_CURRENT_BIT);

        try
        {
            GL11.glColor4f(0.32F, 0.65F, 0.82F, 0.55F);
            GL11.glLineWidth(1.5F);

            for (Star star : SpaceTechExpandedRegistry.getSecondaryStars())
            {
                SolarSystem system = star.getParentSolarSystem();

                // Skipped stars are rejected before any matrix push, so they leave the GL stacks
                // untouched. A null activeGalaxyEntry skips every star.
                if (system == null || system.getMainStar() == null
                        || this.activeGalaxyEntry == null
                        || !this.galaxyKeysMatch(this.activeGalaxyEntry.galaxyKey,
                        system.getUnlocalizedParentGalaxyName())
                        || this.possibleBodiesGS == null
                        || !this.possibleBodiesGS.contains(star))
                {
                    continue;
                }

                Vector3f centre = this.getCelestialBodyPosition(system.getMainStar());
                float radius = this.getSecondaryStarOrbitRadius(star);
                // The nested try blocks pair glBegin with glEnd, glPushMatrix with glPopMatrix and
                // glPushAttrib with glPopAttrib, even if a draw call throws.
                GL11.glPushMatrix();

                try
                {
                    GL11.glTranslatef(centre.x, centre.y, centre.z);
                    GL11.glBegin(GL11.GL_LINE_LOOP);

                    try
                    {
                        // The ring uses cosine on x and sine on y, while the companion uses sine
                        // on x and cosine on y. Both lie at the same radius around the same
                        // centre, so the companion stays on the ring. With 90 segments, each step
                        // is 4 degrees.
                        for (int segment = 0; segment < 90; ++segment)
                        {
                            double angle = Math.PI * 2.0D * segment / 90.0D;
                            GL11.glVertex2f(
                                    (float) Math.cos(angle) * radius,
                                    (float) Math.sin(angle) * radius);
                        }
                    }
                    finally
                    {
                        GL11.glEnd();
                    }
                }
                finally
                {
                    GL11.glPopMatrix();
                }
            }
        }
        finally
        {
            GL11.glPopAttrib();
        }
    }

    /**
     * In the star map with an active entry, the heading shows that entry's translated name instead
     * of the superclass's parent name.
     */
    @Override
    protected String getParentName()
    {
        return !this.catalogMode && this.activeGalaxyEntry != null
                ? I18n.func_135052_a(this.activeGalaxyEntry.translationKey)
                : super.getParentName();
    }

    /**
     * In the catalogue this returns an empty map, so nothing is drawn or hit-tested there. In the
     * star map the superclass draws first, then child points are projected, then galaxy centres
     * and pulsars of the active galaxy are drawn, then custom bodies the superclass skipped. Each
     * extra body is added to the returned map with its matrix.
     */
    @Override
    public HashMap<CelestialBody, Matrix4f> drawCelestialBodies(Matrix4f matrix)
    {
        if (this.catalogMode)
        {
            return new HashMap<CelestialBody, Matrix4f>();
        }

        this.renderingNativeBodies = true;
        HashMap<CelestialBody, Matrix4f> rendered;

        // The finally block clears the flag even if the superclass throws, so later passes are not
        // suppressed.
        try
        {
            rendered = super.drawCelestialBodies(matrix);
        }
        finally
        {
            this.renderingNativeBodies = false;
        }

        this.updateChildPositions(matrix);

        // Loops over every registered system, not only possibleBodies. A centre or pulsar
        // therefore shows whenever its system belongs to the active galaxy.
        for (SolarSystem system : GalaxyRegistry.getRegisteredSolarSystems().values())
        {
            Star star = system.getMainStar();
            if ((GalaxyCentreStarRegistry.isGalaxyCentre(star) || isPulsar(star))
                    && this.activeGalaxyEntry != null
                    && this.galaxyKeysMatch(this.activeGalaxyEntry.galaxyKey,
                    system.getUnlocalizedParentGalaxyName()))
            {
                this.renderSpaceTechBody(star, matrix, rendered);
            }
        }

        for (CelestialBody body : SpaceTechExpandedRegistry.getCustomMapBodies())
        {
            // A body is skipped when the superclass already drew it, when it was not among the
            // starting bodies, or when it has no icon.
            if (rendered.containsKey(body)
                    || !this.allPossibleBodies.contains(body)
                    || body.getBodyIcon() == null)
            {
                continue;
            }

            SolarSystem system = this.getParentSolarSystem(body);
            if (system != null && this.activeGalaxyEntry != null
                    && this.galaxyKeysMatch(this.activeGalaxyEntry.galaxyKey,
                    system.getUnlocalizedParentGalaxyName()))
            {
                this.renderSpaceTechBody(body, matrix, rendered);
            }
        }

        return rendered;
    }

    /**
     * Package-private. Returns true only during the native pass, and only for stars that are
     * galaxy centres or pulsars.
     */
    boolean suppressNativeMapBody(CelestialBody body)
    {
        return this.renderingNativeBodies
                && body instanceof Star
                && (GalaxyCentreStarRegistry.isGalaxyCentre((Star) body)
                || isPulsar(body));
    }

    /**
     * Null-safe. A body without SpaceTech star data counts as not a pulsar.
     */
    private static boolean isPulsar(CelestialBody body)
    {
        if (body == null)
        {
            return false;
        }

        SpaceStarData data = SpaceTechExpandedRegistry.getStarData(body.getName());
        return data != null && data.isPulsar();
    }

    /**
     * Cleared first so stale points never remain. Nothing is placed while a body is selected or no
     * galaxy is active, so in that state hitChild and drawChildCatalogues find no children. Each
     * entry's native position goes through the full matrix and is stored as x and y, with the icon
     * size in z.
     */
    private void updateChildPositions(Matrix4f matrix)
    {
        this.childPositions.clear();
        if (this.activeGalaxyEntry == null || this.selectedBody != null)
        {
            return;
        }

        // The scale is the length of (m00, m01, m02). With a uniform scale of 3 and no rotation
        // this is 3, giving 12 × 3 = 36 pixels; any scale above about 5.33 reaches the 64 cap.
        float scale = (float) Math.sqrt(matrix.m00 * matrix.m00 + matrix.m01 * matrix.m01 + matrix.m02 * matrix.m02);
        float size = Math.min(CHILD_ICON_MAX_SIZE, CHILD_ICON_WIDTH * scale);
        for (GalaxyMapCatalog.Entry entry : GalaxyMapCatalog.getEntries(this.activeGalaxyEntry.galaxyKey))
        {
            Vector3f position = GalaxyMapCatalog.nativePosition(entry);
            Vector4f point = Matrix4f.transform(matrix, new Vector4f(position.x, position.y, position.z, 1F), null);
            this.childPositions.put(entry.id, new Vector3f(point.x, point.y, size));
        }
    }

    /**
     * Builds matrix translated × Rz(isometz) × Rx(−isometx): the world matrix moved to the body's
     * position, with rotations read from the superclass fields. The matrix is multiplied onto the
     * GL stack and stored in rendered, which is how callers learn the body was drawn. If Pre is
     * cancelled, nothing is drawn and the body stays out of rendered, but Post is still posted.
     */
    private void renderSpaceTechBody(CelestialBody body, Matrix4f worldMatrix, HashMap<CelestialBody, Matrix4f> rendered)
    {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT
                | GL11.GL_LINE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_TEXTURE_BIT);
        GL11.glPushMatrix();

        try
        {
            Matrix4f translated = new Matrix4f(worldMatrix);
            Matrix4f.translate(this.getCelestialBodyPosition(body), translated, translated);

            Matrix4f billboard = new Matrix4f();
            Matrix4f.rotate((float) Math.toRadians(this.readDoubleField("isometz")), new Vector3f(0, 0, 1), billboard, billboard);
            Matrix4f.rotate((float) (-Math.toRadians(this.readDoubleField("isometx"))), new Vector3f(1, 0, 0), billboard, billboard);
            Matrix4f.mul(translated, billboard, billboard);

            FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
            billboard.store(buffer);
            // flip sets the limit after the 16 stored floats and rewinds the position to 0, so
            // glMultMatrix reads them from the start.
            buffer.flip();
            GL11.glMultMatrix(buffer);

            CelestialBodyRenderEvent.Pre event = new CelestialBodyRenderEvent.Pre(body, body.getBodyIcon(), 8);

            try
            {
                MinecraftForge.EVENT_BUS.post(event);
                if (event.isCanceled())
                {
                    return;
                }

                int width = this.getWidthForCelestialBodyStatic(body);
                // A body selected alone draws at one and a half times its width, with integer
                // division first: width 10 gives 15, and width 11 also gives 15.
                if (body == this.selectedBody && this.selectionCount == 1)
                {
                    width = width / 2 * 3;
                }

                boolean centre = body instanceof Star
                        && GalaxyCentreStarRegistry.isGalaxyCentre((Star) body);

                // Galaxy centres use the black-hole icon or the centre icon, and pulsars use the
                // pulsar icon. Everything else uses the event's texture, with a glow first for
                // stars.
                if (centre)
                {
                    if (GalaxyCentreStarRegistry.isBlackHole((Star) body))
                    {
                        SpaceMapIconRenderer.draw(this.field_146297_k, SpaceMapObjectType.BLACK_HOLE,
                                GalaxyMapForm.OTHER, 0F, 0F, width, this.animationSeconds());
                    }
                    else
                    {
                        SpaceMapIconRenderer.drawCentre(this.field_146297_k, 0F, 0F, width,
                                this.animationSeconds());
                    }
                }
                else if (isPulsar(body))
                {
                    SpaceMapIconRenderer.drawPulsar(this.field_146297_k, 0F, 0F, width,
                            this.animationSeconds());
                }
                else
                {
                    if (body instanceof Star)
                    {
                        this.renderSpaceTechStarGlow(body, width);
                    }

                    GL11.glEnable(GL11.GL_TEXTURE_2D);
                    GL11.glEnable(GL11.GL_BLEND);
                    GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                    GL11.glColor4f(1F, 1F, 1F, 1F);
                    // When a listener has cleared the texture, nothing is bound here and the quad
                    // uses the current binding.
                    if (event.celestialBodyTexture != null)
                    {
                        this.field_146297_k.func_110434_K().func_110577_a(event.celestialBodyTexture);
                    }
                    // The quad is centred on the billboard origin, running from −width/2 to
                    // +width/2 on both axes, and samples the full event.textureSize square.
                    this.drawTexturedModalRect1(-width / 2F, -width / 2F, width, width, 0F, 0F,
                            event.textureSize, event.textureSize, false, false,
                            event.textureSize, event.textureSize);
                }

                rendered.put(body, billboard);
            }
            finally
            {
                MinecraftForge.EVENT_BUS.post(new CelestialBodyRenderEvent.Post(body));
            }
        }
        finally
        {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    private void renderSpaceTechStarGlow(CelestialBody star, int iconWidth)
    {
        SpaceStarGlowRenderer.draw(star, iconWidth);
    }

    /**
     * In the star map, this draws the children and their panel, runs the superclass controls with
     * two temporary changes, and then draws the star panel and breadcrumbs. In the catalogue, it
     * draws the visible entries, their labels, the sidebar and two header buttons with depth
     * testing off.
     */
    @Override
    public void drawButtons(int mouseX, int mouseY)
    {
        if (!this.catalogMode)
        {
            if (!this.orbitalOnly)
            {
                this.drawChildCatalogues(mouseX, mouseY);
            }

            // For bodies chosen by suppressNativeBodyInfo, selectedBody is null while the
            // superclass runs, and the finally block puts it back.
            CelestialBody centre =
                    this.suppressNativeBodyInfo(this.selectedBody) ? this.selectedBody : null;
            // readField throws if hideInfo is absent. hideInfo is forced to true for a selected
            // star or binary companion, and it is restored afterwards only when the earlier value
            // was non-null.
            Object oldHideInfo = this.readField("hideInfo");
            if (this.selectedBody instanceof Star
                    || this.selectedBody != null
                    && SpaceTechExpandedRegistry.isBinaryCompanion(
                    this.selectedBody.getName()))
            {
                this.setField("hideInfo", Boolean.TRUE);
            }
            if (centre != null)
            {
                this.selectedBody = null;
            }
            try
            {
                if (this.showNativeNavigationControls())
                {
                    super.drawButtons(mouseX, mouseY);
                }
            }
            finally
            {
                if (centre != null)
                {
                    this.selectedBody = centre;
                }
                if (oldHideInfo != null)
                {
                    this.setField("hideInfo", oldHideInfo);
                }
            }

            // The star panel is skipped while a child icon is under the pointer, so only the
            // child's panel shows.
            if (this.hitChild(mouseX, mouseY) == null)
            {
                this.drawStarSystemHud(mouseX, mouseY);
            }
            if (!this.orbitalOnly)
            {
                this.drawBreadcrumbs(mouseX, mouseY);
            }
            return;
        }

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glColor4f(1F, 1F, 1F, 1F);

        // hovered is computed once per frame and shared by the highlight test and the sidebar.
        GalaxyCatalogLayout layout = this.catalogLayout();
        GalaxyMapCatalog.Entry hovered = this.hitCatalog(mouseX, mouseY);

        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_SCISSOR_BIT);
        try
        {
            // An entry is skipped only when its box lies fully outside the map rectangle, using
            // the full icon size as the margin, which is twice the icon's half-width. Partly
            // visible icons are trimmed by the scissor box.
            this.clipCatalogRegion(layout.mapLeft, layout.mapTop, layout.mapRight, layout.mapBottom);
            for (GalaxyMapCatalog.Entry entry : GalaxyMapCatalog.getEntries())
            {
                int x = this.catalogX(entry.mapX);
                int y = this.catalogY(entry.mapY);
                float radius = this.catalogIconSize(entry);
                if (x + radius < layout.mapLeft || x - radius > layout.mapRight
                        || y + radius < layout.mapTop || y - radius > layout.mapBottom)
                {
                    continue;
                }
                // An entry is highlighted when it is hovered or selected. Only highlighted entries
                // get a name label, placed right of the icon.
                boolean highlighted = sameEntry(entry, hovered) || sameEntry(entry, this.selectedCatalogEntry);
                this.drawGalaxyObject(x, y, entry, highlighted);
                if (highlighted)
                {
                    this.func_73731_b(this.field_146289_q, I18n.func_135052_a(entry.translationKey),
                            x + (int) (radius / 2.0F) + 5, y - 4, 0xD8EEFF);
                }
            }
        }
        finally
        {
            GL11.glPopAttrib();
        }

        // The sidebar shows the selected entry, falling back to the hovered one. When neither
        // exists it shows help text.
        this.drawCatalogSidebar(this.selectedCatalogEntry != null ? this.selectedCatalogEntry : hovered, mouseX, mouseY);
        // The header buttons span from 28 to 10 pixels above the map. func_73864_a tests the same
        // two rectangles, so their coordinates must change together.
        this.drawCatalogButton(layout.mapLeft, layout.mapTop - 28, layout.mapLeft + 92, layout.mapTop - 10,
                I18n.func_135052_a("sulimited.galaxy_map.overview"), mouseX, mouseY);
        this.drawCatalogButton(layout.panelRight - 68, layout.mapTop - 28, layout.panelRight, layout.mapTop - 10,
                I18n.func_135052_a("gui.done"), mouseX, mouseY);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    /**
     * Protected hook that picks which selected bodies have selectedBody hidden during the
     * superclass controls. Here it picks only galaxy-centre stars.
     */
    protected boolean suppressNativeBodyInfo(CelestialBody body)
    {
        return body instanceof Star
                && GalaxyCentreStarRegistry.isGalaxyCentre((Star) body);
    }

    /**
     * Black-hole centres get the black-hole panel. Other centres get the galaxy panel of the entry
     * named by their system's parent galaxy, or nothing when no entry matches. The star must have
     * a parent solar system.
     */
    private void drawCentreInfo(Star body, int x, int y)
    {
        if (GalaxyCentreStarRegistry.isBlackHole(body))
        {
            this.drawBlackHoleHud(body, x, y);
            return;
        }

        GalaxyMapCatalog.Entry entry = GalaxyMapCatalog.getEntry(
                body.getParentSolarSystem().getUnlocalizedParentGalaxyName());
        if (entry != null)
        {
            this.drawGalaxyHud(entry, x, y);
        }
    }

    /**
     * Hover is tested on the half-open box [x0,x1)×[y0,y1) and changes both the frame colour and
     * the label colour. The inner fill is inset 2 pixels. The label is centred, and callers trim
     * it to fit beforehand.
     */
    private void drawCatalogButton(int x0, int y0, int x1, int y1, String label, int mx, int my)
    {
        boolean hover = mx >= x0 && mx < x1 && my >= y0 && my < y1;
        func_73734_a(x0, y0, x1, y1, hover ? 0xFF2599BE : 0xFF126588);
        func_73734_a(x0 + 2, y0 + 2, x1 - 2, y1 - 2, 0xEE06283E);
        this.func_73732_a(this.field_146289_q, label, (x0 + x1) / 2, (y0 + y1 - 8) / 2,
                hover ? 0xFFFF55 : 0xD8EEFF);
    }

    /**
     * Held entries are refetched by id first, so selections follow catalogue changes. In the
     * catalogue, the viewport is synced, the frame time measured, the wheel read and the camera
     * stepped before the superclass draws.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.refreshSelectedEntries();

        if (this.catalogMode)
        {
            this.syncCatalogViewport();
            long now = System.nanoTime();
            // Frames 25 ms apart give 0.025 s. A 2 s pause gives the 0.1 s cap, so one slow frame
            // cannot move the camera far.
            this.frameSeconds = this.lastCatalogFrame == 0L ? 0.016F
                    : Math.min(0.1F, (now - this.lastCatalogFrame) / 1000000000.0F);
            this.lastCatalogFrame = now;

            // getDWheel reports wheel movement since its previous call, so each movement is
            // handled once.
            int wheel = Mouse.getDWheel();
            if (wheel != 0)
            {
                this.handleCatalogWheel(wheel, mouseX, mouseY);
            }
            this.catalogCamera.step(this.frameSeconds);
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Builds the layout from the map's right edge, field_146295_m and two margins. Here border is
     * field_146294_l / 65: for 520 that is 8, which gives max(12, 8+2+4) = 14 and max(30, 19+8) =
     * 30.
     */
    private GalaxyCatalogLayout catalogLayout()
    {
        int border = this.field_146294_l / 65;
        return new GalaxyCatalogLayout(this.getMapRightEdge(), this.field_146295_m,
                Math.max(12, border + border / 4 + 4), Math.max(30, 19 + border));
    }

    /**
     * Resizes the camera only when the map size changes. It runs each catalogue frame before the
     * camera steps.
     */
    private void syncCatalogViewport()
    {
        GalaxyCatalogLayout layout = this.catalogLayout();
        if (this.catalogWidth != layout.mapWidth() || this.catalogHeight != layout.mapHeight())
        {
            this.catalogCamera.resize(layout.mapWidth(), layout.mapHeight());
            this.catalogWidth = layout.mapWidth();
            this.catalogHeight = layout.mapHeight();
        }
    }

    /**
     * Maps a catalogue coordinate to GUI x by adding the map's left edge to the camera's offset;
     * catalogY does the same with the top edge. Both rebuild the layout on each call.
     */
    private int catalogX(float relativeX)
    {
        GalaxyCatalogLayout layout = this.catalogLayout();
        return layout.mapLeft + this.catalogCamera.screenX(relativeX, layout.mapWidth());
    }

    private int catalogY(float relativeY)
    {
        GalaxyCatalogLayout layout = this.catalogLayout();
        return layout.mapTop + this.catalogCamera.screenY(relativeY, layout.mapHeight());
    }

    /**
     * Catalogue icons follow the camera's relative zoom: 12 pixels per unit, at most 64. A zoom of
     * 2 gives 24.
     */
    private float catalogIconSize(GalaxyMapCatalog.Entry entry)
    {
        return Math.min(CHILD_ICON_MAX_SIZE, CHILD_ICON_WIDTH * this.catalogCamera.relativeZoom());
    }

    /**
     * Over the map, the wheel zooms the camera. Over the sidebar, each event scrolls 18 pixels
     * against the wheel's sign, clamped to 0..catalogInfoMaxScroll. For example, delta 120 at
     * scroll 30 gives 12, and delta −120 at scroll 0 with a maximum of 10 gives 10.
     */
    private void handleCatalogWheel(int delta, int mouseX, int mouseY)
    {
        GalaxyCatalogLayout layout = this.catalogLayout();
        if (layout.containsMap(mouseX, mouseY))
        {
            this.catalogCamera.wheel(delta);
        }
        else if (layout.containsPanel(mouseX, mouseY))
        {
            this.catalogInfoScroll = Math.max(0,
                    Math.min(this.catalogInfoMaxScroll,
                            this.catalogInfoScroll - Integer.signum(delta) * 18));
        }
    }

    /**
     * Returns null outside the map rectangle. Otherwise it returns the nearest entry within max(3,
     * size/2 + 2) pixels, comparing squared distances. A 24-pixel icon is hit within 14 pixels,
     * that is 196 squared.
     */
    private GalaxyMapCatalog.Entry hitCatalog(int mx, int my)
    {
        if (!this.catalogLayout().containsMap(mx, my))
        {
            return null;
        }

        GalaxyMapCatalog.Entry best = null;
        double nearest = Double.MAX_VALUE;
        for (GalaxyMapCatalog.Entry entry : GalaxyMapCatalog.getEntries())
        {
            double dx = mx - this.catalogX(entry.mapX);
            double dy = my - this.catalogY(entry.mapY);
            double distance = dx * dx + dy * dy;
            double radius = Math.max(3D, this.catalogIconSize(entry) * 0.5D + 2D);
            if (distance <= radius * radius && distance < nearest)
            {
                best = entry;
                nearest = distance;
            }
        }
        return best;
    }

    /**
     * Converts a GUI rectangle to a scissor box, scaling by field_71443_c / field_146294_l and
     * field_71440_d / field_146295_m. Scissor y counts from the bottom, so the GUI bottom edge
     * sets the lower corner. For example, scale 4 with left 14 and bottom 240 on field_71440_d
     * 1080 gives x 56 and y 120. Floor at the start and ceil at the end mean rounding never
     * shrinks the box.
     */
    private void clipCatalogRegion(int left, int top, int right, int bottom)
    {
        double sx = (double) this.field_146297_k.field_71443_c / this.field_146294_l;
        double sy = (double) this.field_146297_k.field_71440_d / this.field_146295_m;
        int x = (int) Math.floor(left * sx);
        int y = (int) Math.floor(this.field_146297_k.field_71440_d - bottom * sy);
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(x, y, (int) Math.ceil(right * sx) - x,
                (int) Math.ceil(this.field_146297_k.field_71440_d - top * sy) - y);
    }

    /**
     * Draws the frame, title and scrollable wrapped text, then the enter button. The text area
     * runs from 24 below the top to 38 above the bottom, leaving room for that button.
     */
    private void drawCatalogSidebar(GalaxyMapCatalog.Entry entry, int mouseX, int mouseY)
    {
        GalaxyCatalogLayout layout = this.catalogLayout();
        int left = layout.panelLeft;
        int right = layout.panelRight;
        int top = layout.mapTop;
        int bottom = layout.mapBottom;

        func_73734_a(left, top, right, bottom, 0xF00B1727);
        func_73734_a(left, top, left + 2, bottom, 0xFF197A9D);
        func_73734_a(right - 2, top, right, bottom, 0xFF197A9D);
        func_73734_a(left, top, right, top + 2, 0xFF197A9D);
        func_73734_a(left, bottom - 2, right, bottom, 0xFF197A9D);

        this.func_73731_b(this.field_146289_q,
                this.field_146289_q.func_78269_a(
                        I18n.func_135052_a("sulimited.galaxy_map.details"), right - left - 16),
                left + 8, top + 8, 0xFF66C9F2);

        // Reset the scroll position whenever a different entry is shown
        String id = entry == null ? null : entry.id;
        if (id == null ? this.catalogInfoId != null : !id.equals(this.catalogInfoId))
        {
            this.catalogInfoScroll = 0;
        }
        this.catalogInfoId = id;

        // Paragraphs are translated strings. An empty string marks a blank line, and it is kept as
        // one empty line instead of being wrapped.
        List<String> paragraphs = new ArrayList<String>();
        if (entry == null)
        {
            paragraphs.add(I18n.func_135052_a("sulimited.galaxy_map.select"));
            paragraphs.add("");
            paragraphs.add(I18n.func_135052_a("sulimited.galaxy_map.controls"));
        }
        else
        {
            paragraphs.add(I18n.func_135052_a(entry.translationKey));
            paragraphs.add("");
            paragraphs.add(I18n.func_135052_a("sulimited.galaxy.hud.type") + " "
                    + I18n.func_135052_a(this.getObjectInfoKey(entry)));
            // Star and catalogue counts appear only for entries that open a catalogue. A centre
            // line appears for any centre type other than NONE, worded for a black hole or a plain
            // centre.
            if (entry.opensCatalog())
            {
                paragraphs.add(I18n.func_135052_a("sulimited.galaxy.hud.stars",
                        this.countRegisteredStars(entry.galaxyKey)));
                paragraphs.add(I18n.func_135052_a("sulimited.galaxy.hud.catalogs",
                        GalaxyMapCatalog.getEntries(entry.galaxyKey).size()));
            }
            if (entry.centreType != GalaxyCentreType.NONE)
            {
                paragraphs.add(I18n.func_135052_a(
                        entry.centreType == GalaxyCentreType.BLACK_HOLE
                                ? "sulimited.galaxy.hud.black_hole"
                                : "sulimited.galaxy.hud.centre",
                        entry.centreName));
            }
        }

        List<String> lines = new ArrayList<String>();
        for (String paragraph : paragraphs)
        {
            if (paragraph.isEmpty())
            {
                lines.add("");
            }
            else
            {
                lines.addAll(this.field_146289_q.func_78271_c(paragraph, right - left - 16));
            }
        }

        int textTop = top + 24;
        int textBottom = bottom - 38;
        // Each line takes 11 pixels. For example, 20 lines take 220 pixels, so a 150-pixel text
        // area has a maximum scroll of 70; with 10 lines the maximum is 0.
        this.catalogInfoMaxScroll = Math.max(0,
                lines.size() * 11 - (textBottom - textTop));
        // Re-clamped here because a shorter entry or a resize can leave the old offset beyond the
        // new maximum.
        this.catalogInfoScroll = Math.min(this.catalogInfoScroll, this.catalogInfoMaxScroll);

        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_SCISSOR_BIT);
        try
        {
            this.clipCatalogRegion(left + 8, textTop, right - 8, textBottom);
            int y = textTop - this.catalogInfoScroll;
            for (String line : lines)
            {
                // A line is drawn when any of its 9 pixels reaches into the text area. The scissor
                // box trims lines that are only partly visible.
                if (y + 9 >= textTop && y < textBottom)
                {
                    this.func_73731_b(this.field_146289_q, line, left + 8, y, 0xFFD8EEFF);
                }
                y += 11;
            }
        }
        finally
        {
            GL11.glPopAttrib();
        }

        // The thumb length is the visible share of the track, at least 8. A 150-pixel track over
        // 220 pixels of text gives 150×150/220 = 102. Its top moves from textTop to
        // textBottom−thumb as the scroll goes to its maximum. This branch needs a positive
        // maximum, so the divisor is never zero.
        if (this.catalogInfoMaxScroll > 0)
        {
            int trackHeight = textBottom - textTop;
            int thumb = Math.max(8, trackHeight * trackHeight / (lines.size() * 11));
            int y = textTop + (trackHeight - thumb) * this.catalogInfoScroll / this.catalogInfoMaxScroll;
            func_73734_a(right - 4, textTop, right - 2, textBottom, 0xFF126588);
            func_73734_a(right - 4, y, right - 2, y + thumb, 0xFF66C9F2);
        }

        // Only the selected entry, not a merely hovered one, shows the enter button. A click is
        // matched against the layout through isOpenButton.
        if (this.selectedCatalogEntry != null && this.selectedCatalogEntry.opensCatalog())
        {
            this.drawCatalogButton(left + 8, bottom - 30, right - 8, bottom - 8,
                    this.field_146289_q.func_78269_a(
                            I18n.func_135052_a("sulimited.galaxy_map.enter"), right - left - 24), mouseX, mouseY);
        }
    }

    /**
     * Placement rule shared by the three panels. The panel sits 28 pixels right of the target, or
     * 28 pixels left of it when it would pass the map edge, and is clamped to x ≥ 12 and 12 pixels
     * inside the edge. Vertically it is centred on the target and clamped between 42 and 12 pixels
     * above the bottom. For example, with edge 400 and width 196, targets beyond x 168 flip, so x
     * 300 gives panelX 76.
     */
    private void drawGalaxyHud(GalaxyMapCatalog.Entry entry, int targetX, int targetY)
    {
        int panelWidth = 196;
        // The height grows from 58 to 72 to make room for the centre line at y + 53.
        int panelHeight = entry.centreType == GalaxyCentreType.NONE ? 58 : 72;
        boolean left = targetX > this.getMapRightEdge() - panelWidth - 36;
        int panelX = Math.max(12, Math.min(this.getMapRightEdge() - panelWidth - 12,
                left ? targetX - panelWidth - 28 : targetX + 28));
        int panelY = Math.max(42, Math.min(this.field_146295_m - panelHeight - 12, targetY - panelHeight / 2));

        int edgeX = left ? panelX + panelWidth : panelX;
        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF0B1727);
        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + 2, 0xFF197A9D);
        func_73734_a(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, 0xFF197A9D);
        func_73734_a(panelX, panelY, panelX + 2, panelY + panelHeight, 0xFF197A9D);
        func_73734_a(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF197A9D);

        // Leader line from the target to the panel edge
        func_73734_a(Math.min(targetX, edgeX), targetY, Math.max(targetX, edgeX) + 1, targetY + 1, 0xFF197A9D);
        // Vertical part of the leader, along the panel edge from the target's height to the
        // panel's middle.
        func_73734_a(edgeX, Math.min(targetY, panelY + panelHeight / 2), edgeX + 1,
                Math.max(targetY, panelY + panelHeight / 2) + 1, 0xFF197A9D);

        this.func_73731_b(this.field_146289_q, I18n.func_135052_a(entry.translationKey), panelX + 8, panelY + 8, 0xFFE8F7FF);
        this.func_73731_b(this.field_146289_q,
                I18n.func_135052_a("sulimited.galaxy.hud.type") + " " + I18n.func_135052_a(this.getObjectInfoKey(entry)),
                panelX + 8, panelY + 25, 0xFF66C9F2);

        if (entry.opensCatalog())
        {
            this.func_73731_b(this.field_146289_q,
                    I18n.func_135052_a("sulimited.galaxy.hud.stars",
                            this.countRegisteredStars(entry.galaxyKey)),
                    panelX + 8, panelY + 38, 0xFFFFFFFF);
        }
        if (entry.centreType != GalaxyCentreType.NONE)
        {
            this.func_73731_b(this.field_146289_q,
                    I18n.func_135052_a(entry.centreType == GalaxyCentreType.BLACK_HOLE
                            ? "sulimited.galaxy.hud.black_hole" : "sulimited.galaxy.hud.centre",
                            entry.centreName),
                    panelX + 8, panelY + 53, 0xFFD8B5FF);
            // The small corner icon uses the black-hole drawing only for black-hole centres.
            if (entry.centreType == GalaxyCentreType.BLACK_HOLE)
            {
                this.drawGalaxyCentre(panelX + panelWidth - 16, panelY + 55);
            }
            else
            {
                SpaceMapIconRenderer.drawCentre(this.field_146297_k, panelX + panelWidth - 16,
                        panelY + 55, 22F, this.animationSeconds());
            }
        }
    }

    /**
     * Finds the star under the pointer, then scans planetPosMap for that body's stored position.
     * It draws exactly one panel: the black-hole panel, the galaxy panel of a centre's entry, or
     * the star panel.
     */
    private void drawStarSystemHud(int mouseX, int mouseY)
    {
        CelestialBody hovered = this.hitNativeStar(mouseX, mouseY);
        if (hovered == null)
        {
            return;
        }

        for (Map.Entry<CelestialBody, Vector3f> entry : this.planetPosMap.entrySet())
        {
            CelestialBody body = entry.getKey();
            if (body != hovered)
            {
                continue;
            }

            boolean binaryCompanion =
                    SpaceTechExpandedRegistry.isBinaryCompanion(body.getName());
            Vector3f position = entry.getValue();

            // planetPosMap holds display pixels; convert to GUI coordinates
            int starX =
                    Math.round(position.x * this.field_146294_l
                            / this.field_146297_k.field_71443_c);
            int starY =
                    Math.round(position.y * this.field_146295_m
                            / this.field_146297_k.field_71440_d);

            if (body instanceof Star
                    && GalaxyCentreStarRegistry.isBlackHole((Star) body))
            {
                this.drawBlackHoleHud((Star) body, starX, starY);
                return;
            }

            if (body instanceof Star
                    && GalaxyCentreStarRegistry.isGalaxyCentre((Star) body))
            {
                GalaxyMapCatalog.Entry container =
                        GalaxyMapCatalog.getEntry(
                                ((Star) body).getParentSolarSystem()
                                        .getUnlocalizedParentGalaxyName());
                if (container != null)
                {
                    this.drawGalaxyHud(container, starX, starY);
                }
                return;
            }

            SolarSystem system =
                    body instanceof Star
                            ? ((Star) body).getParentSolarSystem()
                            : null;

            BodiesHelper.BodiesData data =
                    (BodiesHelper.BodiesData) BodiesHelper.data.get(body);

            // Binary companions and bodies that are not stars report 0 planets. Otherwise the
            // count is the number of planets registered for the star's system.
            int planetCount =
                    binaryCompanion ? 0
                            : system == null ? 0
                            : GalaxyRegistry.getPlanetsForSolarSystem(system)
                            .size();

            // Star data is looked up by name first, with the unlocalized name as a fallback.
            SpaceStarData starData =
                    SpaceTechExpandedRegistry.getStarData(body.getName());

            if (starData == null)
            {
                starData =
                        SpaceTechExpandedRegistry.getStarData(body.getUnlocalizedName());
            }

            String starType =
                    this.getStarType(body, data, starData);

            String temperature =
                    this.getStarTemperature(body, starData);

            this.drawStarHudPanel(body, starX, starY, starType, temperature, planetCount, binaryCompanion);
            break;
        }
    }

    /**
     * Considers only stars and binary companions in planetPosMap, converting their stored
     * positions the same way as drawStarSystemHud, and returns the nearest one within its hit
     * radius. It returns null right of the map, or when field_71443_c or field_71440_d is not
     * positive, because the divisions need positive values.
     */
    private CelestialBody hitNativeStar(int mouseX, int mouseY)
    {
        if (mouseX >= this.getMapRightEdge() || this.field_146297_k.field_71443_c <= 0
                || this.field_146297_k.field_71440_d <= 0)
        {
            return null;
        }

        CelestialBody nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Map.Entry<CelestialBody, Vector3f> entry : this.planetPosMap.entrySet())
        {
            CelestialBody body = entry.getKey();
            if (!(body instanceof Star) && !SpaceTechExpandedRegistry.isBinaryCompanion(body.getName()))
            {
                continue;
            }
            Vector3f position = entry.getValue();
            double dx = mouseX - position.x * this.field_146294_l / (double) this.field_146297_k.field_71443_c;
            double dy = mouseY - position.y * this.field_146295_m / (double) this.field_146297_k.field_71440_d;
            double distance = dx * dx + dy * dy;
            int radius = projectedStarHitRadius(position.z,
                    this.field_146295_m, this.field_146297_k.field_71440_d);
            if (distance <= radius * radius && distance < nearestDistance)
            {
                nearest = body;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Hit radius in GUI pixels: 9 times z, scaled by guiHeight over displayHeight, at least 10.
     * For example, z 4 with heights 270 and 1080 gives 36 × 0.25 = 9, which is raised to 10; z 8
     * gives 18.
     */
    private static int projectedStarHitRadius(float physicalScale, int guiHeight, int displayHeight)
    {
        if (displayHeight <= 0)
        {
            return 10;
        }

        float viewplane = 9F * physicalScale;
        int projectedPixels = Math.round(viewplane * guiHeight / displayHeight);
        return Math.max(10, projectedPixels);
    }

    /**
     * Prefers the SpaceTech type key. Next it tries a per-star key, treating a result equal to the
     * key itself as untranslated. After that it uses the BodiesHelper class key, or the unknown
     * text when there is no helper data.
     */
    private String getStarType(CelestialBody star,
                               BodiesHelper.BodiesData bodyData,
                               SpaceStarData starData)
    {
        if (starData != null)
        {
            return I18n.func_135052_a(
                    starData.typeTranslationKey);
        }

        String key = "star." + star.getName() + ".type";
        String localized =
                I18n.func_135052_a(key);

        if (!key.equals(localized))
        {
            return localized;
        }

        if (bodyData == null)
        {
            return I18n.func_135052_a(
                    "sulimited.star.unknown");
        }

        return I18n.func_135052_a(
                bodyData.getClassPlanet());
    }

    /**
     * SpaceTech data comes first. A positive temperature prints with no decimals under
     * Locale.ROOT, so 5772.4 becomes "5772 K" in every locale; zero or below gives the
     * unknown-temperature text. Without data, the per-star key is used when it translates;
     * otherwise the generic unknown text is used.
     */
    private String getStarTemperature(CelestialBody star,
                                      SpaceStarData starData)
    {
        if (starData != null)
        {
            return starData.temperatureKelvin > 0.0D
                    ? String.format(
                    Locale.ROOT,
                    "%.0f K",
                    starData.temperatureKelvin)
                    : I18n.func_135052_a(
                    "sulimited.star.temperature.unknown");
        }

        String key = "star." + star.getName() + ".temperature";
        String localized =
                I18n.func_135052_a(key);

        return key.equals(localized)
                ? I18n.func_135052_a(
                "sulimited.star.unknown")
                : localized;
    }

    /**
     * Uses the same placement and leader rules as drawGalaxyHud, with a 194×87 panel. Five text
     * lines sit at 8, 26, 39, 53 and 68 pixels below the panel top.
     */
    private void drawStarHudPanel(CelestialBody star,
                                  int targetX,
                                  int targetY,
                                  String starType,
                                  String temperature,
                                  int planetCount,
                                  boolean binaryCompanion)
    {
        int panelWidth = 194;
        int panelHeight = 87;

        boolean left =
                targetX > this.getMapRightEdge() - panelWidth - 36;

        int panelX =
                Math.max(12, Math.min(
                        this.getMapRightEdge() - panelWidth - 12,
                        left ? targetX - panelWidth - 28
                                : targetX + 28));

        int panelY =
                Math.max(42, Math.min(
                        this.field_146295_m - panelHeight - 12,
                        targetY - panelHeight / 2));

        int edgeX = left ? panelX + panelWidth : panelX;

        func_73734_a(
                panelX,
                panelY,
                panelX + panelWidth,
                panelY + panelHeight,
                0xE80B1727);

        func_73734_a(
                panelX,
                panelY,
                panelX + panelWidth,
                panelY + 2,
                0xFF197A9D);

        func_73734_a(
                panelX,
                panelY + panelHeight - 2,
                panelX + panelWidth,
                panelY + panelHeight,
                0xFF197A9D);

        func_73734_a(
                panelX,
                panelY,
                panelX + 2,
                panelY + panelHeight,
                0xFF197A9D);

        func_73734_a(
                panelX + panelWidth - 2,
                panelY,
                panelX + panelWidth,
                panelY + panelHeight,
                0xFF197A9D);

        func_73734_a(
                Math.min(targetX, edgeX),
                targetY,
                Math.max(targetX, edgeX) + 1,
                targetY + 1,
                0xFF197A9D);

        func_73734_a(
                edgeX,
                Math.min(targetY, panelY + panelHeight / 2),
                edgeX + 1,
                Math.max(targetY, panelY + panelHeight / 2) + 1,
                0xFF197A9D);

        this.func_73731_b(
                this.field_146289_q,
                star.getLocalizedName(),
                panelX + 8,
                panelY + 8,
                0xFFE8F7FF);

        this.func_73731_b(
                this.field_146289_q,
                I18n.func_135052_a(
                        "sulimited.star.hud.type") + " " + starType,
                panelX + 8,
                panelY + 26,
                0xFF66C9F2);

        this.func_73731_b(
                this.field_146289_q,
                I18n.func_135052_a(
                        "sulimited.star.hud.temperature") + " " + temperature,
                panelX + 8,
                panelY + 39,
                0xFFFFD765);

        // For a binary companion, a companion label takes the place of the planet count.
        String finalLine =
                binaryCompanion
                        ? I18n.func_135052_a(
                        "sulimited.star.hud.binary_companion")
                        : I18n.func_135052_a(
                        "sulimited.star.hud.planets",
                        planetCount);

        this.func_73731_b(
                this.field_146289_q,
                finalLine,
                panelX + 8,
                panelY + 53,
                0xFFFFFFFF);

        // Explicit system tier first, then the native tier system, then the body's own requirement
        SolarSystem system = this.getParentSolarSystem(star);
        int tier = system == null
                ? 0
                : SpaceTechExpandedRegistry.getSystemTravelTier(system.getName());

        // The native tier is read only for the selected star, and only while enableNewTierSystem
        // is currently true. readField throws if tierneed is absent, and a value that is not an
        // Integer is ignored.
        if (tier <= 0 && star == this.selectedBody
                && Boolean.TRUE.equals(this.readField("enableNewTierSystem")))
        {
            Object required = this.readField("tierneed");
            if (required instanceof Integer)
            {
                tier = ((Integer) required).intValue();
            }
        }
        if (tier <= 0)
        {
            tier = star.getTierRequirement();
        }
        // Tiers of 0 or below, and Integer.MAX_VALUE, print as the unknown text.
        this.func_73731_b(this.field_146289_q,
                I18n.func_135052_a(
                        "sulimited.star.hud.tier",
                        tier > 0 && tier < Integer.MAX_VALUE
                                ? Integer.toString(tier)
                                : I18n.func_135052_a(
                                "sulimited.star.unknown")),
                panelX + 8, panelY + 68, 0xFF9EE6B5);
    }

    /**
     * A 230×72 panel placed like the other panels, with only the horizontal leader segment. The
     * mass text comes from a per-name key and falls back to the unknown text when that key is
     * untranslated.
     */
    private void drawBlackHoleHud(Star blackHole, int targetX, int targetY)
    {
        int panelWidth = 230;
        int panelHeight = 72;
        boolean left = targetX > this.getMapRightEdge() - panelWidth - 36;
        int panelX = Math.max(12, Math.min(this.getMapRightEdge() - panelWidth - 12,
                left ? targetX - panelWidth - 28 : targetX + 28));
        int panelY = Math.max(42, Math.min(this.field_146295_m - panelHeight - 12,
                targetY - panelHeight / 2));
        int edgeX = left ? panelX + panelWidth : panelX;

        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xE8081324);
        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + 2, 0xFF9D5A19);
        func_73734_a(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, 0xFF9D5A19);
        func_73734_a(panelX, panelY, panelX + 2, panelY + panelHeight, 0xFF9D5A19);
        func_73734_a(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF9D5A19);
        func_73734_a(Math.min(targetX, edgeX), targetY, Math.max(targetX, edgeX) + 1, targetY + 1, 0xFF9D5A19);

        this.func_73731_b(this.field_146289_q, blackHole.getLocalizedName(), panelX + 8, panelY + 8, 0xFFFFE6B0);
        this.func_73731_b(this.field_146289_q, I18n.func_135052_a("sulimited.black_hole.hud.type"),
                panelX + 8, panelY + 26, 0xFFFFB347);
        String massKey = "sulimited.black_hole.mass." + blackHole.getName();
        String mass = I18n.func_135052_a(massKey);
        if (massKey.equals(mass))
        {
            mass = I18n.func_135052_a("sulimited.star.unknown");
        }
        this.func_73731_b(this.field_146289_q, I18n.func_135052_a("sulimited.black_hole.hud.mass", mass),
                panelX + 8, panelY + 39, 0xFFFFFFFF);
        this.func_73731_b(this.field_146289_q, I18n.func_135052_a("sulimited.black_hole.hud.location"),
                panelX + 8, panelY + 53, 0xFF66C9F2);
    }

    /**
     * Counts main stars of catalogue member systems, excluding galaxy-centre systems, plus every
     * secondary star whose system is a member. A binary system therefore adds two. Membership
     * comes from containsCatalog, not galaxyKeysMatch.
     */
    private int countRegisteredStars(String galaxyKey)
    {
        int count = 0;
        for (SolarSystem system : GalaxyRegistry.getRegisteredSolarSystems().values())
        {
            if (system.getMainStar() != null
                    && !GalaxyCentreStarRegistry.isGalaxyCentreSystem(system)
                    && GalaxyMapCatalog.containsCatalog(galaxyKey, system.getUnlocalizedParentGalaxyName()))
            {
                count++;
            }
        }
        for (Star star : SpaceTechExpandedRegistry.getSecondaryStars())
        {
            SolarSystem system = star.getParentSolarSystem();
            if (system != null
                    && GalaxyMapCatalog.containsCatalog(
                    galaxyKey, system.getUnlocalizedParentGalaxyName()))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Null becomes an empty string. Otherwise the key is lower-cased, a leading "galaxy." is
     * dropped and every character outside a-z and 0-9 is removed. For example,
     * "galaxy.Andromeda-2" and "andromeda2" both become "andromeda2".
     */
    private String normalizeGalaxyKey(String key)
    {
        if (key == null)
        {
            return "";
        }

        String normalized = key.toLowerCase(Locale.ROOT);

        if (normalized.startsWith("galaxy."))
        {
            normalized = normalized.substring("galaxy.".length());
        }

        return normalized.replaceAll("[^a-z0-9]", "");
    }

    /**
     * Type takes precedence over form. Black holes, clusters and nebulae get their type key
     * whatever their form. Otherwise spiral and irregular forms get form keys, and every other
     * entry gets the generic galaxy key.
     */
    private String getObjectInfoKey(GalaxyMapCatalog.Entry entry)
    {
        if (entry.type == SpaceMapObjectType.BLACK_HOLE)
        {
            return "sulimited.galaxy.type.black_hole";
        }
        if (entry.type == SpaceMapObjectType.CLUSTER)
        {
            return "sulimited.galaxy.type.cluster";
        }
        if (entry.type == SpaceMapObjectType.NEBULA)
        {
            return "sulimited.galaxy.type.nebula";
        }
        if (entry.form == GalaxyMapForm.SPIRAL)
        {
            return "sulimited.galaxy.form.spiral";
        }
        if (entry.form == GalaxyMapForm.IRREGULAR)
        {
            return "sulimited.galaxy.form.irregular";
        }
        return "sulimited.galaxy.type.galaxy";
    }

    /**
     * Seconds since construction: 1.5e9 nanoseconds gives 1.5. Every icon animation on this screen
     * reads this clock.
     */
    private double animationSeconds()
    {
        return (System.nanoTime() - this.rotationStartNanos) / 1000000000.0D;
    }

    private void drawGalaxyCentre(int centerX, int centerY)
    {
        SpaceMapIconRenderer.draw(this.field_146297_k, SpaceMapObjectType.BLACK_HOLE,
                GalaxyMapForm.OTHER, centerX, centerY, 22F, this.animationSeconds());
    }

    private void drawGalaxyObject(int centerX, int centerY, GalaxyMapCatalog.Entry entry, boolean hovered)
    {
        this.drawMapObject(centerX, centerY, this.catalogIconSize(entry), entry, hovered);
    }

    /**
     * Draws the icon centred on the point. When hovered, it adds one-pixel lines above and below
     * at half the size plus 3; a size of 20 puts them 13 pixels from the centre.
     */
    private void drawMapObject(int centerX, int centerY, float size, GalaxyMapCatalog.Entry entry, boolean hovered)
    {
        SpaceMapIconRenderer.draw(this.field_146297_k, entry.type, entry.form,
                centerX, centerY, size, this.animationSeconds());
        if (hovered)
        {
            int border = (int) Math.ceil(size / 2F) + 3;
            func_73734_a(centerX - border, centerY - border,
                    centerX + border + 1, centerY - border + 1, 0xFFFFFF55);
            func_73734_a(centerX - border, centerY + border,
                    centerX + border + 1, centerY + border + 1, 0xFFFFFF55);
        }
    }

    /**
     * Draws each child that has a projected point, highlighting the hovered and selected ones. The
     * panel shows the hovered child, falling back to the selected one. The open button appears
     * only for a selected child that opens a catalogue, in the box isOpenButton tests outside the
     * catalogue.
     */
    private void drawChildCatalogues(int mouseX, int mouseY)
    {
        if (this.activeGalaxyEntry == null || this.selectedBody != null)
        {
            return;
        }

        GalaxyMapCatalog.Entry hovered = this.hitChild(mouseX, mouseY);
        for (GalaxyMapCatalog.Entry entry : GalaxyMapCatalog.getEntries(this.activeGalaxyEntry.galaxyKey))
        {
            Vector3f point = this.childPositions.get(entry.id);
            if (point != null)
            {
                this.drawMapObject(Math.round(point.x), Math.round(point.y), point.z,
                        entry, sameEntry(entry, hovered) || sameEntry(entry, this.selectedChildEntry));
            }
        }

        GalaxyMapCatalog.Entry info = hovered != null ? hovered : this.selectedChildEntry;
        Vector3f point = info == null ? null : this.childPositions.get(info.id);
        if (point != null)
        {
            this.drawGalaxyHud(info, Math.round(point.x), Math.round(point.y));
        }

        if (this.selectedChildEntry != null && this.selectedChildEntry.opensCatalog())
        {
            this.drawCatalogButton(this.getMapRightEdge() - 176, this.field_146295_m - 58,
                    this.getMapRightEdge() - 12, this.field_146295_m - 30,
                    I18n.func_135052_a("sulimited.galaxy_map.open"), mouseX, mouseY);
        }
    }

    /**
     * Returns null right of the map, with no active galaxy, with a body selected, or while the
     * superclass star or galaxy list is open. Otherwise it returns the nearest child within max(3,
     * size/2 + 2) pixels, as hitCatalog does.
     */
    private GalaxyMapCatalog.Entry hitChild(int mouseX, int mouseY)
    {
        if (mouseX >= this.getMapRightEdge())
        {
            return null;
        }

        if (this.activeGalaxyEntry == null || this.selectedBody != null
                || Boolean.TRUE.equals(this.readField("showStarList"))
                || Boolean.TRUE.equals(this.readField("showGalaxyList")))
        {
            return null;
        }

        GalaxyMapCatalog.Entry nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (GalaxyMapCatalog.Entry entry : GalaxyMapCatalog.getEntries(this.activeGalaxyEntry.galaxyKey))
        {
            Vector3f point = this.childPositions.get(entry.id);
            if (point == null)
            {
                continue;
            }
            float dx = mouseX - point.x;
            float dy = mouseY - point.y;
            float distance = dx * dx + dy * dy;
            float radius = Math.max(3.0F, point.z * 0.5F + 2.0F);
            if (distance <= radius * radius && distance < nearestDistance)
            {
                nearest = entry;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /**
     * Entries are compared by id, so an entry refetched from the catalogue still matches. A null
     * on either side never matches.
     */
    private static boolean sameEntry(GalaxyMapCatalog.Entry a, GalaxyMapCatalog.Entry b)
    {
        return a != null && b != null && a.id.equals(b.id);
    }

    /**
     * Each held entry is replaced every frame with whatever getEntryById returns for its id, so
     * later code sees current catalogue data.
     */
    private void refreshSelectedEntries()
    {
        if (this.selectedCatalogEntry != null)
        {
            this.selectedCatalogEntry = GalaxyMapCatalog.getEntryById(this.selectedCatalogEntry.id);
        }
        if (this.selectedChildEntry != null)
        {
            this.selectedChildEntry = GalaxyMapCatalog.getEntryById(this.selectedChildEntry.id);
        }
        if (this.activeGalaxyEntry != null)
        {
            this.activeGalaxyEntry = GalaxyMapCatalog.getEntryById(this.activeGalaxyEntry.id);
        }
    }

    /**
     * Draws the back button, then one button per path element, each as wide as its label plus 12
     * and spaced 4 apart. A button is cut at 12 pixels from the map edge, and drawing stops once
     * no width is left. hitBreadcrumb repeats this layout exactly, so the two must change
     * together.
     */
    private void drawBreadcrumbs(int mouseX, int mouseY)
    {
        this.drawCatalogButton(BACK_LEFT, BACK_TOP, BACK_RIGHT, BACK_BOTTOM,
                I18n.func_135052_a("gui.back"), mouseX, mouseY);

        int x = BREADCRUMB_LEFT;
        List<GalaxyMapCatalog.Entry> path = this.breadcrumbEntries();
        for (int i = 0; i < path.size(); ++i)
        {
            GalaxyMapCatalog.Entry entry = path.get(i);
            String label = entry == null ? I18n.func_135052_a("sulimited.galaxy_map.overview")
                    : I18n.func_135052_a(entry.translationKey);
            int end = Math.min(this.getMapRightEdge() - 12,
                    x + this.field_146289_q.func_78256_a(label) + 12);
            if (end <= x)
            {
                break;
            }
            this.drawCatalogButton(x, BACK_TOP, end, BACK_BOTTOM,
                    this.field_146289_q.func_78269_a(label, end - x - 8), mouseX, mouseY);
            x = end + 4;
        }
    }

    /**
     * Path from outermost to innermost: the overview at index 0, then each saved view's entry,
     * then the active entry. Each higher index is one level deeper.
     */
    private List<GalaxyMapCatalog.Entry> breadcrumbEntries()
    {
        // A null element stands for the top-level overview
        List<GalaxyMapCatalog.Entry> path = new ArrayList<GalaxyMapCatalog.Entry>();
        path.add(null);
        for (NativeView view : this.parentViews)
        {
            path.add(view.entry);
        }
        if (this.activeGalaxyEntry != null)
        {
            path.add(this.activeGalaxyEntry);
        }
        return path;
    }

    /**
     * Returns -1 outside the BACK_TOP..BACK_BOTTOM band, or when no button is under the pointer.
     * Otherwise it returns the index into breadcrumbEntries.
     */
    private int hitBreadcrumb(int mouseX, int mouseY)
    {
        if (mouseY < BACK_TOP || mouseY >= BACK_BOTTOM)
        {
            return -1;
        }
        int x = BREADCRUMB_LEFT;
        List<GalaxyMapCatalog.Entry> path = this.breadcrumbEntries();
        for (int i = 0; i < path.size(); ++i)
        {
            GalaxyMapCatalog.Entry entry = path.get(i);
            String label = entry == null ? I18n.func_135052_a("sulimited.galaxy_map.overview")
                    : I18n.func_135052_a(entry.translationKey);
            int end = Math.min(this.getMapRightEdge() - 12,
                    x + this.field_146289_q.func_78256_a(label) + 12);
            if (end <= x)
            {
                break;
            }
            if (mouseX >= x && mouseX < end)
            {
                return i;
            }
            x = end + 4;
        }
        return -1;
    }

    /**
     * Ignores presses right of the map. In the star map, a left press is tried on back, the
     * breadcrumbs, the open button and the child icons before the superclass gets it. In the
     * catalogue, the header buttons, the enter button and then a map press are handled, and the
     * map press only records state until release.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button)
    {
        if (mouseX >= this.getMapRightEdge())
        {
            return;
        }

        if (!this.orbitalOnly && !this.catalogMode && button == 0)
        {
            if (this.isCatalogButton(mouseX, mouseY))
            {
                this.navigateBack();
                return;
            }
            int breadcrumb = this.hitBreadcrumb(mouseX, mouseY);
            if (breadcrumb >= 0)
            {
                // Pops views until parentViews.size() + 1 equals the clicked index. With path
                // overview, A, B, C and two saved views: clicking A (index 1) pops twice,
                // restoring B and then A. Clicking the overview pops once more, into the
                // catalogue, and catalogMode ends the loop. Clicking C pops nothing.
                while (!this.catalogMode && this.parentViews.size() + 1 > breadcrumb)
                {
                    this.navigateBack();
                }
                return;
            }
            if (this.selectedBody == null && this.selectedChildEntry != null && this.isOpenButton(mouseX, mouseY))
            {
                this.selectGalaxy(this.selectedChildEntry);
                return;
            }
            // A child hit selects that child and starts the superclass drag state at this point.
            // The early return keeps the press away from the superclass.
            GalaxyMapCatalog.Entry hit = this.hitChild(mouseX, mouseY);
            if (hit != null)
            {
                this.selectedChildEntry = hit;
                this.mouseDragging = true;
                this.lastMovePosX = mouseX;
                this.lastMovePosY = mouseY;
                return;
            }
            // A press on empty map clears the child selection, then falls through to the
            // superclass.
            this.selectedChildEntry = null;
        }

        if (!this.catalogMode)
        {
            if (!this.showNativeNavigationControls() && (mouseY < 80 || mouseY > this.field_146295_m - 45))
            {
                return;
            }
            super.func_73864_a(mouseX, mouseY, button);
            return;
        }
        if (button != 0)
        {
            return;
        }

        this.catalogLastDragX = -1;
        this.catalogLastDragY = -1;
        GalaxyCatalogLayout layout = this.catalogLayout();
        // Overview clears the selection and resets the camera. Done passes null to func_147108_a,
        // as the escape key does.
        if (mouseY >= layout.mapTop - 28 && mouseY < layout.mapTop - 10)
        {
            if (mouseX >= layout.mapLeft && mouseX < layout.mapLeft + 92)
            {
                this.selectedCatalogEntry = null;
                this.catalogCamera.overview();
                return;
            }
            if (mouseX >= layout.panelRight - 68 && mouseX < layout.panelRight)
            {
                this.field_146297_k.func_147108_a(null);
                return;
            }
        }

        if (this.selectedCatalogEntry != null && this.isOpenButton(mouseX, mouseY))
        {
            this.selectGalaxy(this.selectedCatalogEntry);
            return;
        }

        if (!this.catalogLayout().containsMap(mouseX, mouseY))
        {
            return;
        }

        // Only records the press. A catalogLastDragX of 0 or more arms the drag and release
        // handlers.
        this.pressedCatalogEntry = this.hitCatalog(mouseX, mouseY);
        this.catalogDragged = false;
        this.dragStartX = mouseX;
        this.dragStartY = mouseY;
        this.catalogLastDragX = mouseX;
        this.catalogLastDragY = mouseY;
    }

    /**
     * In the catalogue this defers to the layout's sidebar button. In the star map it tests the
     * box drawChildCatalogues draws: 176 to 12 pixels left of the map edge and 58 to 30 pixels
     * above the bottom.
     */
    private boolean isOpenButton(int mouseX, int mouseY)
    {
        if (this.catalogMode)
        {
            return this.catalogLayout().containsOpenButton(mouseX, mouseY);
        }

        return mouseX >= this.getMapRightEdge() - 176
                && mouseX < this.getMapRightEdge() - 12
                && mouseY >= this.field_146295_m - 58
                && mouseY < this.field_146295_m - 30;
    }

    /**
     * On release after a catalogue press, the last movement is applied. A press that never passed
     * the drag threshold and ends on the same entry selects that entry and focuses the camera;
     * sameEntry guarantees the pressed entry is non-null. The press state is cleared in every
     * case.
     */
    @Override
    protected void func_146286_b(int mouseX, int mouseY, int button)
    {
        if (!this.catalogMode)
        {
            super.func_146286_b(mouseX, mouseY, button);
            return;
        }
        if (button == 0 && this.catalogLastDragX >= 0)
        {
            this.updateCatalogDrag(mouseX, mouseY);
            if (!this.catalogDragged && sameEntry(this.pressedCatalogEntry, this.hitCatalog(mouseX, mouseY)))
            {
                this.selectedCatalogEntry = this.pressedCatalogEntry;
                this.catalogCamera.focus(this.selectedCatalogEntry.mapX, this.selectedCatalogEntry.mapY);
            }
            this.catalogLastDragX = -1;
            this.catalogLastDragY = -1;
            this.pressedCatalogEntry = null;
        }
    }

    /**
     * Key code 14 goes back in the star map unless a station is being renamed or the screen is
     * orbital-only. In the catalogue every key is consumed, and escape passes null to
     * func_147108_a. Otherwise the superclass handles the key.
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode)
    {
        if (!this.orbitalOnly && keyCode == 14 && !this.catalogMode
                && !this.renamingSpaceStation)
        {
            this.navigateBack();
            return;
        }

        if (this.catalogMode)
        {
            if (keyCode == Keyboard.KEY_ESCAPE)
            {
                this.field_146297_k.func_147108_a(null);
            }
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    private boolean isCatalogButton(int mouseX, int mouseY)
    {
        return mouseX >= BACK_LEFT && mouseX < BACK_RIGHT
                && mouseY >= BACK_TOP && mouseY < BACK_BOTTOM;
    }

    /**
     * Restores the innermost saved view, or returns to the catalogue when none remain. Child state
     * is cleared first, though restore then sets the child selection from the snapshot.
     */
    private void navigateBack()
    {
        this.childPositions.clear();
        this.selectedChildEntry = null;
        if (this.parentViews.isEmpty())
        {
            this.returnToCatalog();
            return;
        }
        this.parentViews.remove(this.parentViews.size() - 1).restore(this);
    }

    /**
     * Resets catalogue and star-map state so the next selectGalaxy starts fresh. The body lists
     * return to the full list, selection, zoom and offsets are zeroed, and enableNewTierSystem
     * goes back to the configuration value.
     */
    private void returnToCatalog()
    {
        this.catalogMode = true;
        this.lastCatalogFrame = 0L;
        this.activeGalaxyEntry = null;
        this.parentViews.clear();
        this.selectedChildEntry = null;
        this.childPositions.clear();
        // possibleBodies and possibleBodiesGS share this one new list.
        this.possibleBodies = new ArrayList<CelestialBody>(this.allPossibleBodies);
        this.possibleBodiesGS = this.possibleBodies;
        this.selectedBody = null;
        this.lastSelectedBody = null;
        this.selectedParent = null;
        this.selectionCount = 0;
        this.zoom = -1.0F;
        this.planetZoom = 0.0F;
        this.translation.x = 0.0F;
        this.translation.y = 0.0F;
        this.position.x = 0.0F;
        this.position.y = 0.0F;
        this.setField("showGalaxyList", Boolean.FALSE);
        this.setField("showStarList", Boolean.FALSE);
        this.setField("posYSS", 0);
        this.setField("small_page", 0);
        this.setField("animateGrandchildren", 0);
        this.setField("starlist", new LinkedHashMap<SolarSystem, Integer>());
        this.setField("enableNewTierSystem", GSConfigCore.enableNewTierSystem);
    }

    /**
     * Catalogue drags apply only to the left button, and only after a map press has armed
     * catalogLastDragX.
     */
    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick)
    {
        if (!this.catalogMode)
        {
            super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
            return;
        }
        if (clickedMouseButton == 0 && this.catalogLastDragX >= 0)
        {
            this.updateCatalogDrag(mouseX, mouseY);
        }
    }

    private void updateCatalogDrag(int mouseX, int mouseY)
    {
        // Treat the press as a drag only once the pointer moves past a small threshold
        if (!this.catalogDragged && Math.abs(mouseX - this.dragStartX)
                + Math.abs(mouseY - this.dragStartY) > 4)
        {
            // The first time the threshold is passed, the last position is rewound to the press
            // point, so the movement made below the threshold is applied too. For example, a press
            // at 100,100 moved to 103,102 (sum 5) drags the camera by 3,2.
            this.catalogDragged = true;
            this.catalogLastDragX = this.dragStartX;
            this.catalogLastDragY = this.dragStartY;
        }
        if (this.catalogDragged)
        {
            this.catalogCamera.drag(mouseX - this.catalogLastDragX, mouseY - this.catalogLastDragY);
        }
        this.catalogLastDragX = mouseX;
        this.catalogLastDragY = mouseY;
    }

    /**
     * Ignores entries that do not open a catalogue. From inside a star map, the current view is
     * pushed before anything is reset; from the catalogue nothing is pushed, so the first galaxy
     * becomes the root of the path. Selection, zoom, motion and list state are then reset, the
     * entry becomes active, the tier system is chosen and the body scope is applied.
     */
    private void selectGalaxy(GalaxyMapCatalog.Entry entry)
    {
        if (entry == null || !entry.opensCatalog())
        {
            return;
        }

        if (!this.catalogMode)
        {
            this.parentViews.add(new NativeView(this));
        }
        GalaxyMapCatalog.registerInnerMapBackgrounds();
        this.setField("galaxy", entry.galaxyKey);
        this.setField("selectedParent", null);
        this.setField("selectedBody", null);
        this.setField("selectionCount", 0);
        this.setField("zoom", -1.0F);
        this.lastSelectedBody = null;
        this.planetZoom = 0.0F;
        this.preSelectZoom = -1.0F;
        this.preSelectPosition = new Vector2f();
        this.doneZooming = false;
        this.ticksSinceSelection = 0;
        this.ticksSinceUnselection = -1;
        this.selectedStationOwner = "";
        this.renamingSpaceStation = false;
        this.mouseDragging = false;
        this.lastMovePosY = this.lastMovePosX = -1;
        this.selectedChildEntry = null;
        this.childPositions.clear();
        this.planetPosMap.clear();
        this.selectionState = GuiCelestialSelection.EnumSelectionState.PREVIEW;
        this.setField("showGalaxyList", Boolean.FALSE);
        this.setField("showStarList", Boolean.FALSE);
        this.setField("posYSS", 0);
        this.setField("small_page", 0);
        this.setField("animateGrandchildren", 0);
        this.translation.x = 0.0F;
        this.translation.y = 0.0F;
        this.position.x = 0.0F;
        this.position.y = 0.0F;
        this.activeGalaxyEntry = entry;
        // The native tier system is turned off when any system of this galaxy has an explicit
        // SpaceTech travel tier. The star panel then reads that tier.
        boolean hasExplicitTier = false;
        for (SolarSystem system : GalaxyRegistry.getRegisteredSolarSystems().values())
        {
            if (!this.galaxyKeysMatch(entry.galaxyKey, system.getUnlocalizedParentGalaxyName()))
            {
                continue;
            }
            if (SpaceTechExpandedRegistry.getSystemTravelTier(system.getName()) > 0)
            {
                hasExplicitTier = true;
                break;
            }
        }

        this.setField("enableNewTierSystem",
                GSConfigCore.enableNewTierSystem && !hasExplicitTier);
        this.applyGalaxyScope(entry);
        this.catalogMode = false;
    }

    /**
     * Keeps only the starting bodies whose solar system matches the entry's galaxy key; bodies
     * with no system are dropped. It rebuilds the superclass star list from systems that have a
     * main star, numbered from 1 in registry order, and reduces the galaxy list to this entry's
     * key.
     */
    private void applyGalaxyScope(GalaxyMapCatalog.Entry entry)
    {
        List<CelestialBody> scopedBodies = new ArrayList<CelestialBody>();
        for (CelestialBody body : this.allPossibleBodies)
        {
            SolarSystem system = this.getParentSolarSystem(body);
            if (system != null && this.galaxyKeysMatch(entry.galaxyKey,
                    system.getUnlocalizedParentGalaxyName()))
            {
                scopedBodies.add(body);
            }
        }
        this.possibleBodies = scopedBodies;
        this.possibleBodiesGS = scopedBodies;

        Map<SolarSystem, Integer> scopedStars = new LinkedHashMap<SolarSystem, Integer>();
        int index = 1;
        for (SolarSystem system : GalaxyRegistry.getRegisteredSolarSystems().values())
        {
            if (system.getMainStar() != null
                    && this.galaxyKeysMatch(entry.galaxyKey,
                    system.getUnlocalizedParentGalaxyName()))
            {
                scopedStars.put(system, index++);
            }
        }
        this.setField("starlist", scopedStars);
        this.setField("galaxylist", Collections.singletonList(entry.galaxyKey));
    }

    /**
     * Stars and planets resolve directly, and child bodies resolve through their parent planet.
     * Anything else, or a child with no parent, gives null.
     */
    private SolarSystem getParentSolarSystem(CelestialBody body)
    {
        if (body instanceof Star)
        {
            return ((Star) body).getParentSolarSystem();
        }
        if (body instanceof Planet)
        {
            return ((Planet) body).getParentSolarSystem();
        }
        if (body instanceof IChildBody)
        {
            Planet parent = ((IChildBody) body).getParentPlanet();
            return parent == null ? null : parent.getParentSolarSystem();
        }
        return null;
    }

    /**
     * Compares normalised forms, so case, a leading "galaxy." and punctuation do not affect
     * matching.
     */
    private boolean galaxyKeysMatch(String first, String second)
    {
        return this.normalizeGalaxyKey(first).equals(this.normalizeGalaxyKey(second));
    }

    /**
     * Snapshot of the native map state, restored when navigating back to a parent catalogue.
     */
    private static final class NativeView
    {
        /**
         * Superclass field names saved and restored by reflection. A name missing from the class
         * chain makes capture throw through readField. The LinkedHashMap keeps this order for
         * restore.
         */
        private static final String[] FIELDS = {
                "galaxy", "selectedBody", "lastSelectedBody", "selectedParent",
                "selectionCount", "selectionState", "zoom", "planetZoom", "doneZooming",
                "preSelectZoom", "preSelectPosition", "position", "translation",
                "ticksSinceSelection", "ticksSinceUnselection", "selectedStationOwner",
                "spaceStationListOffset", "renamingSpaceStation", "renamingString",
                "enableNewTierSystem", "showGalaxyList", "showStarList", "xImgOffset",
                "yImgOffset", "posYSS", "small_page", "isometx", "isometz",
                "animateGrandchildren"
        };

        /**
         * entry is the galaxy that was active when the view was pushed, and selectedChild is the
         * child chosen in it.
         */
        private final GalaxyMapCatalog.Entry entry;
        private final GalaxyMapCatalog.Entry selectedChild;
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        /**
         * Each value is copied once at capture, with Vector2f values duplicated into new objects.
         */
        private NativeView(GuiGalaxyCatalogMap screen)
        {
            this.entry = screen.activeGalaxyEntry;
            this.selectedChild = screen.selectedChildEntry;
            for (String name : FIELDS)
            {
                this.fields.put(name, copy(screen.readField(name)));
            }
        }

        /**
         * Entries are refetched by id, catalogue mode is left and the scope is rebuilt, because
         * starlist and galaxylist are not among the saved fields. The saved fields are then
         * written back, and drag state and planetPosMap are cleared.
         */
        private void restore(GuiGalaxyCatalogMap screen)
        {
            screen.activeGalaxyEntry = GalaxyMapCatalog.getEntryById(this.entry.id);
            screen.selectedChildEntry = this.selectedChild == null ? null : GalaxyMapCatalog.getEntryById(this.selectedChild.id);
            screen.catalogMode = false;
            screen.applyGalaxyScope(screen.activeGalaxyEntry);
            for (Map.Entry<String, Object> value : this.fields.entrySet())
            {
                screen.setField(value.getKey(), copy(value.getValue()));
            }
            screen.mouseDragging = false;
            screen.lastMovePosX = screen.lastMovePosY = -1;
            screen.planetPosMap.clear();
        }

        /**
         * Only Vector2f values are duplicated, so later changes to the live position or
         * translation do not alter the snapshot. Other values are kept as they are.
         */
        private static Object copy(Object value)
        {
            return value instanceof Vector2f ? new Vector2f((Vector2f) value) : value;
        }
    }

    // Looks a field up through the class hierarchy and caches the result, including misses
    private Field nativeField(String name)
    {
        // The cache is per runtime class. The walk starts at that class and climbs superclasses,
        // taking the first declared match, so a subclass field hides a superclass field of the
        // same name.
        Map<String, Field> fields = NATIVE_FIELDS.get(this.getClass());
        synchronized (fields)
        {
            if (fields.containsKey(name))
            {
                return fields.get(name);
            }
            Class<?> type = this.getClass();
            while (type != null)
            {
                try
                {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    fields.put(name, field);
                    return field;
                }
                catch (NoSuchFieldException ignored)
                {
                    type = type.getSuperclass();
                }
            }
            fields.put(name, null);
            return null;
        }
    }

    /**
     * A missing field throws here, whereas setField does nothing and readDoubleField returns 0.
     */
    private Object readField(String name)
    {
        Field field = this.nativeField(name);
        if (field == null)
        {
            throw new IllegalStateException("Missing native map state " + name);
        }
        try
        {
            return field.get(this);
        }
        catch (IllegalAccessException error)
        {
            throw new IllegalStateException("Cannot read map state " + name, error);
        }
    }

    /**
     * Unknown names and access failures are ignored. A value of the wrong type still makes
     * Field.set throw IllegalArgumentException; boxed values such as 0 unwrap into primitive
     * fields.
     */
    private void setField(String name, Object value)
    {
        Field field = this.nativeField(name);
        if (field == null)
        {
            return;
        }
        try
        {
            field.set(this, value);
        }
        catch (IllegalAccessException ignored)
        {
        }
    }

    /**
     * Values that are missing, not numeric or unreadable count as 0, so missing isometz or isometx
     * fields leave the billboard unrotated.
     */
    private double readDoubleField(String name)
    {
        Field field = this.nativeField(name);
        if (field == null)
        {
            return 0;
        }
        try
        {
            Object value = field.get(this);
            return value instanceof Number ? ((Number) value).doubleValue() : 0D;
        }
        catch (IllegalAccessException ignored)
        {
            return 0;
        }
    }
}
