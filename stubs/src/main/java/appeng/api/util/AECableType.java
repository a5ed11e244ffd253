// Stand-in for Applied Energistics 2 (appeng.api.util): only what this project calls.
package appeng.api.util;

public enum AECableType { SMART }
