/*
 * Test helper whose only state is the captured console. Every read of the stage goes through
 * GameHarness.call or run, and every wait is a GameHarness.waitFor poll with a limit in seconds. A
 * static block copies System.out into OUT one line at a time, so a test takes mark() before it
 * acts and then reads events(flag, mark) to see only what was printed after that point. The tap
 * helpers search the actor tree and also wait for the game to have an input processor before they
 * tap.
 */
package com.cybetix.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cybetix.BubbleGame;
import com.cybetix.GameHarness;
import com.cybetix.dialog.BaseDialog;
import com.cybetix.screen.BaseScreen;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Drives the level map of the game that GameHarness starts: saved state is written through the
 * game's preference classes before the map is shown, the map is reached the way a player returns
 * to it (from a level), and dialog buttons are found by the atlas region they draw.
 */
final class MapDriver {

    /** Lines the game printed to stdout; the desktop branch of FlurryUtils prints its events here. */
    static final List<String> OUT = new ArrayList<>();

    static {
        // The real console is kept so that output still shows while it is being captured.
        final PrintStream console = System.out;
        // The PrintStream is created with autoflush on, so each println reaches write at once.
        System.setOut(new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public void write(int b) {
                // Every byte goes on to the real console, but only complete lines are added to
                // OUT.
                console.write(b);
                if (b == '\n') {
                    // OUT is read under this same lock by events and mark, which may run on a
                    // thread other than the one printing.
                    synchronized (OUT) {
                        OUT.add(line.toString());
                    }
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            }
        }, true));
    }

    private MapDriver() {
    }

    static BubbleGame game() {
        // Each helper calls this again instead of keeping the game in a field.
        return GameHarness.start();
    }

    static String today() {
        // The date is given as year-month-day in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Saves the state on the render thread, then opens a level and goes back to a new level map,
     * as the player does with a level's Home; waits until the map's entry sequence has begun.
     */
    static LevelScreen enterMap(Runnable state) {
        final BubbleGame game = game();
        // Waits up to 60 seconds for one of the two screens that have a dialog manager.
        GameHarness.waitFor(() -> game.getScreen() instanceof GameScreen || game.getScreen() instanceof LevelScreen, 60);
        // Open dialogs are closed, the state is written and the GameScreen is set, all in one
        // render-thread task, so the state is in place before that screen shows.
        GameHarness.run(() -> {
            ((BaseScreen) game.getScreen()).getManager().closeDialogAll();
            state.run();
            game.setScreen(game.getGameScreen());
        });
        // This is a separate task after the GameScreen switch, so the two screen changes happen in
        // that order.
        GameHarness.run(() -> game.setScreen(game.getLevelScreen()));
        // The screen is read through GameHarness.call rather than directly from the test thread.
        return GameHarness.call(game::getLevelScreen);
    }

    /** Waits until no dialog is open and the dimming layer has faded away. */
    static void waitNoDialog() {
        // Both conditions must hold: the manager has no back dialog and no actor named shadow is
        // left. The screen is read again on each poll, so it may change during the wait.
        GameHarness.waitFor(() -> ((BaseScreen) game().getScreen()).getManager().getBack() == null
                && ((BaseScreen) game().getScreen()).getStage().getRoot().findActor("shadow") == null, 10);
    }

    /** The top dialog of the current screen, or null. */
    static BaseDialog top() {
        return GameHarness.call(() -> ((BaseScreen) game().getScreen()).getManager().getBack());
    }

    @SuppressWarnings("unchecked")
    static <T extends BaseDialog> T waitDialog(Class<T> type, float seconds) {
        // The unchecked cast does no runtime check, so a dialog of another class would fail only
        // where the caller uses it as T.
        GameHarness.waitFor(() -> type.isInstance(((BaseScreen) game().getScreen()).getManager().getBack()), seconds);
        // top() reads the manager again in a later call, so the result is whatever dialog is on
        // top at that moment.
        return (T) top();
    }

    /** The first visible actor under root (depth first) that matches. */
    static Actor find(Group root, Predicate<Actor> test) {
        // The search runs through GameHarness.call, so the tree is walked on the render thread.
        return GameHarness.call(() -> search(root, test));
    }

    /**
     * Depth first in child order: a child is tested before its own children. A hidden child's
     * whole subtree is skipped, even if actors inside it are visible.
     */
    private static Actor search(Group root, Predicate<Actor> test) {
        for (Actor child : root.getChildren()) {
            if (!child.isVisible()) continue;
            if (test.test(child)) return child;
            if (child instanceof Group) {
                Actor found = search((Group) child, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A test that matches an Image drawing the atlas region of that name (a trailing * matches a prefix). */
    static Predicate<Actor> region(String name) {
        return a -> {
            // Only an Image whose drawable is a TextureRegionDrawable can match. Any other
            // drawable never does.
            if (!(a instanceof Image) || !(((Image) a).getDrawable() instanceof TextureRegionDrawable)) return false;
            Object r = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
            // Only regions that came from an atlas carry a name, so a plain TextureRegion is
            // skipped.
            if (!(r instanceof TextureAtlas.AtlasRegion)) return false;
            String n = ((TextureAtlas.AtlasRegion) r).name;
            // Example: "btn_*" matches regions named btn_ok and btn_close, while "btn" matches
            // only a region named exactly btn. A lone "*" matches every atlas region.
            return name.endsWith("*") ? n.startsWith(name.substring(0, name.length() - 1)) : n.equals(name);
        };
    }

    /**
     * Taps the button that draws the region (the image, or the nearest parent that listens) once
     * it is shown, opaque, listening and touchable.
     */
    static void tapRegion(Group root, String name) {
        // A one-element array lets the lambda hand out the actor it found. It is filled only on
        // the poll that succeeds.
        Actor[] button = new Actor[1];
        GameHarness.waitFor(() -> {
            // The region is searched again on each poll, so a button that is rebuilt while waiting
            // is still found.
            Actor image = search(root, region(name));
            // Alpha below 0.99 is treated as still fading in. Only the image's own colour is
            // checked, not its parents'.
            if (Gdx.input.getInputProcessor() == null || image == null || image.getColor().a < 0.99f) return false;
            // Climbs from the image to the first ancestor that has any listener. Reaching root
            // means nothing on the way listens, so this poll fails.
            Actor a = image;
            while (a != root && a.getListeners().size == 0) a = a.getParent();
            if (a == root) return false;
            // The loop goes past root up to the stage root, because a disabled ancestor makes
            // scene2d's Group.hit skip the whole subtree.
            for (Actor p = a; p != null; p = p.getParent()) {
                if (p.getTouchable() == Touchable.disabled) return false;
            }
            button[0] = a;
            return true;
        }, 10);
        // Taps the actor recorded by the last successful poll.
        GameHarness.tap(button[0]);
    }

    /** The back key (Escape on the desktop) pressed on the current screen's stage. */
    static void backKey() {
        // The key is pressed inside the wait's check, so it is sent at most once, on the first
        // poll that finds an input processor.
        GameHarness.waitFor(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            if (input == null) return false;
            // keyDown and keyUp go straight to the processor, with no frame between them.
            input.keyDown(Input.Keys.ESCAPE);
            input.keyUp(Input.Keys.ESCAPE);
            return true;
        }, 10);
    }

    /** Taps the first visible actor under root that matches, once the game takes input. */
    static void tapFirst(Group root, Predicate<Actor> test) {
        // The wait needs both an input processor and a match. find then searches again on the
        // render thread, and its result is the actor tapped.
        GameHarness.waitFor(() -> Gdx.input.getInputProcessor() != null && search(root, test) != null, 10);
        GameHarness.tap(find(root, test));
    }

    /** The printed events of that name since the mark (an index into OUT). */
    static List<String> events(String flag, int mark) {
        List<String> found = new ArrayList<>();
        synchronized (OUT) {
            // The subList view is used only while the lock is held. OUT only grows, so a mark
            // taken earlier stays a valid start index.
            for (String line : OUT.subList(mark, OUT.size())) {
                // The flag must be followed by a space, so "level" takes "level 12" but not
                // "levelUp 12" or a bare "level".
                if (line.startsWith(flag + " ")) found.add(line);
            }
        }
        return found;
    }

    static int mark() {
        // The current size is the index that the next captured line will get.
        synchronized (OUT) {
            return OUT.size();
        }
    }
}
