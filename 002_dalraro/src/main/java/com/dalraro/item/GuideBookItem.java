/*
 * A written-book item whose text is fixed in code. fillBook copies a list of 24 Spanish page
 * strings into the stack's tag as title, author, generation and JSON pages. It runs whenever a
 * stack is handed out: as the default stack, through createStack, or when the book is used. A
 * stored stack is therefore brought up to the current text when it is next used. Using the book
 * fills it on both sides, and only on the client is the stack handed to GuideBookClient for
 * display.
 */
package com.dalraro.item;

import com.dalraro.client.GuideBookClient;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class GuideBookItem extends WrittenBookItem {
    /**
     * Each string becomes one page in list order, with \n as a line break. The recipe grid and its
     * letter legend are split over two consecutive pages, so those two must stay adjacent. Several
     * pages restate OrbitalRailgunItem values (3 s charge, 300-block range, 120 s cooldown), so
     * changing those constants needs matching edits here.
     */
    private static final List<String> PAGES = List.of(
        "ADVERTENCIA\n\nContiene sangre, sustos 3D, oscuridad y sonidos repentinos. Puedes ajustar o desactivar estos efectos en Esc > Configurar.",

        "NO ENTRES A UN MUNDO SOLO\n\nEl Vigía de las Cuevas observa en la oscuridad y sale a la superficie de noche. Tiene seis patas largas. Al dejar de mirarlo, puede preparar una emboscada.",

        "NO LO PROVOQUES\n\nSi lo golpeas y sobrevive, intenta agarrarte y llevarte a su guarida. Puedes apartarte durante su aviso. Desactiva Captura del Vigía en Configurar si prefieres ataques normales.",

        "SU GUARIDA\n\nEstá en otra dimensión: no sustituye tus construcciones. Tienes unos segundos antes de su ataque final. La obsidiana llorosa y /signal escape te devuelven al mundo.",

        "RECUPERAR OBJETOS\n\nTras conocer tu guarida, /signal guarida permite volver a por tus objetos. No crea otra captura. Al reconectar allí, vuelves a salvo. El final de La Señal también detiene al Vigía.",

        "SONIDOS Y MÚSICA\n\nLos efectos son vanilla. Esc > Configurar > Música de terror usa los discos 13, 11 y 5 como ambiente. Ajusta Volumen música (0–100) y el control Música de Minecraft. A cero se desactiva.",

        "LA SEÑAL • 1.10.5 OFICIAL\n\nPrimero observa con aspecto humano. Si dejas de mirarla, puede acercarse. Después crece hasta convertirse en un monstruo. Su tercera fase es la forma corrupta.",

        "ANIMACIONES\n\nRespira, gira la cabeza, mueve dedos y mandíbula. Antes de atacar prepara los brazos: aprovecha para apartarte. Puede rugir y saltar hacia ti.",

        "SCREAMERS 3D\n\nUna aparición con volumen se insinúa, se lanza y desaparece. Hay tres variantes. No coloca criaturas ni bloques en el mundo.",

        "CONFIGURAR\n\nEsc > Configurar. Cambia de página con < y >. Screamers, 3D, intensidad 0–100, pausa entre sustos y destellos reducidos. Hay botones para probar los tres sustos.",

        "SANGRE\n\nCharcos en piedra, marcas de manos en madera, salpicaduras en tierra y goteos en paredes. Se puede colocar en suelo, pared o techo. Son manchas sin colisión.",

        "CREATIVO\n\nLa Señal te cambia a supervivencia, sin borrar tu inventario. Para construir, desactiva Forzar supervivencia en Esc > Configurar. Entonces podrás usar la pestaña creativa del mod.",

        "CUERPOS\n\nLos 19 bloques están incluidos en La Señal. No necesitas instalar Horror Elements. Busca los cuerpos en nuestra pestaña creativa. Las casas usan los dos modelos de aldeano.",

        "CRÉDITO DE CUERPOS\n\nModelos y texturas de Horror Elements, por ashmodeler, adaptados del archivo aportado por el usuario. No son obra de nocturnwright. Esta copia local no añade el resto de ese mod.",

        "CASAS\n\nLas casas nuevas tienen tejado cerrado, porche, puerta y dos cofres con comida, antorchas y objetos variados. Guarda tus cosas: el botín no se regenera. /signal house crea otra casa en un lugar despejado.",

        "ENTIDAD FALLIDA\n\nSu huevo sin textura es intencional. Te observa, se acerca con movimientos extraños, deja sangre y escribe carteles y mensajes. No ataca. Los enemigos de La Señal no se pueden encerrar dentro de barcos.",

        "AMISTAD Y PORTAL\n\nLa Señal puede pedirte amistad. Rechazarla inicia la corrupción. El Portal Negro lleva a los Pasillos Amarillos; tócalo de nuevo para volver.",

        "CAÑÓN ORBITAL\n\nMantén clic derecho 3 s y suelta apuntando a un bloque o enemigo. Alcance: 300 bloques. Impacto en 5 s: sal del radio de 24 bloques. ¡También puede matarte! Recarga: 120 s.",

        "FABRICAR EL ORBITAL\n\nMesa de trabajo:\nG N E\nS B N\nL R vacío\n\nG: panel de cristal\nN: lingote de netherita\nE: esmeralda\n\nEl resto, al pasar página.",

        "RECETA: MATERIALES\n\nS: estrella del Nether\nB: bloque de netherita\nL: lapislázuli\nR: redstone\n\nTambién está en creativo y en /signal orbital con permisos.",

        "COMBATE FINAL\n\nLa forma corrupta es el jefe final. Salta su onda de suelo o sal del círculo. El orbital atraviesa su inmortalidad. Su derrota dura 4 s antes de la victoria.",

        "FRECUENCIA SILENCIADA\n\nDerrotar al jefe termina el terror EN ESE MUNDO y sus dimensiones para siempre. No vuelven los eventos ni enemigos. Las casas, bloques y objetos se conservan. Otros mundos empiezan normalmente.",

        "CRÉDITOS ORBITALES\n\nOrbital Railgun original: stellarforge. Renewed: quietbeam. Modelo y textura adaptados bajo MIT; no son obra de nocturnwright. Esta edición usa sonidos vanilla. Minecraft Java 1.20.1, Forge y Java 17.",

        "PRUEBAS\n\n/signalpreview acecho\n/signalpreview asalto\n/signalpreview corrupta\n/signal boss\n/signal orbital\n/signal house\n\nBoss y orbital requieren permisos. El orbital no rompe bloques salvo que actives esa opción.\nAutor: nocturnwright\nVersión: 1.10.5 OFICIAL");

    public GuideBookItem(Properties properties) { super(properties); }

    @Override
    public ItemStack m_7968_() {
        // The item's default stack is filled too, so it carries the pages instead of being an
        // empty book.
        ItemStack book = super.m_7968_();
        fillBook(book);
        return book;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Refills the held stack before it is shown, so a copy saved with earlier text is updated
        // in place.
        ItemStack book = player.m_21120_(hand);
        fillBook(book);
        if (level.f_46443_) {
            // DistExecutor keeps the client-side GuideBookClient from being reached on a dedicated
            // server. The nested lambda defers touching it until the client side is confirmed.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> GuideBookClient.open(book));
        }
        // Passes the client flag to sidedSuccess, so the result kind differs by side while the
        // same stack is returned.
        return InteractionResultHolder.m_19092_(book, level.f_46443_);
    }

    public static ItemStack createStack(Item item) {
        // Works for any item passed in, because fillBook writes the book tags whatever the item
        // is.
        ItemStack book = new ItemStack(item);
        fillBook(book);
        return book;
    }

    private static void fillBook(ItemStack book) {
        // Gets or creates the stack's tag. Keys other than the four written below are left
        // untouched.
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "Guía de La Señal");
        tag.m_128359_("author", "nocturnwright");
        // Generation 0 marks an original rather than a copy. Every call overwrites all four keys,
        // so repeated calls give the same result.
        tag.m_128405_("generation", 0);
        net.minecraft.nbt.ListTag pages = new net.minecraft.nbt.ListTag();
        // Each page is stored as the JSON of a literal text component, the form written books
        // read. The text is therefore shown as written rather than looked up as a translation key.
        for (String page : PAGES) pages.add(net.minecraft.nbt.StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(page))));
        // The new list replaces any existing pages entirely instead of appending to them.
        tag.m_128365_("pages", pages);
    }
}
