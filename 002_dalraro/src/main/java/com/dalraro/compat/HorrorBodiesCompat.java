/*
 * Registers a fixed list of decorative body blocks with matching block items, then looks them up
 * by registry name for the creative tab and for world placement. register must run first, because
 * available, creativeBodies and houseBody check the map it fills and return empty results until
 * then. placeBody picks one of two bodies by variant, checks the spot, and sets a facing when the
 * block supports it. replaceOldBody uses placeBody to swap a VillagerRemainsEntity for a block.
 */
package com.dalraro.compat;

import com.dalraro.AnalogHorror;
import com.dalraro.block.BodyDecorationBlock;
import com.dalraro.entity.VillagerRemainsEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class HorrorBodiesCompat {

    public static final String MOD_ID = "dalraro";
    /**
     * This order sets the creative list order. Each id is registered as body_<id>, the same name
     * findBlock looks up.
     */
    private static final List<String> BODY_IDS = List.of(
        "spiked_villager", "cordycepsfarmer", "rotten_body", "hanging_villager",
        "hanging_corpse_1", "hanging_corpse_2", "beheaded_body", "sliced_body",
        "spiked_body", "crucified_body", "barbed_wire_body", "human_remains", "scientist_body",
        "hazzmat_body", "marine_body", "colonial_marine_body", "impaled_knight",
        "impaled_soldier", "self_terminated_body");
    private static final Map<String, RegistryObject<? extends Block>> BODIES = new LinkedHashMap<>();

    private HorrorBodiesCompat() {
    }

    public static void register() {
        // Later calls return early, so blocks and items are registered only once.
        if (!BODIES.isEmpty()) return;
        for (String id : BODY_IDS) {
            RegistryObject<BodyDecorationBlock> body = AnalogHorror.BLOCKS.register("body_" + id,
                () -> new BodyDecorationBlock(id.equals("human_remains")));
            BODIES.put(id, body);
            // The item supplier reads body.get() when the item is created, so it depends on the
            // block entry being registered.
            AnalogHorror.ITEMS.register("body_" + id,
                () -> new BlockItem(body.get(), new Item.Properties()));
        }
    }

    public static boolean available() {
        // True only when every id is in the map and each entry is present.
        return BODIES.size() == BODY_IDS.size() && BODIES.values().stream().allMatch(RegistryObject::isPresent);
    }

    public static List<ItemStack> creativeBodies() {
        if (!available()) return List.of();
        // Keeps BODY_IDS order, dropping ids that resolve to the fallback block and any stack that
        // reports itself empty.
        return BODY_IDS.stream()
            .map(HorrorBodiesCompat::findBlock)
            .filter(block -> block != Blocks.f_50016_)
            .map(ItemStack::new)
            .filter(stack -> !stack.m_41619_())
            .toList();
    }

    private static Block findBlock(String id) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(MOD_ID, "body_" + id));
        // A missing entry maps to Blocks.f_50016_, which callers treat as not found.
        return block == null ? Blocks.f_50016_ : block;
    }

    public static Block houseBody(int variant) {
        if (!available()) return Blocks.f_50016_;
        // floorMod keeps negative variants in range: -1 gives 1, which picks cordycepsfarmer, and
        // -2 gives 0, which picks spiked_villager.
        return findBlock(Math.floorMod(variant, 2) == 0 ? "spiked_villager" : "cordycepsfarmer");
    }

    public static boolean placeBody(ServerLevel level, BlockPos pos, int variant, Direction facing) {
        Block block = houseBody(variant);
        // Rejects in any of these cases: no body is found, pos or pos.m_7494_() passes m_151570_,
        // pos or pos.m_7495_() fails m_46805_, the block at pos.m_7495_() fails the check for
        // Direction.UP, or either of the two spaces is not free.
        if (block == Blocks.f_50016_ || level.m_151570_(pos) || level.m_151570_(pos.m_7494_())
            || !level.m_46805_(pos) || !level.m_46805_(pos.m_7495_())
            || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
            || !isFree(level.m_8055_(pos)) || !isFree(level.m_8055_(pos.m_7494_()))) return false;

        BlockState state = block.m_49966_();
        // The facing is applied only if the block has a DirectionProperty named facing that allows
        // this direction. Otherwise the default state is used unchanged.
        Object property = state.m_60734_().m_49965_().m_61081_("facing");
        if (property instanceof DirectionProperty direction && direction.m_6908_().contains(facing)) {
            state = state.m_61124_(direction, facing);
        }
        if (!state.m_60710_(level, pos)) return false;
        return level.m_7731_(pos, state, 3);
    }

    private static boolean isFree(BlockState state) {
        // A space counts as free if either state check passes or it already holds the blood stain
        // block, so a stain does not block a body.
        return state.m_60795_() || state.m_247087_() || state.m_60713_(AnalogHorror.BLOOD_STAIN.get());
    }

    public static boolean replaceOldBody(VillagerRemainsEntity body) {
        // Returns false without any change if m_213877_ is true or the entity is not in a
        // ServerLevel.
        if (body.m_213877_() || !(body.m_9236_() instanceof ServerLevel level)) return false;
        if (!placeBody(level, body.m_20183_(), body.getVariant(),
            Direction.m_122364_(body.m_146908_()))) return false;
        // The entity is removed only after the block is placed. If placement fails, the entity
        // stays.
        body.m_146870_();
        return true;
    }
}
