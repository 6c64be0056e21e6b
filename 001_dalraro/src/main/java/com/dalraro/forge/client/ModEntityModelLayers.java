/*
 * Holds the model layer key, with layer name "main", that the signal renderer bakes its model
 * from.
 */
package com.dalraro.forge.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.Identifier;

public final class ModEntityModelLayers {
    public static final ModelLayerLocation SIGNAL = new ModelLayerLocation(Identifier.fromNamespaceAndPath("dalraro", "signal"), "main");
    private ModEntityModelLayers() {}
}
