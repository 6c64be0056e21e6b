// Stand-in for Forge 47 net.minecraftforge.fml.ModLoadingContext: the mod being loaded and its registered configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }
    public void setActiveModId(String modId) { activeModId = modId; }
    /**
     * Listed only; Forge also loads the file.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, activeModId)); }
    public List<ModConfig> getConfigs() { return configs; }
}
