/*
 * Makes a horizontally facing decoration that must rest on a block whose top face passes a support
 * check, with an outline height chosen once per block instance. Placement takes the facing from
 * the placement context. A change below that removes support turns the block into
 * Blocks.f_50016_'s default state. Rotate and mirror change only the facing.
 */
package com.dalraro.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BodyDecorationBlock extends HorizontalDirectionalBlock {
 /**
  * Shared by every state of this block. The footprint runs from 2 to 14 on both x and z, so it is
  * square and centred and needs no per-facing variant.
  */
 private final VoxelShape outline;
 /**
  * low selects the outline height of 8, or otherwise 24, three times as tall and above the 16 that
  * spans the block's own space. The default state faces NORTH.
  */
 public BodyDecorationBlock(boolean low){super(BlockBehaviour.Properties.m_284310_().m_60978_(.5f).m_60918_(SoundType.f_56745_).m_60955_().m_60910_());outline=Block.m_49796_(2,0,2,14,low?8:24,14);m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_,Direction.NORTH));}
 @Override protected void m_7926_(StateDefinition.Builder<Block,BlockState> b){b.m_61104_(f_54117_);}
 @Override public BlockState m_5573_(BlockPlaceContext c){return m_49966_().m_61124_(f_54117_,c.m_8125_().m_122424_());}
 /**
  * Valid only when the block directly below passes m_60783_ for its UP face at that position.
  */
 @Override public boolean m_7898_(BlockState s,LevelReader l,BlockPos p){return l.m_8055_(p.m_7495_()).m_60783_(l,p.m_7495_(),Direction.UP);}
 /**
  * Only a change from the DOWN neighbour triggers the support recheck; updates from any other side
  * fall through to super.
  */
 @Override public BlockState m_7417_(BlockState s,Direction d,BlockState n,LevelAccessor l,BlockPos p,BlockPos np){return d==Direction.DOWN&&!m_7898_(s,l,p)?Blocks.f_50016_.m_49966_():super.m_7417_(s,d,n,l,p,np);}
 @Override public VoxelShape m_5940_(BlockState s,BlockGetter l,BlockPos p,CollisionContext c){return outline;}
 @Override public BlockState m_6843_(BlockState s,Rotation r){return s.m_61124_(f_54117_,r.m_55954_(s.m_61143_(f_54117_)));}
 /**
  * Mirroring applies the rotation that m.m_54846_ returns for the current facing to the whole
  * state.
  */
 @Override public BlockState m_6943_(BlockState s,Mirror m){return s.m_60717_(m.m_54846_(s.m_61143_(f_54117_)));}
}
