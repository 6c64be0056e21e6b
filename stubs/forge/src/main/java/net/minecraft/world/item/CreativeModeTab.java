// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.CreativeModeTab: a creative tab (title, icon, generated contents) built with its Builder.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() { return new Builder(); }

    public List<ItemStack> buildContents(boolean hasPermissions) {
        List<ItemStack> out = new ArrayList<>();
        displayItemsGenerator.m_257865_(new ItemDisplayParameters(hasPermissions), (stack, visibility) -> {
            if (stack.m_41613_() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
            // Visibility is ignored and repeats are kept; Minecraft files stacks into tab and
            // search lists by visibility and throws on a repeated stack.
            out.add(stack);
        });
        return out;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {};
        public Builder m_257941_(Component title) { this.displayName = title; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public record ItemDisplayParameters(boolean hasPermissions) {}

    /**
     * Minecraft's TabVisibility has three values; only this one exists here.
     */
    public enum TabVisibility { PARENT_AND_SEARCH_TABS }

    @FunctionalInterface
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility);
        default void m_246342_(ItemStack stack) { m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
