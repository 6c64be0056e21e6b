// Stand-in for Minecraft 1.20.1 net.minecraft.client.CameraType: first or third person view (the player here never leaves first person).
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    public boolean m_90612_() {
        return this == FIRST_PERSON;
    }
}
