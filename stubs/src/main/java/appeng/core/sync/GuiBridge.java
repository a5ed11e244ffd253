// Stand-in for Applied Energistics 2 (appeng.core.sync): only what this project calls.
package appeng.core.sync;

/** One kind of AE screen: the host class it opens on, its container, and the permission it needs. */
public class GuiBridge {
    public static final GuiBridge GUI_ME = new GuiBridge(appeng.parts.reporting.PartTerminal.class, appeng.container.implementations.ContainerMEMonitorable.class, GuiHostType.WORLD, null);
    public static final GuiBridge GUI_CRAFTING_STATUS = new GuiBridge(appeng.parts.reporting.PartTerminal.class, null, GuiHostType.WORLD, appeng.api.config.SecurityPermissions.CRAFT);
    public final Class<?> host;
    public final Class<?> container;
    public final GuiHostType type;
    public final appeng.api.config.SecurityPermissions permission;
    public GuiBridge(Class<?> host, Class<?> container, GuiHostType type, appeng.api.config.SecurityPermissions permission) { this.host = host; this.container = container; this.type = type; this.permission = permission; }
}
