// Stand-in for Applied Energistics 2 (appeng.api.networking.security): only what this project calls.
package appeng.api.networking.security;

public class BaseActionSource {
}
