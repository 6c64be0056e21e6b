// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootTable: rolls a data/<ns>/loot_tables/<path>.json table (pools, weighted item entries, set_count) into a container.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    private LootTable() {}

    public static List<ItemStack> roll(ResourceLocation id, RandomSource random) {
        String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        List<ItemStack> out = new ArrayList<>();
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return out;
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!table.has("pools")) return out;
            for (JsonElement p : table.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                int rolls = number(pool.get("rolls"), random);
                JsonArray entries = pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray();
                int total = 0;
                for (JsonElement e : entries) total += weight(e);
                // Conditions, bonus rolls, quality and every function but set_count are ignored,
                // and entry types other than item yield nothing.
                for (int r = 0; r < rolls && total > 0; r++) {
                    int pick = random.m_188503_(total);
                    for (JsonElement e : entries) {
                        pick -= weight(e);
                        if (pick >= 0) continue;
                        ItemStack stack = entry(e.getAsJsonObject(), random);
                        if (!stack.m_41619_()) out.add(stack);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            throw new IllegalStateException("Bad loot table " + id, ex);
        }
        return out;
    }

    public static void fill(ResourceLocation id, long seed, Container container) {
        RandomSource random = seed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(seed);
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) if (container.m_8020_(i).m_41619_()) free.add(i);
        for (ItemStack stack : roll(id, random)) {
            if (free.isEmpty()) break;
            // Each rolled stack goes whole into one random free slot; the real fill also splits
            // stacks across spare empty slots.
            container.m_6836_(free.remove(random.m_188503_(free.size())), stack);
        }
    }

    private static int weight(JsonElement e) { JsonObject o = e.getAsJsonObject(); return o.has("weight") ? o.get("weight").getAsInt() : 1; }

    private static ItemStack entry(JsonObject e, RandomSource random) {
        String type = e.has("type") ? e.get("type").getAsString() : "minecraft:item";
        if (!type.endsWith("item")) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.get("name").getAsString()));
        if (item == null) return ItemStack.f_41583_;
        int count = 1;
        if (e.has("functions")) for (JsonElement f : e.getAsJsonArray("functions")) {
            JsonObject fn = f.getAsJsonObject();
            if (fn.get("function").getAsString().endsWith("set_count")) count = number(fn.get("count"), random);
        }
        return new ItemStack(item, Math.max(0, count));
    }

    private static int number(JsonElement n, RandomSource random) {
        if (n == null) return 1;
        if (n.isJsonPrimitive()) return (int) Math.floor(n.getAsDouble());
        JsonObject o = n.getAsJsonObject();
        if (o.has("value")) return (int) Math.floor(o.get("value").getAsDouble());
        // Only constant and uniform providers are read; a binomial one has no min, so it fails and
        // the table is reported bad.
        int min = (int) Math.floor(o.get("min").getAsDouble()), max = (int) Math.floor(o.get("max").getAsDouble());
        return min + random.m_188503_(Math.max(1, max - min + 1));
    }
}
