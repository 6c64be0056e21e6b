// Stand-in for Forge 47 net.minecraftforge.common.ForgeConfigSpec: typed config values kept in a TOML file (own small reader/writer).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        values.forEach(v -> v.spec = this);
    }

    public List<ConfigValue<?>> getValues() { return values; }

    public synchronized void load(Path path) {
        Map<String, String> raw = new HashMap<>();
        if (Files.exists(path)) {
            try {
                String section = "";
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    String t = line.strip();
                    if (t.isEmpty() || t.startsWith("#")) { continue; }
                    if (t.startsWith("[") && t.endsWith("]")) {
                        section = t.substring(1, t.length() - 1).strip() + ".";
                        continue;
                    }
                    int eq = t.indexOf('=');
                    if (eq > 0) { raw.put(section + t.substring(0, eq).strip(), stripComment(t.substring(eq + 1).strip())); }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (ConfigValue<?> value : values) { value.read(raw.get(value.path)); }
        file = path;
        save();
    }

    private static String stripComment(String v) {
        int hash = v.indexOf('#');
        return (hash >= 0 ? v.substring(0, hash) : v).strip();
    }

    public synchronized void save() {
        if (file == null) { return; }
        StringBuilder out = new StringBuilder();
        String section = "";
        for (ConfigValue<?> value : values) {
            int dot = value.path.lastIndexOf('.');
            String valueSection = dot < 0 ? "" : value.path.substring(0, dot);
            if (!valueSection.equals(section)) {
                section = valueSection;
                out.append('\n');
                String comment = sectionComments.get(section);
                if (comment != null) { comment.lines().forEach(l -> out.append('#').append(l).append('\n')); }
                out.append('[').append(section).append("]\n");
            }
            if (value.comment != null) { value.comment.lines().forEach(l -> out.append('#').append(l).append('\n')); }
            if (value.range != null) { out.append("#Range: ").append(value.range).append('\n'); }
            out.append(dot < 0 ? value.path : value.path.substring(dot + 1)).append(" = ").append(value.format()).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out.toString().stripLeading(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new HashMap<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }



        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        /**
         * Nothing adds to path here, so each key lands at the top level, unlike Forge, whose push
         * and pop build dotted section paths.
         */
        private String key(String name) { return path.isEmpty() ? name : String.join(".", path) + "." + name; }
        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(key(name), comment, defaultValue)); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), comment, defaultValue, min, max));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments)); }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final String range;
        private final Function<String, T> parser;
        private final Predicate<T> valid;
        private ForgeConfigSpec spec;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, String range, Function<String, T> parser, Predicate<T> valid) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.range = range;
            this.parser = parser;
            this.valid = valid;
        }

        public T get() {
            T current = value;
            return current == null ? defaultValue : current;
        }

        /**
         * Here a null or out-of-range value throws and the whole file is rewritten at once, unlike
         * Forge, where set stores the value without checking it and writing waits for save.
         */
        public void set(T newValue) {
            if (newValue == null || !valid.test(newValue)) { throw new IllegalArgumentException("Invalid value " + newValue + " for " + path); }
            value = newValue;
            save();
        }

        public void save() {
            if (spec != null) { spec.save(); }
        }

        void read(String text) {
            T parsed = null;
            if (text != null) {
                try {
                    parsed = parser.apply(text);
                } catch (RuntimeException ignored) {
                    parsed = null;
                }
            }
            value = parsed != null && valid.test(parsed) ? parsed : defaultValue;
        }

        String format() { return String.valueOf(get()); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, null, s -> switch (s.toLowerCase(Locale.ROOT)) {
                case "true" -> Boolean.TRUE;
                case "false" -> Boolean.FALSE;
                default -> null;
            }, b -> true);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min + " ~ " + max, Integer::valueOf, i -> i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min + " ~ " + max, Double::valueOf, d -> !d.isNaN() && d >= min && d <= max);
        }
    }
}
