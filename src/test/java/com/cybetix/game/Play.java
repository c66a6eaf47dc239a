/*
 * Drives the single BubbleGame held in the static game field. start sets that field, and every
 * other helper reads it through screen(). Game state is read and changed inside GameHarness.run or
 * call, while the waits and sleeps run between those calls. Opening a level runs restart, then
 * open, then level, each adding more waiting. A shot runs shootAt, then touch, then settle.
 * Lookups walk the stage tree depth-first.
 */
package com.cybetix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.cybetix.BubbleGame;
import com.cybetix.GameHarness;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.dialog.BaseDialog;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.NewElementsDialog;
import com.cybetix.music.SoundPlayer;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.preferences.BubbleGamePreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the game screen of the harness's BubbleGame as a player would: starts a level the way the
 * game's own restart does, shoots at a place on the board, and looks up what the stage shows.
 */
final class Play {

    /**
     * Null until start runs.
     */
    static BubbleGame game;

    private Play() {
    }

    /** Starts the game once for this JVM and waits for the first level (level 1) and its first guide. */
    static BubbleGame start() {
        game = GameHarness.start();
        // Waits up to 60 s for the game screen and a GuideDialog anywhere on its stage, which
        // marks level 1 as ready.
        GameHarness.waitFor(() -> game.getScreen() instanceof GameScreen && findIn(screen().getStage().getRoot(), GuideDialog.class) != null, 60);
        return game;
    }

    static GameScreen screen() {
        return (GameScreen) game.getScreen();
    }

    /**
     * Opens the level as the furthest unlocked one, through GameScreen.reStartGame, and waits until
     * the board has scrolled in and the launcher is still. Guides and dialogs of the level before
     * are put away first.
     */
    static void level(int level) {
        open(level);
        // a level that brings a new element shows it first, for 1.8 s
        if (GuideInfo.contain(level) != -1) waitDialog(NewElementsDialog.class);
        // An empty dialog manager means the opening dialogs are gone.
        GameHarness.waitFor(() -> screen().getManager().getBack() == null, 10);
        GameHarness.sleep(0.5f);
    }

    /** Opens the level as level(int) does, without waiting for its opening dialogs to go. */
    static void open(int level) {
        restart(level);
        // canMove false together with a still launcher is taken as the board having finished
        // scrolling in.
        GameHarness.waitFor(() -> !screen().canMove && screen().getPanelLaunchGp().getStaticPanel(), 30);
        GameHarness.sleep(0.6f);
    }

    /** Starts the level as open(int) does, without waiting for the board to scroll in. */
    static void restart(int level) {
        GameHarness.run(() -> {
            // Only raises the unlocked level, never lowers it, so a higher level unlocked earlier
            // stays unlocked.
            if (BubbleGamePreferences.getPreferences().getCustomNum() < level)
                BubbleGamePreferences.getPreferences().setCustomNum(level);
            // Set before either branch, so both the first setScreen and reStartGame open this
            // level.
            game.screenLogic.customNum = level;
            if (!(game.getScreen() instanceof GameScreen)) {
                // as the ready dialog's Play does
                game.setScreen(game.getGameScreen());
                return;
            }
            screen().getManager().closeDialogAll();
            // Snapshots the actors before the restart, so only guides left from the old level are
            // closed, not ones the restart adds.
            Actor[] before = screen().getStage().getActors().toArray();
            screen().reStartGame();
            // the guides of the level before close as a player's tap closes them
            for (Actor actor : before)
                if (actor instanceof GuideDialog) screen().getManager().closeDialog((GuideDialog) actor);
        });
    }

    /** Every bubble on the board. */
    static List<BubbleActor> bubbles() {
        return GameHarness.call(() -> {
            List<BubbleActor> list = new ArrayList<>();
            collect(screen().getStage().getRoot(), list);
            return list;
        });
    }

    private static void collect(Group group, List<BubbleActor> list) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof BubbleActor) {
                BubbleActor bubble = (BubbleActor) actor;
                // A row of 0 or more, outside the launch group, keeps the launcher's balls and any
                // bubble with a negative row out of the list.
                if (bubble.getH() >= 0 && bubble.getParent() != screen().getPanelLaunchGp()) list.add(bubble);
            } else if (actor instanceof Group) {
                collect((Group) actor, list);
            }
        }
    }

    /** The bubble in row h, column l, or null. */
    static BubbleActor at(int h, int l) {
        for (BubbleActor bubble : bubbles())
            if (bubble.getH() == h && bubble.getL() == l && bubble.getStage() != null) return bubble;
        return null;
    }

    /**
     * A finger down and up at the stage point, through the input processor the game has set, once
     * the game takes input again (it drops input during its animations and dialogs).
     */
    static void touch(Stage stage, float stageX, float stageY) {
        // The game sets another processor or none while it ignores input. Touching before it
        // restores the stage's processor would be lost.
        GameHarness.waitFor(() -> Gdx.input.getInputProcessor() == stage, 10);
        GameHarness.run(() -> {
            // touchDown and touchUp take screen coordinates, so the stage point is converted
            // first. Pointer and button are both 0.
            Vector2 p = stage.stageToScreenCoordinates(new Vector2(stageX, stageY));
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }

    /** Shoots at the bubble's centre and waits until the board has settled again. */
    static void shootAt(BubbleActor bubble) {
        // The actor named "GameScreenListener" only takes touches when a shot is allowed.
        GameHarness.waitFor(() -> screen().getStage().getRoot().findActor("GameScreenListener").isTouchable(), 10);
        Vector2 p = centre(bubble);
        touch(screen().getStage(), p.x, p.y);
        settle();
    }

    /** Waits until the launcher holds a still ball again after a shot. */
    static void settle() {
        GameHarness.sleep(0.5f);
        // Also stops when a dialog opens, because after the last move the launcher may not hold a
        // ball again. The extra 1.2 s covers pops and falls.
        GameHarness.waitFor(() -> screen().getPanelLaunchGp().getStaticPanel() || screen().getManager().getBack() != null, 20);
        GameHarness.sleep(1.2f);
    }

    /** The dialog on top of the game screen's dialog manager, or null. */
    static BaseDialog dialog() {
        return GameHarness.call(() -> screen().getManager().getBack());
    }

    /** Waits for a dialog of the class on top of the manager and returns it. */
    static <T extends BaseDialog> T waitDialog(Class<T> type) {
        try {
            // Rethrows with the name of the dialog actually on top, which says more than a bare
            // timeout.
            GameHarness.waitFor(() -> type.isInstance(screen().getManager().getBack()), 20);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + " on top but " + dialog(), e);
        }
        return type.cast(dialog());
    }

    /** The first visible actor of the class under the group, or null. */
    static <T extends Actor> T find(Group group, Class<T> type) {
        return GameHarness.call(() -> findIn(group, type));
    }

    static <T extends Actor> T findIn(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            // An invisible match is skipped but its children are still searched. The first visible
            // match in child order wins.
            if (type.isInstance(actor) && actor.isVisible()) return type.cast(actor);
            if (actor instanceof Group) {
                T found = findIn((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the centre of the actor, after its entry animation has run. */
    static void tap(Actor actor) {
        GameHarness.sleep(0.8f);
        // Uses the actor's own stage, so the touch goes to the stage that shows it.
        Stage stage = GameHarness.call(actor::getStage);
        Vector2 p = centre(actor);
        touch(stage, p.x, p.y);
        GameHarness.sleep(0.4f);
    }

    /** The centre of the actor on its stage. */
    static Vector2 centre(Actor actor) {
        return GameHarness.call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    /** Paints the ball in the launcher, as a player swaps for the colour they want. */
    static void colour(LevelInfo.ColorType colour) {
        GameHarness.run(() -> screen().getReadyBubble1().setColorType(colour));
    }

    /**
     * Leaves one move and shoots it, in a colour the board does not hold, at the lowest bubble, so
     * the level runs out of moves with nothing popped.
     */
    static void lastMove() {
        GameHarness.sleep(1);
        // Sets the launcher's move count to 1. moves() then reads the label to confirm it before
        // shooting.
        GameHarness.run(() -> screen().getPanelLaunchGp().setBallNum(1));
        GameHarness.sleep(0.5f);
        if (moves() != 1) throw new AssertionError("moves " + moves());
        BubbleActor lowest = null;
        List<LevelInfo.ColorType> absent = new ArrayList<>();
        // Starts from colours 0 to 5 and strikes each colour found on the board. The first one
        // left is absent from the board. If all six are present, get(0) throws.
        for (int i = 0; i < 6; i++) absent.add(LevelInfo.ColorType.forNumber(i));
        for (BubbleActor bubble : bubbles()) {
            // The largest h is the lowest row; on a tie the first bubble found is kept.
            if (lowest == null || bubble.getH() > lowest.getH()) lowest = bubble;
            absent.remove(bubble.getColorType());
        }
        colour(absent.get(0));
        shootAt(lowest);
    }

    /** The bubbles that carry a butterfly. */
    static int spirits() {
        int n = 0;
        for (BubbleActor bubble : bubbles())
            if (GameHarness.call(bubble::isSpirit)) n++;
        return n;
    }

    /** A field of the game's SoundPlayer: what it plays and whether music and effects are on. */
    static Object sound(String field) {
        return GameHarness.call(() -> {
            // The name must match a field declared in SoundPlayer itself, since getDeclaredField
            // does not search superclasses.
            Field f = SoundPlayer.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(SoundPlayer.instance);
        });
    }

    static int moves() {
        // Reads the move count from the label's text, so it shows what the player sees.
        // Non-numeric text throws NumberFormatException.
        return GameHarness.call(() -> Integer.parseInt(screen().getPanelLaunchGp().getBallNumLab().getText().toString()));
    }

    static int gold() {
        return GameHarness.call(() -> BubbleGamePreferences.getPreferences().getGold());
    }
}
