package com.cybetix;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.cybetix.screen.BaseScreen;
import com.gardavik.bubble.DesktopDoodleHelper;
import com.gardavik.bubble.DesktopLauncher;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

/**
 * Runs the real BubbleGame in an LWJGL3 window on the display (Xvfb in CI), as the desktop start
 * does, and drives it as a player would: runnables posted to the render thread, touches on the
 * stage at an actor's place. One game per test JVM (surefire forks a JVM per test class); its
 * preferences live in target/test-prefs and are cleared before the game starts.
 */
public final class GameHarness {

    public static final File PREFS = new File("target/test-prefs").getAbsoluteFile();

    private static BubbleGame game;
    private static Thread thread;
    /** What stopped the game's loop, if it stopped. */
    private static volatile Throwable crash;

    private GameHarness() {
    }

    /** Starts the game once for this JVM with empty preferences, and waits for its first screen. */
    public static synchronized BubbleGame start() {
        if (game != null) return game;
        deleteTree(PREFS);
        final BubbleGame started = new BubbleGame(new DesktopDoodleHelper());
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        config.setPreferencesConfig(PREFS.getPath() + "/", Files.FileType.Absolute);
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(started, config);
            } catch (Throwable t) {
                crash = t;
            }
        }, "game");
        thread.setDaemon(true);
        thread.start();
        game = started;
        waitFor(() -> Gdx.app != null && game.getScreen() != null, 60);
        return game;
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T call(Callable<T> callable) {
        if (Thread.currentThread() == thread) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        CompletableFuture<T> future = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                future.complete(callable.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        for (int i = 0; i < 600; i++) {
            try {
                return future.get(100, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                if (crash != null) throw new AssertionError("the game stopped", crash);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the render thread did not answer in 60 s");
    }

    public static void run(Runnable runnable) {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /** Waits until the condition, checked on the render thread, holds. */
    public static void waitFor(BooleanSupplier condition, float seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (crash != null) throw new AssertionError("the game stopped", crash);
            if (Gdx.app != null && Boolean.TRUE.equals(call(condition::getAsBoolean))) return;
            sleep(0.1f);
        }
        throw new AssertionError("timed out after " + seconds + " s");
    }

    public static void sleep(float seconds) {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Screen screen() {
        return call(() -> game.getScreen());
    }

    public static Stage stage() {
        return call(() -> ((BaseScreen) game.getScreen()).getStage());
    }

    /** A finger down and up on the centre of the actor, through the stage's own hit test. */
    public static void tap(Actor actor) {
        run(() -> {
            Stage stage = actor.getStage();
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(p);
            stage.touchDown((int) p.x, (int) p.y, 0, 0);
            stage.touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }

    /** The first actor of the stage with the name, or null. */
    public static Actor find(String name) {
        return call(() -> stage().getRoot().findActor(name));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
