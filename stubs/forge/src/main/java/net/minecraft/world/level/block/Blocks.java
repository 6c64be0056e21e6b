// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks: the vanilla blocks the mod names (plus the ground's), registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Creates the vanilla blocks named here and registers each one as the class initialises, under
 * minecraft:<id> in ForgeRegistries.BLOCKS. Strength is set with a single value, so hardness and
 * blast resistance are equal. Vanilla gives blocks such as stone a higher resistance than their
 * hardness. The torches, carpet, fence, iron bars, redstone wire and potted dead bush are plain
 * blocks built by shaped, each with one fixed box. Vanilla gives them their own classes and
 * states, and the fence, bars and wire shapes follow their neighbours. bootstrap does nothing.
 */
public class Blocks {
    public static final Block f_50016_ = reg("air", new Block(p(0).air().m_280170_().m_60910_()));
    public static final Block f_50069_ = reg("stone", new Block(p(1.5F))).tag("minecraft:base_stone_overworld");
    public static final Block f_50440_ = reg("grass_block", new Block(p(0.6F).m_60918_(SoundType.f_56740_))).tag("minecraft:dirt");
    public static final Block f_50493_ = reg("dirt", new Block(p(0.5F).m_60918_(SoundType.f_56740_))).tag("minecraft:dirt");
    public static final Block f_50752_ = reg("bedrock", new Block(p(-1).m_60913_(-1, 3600000)));
    public static final Block f_49994_ = reg("gravel", new Block(p(0.6F).m_60918_(SoundType.f_56746_)));
    public static final Block f_50033_ = reg("cobweb", new Block(p(4).m_60910_().m_60918_(SoundType.f_56745_)));
    public static final Block f_50723_ = reg("crying_obsidian", new Block(p(50).m_60953_(s -> 10)));
    public static final Block f_50682_ = reg("soul_lantern", new LanternBlock(p(3.5F).m_60918_(SoundType.LANTERN).m_60955_().m_60953_(s -> 10)));
    public static final Block f_50081_ = reg("torch", shaped(p(0).m_60910_().m_60918_(SoundType.WOOD).m_60953_(s -> 14), 6, 0, 6, 10, 10, 10));
    public static final Block f_50139_ = reg("soul_torch", shaped(p(0).m_60910_().m_60918_(SoundType.WOOD).m_60953_(s -> 10), 6, 0, 6, 10, 10, 10));
    public static final Block f_50174_ = reg("redstone_torch", shaped(p(0).m_60910_().m_60918_(SoundType.WOOD).m_60953_(s -> 7), 6, 0, 6, 10, 10, 10));
    public static final Block f_50184_ = reg("chain", new RotatedPillarBlock(p(5).m_60918_(SoundType.CHAIN).m_60955_()));
    public static final Block f_50453_ = reg("bone_block", new RotatedPillarBlock(p(2)));
    public static final Block f_152589_ = reg("deepslate_bricks", new Block(p(3.5F)));
    public static final Block f_152559_ = reg("deepslate_tiles", new Block(p(3.5F)));
    public static final Block f_152560_ = reg("deepslate_tile_stairs", new StairBlock(f_152559_::m_49966_, p(3.5F)));
    public static final Block f_152561_ = reg("deepslate_tile_slab", new SlabBlock(p(3.5F)));
    public static final Block f_50494_ = reg("yellow_concrete", new Block(p(1.8F)));
    public static final Block f_50505_ = reg("black_concrete", new Block(p(1.8F)));
    public static final Block f_50350_ = reg("red_carpet", shaped(p(0.1F).m_60918_(SoundType.f_56745_).m_60955_(), 0, 0, 0, 16, 1, 16));
    public static final Block f_50078_ = reg("bookshelf", new Block(p(1.5F).m_60918_(SoundType.WOOD)));
    public static final Block f_50087_ = reg("chest", new ChestBlock(p(2.5F).m_60918_(SoundType.WOOD).m_60955_()));
    public static final Block f_50618_ = reg("barrel", new BarrelBlock(p(2.5F).m_60918_(SoundType.WOOD)));
    public static final Block f_50095_ = reg("oak_sign", new StandingSignBlock(p(1).m_60910_().m_60918_(SoundType.WOOD)));
    public static final Block f_50149_ = reg("spruce_sign", new StandingSignBlock(p(1).m_60910_().m_60918_(SoundType.WOOD)));
    public static final Block f_50138_ = reg("polished_basalt", new RotatedPillarBlock(p(1.25F)));
    public static final Block f_50261_ = reg("redstone_lamp", new Block(p(0.3F).m_60918_(SoundType.f_56744_)));
    public static final Block f_50164_ = reg("lever", new LeverBlock(p(0.5F).m_60910_().m_60918_(SoundType.f_56742_)));
    public static final Block f_50009_ = reg("stripped_dark_oak_log", new RotatedPillarBlock(p(2).m_60918_(SoundType.WOOD))).tag("minecraft:logs");
    public static final Block f_50004_ = reg("dark_oak_log", new RotatedPillarBlock(p(2).m_60918_(SoundType.WOOD))).tag("minecraft:logs");
    public static final Block f_50745_ = reg("dark_oak_planks", new Block(p(2).m_60918_(SoundType.WOOD))).tag("minecraft:planks");
    public static final Block f_50741_ = reg("spruce_planks", new Block(p(2).m_60918_(SoundType.WOOD))).tag("minecraft:planks");
    public static final Block f_50403_ = reg("dark_oak_slab", new SlabBlock(p(2).m_60918_(SoundType.WOOD)));
    public static final Block f_50483_ = reg("dark_oak_fence", shaped(p(2).m_60918_(SoundType.WOOD).m_60955_(), 6, 0, 6, 10, 16, 10));
    public static final Block f_50488_ = reg("dark_oak_door", new DoorBlock(p(3).m_60918_(SoundType.WOOD).m_60955_()));
    public static final Block f_50247_ = reg("potted_dead_bush", shaped(p(0).m_60955_(), 5, 0, 5, 11, 6, 11));
    public static final Block f_50335_ = reg("hay_block", new RotatedPillarBlock(p(0.5F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50079_ = reg("mossy_cobblestone", new Block(p(2)));
    public static final Block f_50633_ = reg("mossy_cobblestone_stairs", new StairBlock(f_50079_::m_49966_, p(2)));
    public static final Block f_50076_ = reg("bricks", new Block(p(2)));
    public static final Block f_50222_ = reg("stone_bricks", new Block(p(1.5F)));
    public static final Block f_50730_ = reg("blackstone", new Block(p(1.5F)));
    public static final Block f_50734_ = reg("polished_blackstone", new Block(p(2)));
    public static final Block f_50183_ = reg("iron_bars", shaped(p(5).m_60955_(), 7, 0, 7, 9, 16, 9));
    public static final Block f_152498_ = reg("tinted_glass", new Block(p(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50088_ = reg("redstone_wire", shaped(p(0).m_60910_(), 0, 0, 0, 16, 1, 16));
    public static final Block f_50028_ = reg("red_bed", new BedBlock(DyeColor.RED, p(0.2F).m_60918_(SoundType.WOOD).m_60955_()));
    public static final Block f_220855_ = reg("sculk", new Block(p(0.2F)));
    public static final Block f_50375_ = reg("barrier", new Block(p(-1).m_60913_(-1, 3600000).m_60955_()));

    private static Properties p(float strength) { return Properties.m_284310_().m_60978_(strength); }

    private static Block reg(String id, Block block) { ForgeRegistries.BLOCKS.register("minecraft:" + id, block); return block; }

    private static Block shaped(Properties properties, double x1, double y1, double z1, double x2, double y2, double z2) {
        VoxelShape shape = Block.m_49796_(x1, y1, z1, x2, y2, z2);
        return new Block(properties) {
            @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape; }
        };
    }

    public static void bootstrap() {}
}
