// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft: the client singleton (world, player, screen, sound, HUD, frame rendering).
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import javax.imageio.ImageIO;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.HostLog;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft implements Executor {
    private static Minecraft instance;
    public final File f_91069_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_;
    public final GameRenderer f_91063_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public int guiWidth = 427;
    public int guiHeight = 240;
    public Runnable worldLauncher;
    public Runnable disconnectHandler;
    public volatile boolean running = true;
    private Entity cameraEntity;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager;
    private final GameNarrator narrator = new GameNarrator();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final TextureManager textureManager = new TextureManager();
    private final BlockColors blockColors = new BlockColors();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread mainThread = Thread.currentThread();

    /**
     * Takes only the game directory, where the game's constructor takes its whole launch
     * configuration.
     */
    public Minecraft(File gameDirectory) {
        instance = this;
        this.f_91069_ = gameDirectory;
        this.f_91065_ = new Gui(this);
        this.f_91063_ = new GameRenderer(this);
        this.musicManager = new MusicManager(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(f_91062_);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Reports paused whenever a pausing screen is open in a world; the game also requires a
     * single-player server that is not opened to LAN.
     */
    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_() && f_91073_ != null;
    }

    public SoundManager m_91106_() { return soundManager; }
    public MusicManager m_91397_() { return musicManager; }
    public GameNarrator m_240477_() { return narrator; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public TextureManager m_91097_() { return textureManager; }
    public BlockColors m_91298_() { return blockColors; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public Entity m_91288_() { return cameraEntity; }
    public void m_91118_(Entity entity) { cameraEntity = entity; }

    public void m_91152_(Screen screen) {
        // Only falls back to the title screen; the game also opens the death screen here when the
        // player is dead.
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (screen == null) {
            if (old != null) HostLog.print("[screen] closed");
            return;
        }
        HostLog.print("[screen] " + screen.m_96636_().getString() + " (" + screen.getClass().getSimpleName() + ")");
        screen.m_6575_(this, guiWidth, guiHeight);
    }

    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == mainThread) task.run();
        else tasks.add(task);
    }

    /**
     * Runs only the screen, HUD, music and sound ticks between the Forge start and end events; the
     * game's tick also updates the world, player and input.
     */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91065_.m_93066_();
        musicManager.m_120183_();
        soundManager.m_120389_(m_91104_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public GuiGraphics renderFrame(float partialTick) {
        return f_91063_.render(partialTick);
    }

    public Path saveScreenshot(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(renderFrame(1.0F).image(), "png", file.toFile());
        HostLog.print("[screenshot] " + file);
        return file;
    }

    public void joinWorld(ClientLevel level, LocalPlayer player) {
        f_91073_ = level;
        f_91074_ = player;
        cameraEntity = player;
        if (f_91080_ != null) m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    public void launchWorld() {
        if (worldLauncher != null) worldLauncher.run();
        else HostLog.print("[screen] no world can be created here");
    }

    public void disconnectToTitle() {
        LocalPlayer player = f_91074_;
        if (disconnectHandler != null) disconnectHandler.run();
        if (f_91073_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        f_91073_ = null;
        f_91074_ = null;
        cameraEntity = null;
        soundManager.m_120407_();
        m_91152_(new TitleScreen());
    }

    public void m_91395_() {
        running = false;
        HostLog.print("[client] stopping");
    }
}
