/*
 * Starts one real BubbleGame per JVM on its own thread and lets tests drive it from outside. start
 * deletes the preferences directory, points the LWJGL3 config at it and waits for the first
 * screen; call and run hand work to the render thread through postRunnable and block until it
 * answers, and waitFor polls a condition there. The static game, thread and crash fields are
 * shared by every helper, so start must run first, because the others read Gdx.app and game. tap
 * and tapAt turn stage points into screen touches, saved reads the store files the backend writes,
 * and find, label and all search the scene graph.
 */
package com.cybetix;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cybetix.screen.BaseScreen;
import com.gardavik.bubble.DesktopDoodleHelper;
import com.gardavik.bubble.DesktopLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

/**
 * Runs the real BubbleGame in an LWJGL3 window on the display (Xvfb in CI), as the desktop start
 * does, and drives it as a player would: runnables posted to the render thread, touches given to
 * the game's input processor at an actor's place. One game per test JVM (surefire forks a JVM per
 * test class); its preferences live in target/test-prefs and are cleared before the game starts.
 */
public final class GameHarness {

    /**
     * Made absolute because the config below hands it over with Files.FileType.Absolute, and saved
     * reads from the same directory whatever the working directory is.
     */
    public static final File PREFS = new File("target/test-prefs").getAbsoluteFile();

    /**
     * Set once by start and never cleared, so every test class in the JVM shares this game.
     */
    private static BubbleGame game;
    /**
     * The thread that runs the game loop, which makes it the render thread; call compares the
     * current thread against it.
     */
    private static Thread thread;
    /** What stopped the game's loop, if it stopped. */
    private static volatile Throwable crash;

    private GameHarness() {
    }

    /** Starts the game once for this JVM with empty preferences, and waits for its first screen. */
    public static synchronized BubbleGame start() {
        // Later calls return the running game, so each test class's setup can call start without
        // launching a second window.
        if (game != null) return game;
        // Cleared before the game exists, so the first launch finds no stores and behaves as a new
        // player's.
        deleteTree(PREFS);
        final BubbleGame started = new BubbleGame(new DesktopDoodleHelper());
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        // The trailing slash makes each preferences store a file named after the store inside this
        // directory, which is what saved expects.
        config.setPreferencesConfig(PREFS.getPath() + "/", Files.FileType.Absolute);
        thread = new Thread(() -> {
            try {
                // The constructor runs the game loop and only returns when the application ends,
                // so it holds this thread for the whole JVM.
                new Lwjgl3Application(started, config);
            } catch (Throwable t) {
                // Recorded so that call and waitFor fail at once with this cause instead of
                // waiting out their timeouts.
                crash = t;
            }
        }, "game");
        // A daemon thread does not keep the JVM alive, so the fork can exit after its tests with
        // the window still open.
        thread.setDaemon(true);
        thread.start();
        game = started;
        // game is assigned before this wait because the condition reads it; Gdx.app stays null
        // until the application constructor has set it.
        waitFor(() -> Gdx.app != null && game.getScreen() != null, 60);
        return game;
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T call(Callable<T> callable) {
        // Already on the render thread (for example inside a posted runnable), the call runs
        // inline: posting and then waiting here would block the very frame that has to run it, and
        // it would always time out.
        if (Thread.currentThread() == thread) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        CompletableFuture<T> future = new CompletableFuture<>();
        // The runnable runs at the start of a later frame, on the render thread, where touching
        // the scene graph is allowed.
        Gdx.app.postRunnable(() -> {
            try {
                future.complete(callable.call());
            } catch (Throwable t) {
                // Any throwable, assertion errors included, reaches the waiting thread through get
                // as an ExecutionException and is rethrown below as an AssertionError.
                future.completeExceptionally(t);
            }
        });
        // 600 waits of 100 ms give the 60 s limit; the short slices let a crashed game loop be
        // noticed within a tenth of a second.
        for (int i = 0; i < 600; i++) {
            try {
                return future.get(100, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // Only checked when a slice times out, because a dead loop never runs the posted
                // runnable.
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
            // Each check is a full round trip to the render thread, followed by a 0.1 s pause;
            // before Gdx.app exists the check is skipped and the loop only sleeps.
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

    /**
     * A finger down and up on the centre of the actor, delivered to the game's current input
     * processor as the window would deliver it; fails while the game has input turned off.
     */
    public static void tap(Actor actor) {
        run(() -> {
            // The actor's centre in stage coordinates, worked out on the render thread so it
            // matches the layout of the current frame.
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // The actor's own stage is used, so an actor on a stage other than the current
            // screen's is still touched at its own place.
            touch(actor.getStage(), p.x, p.y);
        });
    }

    /** A finger down at the stage point and up again at the same place. */
    public static void tapAt(float x, float y) {
        // stage() is itself a call; inside run it is already on the render thread and runs inline.
        run(() -> touch(stage(), x, y));
    }

    private static void touch(Stage stage, float x, float y) {
        // The touch goes through whatever input processor the game has set rather than straight to
        // the stage, so a processor that is null, or any one the game puts in front of the stage,
        // sees it as a real touch would.
        InputProcessor input = Gdx.input.getInputProcessor();
        if (input == null) throw new AssertionError("the game has input turned off");
        // Stage y points up and screen y points down; the conversion flips it, and the result is
        // truncated to whole pixels, as window events are. Pointer 0 with button 0 is a single
        // left click.
        Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        input.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** The value saved under the key in the named preferences store on disk, or null. */
    public static String saved(String store, String key) {
        Properties properties = new Properties();
        File file = new File(PREFS, store);
        // A store file only appears once the game has flushed that store, so an unsaved store
        // reads as null rather than failing.
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            // The LWJGL3 backend writes each preferences store as a Java XML properties file, so
            // loadFromXML reads back the values the game saved.
            properties.loadFromXML(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return properties.getProperty(key);
    }

    /** The first actor of the stage with the name, or null. */
    public static Actor find(String name) {
        return call(() -> stage().getRoot().findActor(name));
    }

    /** The first visible label under the group whose text is the given one, or null. */
    public static Label label(Group group, String text) {
        return call(() -> {
            // all skips invisible actors and everything under them, so a hidden label with the
            // same text is never returned.
            for (Actor actor : all(group, Actor.class)) {
                if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
            }
            return null;
        });
    }

    /** Every visible actor of the type under the group, in drawing order. */
    public static <T extends Actor> List<T> all(Group group, Class<T> type) {
        return call(() -> {
            List<T> found = new ArrayList<>();
            collect(group, type, found);
            return found;
        });
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
        for (int i = 0; i < group.getChildren().size; i++) {
            Actor child = group.getChildren().get(i);
            // An invisible child is skipped together with its whole subtree, since nothing under
            // it is drawn.
            if (!child.isVisible()) continue;
            // A group is added before its own children and siblings follow in child order, which
            // is the order the stage draws them in.
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Group) collect((Group) child, type, found);
        }
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a path that does not exist, which ends the
        // recursion and makes a missing directory a no-op.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        // Children go first because File.delete only removes a directory once it is empty.
        file.delete();
    }
}
