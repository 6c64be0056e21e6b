// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font: a tiny built-in 3x5 pixel font (widths and glyph pixels).
package net.minecraft.client.gui;

import java.text.Normalizer;

public class Font {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,:;!?'\"-+/()[]%<>=_*#\u00b7\u00bf\u00a1&@";
    private static final String ROWS = "257556565634443655567464774644345535575572227111535565544447577556555525552656442557365655342167222255557555525577555255552227124775557262276124761216557117461634757711227575775711000020002402020020242220261202220005500000700027201124412221422246444631113412411242142124070700000705250575750020020243202222525375747";
    public final int f_92710_ = 9;

    /**
     * Counts 4 pixels per code point and 3 per space; the game sums each glyph's advance from its
     * loaded fonts.
     */
    public int m_92895_(String text) {
        return text.codePoints().map(c -> c == ' ' ? 3 : 4).sum();
    }

    static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase();
    }

    int[] glyph(char c) {
        int index = CHARS.indexOf(c);
        int[] rows = new int[5];
        for (int r = 0; r < 5; r++) rows[r] = index < 0 ? 7 : ROWS.charAt(index * 5 + r) - '0';
        return rows;
    }
}
