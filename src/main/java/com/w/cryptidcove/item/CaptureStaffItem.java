/*
 * Implements a staff that, on right-click, picks the nearest living entity along the player's view
 * and marks it on the server for a later binding-bead drop. use() draws a particle ray and then
 * chooses a target. It refuses players, staff summons and entities already marked. It then
 * resolves a representative drop item from the loot table or spawn egg and computes a cost from
 * max health and armor. It writes the owner UUID and a binding-data compound into the target's
 * persistent data and records the target's UUID in
 * StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS, the set that use() checks before reading a
 * target's mark.
 */
package com.w.cryptidcove.item;

import com.w.cryptidcove.Config;
import com.w.cryptidcove.event.StaffSummonedEntityHandler;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The item keeps no per-stack state; everything a mark needs is stored on the target entity
 * itself.
 */
public class CaptureStaffItem extends Item {

    // 写入被标记生物 PersistentData 的 NBT key
    public static final String TAG_MARKED_OWNER_MOST  = "BindingBeadOwnerMost";
    /**
     * The two owner keys hold the marking player's UUID split into its most and least significant
     * longs; use() treats a mark as present only when both keys exist.
     */
    public static final String TAG_MARKED_OWNER_LEAST = "BindingBeadOwnerLeast";
    /**
     * Holds the compound with entity id, cost, display name and item key, plus optional equipment,
     * slimeSize and VillagerData entries.
     */
    public static final String TAG_MARKED_DATA        = "BindingBeadData";
    /**
     * This key lives inside the TAG_MARKED_DATA compound, not at the root of the entity's
     * persistent data.
     */
    public static final String TAG_MARKED_DATA_ITEM   = "itemKey";

    public CaptureStaffItem(Item.Properties pProperties) {
        super(pProperties);
    }

    /**
     * Runs on both sides: the client only shows the swing and particles, while the server does
     * targeting, validation, cost calculation and the NBT writes, failing early with a player
     * message on each refusal.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack stack = pPlayer.getItemInHand(pUsedHand);

        // Both calls come before the side check so the using state and the particle ray happen on
        // client and server alike.
        pPlayer.startUsingItem(pUsedHand);
        spawnRayParticles(pLevel, pPlayer);

        if (pLevel.isClientSide()) {
            return InteractionResultHolder.sidedSuccess(stack, true);
        }

        // 先射线，尽量打到命中实体
        HitResult blockHit = raycast(pLevel, pPlayer, Config.cmdWandRaycastDistance());
        // Both lookups use the same configured distance; findRaycastEntity does the actual entity
        // picking by testing bounding boxes against the view segment.
        LivingEntity target = findRaycastEntity(pLevel, pPlayer, Config.cmdWandRaycastDistance());

        // 若没命中生物，退化为命中目标实体（如果它是 LivingEntity）
        if (target == null && blockHit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof LivingEntity livingHit) {
            target = livingHit;
        }

        if (target == null) {
            return InteractionResultHolder.fail(stack);
        }

        // 禁止对玩家
        if (target instanceof Player) {
            pPlayer.displayClientMessage(Component.literal("§c无法对玩家使用获取之杖！"), true);
            return InteractionResultHolder.fail(stack);
        }

        // 禁止对召唤物（自己或他人的）打标记
        UUID ownerUuid = StaffSummonedEntityHandler.getOwnerUUID(target);
        // A non-null owner means the target is a staff summon; the player's own summon and another
        // player's summon are both refused, only the message differs.
        if (ownerUuid != null) {
            if (ownerUuid.equals(pPlayer.getUUID())) {
                pPlayer.displayClientMessage(Component.literal("§e这是你的召唤物，已在法杖内置映射表中可直接使用（无需获取）。"), true);
            } else {
                pPlayer.displayClientMessage(Component.literal("§c这是其他玩家的召唤物，无权获取！"), true);
            }
            return InteractionResultHolder.fail(stack);
        }

        EntityType<?> entityType = target.getType();
        if (entityType == null) return InteractionResultHolder.fail(stack);

        ResourceLocation entityKey = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
        if (entityKey == null) return InteractionResultHolder.fail(stack);

        // Persistent data is read for an existing mark only when the target's UUID is in the
        // shared set; if it is absent, no mark check is made and the writes below replace whatever
        // mark data the entity holds.
        boolean needReadNbtForMark = !StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS.isEmpty()
                && StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS.contains(target.getUUID());

        // 已有标记：若已被“自己”标记 -> 提示击败即可掉落；被他人标记则拒绝覆盖
        if (needReadNbtForMark) {
            CompoundTag targetPd = target.getPersistentData();
            if (targetPd.contains(TAG_MARKED_OWNER_MOST) && targetPd.contains(TAG_MARKED_OWNER_LEAST)) {
                UUID existingOwner = new UUID(
                        targetPd.getLong(TAG_MARKED_OWNER_MOST),
                        targetPd.getLong(TAG_MARKED_OWNER_LEAST)
                );
                // A mark by this player is not re-applied, and a mark by someone else is never
                // overwritten.
                if (existingOwner.equals(pPlayer.getUUID())) {
                    pPlayer.displayClientMessage(Component.literal("§e[获取之杖] 该生物已被你打过绑定标记，击败它即可掉落绑定珠！"), true);
                } else {
                    pPlayer.displayClientMessage(Component.literal("§c[获取之杖] 该生物已被其他玩家标记，无权覆盖。"), true);
                }
                return InteractionResultHolder.fail(stack);
            }
        }

        // 计算该生物对应“默认掉落物”（用于写入 itemKey；同时也要求它“存在默认掉落”）
        ItemStack bindItem = resolveBoundDropItem((ServerLevel) pLevel, pPlayer, target);
        if (bindItem == null || bindItem.isEmpty()) {
            pPlayer.displayClientMessage(Component.literal("§c无法标记该生物（无有效绑定材料）：该生物没有默认掉落物，无法生成绑定珠。"), true);
            return InteractionResultHolder.fail(stack);
        }

        ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(bindItem.getItem());
        // Rejects both a missing registry key and the key of air, so the stored itemKey always
        // names a real item.
        if (itemKey == null || BuiltInRegistries.ITEM.getKey(Items.AIR).equals(itemKey)) {
            pPlayer.displayClientMessage(Component.literal("§c绑定失败：无法识别该物品的注册键。"), true);
            return InteractionResultHolder.fail(stack);
        }

        // 最大生命值，用于计算额度
        int baseHp = -1;
        AttributeInstance maxHealth = target.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            baseHp = (int) Math.round(maxHealth.getValue());
        }
        // Falls back to 20 when the attribute is missing or rounds below 1, so the cost formula
        // always gets a positive value.
        if (baseHp < 1) baseHp = 20;

        // 公式：每 10 HP +1
        int hpCost = (baseHp + 9) / 10;

        // 护甲贡献：每 5 护甲 +1，每 5 韧性 +1
        int armorCost = getArmorCost(target);

        // Example: 20 HP with 10 armor and 0 toughness gives hpCost 2 plus armorCost 2, so cost 4;
        // the max keeps the result at least 1.
        int cost = Math.max(1, hpCost + armorCost);

        CompoundTag bindingData = new CompoundTag();
        bindingData.putString("entity", entityKey.toString());
        bindingData.putInt("cost", cost);
        bindingData.putString("name", entityType.getDescription().getString());
        // 额外把“默认掉落 itemKey”写上
        bindingData.putString(TAG_MARKED_DATA_ITEM, itemKey.toString());

        // 保存装备（NBT）
        CompoundTag equip = new CompoundTag();
        // Each non-empty slot is saved under its slot name using the level's registry access; a
        // failure on one stack is swallowed so marking still succeeds without that slot.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stackInSlot = target.getItemBySlot(slot);
            if (stackInSlot == null || stackInSlot.isEmpty()) continue;

            try {
                HolderLookup.Provider registries = pLevel.registryAccess();
                CompoundTag tag = (CompoundTag) stackInSlot.save(registries);
                equip.put(slot.getName(), tag);
            } catch (Throwable ignored) {
            }
        }
        // The equipment entry is left out entirely when the target wears or holds nothing.
        if (!equip.isEmpty()) {
            bindingData.put("equipment", equip);
        }

        // -1 means "not a slime"; only a positive size is stored.
        int capturedSlimeSize = -1;
        if (target instanceof Slime slime) {
            capturedSlimeSize = slime.getSize();
        } else if (target instanceof MagmaCube magmaCube) {
            capturedSlimeSize = magmaCube.getSize();
        }
        if (capturedSlimeSize > 0) {
            bindingData.putInt("slimeSize", capturedSlimeSize);
        }

        // 村民 / 僵尸村民 类型与职业持久化
        if (target instanceof Villager villager) {
            bindingData.put("VillagerData", BindingBeadItem.buildVillagerDataTag(villager.getVillagerData()));
        } else if (target instanceof ZombieVillager zombieVillager) {
            bindingData.put("VillagerData", BindingBeadItem.buildVillagerDataTag(zombieVillager.getVillagerData()));
        }

        // 写入生物 PersistentData
        CompoundTag targetPd = target.getPersistentData();
        targetPd.putLong(TAG_MARKED_OWNER_MOST, pPlayer.getUUID().getMostSignificantBits());
        targetPd.putLong(TAG_MARKED_OWNER_LEAST, pPlayer.getUUID().getLeastSignificantBits());
        targetPd.put(TAG_MARKED_DATA, bindingData);

        // 缓存
        StaffSummonedEntityHandler.LIVING_WITH_BINDING_MARKS.add(target.getUUID());

        // 额外加一个带玩家 UUID 前缀的实体 tag
        try {
            // The suffix is the first 10 characters of the player's UUID with hyphens removed,
            // e.g. "12345678-9abc-..." becomes "123456789a"; any exception is ignored so the mark
            // itself stays valid.
            target.addTag("binding_bead_marked_" + pPlayer.getStringUUID().replace("-", "").substring(0, 10));
        } catch (Throwable ignored) {}

        // 让被标记的生物发光
        if ((Object) target instanceof LivingEntity livingTarget) {
            livingTarget.setGlowingTag(true);
            try {
                ((ServerLevel) pLevel).getEntity(target.getUUID()).setGlowingTag(true);
            } catch (Throwable ignored) {
            }
        }

        String displayName = entityType.getDescription().getString();

        // The message sums up the target, its HP and cost, and the bound item key, and states the
        // drop rule: a bead drops only when this player or their summon lands the killing blow,
        // and it is not consumed when used in the summon slot.
        pPlayer.displayClientMessage(Component.literal(
                "§a[获取之杖] 已给该生物打上绑定珠标记！\n" +
                "  · 生物：§f" + displayName + " §7HP=" + baseHp +
                " → 基础额度 §e§l" + cost + "\n" +
                "  · 绑定材料：§e" + itemKey + "\n" +
                "  · 仅当 §c你或你的召唤物 §7最后击杀该生物时，才会额外掉落 1 颗绑定珠；\n" +
                "  · 捡起绑定珠后，直接放进紫水晶法杖召唤槽即可召唤该生物（≥1 颗，不消耗）。"
        ), true);

        // Passing false returns success on the server without the client-side swing flag.
        return InteractionResultHolder.sidedSuccess(stack, false);
    }

    /**
     * 护甲贡献计算：每 5 护甲 +1，每 5 韧性 +1
     */
    static int getArmorCost(LivingEntity entity) {
        // Each attribute is rounded, negatives are clamped to 0, and then floor-divided by 5; e.g.
        // armor 12 and toughness 4 give 2 + 0 = 2, and a missing attribute contributes nothing.
        int bonus = 0;

        AttributeInstance armor = entity.getAttribute(Attributes.ARMOR);
        if (armor != null) {
            int a = Math.max(0, (int) Math.round(armor.getValue()));
            bonus += a / 5;
        }

        AttributeInstance toughness = entity.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughness != null) {
            int t = Math.max(0, (int) Math.round(toughness.getValue()));
            bonus += t / 5;
        }

        return bonus;
    }

    /**
     * 解析“生物默认掉落物”：
     * - 优先走 Loot Table（更接近“默认掉落什么”）
     * - 失败再退回刷怪蛋；若仍找不到则返回 null（那就拒绝标记）
     */
    @Nullable
    protected ItemStack resolveBoundDropItem(ServerLevel sLevel, Player pPlayer, LivingEntity target) {
        // Tries the loot table first and falls back to the spawn egg; any exception during the
        // loot stage also falls through to the egg.
        EntityType<?> entityType = target.getType();

        // 方案 1：Loot Table
        ResourceKey<LootTable> lootId = entityType.getDefaultLootTable();
        // The string check skips the empty table id before any lookup, and LootTable.EMPTY is
        // excluded again after the lookup.
        if (lootId != null && !lootId.location().toString().equals("minecraft:empty")) {
            try {
                LootTable table = sLevel.getServer().reloadableRegistries().getLootTable(lootId);
                if (table != null && table != LootTable.EMPTY) {
                    // Attributing the damage to the player lets loot conditions that require a
                    // player kill pass during the preview.
                    DamageSource src = sLevel.damageSources().playerAttack(pPlayer);

                    // 多次尝试，确保预览时能抽到“有效物品”（而不是 AIR）
                    final int ATTEMPTS = 50;
                    // Up to 50 rolls are made with luck 1000 to favour luck-weighted entries; the
                    // first stack that is non-empty, not this staff and not air is returned, and
                    // if every roll fails the egg fallback is used.
                    for (int i = 0; i < ATTEMPTS; i++) {
                        LootParams params = new LootParams.Builder(sLevel)
                                // 极高幸运：尽量不要因为概率导致返回空列表
                                .withLuck(1000.0F)
                                .withParameter(LootContextParams.THIS_ENTITY, target)
                                .withParameter(LootContextParams.ORIGIN, target.position())
                                .withParameter(LootContextParams.DAMAGE_SOURCE, src)
                                .withParameter(LootContextParams.LAST_DAMAGE_PLAYER, pPlayer)
                                .create(LootContextParamSets.ENTITY);

                        List<ItemStack> drops = table.getRandomItems(params);
                        if (drops == null) continue;
                        for (ItemStack d : drops) {
                            if (d == null || d.isEmpty()) continue;
                            // 过滤：法杖本身与 AIR 不当作“默认掉落物”
                            Item item = d.getItem();
                            if (item == this) continue;
                            if (BuiltInRegistries.ITEM.getKey(Items.AIR).equals(BuiltInRegistries.ITEM.getKey(item))) continue;
                            // A copy is returned so the caller gets its own stack.
                            return d.copy();
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // 方案 2：刷怪蛋兜底
        try {
            // With no registered egg, null is returned and use() refuses to mark.
            SpawnEggItem egg = SpawnEggItem.byId(entityType);
            if (egg == null) return null;

            ItemStack eggStack = new ItemStack(egg);
            if (eggStack.isEmpty() || BuiltInRegistries.ITEM.getKey(Items.AIR).equals(BuiltInRegistries.ITEM.getKey(eggStack.getItem()))) {
                return null;
            }
            return eggStack;
        } catch (Throwable e) {
            return null;
        }
    }



    /**
     * Places 15 evenly spaced particles from the eye along the look vector, at fractions 1/15
     * through 1 of the configured distance; with a distance of 30 that is one every 2 blocks. The
     * server broadcasts them, while the client adds them locally with a slight upward velocity.
     */
    protected static void spawnRayParticles(Level pLevel, Player pPlayer) {
        Vec3 eyePos = pPlayer.getEyePosition();
        Vec3 lookVec = pPlayer.getViewVector(1.0F);

        int steps = 15;
        if (pLevel instanceof ServerLevel serverLevel) {
            for (int i = 1; i <= steps; i++) {
                double t = (double) i / (double) steps;
                Vec3 pos = eyePos.add(lookVec.scale(Config.cmdWandRaycastDistance() * t));
                serverLevel.sendParticles(ParticleTypes.ENCHANTED_HIT, pos.x(), pos.y(), pos.z(), 1, 0.0D, 0.0D, 0.0D, 0.005D);
            }
        } else {
            for (int i = 1; i <= steps; i++) {
                double t = (double) i / (double) steps;
                Vec3 pos = eyePos.add(lookVec.scale(Config.cmdWandRaycastDistance() * t));
                pLevel.addParticle(ParticleTypes.ENCHANTED_HIT, pos.x(), pos.y(), pos.z(), 0.0D, 0.005D, 0.0D);
            }
        }
    }

    /**
     * Clips against block outlines from the eye along the look direction and ignores fluids.
     */
    protected static HitResult raycast(Level pLevel, Player pPlayer, double distance) {
        Vec3 eyePos = pPlayer.getEyePosition(1.0F);
        Vec3 lookVec = pPlayer.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(lookVec.scale(distance));
        return pLevel.clip(new ClipContext(eyePos, endPos, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, pPlayer));
    }

    /**
     * Searches the player's bounding box stretched along the look vector and grown by 1, skipping
     * the player and dead entities. It keeps the entity whose box, grown by 0.3, the eye-to-end
     * segment hits nearest to the eye. Since bestDistSqr starts at distance squared, only hits
     * within range count. Because the test is <=, an equal distance replaces the earlier entity.
     * It returns null when nothing is hit.
     */
    @Nullable
    protected static LivingEntity findRaycastEntity(Level pLevel, Player pPlayer, double distance) {
        Vec3 eyePos = pPlayer.getEyePosition(1.0F);
        Vec3 lookVec = pPlayer.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(lookVec.scale(distance));

        AABB aabb = pPlayer.getBoundingBox()
                .expandTowards(lookVec.scale(distance))
                .inflate(1.0D);

        double bestDistSqr = distance * distance;
        LivingEntity best = null;

        for (Entity e : pLevel.getEntitiesOfClass(LivingEntity.class, aabb, le -> le != pPlayer && le.isAlive())) {
            Optional<Vec3> hit = e.getBoundingBox().inflate(0.3D).clip(eyePos, endPos);
            if (hit.isEmpty()) continue;
            double d = eyePos.distanceToSqr(hit.get());
            if (d <= bestDistSqr) {
                bestDistSqr = d;
                best = (LivingEntity) e;
            }
        }
        return best;
    }

    /**
     * Adds three fixed tooltip lines after the default text: right-click to mark, kill to drop the
     * bead, and the bead goes into the amethyst staff's summon slot.
     */
    @Override
    public void appendHoverText(ItemStack pStack, Item.TooltipContext pContext, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        super.appendHoverText(pStack, pContext, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.literal("§5【右键】§r 激光标记视野内生物"));
        pTooltipComponents.add(Component.literal("§5【击杀】§r 被标记的合法生物死亡后掉落对应绑定珠"));
        pTooltipComponents.add(Component.literal("§5绑定珠§r 可直接放入紫水晶法杖的召唤槽使用"));
    }
}
