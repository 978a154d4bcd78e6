package com.w.cryptidcove.network;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.event.RideStaffEventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server, every tick while riding one's staff summon. The summon's own AI movement is
 * stopped, so the server moves it from these keys: fwd/strafe in [-1, 1] (strafe +1 = right),
 * the rider's yaw and pitch, the mount's onGround, jumpCharge (1 while jumping) and upDown
 * (+1 Space, -1 Left Ctrl).
 */
public record StaffRiderInputPacket(float fwd, float strafe, float yaw, float pitch, boolean onGround, float jumpCharge, float upDown) implements CustomPacketPayload {

    public static final Type<StaffRiderInputPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "staff_rider_input"));

    public static final StreamCodec<FriendlyByteBuf, StaffRiderInputPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeFloat(msg.fwd());
                buf.writeFloat(msg.strafe());
                buf.writeFloat(msg.yaw());
                buf.writeFloat(msg.pitch());
                buf.writeBoolean(msg.onGround());
                buf.writeFloat(msg.jumpCharge());
                buf.writeFloat(msg.upDown());
            },
            buf -> new StaffRiderInputPacket(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readBoolean(), buf.readFloat(), buf.readFloat())
    );

    /** Jump heights in blocks: high-jump creatures, and the slime-like ones among them. */
    public static final double HIGH_JUMP_BLOCKS = 8.0;
    public static final double SLIME_JUMP_BLOCKS = 5.0;
    /** Aquatic creatures not in aquaticFastOnLand move at this fraction of their speed on land. */
    public static final double AQUATIC_LAND_SPEED_FACTOR = 0.25;
    /** Upward speed while a climbing creature walks into a wall (a ladder's rate). */
    public static final double CLIMB_SPEED = 0.2;

    public static void handle(StaffRiderInputPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer sp)) return;
            Entity veh = sp.getVehicle();
            // Only the sender's own staff summon is steered; any other vehicle keeps vanilla control.
            if (!(veh instanceof LivingEntity mount) || !RideStaffEventHandler.isOwnStaffSummon(veh, sp)) return;
            mount.setDeltaMovement(steer(mount, msg));
            mount.hasImpulse = true;
        });
    }

    /** The mount's velocity for this tick under the ride category rules. */
    public static Vec3 steer(LivingEntity mount, StaffRiderInputPacket in) {
        AttributeInstance speedAttr = mount.getAttribute(Attributes.MOVEMENT_SPEED);
        double speed = speedAttr != null ? speedAttr.getValue() : 0.25;
        boolean aquatic = Config.isEntityInList(mount, Config.aquaticCreatures());
        boolean swimming = aquatic && mount.isInWater();
        if (aquatic && !swimming && !Config.isEntityInList(mount, Config.aquaticFastOnLand())) {
            speed *= AQUATIC_LAND_SPEED_FACTOR;
        }

        // Yaw 0 faces +Z: forward is (-sin, cos), the rider's right is (-cos, -sin).
        double yawRad = Math.toRadians(in.yaw());
        double sin = Math.sin(yawRad), cos = Math.cos(yawRad);
        double dx = -sin * in.fwd() - cos * in.strafe();
        double dz = cos * in.fwd() - sin * in.strafe();
        double len = Math.sqrt(dx * dx + dz * dz);
        // Diagonal input is not faster than straight input.
        if (len > 1.0) { dx /= len; dz /= len; }
        boolean moving = len > 1.0E-4;

        double vy = mount.getDeltaMovement().y;
        // Looking down (positive pitch) with W dives, looking up climbs.
        double pitchVy = -Math.sin(Math.toRadians(in.pitch())) * in.fwd() * speed;
        if (Config.isEntityInList(mount, Config.flyCreatures())) {
            vy = in.upDown() * speed;
        } else if (Config.isEntityInList(mount, Config.wingedCreatures())) {
            vy = pitchVy;
        } else if (swimming) {
            vy = pitchVy + in.upDown() * speed;
        } else if ((in.onGround() || mount.onGround()) && Config.isEntityInList(mount, Config.highJumpCreatures())) {
            boolean slimeLike = Config.isEntityInList(mount, Config.slimeLikeCreatures());
            // Slime-like creatures hop whenever they are steered; the others jump on Space.
            if (in.jumpCharge() > 0f || (slimeLike && moving)) {
                vy = jumpVelocity(slimeLike ? SLIME_JUMP_BLOCKS : HIGH_JUMP_BLOCKS);
            }
        }
        if (moving && Config.isEntityInList(mount, Config.climbCreatures()) && isWallAhead(mount, dx / Math.max(len, 1.0), dz / Math.max(len, 1.0))) {
            vy = CLIMB_SPEED;
        }
        return new Vec3(dx * speed, vy, dz * speed);
    }

    /**
     * Launch speed whose arc peaks at the given height, under the game's gravity (0.08 a tick)
     * and vertical drag (x0.98 a tick).
     */
    public static double jumpVelocity(double blocks) {
        for (double v = 0.1; ; v += 0.01) {
            double y = 0.0, vy = v;
            while (vy > 0.0) { y += vy; vy = (vy - 0.08) * 0.98; }
            if (y >= blocks) return v;
        }
    }

    /** Whether the mount walks into a wall: it collided sideways, or the block ahead at its feet blocks motion. */
    private static boolean isWallAhead(LivingEntity mount, double dirX, double dirZ) {
        if (mount.horizontalCollision) return true;
        double reach = mount.getBbWidth() / 2.0 + 0.3;
        BlockPos ahead = BlockPos.containing(mount.getX() + dirX * reach, mount.getY() + 0.5, mount.getZ() + dirZ * reach);
        return mount.level().getBlockState(ahead).blocksMotion();
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
