/*
 * Turns right-clicks with the wand into orders for the player's staff summons. use() casts a block
 * ray, looks for a living entity no farther than the block, and then calls select, mark or
 * moveSelection. Selecting is a two-step exchange kept in the stack's custom data: select stores a
 * summon's UUID and sets the waiting step, and a later click on a block reads it back, sends the
 * summons walking and locks moving for a mode-dependent time. Marking writes an expiry tick on the
 * target and hands it to WandMarkHandler, while toggleMode flips the mode and resets the step.
 */
package com.w.cryptidcove.item;

import static com.w.cryptidcove.item.AmethystStaffItem.*;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.event.RideSkillEventHandler;
import com.w.cryptidcove.event.RideStaffEventHandler;
import com.w.cryptidcove.event.WandMarkHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Command wand. Right-click aims up to cmdWandRaycastDistance: on a mob that is not the player's
 * it sets an attack mark that the player's summons go for; on one's own summon it selects it (in
 * range mode with one's summons around it); then on a block the selection walks there. V switches
 * single / range mode. Mode, step and selection live in the wand's custom data (TAG_CMD_WAND_*).
 */
public class CommandWandItem extends Item {

    /** Persistent data key WandMarkHandler reads: game tick until which the mark lasts. */
    public static final String TAG_WAND_MARK_UNTIL = "CC_WoodWandMarkUntil";
    /** Navigation speed modifier for a commanded move. */
    public static final double MOVE_SPEED = 1.2;

    public CommandWandItem(Item.Properties pProperties) {
        super(pProperties);
    }

    /**
     * Returns a copy of the stack's custom data, or an empty tag when there is none. Edits to it
     * take effect only once they are written back with setWandTag.
     */
    public static CompoundTag getWandTag(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void setWandTag(ItemStack stack, CompoundTag tag) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * A wand with no stored mode reads as 0, since getInt returns 0 for a missing key.
     */
    public static int getMode(ItemStack stack) {
        return getWandTag(stack).getInt(TAG_CMD_WAND_MODE);
    }

    /** Flips single / range mode, drops any pending selection and tells the player the new mode. */
    public static void toggleMode(ItemStack stack, Player player) {
        // Any stored value other than range, including a missing one, switches to range; only
        // range switches back to single. Because the step is reset, a selection made in the old
        // mode can't be moved in the new one.
        CompoundTag tag = getWandTag(stack);
        int mode = tag.getInt(TAG_CMD_WAND_MODE) == CMD_WAND_MODE_RANGE ? CMD_WAND_MODE_SINGLE : CMD_WAND_MODE_RANGE;
        tag.putInt(TAG_CMD_WAND_MODE, mode);
        tag.putInt(TAG_CMD_WAND_STEP, CMD_WAND_STEP_IDLE);
        setWandTag(stack, tag);
        player.displayClientMessage(Component.literal("[指挥之杖] 模式：" + (mode == CMD_WAND_MODE_RANGE ? "范围控制" : "单体控制")), true);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack stack = pPlayer.getItemInHand(pHand);
        // On the client the method only reports success so the hand swings; all targeting and data
        // changes happen on the server.
        if (pLevel.isClientSide()) return InteractionResultHolder.sidedSuccess(stack, true);
        // Only mark sets this cooldown, but the check blocks every use, so selecting and moving
        // also wait until it ends.
        if (pPlayer.getCooldowns().isOnCooldown(this)) return InteractionResultHolder.fail(stack);

        double dist = Config.cmdWandRaycastDistance();
        Vec3 eye = RideSkillEventHandler.getRiderEyePosition(pPlayer);
        // The ray stops at the first collidable block and passes through fluids, so a player can
        // aim at ground under water.
        BlockHitResult blockHit = pLevel.clip(new ClipContext(eye, eye.add(pPlayer.getLookAngle().scale(dist)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, pPlayer));
        // An entity behind the aimed block is not hit.
        if (blockHit.getType() == HitResult.Type.BLOCK) dist = eye.distanceTo(blockHit.getLocation());
        LivingEntity hit = CaptureStaffItem.findRaycastEntity(pLevel, pPlayer, dist);

        boolean ok;
        // Own summons are tested first so they are selected rather than marked, and any other
        // entity is marked. With no entity hit, the click is treated as a move order, even when
        // the ray reached no block.
        if (hit != null && RideStaffEventHandler.isOwnStaffSummon(hit, pPlayer)) {
            ok = select(stack, (ServerLevel) pLevel, pPlayer, hit);
        } else if (hit != null) {
            ok = mark(pLevel, pPlayer, hit);
        } else {
            ok = moveSelection(stack, (ServerLevel) pLevel, pPlayer, blockHit);
        }
        return ok ? InteractionResultHolder.success(stack) : InteractionResultHolder.fail(stack);
    }

    /**
     * A refused target gets no mark and starts no cooldown.
     */
    private boolean mark(Level level, Player player, LivingEntity target) {
        if (!AmethystStaffItem.isTargetAllowed(target, player)) {
            player.displayClientMessage(Component.literal("§c[指挥之杖] 无法标记该目标"), true);
            return false;
        }
        // The mark lasts until the current game time plus the glow duration: at tick 1000 with a
        // duration of 200, the mark runs to tick 1200.
        target.getPersistentData().putLong(TAG_WAND_MARK_UNTIL, level.getGameTime() + Config.cmdWandGlowDurationTicks());
        WandMarkHandler.registerMarkedEntityForWand(target);
        WandMarkHandler.redirectAllSummonedToTarget(player, target);
        // A configured cooldown of zero or less adds none.
        if (Config.cmdWandAttackCdTicks() > 0) player.getCooldowns().addCooldown(this, Config.cmdWandAttackCdTicks());
        player.displayClientMessage(Component.literal("[指挥之杖] 已标记攻击目标：" + target.getName().getString()), true);
        return true;
    }

    /**
     * Range mode stores the UUID under the CENTER keys and single mode under the ENTITY keys, so
     * each mode keeps its own pick, and moveSelection reads the pair matching the current mode.
     * Every selected summon glows for the glow duration with no particles or icon, and the message
     * reports how many were gathered.
     */
    private static boolean select(ItemStack stack, ServerLevel level, Player player, LivingEntity summon) {
        CompoundTag tag = getWandTag(stack);
        boolean range = tag.getInt(TAG_CMD_WAND_MODE) == CMD_WAND_MODE_RANGE;
        UUID id = summon.getUUID();
        tag.putLong(range ? TAG_CMD_WAND_SEL_CENTER_MOST : TAG_CMD_WAND_SEL_ENTITY_MOST, id.getMostSignificantBits());
        tag.putLong(range ? TAG_CMD_WAND_SEL_CENTER_LEAST : TAG_CMD_WAND_SEL_ENTITY_LEAST, id.getLeastSignificantBits());
        tag.putInt(TAG_CMD_WAND_STEP, CMD_WAND_STEP_SELECTED_WAIT_BLOCK);
        setWandTag(stack, tag);
        List<LivingEntity> selected = selection(level, player, summon, range);
        for (LivingEntity e : selected) {
            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, Config.cmdWandGlowDurationTicks(), 0, false, false));
        }
        player.displayClientMessage(Component.literal("[指挥之杖] 已选中 " + selected.size() + " 个召唤物，右键方块让其移动"), true);
        return true;
    }

    /**
     * The first three refusals return without writing the tag, so the waiting step survives and
     * the player can click again. From the step reset on, the cleared step is saved both on
     * success and when the selection is gone.
     */
    private boolean moveSelection(ItemStack stack, ServerLevel level, Player player, BlockHitResult blockHit) {
        CompoundTag tag = getWandTag(stack);
        if (tag.getInt(TAG_CMD_WAND_STEP) != CMD_WAND_STEP_SELECTED_WAIT_BLOCK) {
            player.displayClientMessage(Component.literal("[指挥之杖] 先右键自己的召唤物选中它"), true);
            return false;
        }
        if (blockHit.getType() != HitResult.Type.BLOCK) return false;
        long now = level.getGameTime();
        long until = tag.getLong(TAG_CMD_WAND_MOVE_LOCKED_UNTIL);
        if (now < until) {
            // Remaining ticks are shown as whole seconds, at 20 ticks a second, rounded up: 45
            // ticks left gives 2.25, shown as 3.
            player.displayClientMessage(Component.literal("[指挥之杖] 移动冷却中！剩余 " + (int) Math.ceil((until - now) / 20.0) + " 秒"), true);
            return false;
        }
        boolean range = tag.getInt(TAG_CMD_WAND_MODE) == CMD_WAND_MODE_RANGE;
        UUID id = range
                ? new UUID(tag.getLong(TAG_CMD_WAND_SEL_CENTER_MOST), tag.getLong(TAG_CMD_WAND_SEL_CENTER_LEAST))
                : new UUID(tag.getLong(TAG_CMD_WAND_SEL_ENTITY_MOST), tag.getLong(TAG_CMD_WAND_SEL_ENTITY_LEAST));
        tag.putInt(TAG_CMD_WAND_STEP, CMD_WAND_STEP_IDLE);
        // The stored summon must still be loaded, alive and the player's own. Otherwise the list
        // is empty even in range mode, because the others are gathered around it.
        Entity picked = level.getEntity(id);
        List<LivingEntity> selected = (picked instanceof LivingEntity le && le.isAlive() && RideStaffEventHandler.isOwnStaffSummon(le, player))
                ? selection(level, player, le, range) : List.of();
        if (selected.isEmpty()) {
            setWandTag(stack, tag);
            player.displayClientMessage(Component.literal("[指挥之杖] 选中的召唤物已不在"), true);
            return false;
        }

        // The block face that was clicked: on top of the block for its upper face.
        BlockPos dest = blockHit.getBlockPos().relative(blockHit.getDirection());
        int spread = Config.cmdWandMoveSpread();
        for (int i = 0; i < selected.size(); i++) {
            // Several summons spread evenly on a circle of moveTargetSpread around the point.
            double angle = 2.0 * Math.PI * i / selected.size();
            // A lone summon gets radius 0 and heads for the block's centre. With four summons and
            // a spread of 2, the angles 0, 90, 180 and 270 degrees put them 2 blocks east, south,
            // west and north of the centre.
            double r = selected.size() > 1 ? spread : 0.0;
            // Selected entities that are not Mobs have no navigation, so they are counted in the
            // message but don't move.
            if (selected.get(i) instanceof Mob mob) {
                // Dropping the attack target lets the move order replace a fight in progress.
                mob.setTarget(null);
                mob.getNavigation().moveTo(dest.getX() + 0.5 + Math.cos(angle) * r, dest.getY(), dest.getZ() + 0.5 + Math.sin(angle) * r, MOVE_SPEED);
            }
        }
        // The lock length follows the mode the move was made in. It is stored on the wand, so it
        // stays with the stack rather than the player.
        tag.putLong(TAG_CMD_WAND_MOVE_LOCKED_UNTIL, now + (range ? Config.cmdWandRangeMoveCdTicks() : Config.cmdWandSingleMoveCdTicks()));
        setWandTag(stack, tag);
        player.displayClientMessage(Component.literal("[指挥之杖] " + selected.size() + " 个召唤物前往 "
                + dest.getX() + ", " + dest.getY() + ", " + dest.getZ()), true);
        return true;
    }

    /** The summon itself, and in range mode also the player's summons within rangeRadius of it. */
    private static List<LivingEntity> selection(ServerLevel level, Player player, LivingEntity center, boolean range) {
        // The centre always comes first, so the list holds at least the centre.
        List<LivingEntity> out = new ArrayList<>();
        out.add(center);
        if (range) {
            double r = Config.cmdWandRangeRadius();
            // The box is widened by r on every side and then trimmed to the true distance r, which
            // drops its corners. The centre is excluded so it isn't listed twice, and only the
            // player's own live summons join.
            out.addAll(level.getEntitiesOfClass(LivingEntity.class, center.getBoundingBox().inflate(r),
                    e -> e != center && e.isAlive() && e.distanceTo(center) <= r && RideStaffEventHandler.isOwnStaffSummon(e, player)));
        }
        return out;
    }
}
