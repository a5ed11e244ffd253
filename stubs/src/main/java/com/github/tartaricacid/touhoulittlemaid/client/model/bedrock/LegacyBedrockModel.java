// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.client.model.bedrock): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.client.model.bedrock;

/** A maid model read from a bedrock model file. */
public class LegacyBedrockModel {
}
