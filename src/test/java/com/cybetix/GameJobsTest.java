package com.cybetix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cybetix.LevelInfo.ColorType;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.CutPercentActor;
import com.cybetix.actor.ImageExpand;
import com.cybetix.dialog.BaseDialog;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.ReadyGoDialog;
import com.cybetix.dialog.WinDialog;
import com.cybetix.group.DownDailyGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.group.LevelButton;
import com.cybetix.group.LevelItem;
import com.cybetix.screen.BaseScreen;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;
import com.cybetix.screen.LoadScreen;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.List;

import static com.cybetix.GameHarness.call;
import static com.cybetix.GameHarness.label;
import static com.cybetix.GameHarness.saved;
import static com.cybetix.GameHarness.tap;
import static com.cybetix.GameHarness.tapAt;
import static com.cybetix.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A new player's first session through the real BubbleGame, one job per test, in order: the start
 * (loading bar, straight into level 1), playing level 1 (swap, aim and shoot, a colour pops, score
 * and moves), winning it (win dialog, stars saved, next level unlocked, on to the map), the level
 * map (stars, panels, a level button's ready dialog, Play), the same-colour and cut-off searches
 * on level 2, and a later launch (into the map). Each test goes on from where the last one left
 * the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {

    /**
     * Store names, which are also the file names saved looks for under GameHarness.PREFS.
     */
    private static final String GAME_PREFS = "BubbleGamePreferences";
    private static final String LEVEL_PREFS = "GameConfigurePreferences";

    /**
     * Written by the render-thread watcher and read by tests after waitFor has made a round trip
     * through that thread.
     */
    private static BubbleGame game;
    /** The fullest the loading bar was seen, and its text then. */
    private static float barPercent;
    private static String barText;

    @BeforeClass
    public static void startGame() {
        // Returns once the first screen exists; for a first launch that is the loading screen, so
        // the watcher can still catch the bar.
        game = GameHarness.start();
        watchLoadingBar();
    }

    /** Looks at the loading screen's bar on every frame while it shows. */
    private static void watchLoadingBar() {
        // The runnable posts itself again at the end, so it runs once per frame until the loading
        // screen is gone.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Once another screen is current the runnable returns without reposting, which
                // ends the watch for good; a later LoadScreen is not watched.
                if (!(game.getScreen() instanceof LoadScreen)) return;
                Group root = ((BaseScreen) game.getScreen()).getStage().getRoot();
                // GameHarness.all is called here on the render thread, so its call runs inline
                // instead of posting and waiting on itself.
                for (CutPercentActor bar : GameHarness.all(root, CutPercentActor.class)) {
                    // Using >= keeps updating the text while the bar holds its fullest value, so
                    // barText is the last text shown at, for example, 1.0 rather than the first.
                    if (bar.getPercent() >= barPercent) {
                        barPercent = bar.getPercent();
                        // The first visible label in drawing order is taken as the bar's text.
                        barText = GameHarness.all(root, Label.class).get(0).getText().toString();
                    }
                }
                Gdx.app.postRunnable(this);
            }
        });
    }

    /** Waits until the screen takes input again (dialogs turn it off while they open). */
    private static void waitForInput() {
        // A null input processor is how the game turns input off, which is also what makes touch
        // fail.
        waitFor(() -> Gdx.input.getInputProcessor() != null, 10);
    }

    private static GameScreen gameScreen() {
        return (GameScreen) GameHarness.screen();
    }

    private static BaseDialog openDialog() {
        // Null when no dialog is open; tests wait for null to know a dialog has closed.
        return call(() -> ((BaseScreen) game.getScreen()).getManager().getBack());
    }

    /**
     * Waits until the board has settled and takes a shot: the intro scroll is over, input is on,
     * the launcher is still and a touch on the board reaches the board.
     */
    private static void waitForAim(GameScreen screen) {
        // All parts must hold in one render-thread check: the screen is still current, the intro
        // scroll is over (canMove false), input is on, ready ball 1 exists and has no running
        // actions, and a touchable hit at stage point (360, 800) lands on GameScreenListener, so
        // no guide or dialog covers the board. Gives up after 20 s.
        waitFor(() -> game.getScreen() == screen && !screen.canMove && Gdx.input.getInputProcessor() != null
                && screen.getPanelLaunchGp().getReadyBubble1() != null && !screen.getPanelLaunchGp().getReadyBubble1().hasActions()
                && screen.getStage().hit(360, 800, true) == screen.getStage().getRoot().findActor("GameScreenListener"), 20);
    }

    /** The bubbles standing on the board, as the grid holds them. */
    private static List<BubbleActor> board(GameScreen screen) {
        return call(() -> {
            List<BubbleActor> standing = new ArrayList<>();
            // The bubbles share a parent with the actor named topzhao, which is how their group is
            // found.
            Group balls = screen.getStage().getRoot().findActor("topzhao").getParent();
            for (Actor actor : balls.getChildren()) {
                // Only BSTAY bubbles count, so a shot still flying or bubbles popping or falling
                // are left out of the snapshot.
                if (actor instanceof BubbleActor && ((BubbleActor) actor).getState() == BubbleState.BSTAY) {
                    standing.add((BubbleActor) actor);
                }
            }
            return standing;
        });
    }

    private static BubbleActor at(List<BubbleActor> board, int h, int l) {
        for (BubbleActor b : board) {
            // h is the row and l the column, as the level comments below use them.
            if (b.getH() == h && b.getL() == l) return b;
        }
        // Throws rather than returning null, so looking a bubble up also asserts that it is on the
        // board.
        throw new AssertionError("no bubble at " + h + "/" + l);
    }

    /**
     * Counts in a snapshot list taken by board, so it does not read the live stage.
     */
    private static long count(List<BubbleActor> board, ColorType color) {
        return board.stream().filter(b -> b.getColorType() == color).count();
    }

    private static Vector2 centre(Actor actor) {
        return call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    private static String text(Label label) {
        return call(() -> label.getText().toString());
    }

    @Test
    public void a1_firstLaunchFillsTheBarAndGoesStraightIntoLevel1() {
        // A first launch skips the level map and goes straight from loading to the game screen; 60
        // s allows for asset loading.
        waitFor(() -> game.getScreen() instanceof GameScreen, 60);
        // Exactly 1, so the bar was seen full before the loading screen left.
        assertEquals(1f, barPercent, 0f);
        assertEquals("Cleaning the bubble...(100%)", barText);
        // customNum is the level being played.
        assertEquals(1, game.screenLogic.customNum);
        // Level 1's csv row gives 20 shots.
        assertEquals("20", text(gameScreen().getPanelLaunchGp().getBallNumLab()));
        // Both values are written by the first launch itself, so the preference files show it was
        // counted as played.
        assertEquals("false", saved(GAME_PREFS, "ISFIRSTGAME"));
        assertEquals("1", saved(GAME_PREFS, "KEYPLAYGAMENUM"));
    }

    @Test
    public void a2_playLevel1SwapAimShootPopScoreAndMoves() {
        GameScreen screen = gameScreen();
        LaunchGroup launcher = screen.getPanelLaunchGp();
        // Waiting for aim first makes sure the guide check below sees a settled board.
        waitForAim(screen);
        // Level 1 opens with the aiming guide; the first touch ends it.
        waitForCourseGuide(screen, 0);
        // Level 1's csv row presets the ready balls red then blue; a tap on the launcher swaps them.
        assertEquals(ColorType.RED, call(() -> launcher.getReadyBallColortype(1)));
        assertEquals(ColorType.CBLUE, call(() -> launcher.getReadyBallColortype(2)));
        // A tap on the launcher's centre swaps the two ready balls instead of shooting.
        tap(launcher);
        waitFor(() -> launcher.getReadyBallColortype(1) == ColorType.CBLUE
                && launcher.getReadyBallColortype(2) == ColorType.RED, 5);

        // The board: 17 red bubbles on the left, 15 blue on the right. The blue ball shot at the
        // blue rows joins them, and all 16 pop: 10 points each.
        waitForAim(screen);
        // 17 red plus 15 blue gives 32 standing bubbles before the shot.
        List<BubbleActor> before = board(screen);
        assertEquals(17, count(before, ColorType.RED));
        assertEquals(15, count(before, ColorType.CBLUE));
        // Aiming at the centre of the blue bubble at row 2, column 8 sends the now-ready blue ball
        // into the blue group.
        Vector2 aim = centre(at(before, 2, 8));
        tapAt(aim.x, aim.y);
        // Waiting until no blue is left lets the pop finish: the 15 board bubbles plus the shot
        // make the 16 popped, and 16 × 10 = 160.
        waitFor(() -> board(screen).stream().noneMatch(b -> b.getColorType() == ColorType.CBLUE), 10);
        // The goal guide (type 4) opens after the first shot, which a3 relies on.
        waitFor(() -> guide(screen, 4) != null, 10);
        List<BubbleActor> after = board(screen);
        assertEquals(17, count(after, ColorType.RED));
        // One shot used: 20 − 1 = 19.
        assertEquals("19", text(launcher.getBallNumLab()));
        // The score counts up to its new value.
        waitFor(() -> screen.getPanelUp().getScoreLab().getText().toString().equals("160"), 5);
        // Red bubbles are left, so the level is not won.
        assertFalse(game.screenLogic.gameWin);
        // After the blue ball was shot, the red one that sat second becomes the ready ball.
        assertEquals(ColorType.RED, call(() -> launcher.getReadyBallColortype(1)));
    }

    /** Waits until the guide that teaches with the aiming ray is up and lets touches through. */
    private static void waitForCourseGuide(GameScreen screen, int type) {
        // Touchable.disabled lets touches pass through the guide to the board, and isCourse shows
        // the game is in its teaching mode.
        waitFor(() -> guide(screen, type) != null && guide(screen, type).getTouchable() == Touchable.disabled
                && game.screenLogic.isCourse, 10);
    }

    /** The guide of the type on the screen, or null. */
    private static GuideDialog guide(GameScreen screen, int type) {
        // Returns the first visible guide of that type in drawing order; hidden guides are not
        // found.
        for (GuideDialog guide : GameHarness.all(screen.getStage().getRoot(), GuideDialog.class)) {
            if (guide.getGuideType() == type) return guide;
        }
        return null;
    }

    @Test
    public void a3_winLevel1SavesStarsUnlocksLevel2AndGoesOnToTheMap() {
        GameScreen screen = gameScreen();
        // Level 1 teaches the goal after the first shot; a tap closes it and the player shoots on.
        GuideDialog goal = guide(screen, 4);
        // The guide's text is built after it opens, so the wait is on the label, not just on the
        // guide.
        waitFor(() -> label(goal, "The goal of this level is\nto pop all the bubbles.") != null, 10);
        waitForInput();
        // A tap at stage point (360, 640) closes the goal guide.
        tapAt(360, 640);
        waitFor(() -> guide(screen, 4) == null, 5);
        waitForCourseGuide(screen, 3);
        waitForAim(screen);
        // Any red bubble does; row 2, column 2 is one of the 17 reds on the left.
        Vector2 aim = centre(at(board(screen), 2, 2));
        tapAt(aim.x, aim.y);

        // The last colour pops: the win sequence turns each of the 18 moves left into 300 points.
        waitFor(() -> openDialog() instanceof WinDialog, 30);
        // gameWin is only read once the win dialog is open, so the level logic has already
        // decided.
        assertTrue(game.screenLogic.gameWin);
        BaseDialog win = openDialog();
        // 160 from a2, then 17 reds plus the shot at 10 each gives 180, and the 19 − 1 = 18 moves
        // left at 300 each give 5400: 5740 in all, printed with the locale's grouping separator as
        // the win label shows it.
        String score = String.format("%,d", 160 + 180 + 18 * 300);
        waitFor(() -> label(win, score) != null, 10);
        // Three stars on level 1 make the total three, and level 2 becomes the current level.
        assertEquals("3", saved(LEVEL_PREFS, "KEYSTAR1"));
        assertEquals("3", saved(GAME_PREFS, "KEYAllStar"));
        assertEquals("2", saved(GAME_PREFS, "KEY_CUSTOMNUM"));
        assertEquals("1", saved(LEVEL_PREFS, "WinNum1"));

        Label next = label(win, "Next");
        // The label's parent is the button; it only becomes touchable once the dialog has finished
        // opening.
        waitFor(() -> Gdx.input.getInputProcessor() != null && next.getParent().isTouchable(), 10);
        // Tapping the label's centre lands on the button under it.
        tap(next);
        waitFor(() -> game.getScreen() instanceof LevelScreen, 10);
    }

    @Test
    public void a4_levelMapShowsStarsAndPanelsAndALevelButtonOpensItsReadyDialog() {
        LevelScreen map = (LevelScreen) GameHarness.screen();
        // Back from a won level the map offers the next level at once.
        waitFor(() -> openDialog() instanceof ReadyGoDialog, 10);
        // The dialog offered on arrival has to be closed before the map can be checked.
        BaseDialog offered = openDialog();
        assertNotNull(label(offered, "Level 2"));
        waitForInput();
        // The dialog's first ImageExpand closes it; the wait below checks that no dialog is left.
        tap(GameHarness.all(offered, ImageExpand.class).get(0));
        waitFor(() -> openDialog() == null, 5);

        Group root = map.getStage().getRoot();
        // levelItem throws if level 1 or 2 has no visible item.
        LevelItem level1 = levelItem(root, 1);
        LevelItem level2 = levelItem(root, 2);
        // Level 1 shows its three stars lit, level 2 (the next one) three empty ones.
        for (int i = 1; i <= 3; i++) {
            // startLiang names the lit stars and startAn the empty ones, so this asserts that the
            // actors with these names exist and are shown.
            assertTrue(visible(level1, "startLiang" + i));
            assertFalse(visible(level2, "startLiang" + i));
            assertTrue(visible(level2, "startAn" + i));
        }
        // Level 3 is still locked, so its item takes no touches.
        assertEquals(Touchable.disabled, call(() -> levelItem(root, 3).getTouchable()));
        // The top panel shows the coins; the bottom one the Home / Daily tabs and the start
        // button for the next level.
        assertEquals("200", text((Label) GameHarness.find("goldNum")));
        // Exactly one DownDailyGroup is on the map.
        assertEquals(1, GameHarness.all(root, DownDailyGroup.class).size());
        // The first visible LevelButton is the start button, and it names the next level.
        assertNotNull(label(GameHarness.all(root, LevelButton.class).get(0), "Level 2"));

        // Tapping the level 2 item opens its ready dialog, which is checked before Play is tapped.
        tap(level2);
        waitFor(() -> openDialog() instanceof ReadyGoDialog, 5);
        BaseDialog ready = openDialog();
        assertNotNull(label(ready, "Level 2"));
        // The ready dialog turns input off while it opens, so Play can only be tapped after this.
        waitForInput();
        tap(label(ready, "Play"));
        waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        // customNum 2 shows the Play button started level 2, not some other level.
        assertEquals(2, game.screenLogic.customNum);
        // Level 2's csv row gives 29 shots.
        assertEquals("29", text(gameScreen().getPanelLaunchGp().getBallNumLab()));
    }

    private static LevelItem levelItem(Group root, int level) {
        for (LevelItem item : GameHarness.all(root, LevelItem.class)) {
            // Items are matched by the text of their number label, so a level's button is found
            // wherever the map has scrolled it.
            if (text(item.getLevelNum()).equals(String.valueOf(level))) return item;
        }
        throw new AssertionError("no button for level " + level);
    }

    private static boolean visible(Group group, String name) {
        // findActor returns null when no child has that name, so a missing name fails this check
        // with an exception, not false.
        return call(() -> group.findActor(name).isVisible());
    }

    @Test
    public void a5_sameColourAndCutOffSearchesOnLevel2() {
        GameScreen screen = gameScreen();
        LaunchGroup launcher = screen.getPanelLaunchGp();
        waitForAim(screen);
        // Level 2 opens with the bounce guide; the first touch ends it.
        waitForCourseGuide(screen, 0);
        waitForAim(screen);
        // Level 2: green rows 0-1; orange rows 2-3 at columns 0-2 hold up green row 4 at columns
        // 0-2; the same on the right. An orange ball shot into the pocket beside the left orange
        // group pops it (7 bubbles); the green ones below it lose their hold and fall.
        List<BubbleActor> before = board(screen);
        // held is in green row 4 under the left orange group, so its disappearing marks the end of
        // the drop.
        BubbleActor held = at(before, 4, 1);
        BubbleActor orange = at(before, 2, 2);
        BubbleActor rightOrange = at(before, 2, 9);
        // The ready ball is recoloured directly on the render thread, so the shot is orange
        // whatever the level dealt.
        GameHarness.run(() -> launcher.getReadyBubble1().setColorType(ColorType.ORANGE));
        Vector2 aim = centre(orange);
        // One get2R() to the right of the centre of bubble (2, 2) is the empty place beside the
        // left orange group, where the shot comes to rest.
        tapAt(aim.x + BubbleActor.get2R(), aim.y);
        // Waiting on a single green bubble is enough, because the drop starts only after the pop.
        waitFor(() -> !board(screen).contains(held), 10);
        waitForAim(screen);
        List<BubbleActor> after = board(screen);
        for (int l = 0; l <= 2; l++) {
            // Rows 2 and 3 popped and row 4 fell at columns 0, 1 and 2.
            assertFalse(after.contains(at(before, 2, l)) || after.contains(at(before, 3, l)) || after.contains(at(before, 4, l)));
        }
        // The right-hand orange group and the green bubble it holds up are untouched, so only the
        // group the shot joined was searched.
        assertTrue(after.contains(rightOrange));
        assertTrue(after.contains(at(before, 4, 9)));
        // 6 orange and 3 green leave the board; the shot itself pops and was not in before, so 9
        // fewer.
        assertEquals(before.size() - 9, after.size());
        // 29 − 1 = 28.
        assertEquals("28", text(launcher.getBallNumLab()));
        // 10 points for each popped bubble, 20 for each dropped one.
        waitFor(() -> screen.getPanelUp().getScoreLab().getText().toString().equals("130"), 5);

        // Two red balls side by side under the green rows are fewer than three: they stay.
        for (int shot = 0; shot < 2; shot++) {
            // Each shot is recoloured red right before it leaves, so two reds end up touching.
            GameHarness.run(() -> launcher.getReadyBubble1().setColorType(ColorType.RED));
            // A tap at stage point (360, 1000), below the green rows, sends the shot up among
            // them.
            tapAt(360, 1000);
            // The pause lets the shot leave the launcher; otherwise waitForAim could pass on the
            // board as it was before the shot.
            GameHarness.sleep(0.5f);
            waitForAim(screen);
        }
        // Two same-coloured bubbles are below the three a pop needs, so both stay.
        assertEquals(2, count(board(screen), ColorType.RED));
        // No pop and no drop, so the score is still the 130 from the first shot.
        assertEquals("130", text(screen.getPanelUp().getScoreLab()));
        assertEquals("26", text(launcher.getBallNumLab()));
        // The level is neither won nor lost with moves left.
        assertNull(openDialog());
    }

    @Test
    public void a6_laterLaunchGoesToTheLevelMap() {
        // A later launch runs the loading screen again with the first game already played.
        GameHarness.run(() -> game.setScreen(new LoadScreen(game)));
        // With the first game already played, loading leads to the level map instead of straight
        // into a level.
        waitFor(() -> game.getScreen() instanceof LevelScreen, 60);
        assertEquals("false", saved(GAME_PREFS, "ISFIRSTGAME"));
        // Each launch adds one to KEYPLAYGAMENUM, so the second launch saves 2.
        assertEquals("2", saved(GAME_PREFS, "KEYPLAYGAMENUM"));
    }
}
