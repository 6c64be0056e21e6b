// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component: chat text (literal or translatable) with style and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }
    Style m_7383_();
    List<Component> m_7360_();
    String contentsText();
    @Override default String getString() {
        StringBuilder sb = new StringBuilder(contentsText());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    class Serializer {
        public static String m_130703_(Component c) { return toJsonTree(c).toString(); }
        public static MutableComponent m_130701_(String json) { return json == null ? null : fromJsonTree(JsonParser.parseString(json)); }
        public static JsonElement toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            MutableComponent m = (MutableComponent) c;
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) { JsonArray w = new JsonArray(); for (Object a : m.args) { if (a instanceof Component ac) w.add(toJsonTree(ac)); else w.add(String.valueOf(a)); } o.add("with", w); }
            }
            Style s = c.m_7383_();
            if (s.m_131135_() != null) o.addProperty("color", s.m_131135_().m_131274_());
            if (s.m_131154_()) o.addProperty("bold", true);
            if (s.m_131161_()) o.addProperty("italic", true);
            if (s.m_131171_()) o.addProperty("underlined", true);
            if (s.m_131168_()) o.addProperty("strikethrough", true);
            if (s.m_131176_()) o.addProperty("obfuscated", true);
            if (!c.m_7360_().isEmpty()) { JsonArray e = new JsonArray(); for (Component x : c.m_7360_()) e.add(toJsonTree(x)); o.add("extra", e); }
            return o;
        }
        public static MutableComponent fromJsonTree(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            // An empty array gives an empty component here; the game throws a JsonParseException.
            if (e.isJsonArray()) { MutableComponent r = null; for (JsonElement x : e.getAsJsonArray()) { MutableComponent c = fromJsonTree(x); if (r == null) r = c; else r.m_7220_(c); } return r == null ? m_237119_() : r; }
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) { JsonArray w = o.getAsJsonArray("with"); args = new Object[w.size()]; for (int i = 0; i < args.length; i++) args[i] = fromJsonTree(w.get(i)); }
                m = m_237110_(o.get("translate").getAsString(), args);
            } else m = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            // Click and hover events, insertion and font are not read, unlike the game.
            Style s = Style.f_131099_;
            if (o.has("color")) {
                String col = o.get("color").getAsString();
                if (col.startsWith("#")) s = s.m_178520_(Integer.parseInt(col.substring(1), 16));
                else for (ChatFormatting f : ChatFormatting.values()) if (f.m_126666_().equals(col)) s = s.m_131140_(f);
            }
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough") && o.get("strikethrough").getAsBoolean()) s = s.m_131157_(ChatFormatting.STRIKETHROUGH);
            if (o.has("obfuscated") && o.get("obfuscated").getAsBoolean()) s = s.m_131157_(ChatFormatting.OBFUSCATED);
            m.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) m.m_7220_(fromJsonTree(x));
            return m;
        }
    }
}
