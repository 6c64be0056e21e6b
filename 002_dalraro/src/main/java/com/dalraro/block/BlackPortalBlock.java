/*
 * Provides a block that, when a player uses it, passes a ServerPlayer to
 * AnalogHorror.travelThroughBlackPortal and reports CONSUME or FAIL from the result. A separate
 * random-driven method adds chance-based particles and a rare low sound around the block.
 */
package com.dalraro.block;

import com.dalraro.AnalogHorror;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Portal block that sends a server player through AnalogHorror's black portal travel when used. */
public class BlackPortalBlock extends Block {
    public BlackPortalBlock(BlockBehaviour.Properties p){super(p);}
    @Override public InteractionResult m_6227_(BlockState s, Level l, BlockPos p, Player pl, InteractionHand h, BlockHitResult r){
        // When the level's f_46443_ flag is set, the method returns SUCCESS at once, so
        // travelThroughBlackPortal is never called on that side.
        if(l.f_46443_) return InteractionResult.SUCCESS;
        // CONSUME needs both a ServerPlayer and a true result from the travel call. Any other
        // Player, or a refused trip, yields FAIL.
        return pl instanceof ServerPlayer sp && AnalogHorror.travelThroughBlackPortal(sp)
                ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }
    @Override public void m_214162_(BlockState s, Level l, BlockPos p, RandomSource r){
        // Gated by r.m_188503_(3)==0. The particle is offset by random fractions on x and z,
        // starts .7 above the block's base, and rises at a speed of .015.
        if(r.m_188503_(3)==0) l.m_7106_(ParticleTypes.f_123762_,p.m_123341_()+r.m_188500_(),p.m_123342_()+.7+r.m_188500_()*.6,p.m_123343_()+r.m_188500_(),0,.015,0);
        // Gated by a bound of 28 rather than 3, so it is rarer than the particle. It plays at
        // volume .45 with a pitch of .22 plus up to .12 times a random float.
        if(r.m_188503_(28)==0) l.m_245747_(p,SoundEvents.f_11689_.m_203334_(),SoundSource.HOSTILE,.45f,.22f+r.m_188501_()*.12f,false);
    }
    /**
     * Returns .05f for every state and position.
     */
    @Override public float m_7749_(BlockState s, BlockGetter l, BlockPos p){return .05f;}
}
