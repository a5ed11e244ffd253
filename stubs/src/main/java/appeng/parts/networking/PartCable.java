// Stand-in for Applied Energistics 2 (appeng.parts.networking): only what this project calls.
package appeng.parts.networking;

public class PartCable {
}
