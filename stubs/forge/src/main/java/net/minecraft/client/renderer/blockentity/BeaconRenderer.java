// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.blockentity.BeaconRenderer: the beam texture constant.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.resources.ResourceLocation;

public class BeaconRenderer {
    public static final ResourceLocation f_112102_ = new ResourceLocation("textures/entity/beacon_beam.png");
}
