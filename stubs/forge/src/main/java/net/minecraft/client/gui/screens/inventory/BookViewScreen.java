// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.inventory.BookViewScreen: reads a written book page by page.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.HostLog;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class BookViewScreen extends Screen {
    public static final ResourceLocation f_98251_ = new ResourceLocation("textures/gui/book.png");
    private final BookAccess bookAccess;
    private int currentPage;
    private Button previous;
    private Button next;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.m_237113_("Book"));
        this.bookAccess = bookAccess;
    }

    @Override
    protected void m_7856_() {
        int left = (f_96543_ - 192) / 2;
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_()).m_252987_(f_96543_ / 2 - 100, 196, 200, 20).m_253136_());
        // Page turns use plain text buttons here rather than the game's arrow page buttons.
        previous = m_142416_(Button.m_253074_(Component.m_237113_("Previous Page"), button -> turn(-1))
                .m_252987_(left + 43, 159, 23, 13).m_253136_());
        next = m_142416_(Button.m_253074_(Component.m_237113_("Next Page"), button -> turn(1))
                .m_252987_(left + 116, 159, 23, 13).m_253136_());
        turn(0);
    }

    private void turn(int delta) {
        currentPage = Math.max(0, Math.min(bookAccess.pageCount() - 1, currentPage + delta));
        previous.f_93624_ = currentPage > 0;
        next.f_93624_ = currentPage < bookAccess.pageCount() - 1;
        // Each turn, including the turn(0) that setup makes, logs the page with its line breaks
        // shown as " / "; the game's book screen logs nothing.
        HostLog.print("[book] page " + (currentPage + 1) + "/" + Math.max(1, bookAccess.pageCount()) + ": "
                + bookAccess.page(currentPage).getString().replace("\n", " / "));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        int left = (f_96543_ - 192) / 2;
        guiGraphics.m_280163_(f_98251_, left, 2, 0.0F, 0.0F, 192, 192, 256, 256);
        String indicator = "Page " + (currentPage + 1) + " of " + Math.max(1, bookAccess.pageCount());
        guiGraphics.text(f_96547_, indicator, left + 148 - f_96547_.m_92895_(indicator), 18, 0xFF000000);
        int y = 32;
        // Pages are reduced to plain strings and wrapped by splitting on spaces here, so colours
        // and other styling are dropped, where the game draws the styled page text.
        for (String line : wrap(bookAccess.page(currentPage).getString(), 114)) {
            if (y > 32 + 13 * f_96547_.f_92710_) break;
            guiGraphics.text(f_96547_, line, left + 36, y, 0xFF000000);
            y += f_96547_.f_92710_;
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (f_96547_.m_92895_(candidate) > width && !line.isEmpty()) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    public interface BookAccess {
        int pageCount();

        Component page(int index);
    }

    public static class WrittenBookAccess implements BookAccess {
        private final List<Component> pages = new ArrayList<>();

        public WrittenBookAccess(ItemStack stack) {
            CompoundTag tag = stack.m_41783_();
            if (tag == null) return;
            ListTag list = tag.m_128437_("pages", 8);
            for (int i = 0; i < list.size(); i++) {
                String json = list.m_128778_(i);
                Component page = Component.Serializer.m_130701_(json);
                pages.add(page == null ? Component.m_237113_(json) : page);
            }
        }

        @Override
        public int pageCount() {
            return pages.size();
        }

        @Override
        public Component page(int index) {
            return index >= 0 && index < pages.size() ? pages.get(index) : Component.m_237113_("");
        }
    }
}
