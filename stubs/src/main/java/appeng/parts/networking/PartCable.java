// Stand-in for appeng (appeng.parts.networking): only what this project calls.
package appeng.parts.networking;

public class PartCable {
}
