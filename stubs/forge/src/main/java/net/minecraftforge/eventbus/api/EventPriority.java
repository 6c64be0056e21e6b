// Stand-in for Forge EventBus 6 net.minecraftforge.eventbus.api.EventPriority: listener order, NORMAL before LOWEST.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL, LOWEST
}
