// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.npc;

public class Villager extends AbstractVillager {
    public Villager(net.minecraft.world.entity.EntityType<? extends Villager> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    public VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(VillagerData d) { villagerData = d; }
}
