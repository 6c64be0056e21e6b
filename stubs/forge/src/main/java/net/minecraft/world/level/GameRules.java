// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameRules: named boolean rules with their vanilla defaults.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<BooleanValue>> KEYS = new LinkedHashMap<>();
    /**
     * Only two of Minecraft's boolean rules exist here.
     */
    public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true);
    public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true);
    private final Map<Key<?>, BooleanValue> rules = new LinkedHashMap<>();

    public GameRules() { for (Key<BooleanValue> k : KEYS.values()) rules.put(k, new BooleanValue(k.fallback)); }

    private static Key<BooleanValue> bool(String id, boolean fallback) { Key<BooleanValue> k = new Key<>(id, fallback); KEYS.put(id, k); return k; }
    public static Key<BooleanValue> byName(String id) { return KEYS.get(id); }

    public boolean m_46207_(Key<BooleanValue> key) { return rules.get(key).m_46223_(); }
    public BooleanValue m_46170_(Key<BooleanValue> key) { return rules.get(key); }

    public static final class Key<T> {
        private final String id;
        private final boolean fallback;
        Key(String id, boolean fallback) { this.id = id; this.fallback = fallback; }
        @Override public String toString() { return id; }
    }

    public static class BooleanValue {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public boolean m_46223_() { return value; }
        /**
         * The server argument is ignored; Minecraft's set also runs the rule's change callback
         * with it.
         */
        public void m_46246_(boolean value, net.minecraft.server.MinecraftServer server) { this.value = value; }
        @Override public String toString() { return Boolean.toString(value); }
    }
}
