/*
 * An item whose stack size is forced to 1 and which, on use, sends a fixed block of Spanish guide
 * lines to the player and reports success. The messages are sent only on the server, so the client
 * side returns success without sending anything.
 */
package com.dalraro.fabric;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public final class GuideBookItem extends class_1792 {
    public GuideBookItem(class_1792.class_1793 properties) { super(properties.method_7889(1)); }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        player.method_5998(hand);
        // Limiting this to the server keeps the lines from appearing twice; the § codes inside the
        // strings set chat colours.
        if (!level.method_8608()) {
            player.method_7353(class_2561.method_43470("§4[LA SEÑAL — GUÍA]"), false);
            player.method_7353(class_2561.method_43470("§f• Usa el huevo para invocar a La Señal."), false);
            player.method_7353(class_2561.method_43470("§f• Escribe §e/signal house§f para crear una casa abandonada."), false);
            player.method_7353(class_2561.method_43470("§f• La Señal te observa, habla por el chat y puede cambiar de forma."), false);
            player.method_7353(class_2561.method_43470("§f• Escribe §aSI§f para aceptar su amistad o §cNO§f para iniciar la corrupción."), false);
            player.method_7353(class_2561.method_43470("§f• Configura la intensidad desde el archivo de configuración de Fabric."), false);
            // The version text is hard-coded here and separate from DalraRoFabric.VERSION, so the
            // two must be kept in step by hand.
            player.method_7353(class_2561.method_43470("§8Versión 1.10.2 · Fabric 1.21.11 · Autor: marlowfen"), false);
        }
        return class_1269.field_5812;
    }
}
