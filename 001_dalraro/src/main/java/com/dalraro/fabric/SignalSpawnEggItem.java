/*
 * Spawns a signal in the block next to the clicked face when the item is used on a block, facing
 * the user's yaw. One item is used up unless a player is present whose abilities flag field_7477
 * is set. The client side returns success without spawning anything.
 */
package com.dalraro.fabric;

import com.dalraro.fabric.entity.SignalEntity;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

public final class SignalSpawnEggItem extends class_1792 {
    public SignalSpawnEggItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (!(level instanceof class_3218 serverLevel)) return class_1269.field_5812;
        // Offsetting by the clicked side puts the entity in the adjacent block, not inside the
        // block that was clicked.
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        SignalEntity signal = DalraRoFabric.SIGNAL.method_5883(serverLevel, class_3730.field_16465);
        // A null creation result returns field_5814 and leaves the stack unchanged.
        if (signal == null) return class_1269.field_5814;
        signal.method_5814(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D);
        signal.method_36456(context.method_8036() == null ? 0.0F : context.method_8036().method_36454());
        signal.method_5971();
        serverLevel.method_8649(signal);
        // With no player in the context, the egg is always consumed.
        if (context.method_8036() == null || !context.method_8036().method_31549().field_7477) context.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
