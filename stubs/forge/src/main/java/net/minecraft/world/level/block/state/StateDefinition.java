// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.StateDefinition: every combination of an owner's property values, built once.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> index = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> props, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        // Insertion order is kept; the real class sorts properties by name, which sets the order
        // of its states.
        for (Property<?> p : props) properties.put(p.m_61708_(), p);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : props) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.m_6908_()) { Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c); m.put(p, v); next.add(m); }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S state = factory.apply(owner, c);
            state.definition = this;
            states.add(state);
            index.put(c, state);
        }
    }

    S lookup(Map<Property<?>, Comparable<?>> values) { return index.get(values); }
    public S m_61090_() { return states.get(0); }
    public Property<?> m_61081_(String name) { return properties.get(name); }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Only duplicate names are rejected here; the real builder also rejects invalid names and
         * properties with fewer than two values.
         */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                for (Property<?> q : properties) if (q.m_61708_().equals(p.m_61708_())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.m_61708_());
                properties.add(p);
            }
            return this;
        }
        public StateDefinition<O, S> build(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
