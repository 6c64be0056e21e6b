// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent: a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /**
     * Gives no translation by default, so the key itself is the pattern; the game looks keys up in
     * the loaded language.
     */
    public static Function<String, String> translator = key -> null;
    final String text, key;
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;
    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    @Override public String contentsText() {
        if (key == null) return text;
        String pattern = translator.apply(key);
        if (pattern == null) pattern = key;
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '%' && i + 1 < pattern.length()) {
                char d = pattern.charAt(i + 1);
                if (d == '%') { sb.append('%'); i++; continue; }
                int j = i + 1, index = -1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') { index = Integer.parseInt(pattern.substring(i + 1, j)) - 1; i = j + 1; }
                else if (d == 's') { index = next++; i++; }
                // An index past the arguments inserts nothing; the game treats it as a format
                // error and shows the pattern unformatted.
                if (index >= 0) { sb.append(index < args.length ? (args[index] instanceof Component ac ? ac.getString() : String.valueOf(args[index])) : ""); continue; }
            }
            sb.append(c);
        }
        return sb.toString();
    }
    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }
    public MutableComponent m_6270_(Style s) { style = s; return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }
    public MutableComponent m_130944_(ChatFormatting... fs) { return m_6270_(style.m_131152_(fs)); }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key) && java.util.Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings); }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, style, siblings); }
    @Override public String toString() { return getString(); }
}
