/*
 * Bridges NeoForge events to core abilities for players carrying a CoreBeltItem. On every server
 * tick, and whenever a player takes damage, it gathers the player's enabled core materials and
 * their living summons. It then calls every registered ability of each material with a fresh
 * context. The material list and the summon list are built once per player per dispatch and shared
 * by all of that player's ability calls.
 */
package com.w.cryptidcove.event;

import com.w.cryptidcove.core.CoreAbilityEffect;
import com.w.cryptidcove.core.CoreAbilityRegistry;
import com.w.cryptidcove.core.CoreMaterial;
import com.w.cryptidcove.core.CoreMaterialRegistry;
import com.w.cryptidcove.item.CoreBeltItem;
import com.w.cryptidcove.menu.CoreBeltMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * 核心装备事件桥接层（NeoForge EventBus → Ability 调度）。
 *
 * <p>职责：</p>
 * <ul>
 *   <li>收集玩家 Core Belt 中启用的 {@link CoreMaterial} 集合</li>
 *   <li>收集玩家自身的召唤物列表</li>
 *   <li>每个服务器 tick 调用每个启用 material 的 {@link CoreAbilityEffect#onServerTick}</li>
 *   <li>玩家受伤时调用每个启用 material 的 {@link CoreAbilityEffect#onLivingDamage}</li>
 * </ul>
 */
@EventBusSubscriber(modid = "wcryptidcovemod", bus = EventBusSubscriber.Bus.GAME)
public class SummonCoreGearHandler {

	private SummonCoreGearHandler() {}

	// ==========================================
	// 工具：判断玩家主背包（36 格）是否携带 CoreBeltItem
	// ==========================================
	private static boolean hasCoreBeltInInventory(Player player) {
		// Slots 0–35 cover the main inventory and hotbar; armour and off-hand slots are not
		// checked.
		for (int i = 0; i < 36; i++) {
			ItemStack s = player.getInventory().getItem(i);
			if (s != null && !s.isEmpty() && s.getItem() instanceof CoreBeltItem) return true;
		}
		return false;
	}

	/**
	 * 收集该玩家启用的 {@link CoreMaterial} 集合（按 material 去重）。
	 */
	private static List<CoreMaterial> collectActiveCoreMaterials(ServerPlayer player) {
		List<CoreMaterial> results = new ArrayList<>();
		Set<CoreMaterial> seen = new HashSet<>();
		for (int i = 0; i < 36; i++) {
			ItemStack s = player.getInventory().getItem(i);
			if (s == null || s.isEmpty() || !(s.getItem() instanceof CoreBeltItem)) continue;
			// The cores are loaded from the player's attachment rather than from the stack.
			// Several belts therefore yield the same cores, and the seen set keeps each material
			// to a single entry.
			SimpleContainer cores = CoreBeltMenu.loadFromAttachment(player);
			for (int slot = 0; slot < CoreBeltMenu.CORE_SLOTS; slot++) {
				ItemStack cs = cores.getItem(slot);
				if (cs == null || cs.isEmpty()) continue;
				CoreMaterial mat = CoreMaterialRegistry.getForStack(cs);
				if (mat == null || !mat.enabled()) continue;
				if (seen.add(mat)) results.add(mat);
			}
		}
		return results;
	}

	/**
	 * 收集该玩家所有存活的召唤物（实体可定位且位于世界）。
	 */
	private static List<LivingEntity> collectOwnSummons(ServerPlayer player) {
		List<LivingEntity> summons = new ArrayList<>();
		if (StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS.isEmpty()) return summons;
		UUID ownerUuid = player.getUUID();
		for (ServerLevel sl : player.server.getAllLevels()) {
			for (UUID suuid : StaffSummonedEntityHandler.STAFF_SUMMONED_UUIDS) {
				Entity ent = sl.getEntity(suuid);
				if (ent == null || !ent.isAlive() || !(ent instanceof LivingEntity le)) continue;
				CompoundTag pd = le.getPersistentData();
				// 必须属于本玩家
				if (pd.hasUUID("StaffOwnerUUID") && ownerUuid.equals(pd.getUUID("StaffOwnerUUID"))) {
					summons.add(le);
				}
			}
		}
		return summons;
	}

	// ==========================================
	// 玩家受伤 → dispatch onLivingDamage
	// ==========================================
	static void dispatchDamageAbilities(LivingIncomingDamageEvent event, Entity victim) {
		if (event.isCanceled()) return;
		if (event.getAmount() <= 0.001F) return;
		if (!(victim instanceof ServerPlayer sPlayer)) return;
		if (!hasCoreBeltInInventory(sPlayer)) return;
		List<CoreMaterial> mats = collectActiveCoreMaterials(sPlayer);
		if (mats.isEmpty()) return;
		List<LivingEntity> summons = collectOwnSummons(sPlayer);
		for (CoreMaterial mat : mats) {
			for (String abilityId : mat.abilities()) {
				CoreAbilityEffect effect = CoreAbilityRegistry.get(abilityId);
				if (effect == null) continue;
				effect.onLivingDamage(new CoreAbilityEffect.DamageContext(
						event, sPlayer, CoreBeltMenu.loadFromAttachment(sPlayer), summons));
			}
		}
	}

	// ==========================================
	// 服务器 Tick → dispatch onServerTick
	// ==========================================
	@SubscribeEvent
	public static void onServerTickPost(ServerTickEvent.Post event) {
		MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
		if (srv == null) return;
		// 对每个维度玩家扫描
		for (ServerLevel sl : srv.getAllLevels()) {
			// Game time is read per level, so abilities receive the tick count of the dimension
			// the player is in.
			long gameTick = sl.getGameTime();
			for (ServerPlayer player : sl.players()) {
				// Dead players are skipped so abilities never tick on a corpse.
				if (player == null || !player.isAlive()) continue;
				if (!hasCoreBeltInInventory(player)) continue;
				List<CoreMaterial> mats = collectActiveCoreMaterials(player);
				if (mats.isEmpty()) continue;
				List<LivingEntity> summons = collectOwnSummons(player);
				for (CoreMaterial mat : mats) {
					for (String abilityId : mat.abilities()) {
						CoreAbilityEffect effect = CoreAbilityRegistry.get(abilityId);
						if (effect == null) continue;
						effect.onServerTick(new CoreAbilityEffect.TickContext(
								sl, player, CoreBeltMenu.loadFromAttachment(player), summons, gameTick));
					}
				}
			}
		}
	}

	/** 保留旧方法名的 wrapper，转发到 {@link #dispatchDamageAbilities}。 */
	@Deprecated
	static void handleTreeEntCoreShareDamage(LivingIncomingDamageEvent event, Entity victim) {
		dispatchDamageAbilities(event, victim);
	}
}
