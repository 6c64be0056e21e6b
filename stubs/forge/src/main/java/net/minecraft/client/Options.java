// Stand-in for Minecraft 1.20.1 net.minecraft.client.Options: the client options the mod and host read.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public int fov = 70;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }

}
