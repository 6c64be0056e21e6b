/*
 * Adds a pair of buttons to the pause screen after it initialises, and provides the two screens
 * those buttons open. onPauseScreen centres the pair on the f_96543_ midpoint. It then asks
 * findFreeButtonRow, which relies on overlapsExisting, for the largest y where neither button hits
 * an existing widget, and adds nothing if no such row exists. SignalConfigScreen turns Config
 * values into a list of label-and-action entries, lays out one page of them as buttons, and calls
 * Config.SPEC.save after each click and before going back. SignalCreditsScreen draws fixed text
 * lines and a single back button. Both screens keep the pause screen as their parent and pass it
 * to m_91152_ from m_7379_.
 */
package com.dalraro.client;

import com.dalraro.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SignalPauseScreens {
    /**
     * Both pause-screen buttons and the overlap test use this width with a fixed height of 20; the
     * config screen also reuses BUTTON_GAP as its column gap.
     */
    private static final int BUTTON_WIDTH = 104;
    private static final int BUTTON_GAP = 6;

    private SignalPauseScreens() {
    }

    @SubscribeEvent
    public static void onPauseScreen(ScreenEvent.Init.Post event) {
        // Only PauseScreen instances receive the buttons; the post-init event of every other
        // screen is ignored.
        if (!(event.getScreen() instanceof PauseScreen pauseScreen)) return;

        // The pair straddles the midpoint with half the gap on each side. At f_96543_ = 400, leftX
        // is 200 - 104 - 3 = 93 and rightX is 203, so the buttons span 93–197 and 203–307, six
        // apart.
        int leftX = pauseScreen.f_96543_ / 2 - BUTTON_WIDTH - BUTTON_GAP / 2;
        int rightX = pauseScreen.f_96543_ / 2 + BUTTON_GAP / 2;
        int y = findFreeButtonRow(pauseScreen, leftX, rightX);
        // A negative row means the pair fits nowhere, so neither button is added.
        if (y < 0) {
            return;
        }

        // Each button opens its screen with the pause screen as parent, and that screen's m_7379_
        // later hands the parent back to m_91152_.
        event.addListener(Button.m_253074_(Component.m_237113_("Configurar"), button ->
                Minecraft.m_91087_().m_91152_(new SignalConfigScreen(pauseScreen)))
                .m_252987_(leftX, y, BUTTON_WIDTH, 20)
                .m_253136_());

        event.addListener(Button.m_253074_(Component.m_237113_("Créditos"), button ->
                Minecraft.m_91087_().m_91152_(new SignalCreditsScreen(pauseScreen)))
                .m_252987_(rightX, y, BUTTON_WIDTH, 20)
                .m_253136_());
    }

    // Scans upward from the bottom edge for a row where both buttons fit without overlapping existing widgets.
    private static int findFreeButtonRow(PauseScreen screen, int leftX, int rightX) {
        // Gives up before scanning when a button would cross the left edge or the f_96543_ bound.
        // For example, any f_96543_ below 214 makes leftX negative.
        if (leftX < 0 || rightX + BUTTON_WIDTH > screen.f_96543_) {
            return -1;
        }

        // Starts with a 20-high row touching f_96544_ and moves y down by one toward 0, so the
        // first free row found has the largest y, and both buttons share it.
        for (int y = screen.f_96544_ - 20; y >= 0; y--) {
            if (!overlapsExisting(screen, leftX, y) && !overlapsExisting(screen, rightX, y)) {
                return y;
            }
        }
        // Reached only when every row from f_96544_ - 20 down to 0 collides for at least one of
        // the buttons.
        return -1;
    }

    private static boolean overlapsExisting(PauseScreen screen, int x, int y) {
        for (GuiEventListener child : screen.m_6702_()) {
            // Listeners that are not AbstractWidget have no bounds here and never block a row.
            if (!(child instanceof AbstractWidget widget)) continue;
            // Half-open rectangle test: edges that only touch do not count, so a button ending
            // exactly where a widget starts is accepted.
            boolean overlapsHorizontally = x < widget.m_252754_() + widget.m_5711_() && x + BUTTON_WIDTH > widget.m_252754_();
            boolean overlapsVertically = y < widget.m_252907_() + widget.m_93694_() && y + 20 > widget.m_252907_();
            if (overlapsHorizontally && overlapsVertically) {
                return true;
            }
        }
        return false;
    }

    private static void saveConfig() {
        Config.SPEC.save();
    }

    private static String toggleLabel(String label, ForgeConfigSpec.BooleanValue value) {
        return label + ": " + (value.get() ? "ACTIVADO" : "DESACTIVADO");
    }

    private static final class SignalConfigScreen extends Screen {
        /**
         * label is evaluated each time a button is built or clicked, so the text follows the
         * current value; action changes that value.
         */
        private record Entry(Supplier<String> label, Runnable action) {
        }

        private final Screen parent;
        private final List<Entry> entries = new ArrayList<>();
        /**
         * page is zero-based and survives rebuilds, while pageCount is recomputed by every m_7856_
         * call from the entry count and the layout.
         */
        private int page;
        private int pageCount;

        private SignalConfigScreen(Screen parent) {
            super(Component.m_237113_("La Señal • 1.10.5 OFICIAL"));
            this.parent = parent;
        }

        /**
         * Adds an entry that shows Sí or No for the value and inverts the value when run.
         */
        private void toggle(String label, ForgeConfigSpec.BooleanValue value) {
            entries.add(new Entry(() -> label + ": " + (value.get() ? "Sí" : "No"),
                    () -> value.set(!value.get())));
        }

        @Override
        protected void m_7856_() {
            // m_7856_ runs again on every page change, so the list is rebuilt from scratch instead
            // of growing with duplicates.
            entries.clear();
            toggle("Eventos", Config.NATURAL_EVENTS);
            toggle("Acecho", Config.ENABLE_STALKING);
            toggle("Oscuridad", Config.ENABLE_DARKNESS_AURA);
            toggle("Efectos de miedo", Config.ENABLE_FEAR_EFFECTS);
            toggle("Chat de La Señal", Config.ENABLE_CHAT_MESSAGES);
            toggle("Estructuras", Config.ENABLE_STRUCTURES);
            toggle("Screamers", Config.ENABLE_SCREAMERS);
            toggle("Screamers 3D", Config.ENABLE_3D_SCREAMERS);
            toggle("Emboscadas", Config.ENABLE_AMBUSHES);
            toggle("Destellos reducidos", Config.REDUCED_FLASHES);
            toggle("Mobs turbios", Config.ENABLE_CREEPY_MOBS);
            toggle("Sangre", Config.ENABLE_BLOOD_EFFECTS);
            toggle("Solo noche", Config.NIGHT_ONLY);
            toggle("Sintonizador", Config.ENABLE_TUNER);
            toggle("Micrófono", Config.ENABLE_MICROPHONE);
            toggle("Corrupción día 3+", Config.ENABLE_DAY_CORRUPTION);
            toggle("Forzar supervivencia", Config.FORCE_SURVIVAL);
            toggle("Orbital rompe bloques", Config.ORBITAL_BREAK_BLOCKS);
            toggle("Vigía de cuevas", Config.ENABLE_CAVE_WATCHER);
            toggle("Captura del Vigía", Config.CAVE_WATCHER_CAPTURE);
            toggle("Música de terror", Config.REPLACE_VANILLA_SOUNDS);
            // Volume climbs in steps of 5, capped at 100, and wraps to 0 once it is at 100 or
            // more: 95 → 100 → 0, and 97 → 100 → 0.
            entries.add(new Entry(
                    () -> "Volumen música: " + Config.AMBIENT_MUSIC_VOLUME.get() + "/100",
                    () -> Config.AMBIENT_MUSIC_VOLUME.set(Config.AMBIENT_MUSIC_VOLUME.get() >= 100
                            ? 0 : Math.min(100, Config.AMBIENT_MUSIC_VOLUME.get() + 5))));
            entries.add(new Entry(() -> "Probar música de terror", () -> {
                f_96541_.m_91152_(null);
                HorrorSoundscape.previewMusic();
            }));
            toggle("Screamer de cuevas", Config.ENABLE_CAVE_SCREAMER);
            entries.add(new Entry(() -> "Probar rostro de cuevas", () -> {
                f_96541_.m_91152_(null);
                CaveScreamer.trigger(true);
            }));
            // Intensity steps by 10 up to 100 and then wraps to 0: 90 → 100 → 0.
            entries.add(new Entry(
                    () -> "Intensidad: " + Config.SCARE_INTENSITY.get() + "/100",
                    () -> Config.SCARE_INTENSITY.set(Config.SCARE_INTENSITY.get() >= 100 ? 0
                            : Math.min(100, Config.SCARE_INTENSITY.get() + 10))));
            // Cooldown steps by 5 up to 180 and then wraps to 10 rather than 0, for example 175 →
            // 180 → 10.
            entries.add(new Entry(
                    () -> "Pausa sustos: " + Config.SCREAMER_COOLDOWN_SECONDS.get() + " s",
                    () -> Config.SCREAMER_COOLDOWN_SECONDS.set(Config.SCREAMER_COOLDOWN_SECONDS.get() >= 180
                            ? 10
                            : Math.min(180, Config.SCREAMER_COOLDOWN_SECONDS.get() + 5))));
            // Duration steps by 15, capped at 180, and then wraps to 10: 170 → 180 → 10.
            entries.add(new Entry(
                    () -> "Duración: " + Config.SIGNAL_LIFETIME_SECONDS.get() + " s",
                    () -> Config.SIGNAL_LIFETIME_SECONDS.set(Config.SIGNAL_LIFETIME_SECONDS.get() >= 180
                            ? 10
                            : Math.min(180, Config.SIGNAL_LIFETIME_SECONDS.get() + 15))));
            // Adds three test entries, passing indices 0 to 2 to Scare3D.trigger. id copies the
            // loop variable because the lambda needs an effectively final value.
            for (int screamer = 0; screamer < 3; screamer++) {
                int id = screamer;
                String label = new String[]{"Acecho", "Asalto", "Corrupta"}[screamer];
                entries.add(new Entry(() -> "Probar 3D: " + label, () -> {
                    f_96541_.m_91152_(null);
                    // A false return from Scare3D.trigger is answered with a message through
                    // m_5661_, but only when f_91074_ is not null.
                    if (!Scare3D.trigger(id, true) && f_96541_.f_91074_ != null) {
                        f_96541_.f_91074_.m_5661_(Component.m_237113_(
                                "Activa los screamers y usa intensidad mayor que cero."), false);
                    }
                }));
            }

            // Layout example: with f_96543_ = 400 there are 2 columns, and with f_96544_ = 300
            // there are (300 - 78 - 24) / 24 = 8 rows, giving 16 entries per page.
            int columns = f_96543_ >= 370 ? 2 : 1;
            int rows = Math.max(1, (f_96544_ - 78 - 24) / 24);
            int perPage = rows * columns;
            // Ceiling division with a floor of 1. The 31 entries built above give (31 + 15) / 16 =
            // 2 pages at 16 per page.
            pageCount = Math.max(1, (entries.size() + perPage - 1) / perPage);
            // Pulls page back into range when a rebuild at a different size produces fewer pages.
            page = Math.min(page, pageCount - 1);
            // Columns are at most 180 wide. At 400 wide with 2 columns, (400 - 24 - 6) / 2 = 185
            // is capped to 180, and left = (400 - 366) / 2 = 17.
            int width = Math.min(180, (f_96543_ - 24 - BUTTON_GAP * (columns - 1)) / columns);
            int left = (f_96543_ - (columns * width + BUTTON_GAP * (columns - 1))) / 2;

            // Only the current page's entries become buttons. slot is the position within the
            // page, filled across the columns row by row, with rows 24 apart starting at y 44.
            for (int index = page * perPage; index < Math.min(entries.size(), (page + 1) * perPage); index++) {
                Entry entry = entries.get(index);
                int slot = index - page * perPage;
                // A click runs the action, saves immediately, then relabels only this button from
                // the supplier; the other buttons keep their text.
                m_142416_(Button.m_253074_(Component.m_237113_(entry.label().get()), button -> {
                    entry.action().run();
                    saveConfig();
                    button.m_93666_(Component.m_237113_(entry.label().get()));
                }).m_252987_(left + slot % columns * (width + BUTTON_GAP),
                        44 + slot / columns * 24, width, 20).m_253136_());
            }

            // The navigation row sits above the back button at f_96544_ - 24.
            int navigation = f_96544_ - 48;
            Button previous = m_142416_(Button.m_253074_(Component.m_237113_("<"),
                    button -> changePage(-1)).m_252987_(f_96543_ / 2 - 94, navigation, 28, 20).m_253136_());
            // f_93623_ on previous is true only when an earlier page exists; on next, set below,
            // it is true only when a later page exists.
            previous.f_93623_ = page > 0;
            Button next = m_142416_(Button.m_253074_(Component.m_237113_(">"),
                    button -> changePage(1)).m_252987_(f_96543_ / 2 + 66, navigation, 28, 20).m_253136_());
            next.f_93623_ = page + 1 < pageCount;
            m_142416_(Button.m_253074_(Component.m_237113_("Volver"), button -> m_7379_())
                    .m_252987_(f_96543_ / 2 - 60, f_96544_ - 24, 120, 20).m_253136_());
        }

        /**
         * Moves page by delta, then calls m_169413_ before m_7856_ rebuilds the entries and
         * buttons; m_7856_ also clamps page.
         */
        private void changePage(int delta) {
            page += delta;
            m_169413_();
            m_7856_();
        }

        @Override
        public void m_7379_() {
            // Saves again before handing control back to the parent screen.
            saveConfig();
            f_96541_.m_91152_(parent);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(guiGraphics);
            // Draws the title at y 14 and the hint line at 28, above the first button row at 44.
            guiGraphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 14, 0xFFE03A3A);
            guiGraphics.m_280653_(f_96547_, Component.m_237113_("Cambios guardados al pulsar cada botón."),
                    f_96543_ / 2, 28, 0xFFB8A6A6);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            // Shows page + 1 because page is zero-based. It is drawn after super, at f_96544_ -
            // 42, between the < and > buttons of the navigation row.
            guiGraphics.m_280653_(f_96547_, Component.m_237113_((page + 1) + " / " + pageCount),
                    f_96543_ / 2, f_96544_ - 42, 0xFFD8C8C8);
        }
    }

    private static final class SignalCreditsScreen extends Screen {
        private final Screen parent;

        private SignalCreditsScreen(Screen parent) {
            super(Component.m_237113_("Créditos"));
            this.parent = parent;
        }

        @Override
        protected void m_7856_() {
            m_142416_(Button.m_253074_(Component.m_237113_("Volver"), button -> m_7379_())
                    .m_252987_(f_96543_ / 2 - 100, f_96544_ - 42, 200, 20)
                    .m_253136_());
        }

        @Override
        public void m_7379_() {
            f_96541_.m_91152_(parent);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            m_280273_(guiGraphics);

            int centerX = f_96543_ / 2;
            // top centres a text block about 200 high within f_96544_, but never above 20: it is
            // 50 at a height of 300, and 20 at a height of 240 or less.
            int top = Math.max(20, (f_96544_ - 200) / 2);
            guiGraphics.m_280653_(f_96547_, f_96539_, centerX, top, 0xFFE03A3A);
            guiGraphics.m_280653_(f_96547_, Component.m_237113_("La Señal: Terror Analógico"), centerX, top + 24, 0xFFFFFFFF);
            guiGraphics.m_280653_(f_96547_, Component.m_237113_("Autor: nodo_gris"), centerX, top + 44, 0xFFFF5555);
            guiGraphics.m_280653_(f_96547_, Component.m_237113_("Versión: 1.10.5 OFICIAL"), centerX, top + 64, 0xFFFFAAAA);
            guiGraphics.m_280653_(f_96547_, Component.m_237113_("Minecraft Java 1.20.1 • Forge"), centerX, top + 84, 0xFFB8A6A6);
            guiGraphics.m_280653_(f_96547_, Component.m_237113_("Orbital: Lumen y Tarsio · MIT"), centerX, top + 108, 0xFFCCBBDD);
            guiGraphics.m_280653_(f_96547_, Component.m_237113_("Cuerpos: Brumoso42"), centerX, top + 128, 0xFFCCBBDD);

            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }
}
