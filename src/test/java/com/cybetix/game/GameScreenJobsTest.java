/*
 * Drives the game screen's jobs through the game GameHarness starts once for the JVM, using Play
 * for levels, shots and dialogs and GameHarness for render-thread calls and waits. The tests run
 * in name order (boosters, loseAndRevive, pauseMenu, props, soundFollowsSettings, specialBubbles,
 * teachingAndGuides) and share the preferences, gold and prop counts, so several set the
 * preferences they depend on before starting. Each assertion reads a preference, a count or the
 * open dialog after waiting for the screen to settle, as a player would see it.
 */
package com.cybetix.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cybetix.GameHarness;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.dialog.FailDialog;
import com.cybetix.dialog.GameSettingDialog;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.NewElementsDialog;
import com.cybetix.dialog.OtherRevivalDialog;
import com.cybetix.dialog.PropLaunchDialog;
import com.cybetix.dialog.ReadyGoDialog;
import com.cybetix.dialog.RevivalDialog;
import com.cybetix.dialog.ShopDialog;
import com.cybetix.dialog.SuperShopDialog;
import com.cybetix.dialog.TeachingDialog;
import com.cybetix.group.LevelButton;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The game screen's jobs, each reached as a player reaches it in the real BubbleGame: special
 * bubbles, props, boosters, losing and reviving, the pause menu, guides and sound.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameScreenJobsTest {

    @BeforeClass
    public static void startGame() {
        // Runs once before the first test; every test then shares this game and its preferences.
        Play.start();
    }

    /** The pause menu's toggles save the settings; Restart starts the level again; Home opens the map. */
    @Test
    public void pauseMenu() {
        Play.level(9);
        // The move count before the shot, which Restart must bring back.
        int moves = Play.moves();
        Play.shootAt(Play.at(3, 5));
        assertEquals(moves - 1, Play.moves());

        // The indices below depend on the order the menu builds its images, as openPauseMenu
        // collects them.
        List<Image> buttons = openPauseMenu();
        // shadow, close, home, music on/off, sound on/off, vibration on/off, restart
        Play.tap(buttons.get(3));
        // Each setting has two images: tapping the first of each pair (3, 5, 7) turns music, sound
        // and vibration off, and the second of each pair (4, 6, 8) turns them back on.
        Play.tap(buttons.get(5));
        Play.tap(buttons.get(7));
        GameHarness.run(() -> {
            assertFalse(BubbleGamePreferences.getPreferences().getMusic());
            assertFalse(BubbleGamePreferences.getPreferences().getSound());
            assertFalse(BubbleGamePreferences.getPreferences().getShake());
        });
        // Turning the settings back on keeps soundFollowsSettings, which runs later, from starting
        // with them off.
        Play.tap(buttons.get(4));
        Play.tap(buttons.get(6));
        Play.tap(buttons.get(8));
        GameHarness.run(() -> {
            assertTrue(BubbleGamePreferences.getPreferences().getMusic());
            assertTrue(BubbleGamePreferences.getPreferences().getSound());
            assertTrue(BubbleGamePreferences.getPreferences().getShake());
        });

        // Index 9 is Restart; it closes the menu and the board scrolls in again.
        Play.tap(buttons.get(9));
        // canMove false means the intro scroll is over; no dialog means the level is ready.
        GameHarness.waitFor(() -> !Play.screen().canMove && Play.screen().getManager().getBack() == null, 20);
        // Restart undoes the shot: the count is back to what it was before.
        assertEquals(moves, Play.moves());

        buttons = openPauseMenu();
        // Index 2 is Home.
        Play.tap(buttons.get(2));
        GameHarness.waitFor(() -> Play.game.getScreen() instanceof LevelScreen, 10);
    }

    /**
     * Special bubbles as their code handles them: a plus bubble popped gives two moves, a minus
     * bubble takes two; a drill, a see-through bubble and a chained bubble.
     */
    @Test
    public void specialBubbles() {
        // Level 281's board is expected to hold the plus bubble at row 3, column 2.
        Play.level(281);
        int moves = Play.moves();
        Play.colour(LevelInfo.ColorType.DBLUE);
        Play.shootAt(Play.at(3, 2));
        assertNull(Play.at(3, 2));
        // The shot costs one move and the plus bubble gives two: for example 20 becomes 21.
        assertEquals(moves - 1 + 2, Play.moves());

        Play.level(301);
        moves = Play.moves();
        Play.colour(LevelInfo.ColorType.PURPLE);
        Play.shootAt(Play.at(3, 2));
        assertNull(Play.at(3, 2));
        // The minus bubble takes two more on top of the shot: 20 becomes 17.
        assertEquals(moves - 1 - 2, Play.moves());

        // a drill fires along its line when a ball lands next to it, whatever the ball's colour
        Play.level(81);
        // Count before the shot; the drill has to take more than the one bubble at row 3, column
        // 2.
        int count = Play.bubbles().size();
        Play.colour(LevelInfo.ColorType.RED);
        Play.shootAt(Play.at(3, 2));
        assertNull(Play.at(3, 2));
        assertTrue(Play.bubbles().size() < count - 1);

        // a see-through bubble breaks when a ball passes through it, and the ball takes its place
        Play.level(37);
        // Checked first, so the later assertion shows the red ball took the see-through bubble's
        // place.
        assertEquals(LevelInfo.ColorType.TRANSPARENT, Play.at(3, 2).getColorType());
        Play.colour(LevelInfo.ColorType.RED);
        Play.shootAt(Play.at(3, 2));
        assertEquals(LevelInfo.ColorType.RED, Play.at(3, 2).getColorType());

        // a chained bubble does not pop with its group; cut off, it falls (the bomb meter counts it)
        Play.level(101);
        // Bubble count before the shot; the chained bubble at row 3, column 1 has chain count 1.
        int chained = Play.bubbles().size();
        assertEquals(1, (int) GameHarness.call(() -> Play.at(3, 1).getChainNum()));
        Play.colour(LevelInfo.ColorType.DBLUE);
        Play.shootAt(Play.at(3, 1));
        assertNull(Play.at(3, 1));
        // 12 bubbles leave the board in all, between those that pop and those cut off that fall.
        assertEquals(chained - 12, Play.bubbles().size());
        // The fallen chained bubble is counted by the bomb meter, which reads 1.
        assertEquals(1, (int) GameHarness.call(() -> Play.screen().getMarkInfo().getFreeBoomNum()));
    }

    /**
     * A prop still locked at the level only shows its tip; a bomb from the prop bar costs one bomb
     * and clears around where it lands; an empty slot opens the shop, which sells 3 for gold.
     */
    @Test
    public void props() {
        // Preferences carried over from earlier tests are reset: 3 of prop 0, none of prop 3, and
        // 1000 gold.
        GameHarness.run(() -> {
            BubbleGamePreferences.getPreferences().setPropNum(0, 3);
            BubbleGamePreferences.getPreferences().setPropNum(3, 0);
            BubbleGamePreferences.getPreferences().setGold(1000);
        });
        Play.level(20);
        // The prop slots as the bottom panel holds them; index 0 is the bomb and 3 an empty one.
        Group[] slots = GameHarness.call(() -> Play.screen().getPanelDownGp().getPropBalls());
        // the lightning unlocks at level 29: here its slot only shows what unlocks it
        Play.tap(slots[2]);
        // A prop type of −1 means no prop was armed by the locked slot.
        assertEquals(-1, (int) GameHarness.call(() -> Play.screen().getPanelLaunchGp().getPropType()));
        // The tip is fully opaque, alpha 1, so it is showing.
        assertEquals(1f, GameHarness.call(() -> slots[2].findActor("tip").getColor().a), 0);
        int count = Play.bubbles().size();
        Play.tap(slots[0]);
        // Prop type 0 is now armed, and the next shot is the bomb.
        assertEquals(0, (int) GameHarness.call(() -> Play.screen().getPanelLaunchGp().getPropType()));
        Play.shootAt(Play.at(2, 5));
        // 3 − 1 = 2 bombs left after one use.
        assertEquals(2, BubbleGamePreferences.getPreferences().getPropNum(0));
        assertNull(Play.at(2, 5));
        // The bomb clears the target and at least four more around where it lands.
        assertTrue(Play.bubbles().size() <= count - 5);

        // Prop 3 was set to 0, so its slot opens the shop instead of arming.
        Play.tap(slots[3]);
        ShopDialog shop = Play.waitDialog(ShopDialog.class);
        Play.tap(Play.find(shop, ButtonGroup.class));
        // 1000 − 600 = 400 gold for the pack of 3.
        assertEquals(600, Play.gold());
        assertEquals(3, BubbleGamePreferences.getPreferences().getPropNum(3));
    }

    /**
     * Out of moves: the first failure ever offers a free revive, the next a revive for 100 gold,
     * the one after for 200; closing that leads to the fail dialog, whose Retry starts again.
     */
    @Test
    public void loseAndRevive() {
        // Gold is set so both paid revives can be bought.
        GameHarness.run(() -> BubbleGamePreferences.getPreferences().setGold(1000));
        Play.level(12);
        int full = Play.moves();

        // lastMove spends the moves so the level is lost and the first revive offer opens.
        Play.lastMove();
        OtherRevivalDialog free = Play.waitDialog(OtherRevivalDialog.class);
        Play.tap(Play.find(free, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.dialog() == null, 10);
        // Every revive, free or paid, gives 5 moves.
        assertEquals(5, Play.moves());
        // The flag that made this revive free is now used up.
        assertFalse(GameConfigure.getPreferences().getlevelFailFirst());
        // The free revive costs nothing.
        assertEquals(1000, Play.gold());

        Play.lastMove();
        RevivalDialog revival = Play.waitDialog(RevivalDialog.class);
        Play.tap(Play.find(revival, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.dialog() == null, 10);
        assertEquals(5, Play.moves());
        // 1000 − 100 = 900.
        assertEquals(900, Play.gold());

        Play.lastMove();
        OtherRevivalDialog paid = Play.waitDialog(OtherRevivalDialog.class);
        // The ImageExpand here closes the offer instead of buying, which leads to the fail dialog.
        Play.tap(Play.find(paid, ImageExpand.class));
        FailDialog fail = Play.waitDialog(FailDialog.class);
        // shown after the interstitial, which counts the failure
        GameHarness.waitFor(() -> GameConfigure.getPreferences().getlevelFailTimes(12) == 1, 5);
        // The fail dialog's ButtonGroup is Retry.
        Play.tap(Play.find(fail, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.dialog() == null && !Play.screen().canMove, 20);
        // Retry restarts the level with its full move count.
        assertEquals(full, Play.moves());
    }

    /**
     * Level 31's ready dialog shows the butterfly jar on its free trial; Play starts the level
     * with it for free, and the level puts butterflies on three bubbles. With the trial over and
     * no jars, the slot opens the shop, which sells one for 100 gold; chosen, Play spends it.
     * Level 41 brings the colour spray the same way.
     */
    @Test
    public void boosters() {
        // readyGo sets level 31 as the furthest one and leaves its ready dialog open.
        ReadyGoDialog ready = readyGo(31);
        // the jar's first showing starts its trial's countdown
        GameHarness.waitFor(() -> BubbleGamePreferences.getPreferences().getCanSuperStarsCountdown(), 10);
        // The dialog's ButtonGroup is Play.
        Play.tap(Play.find(ready, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.game.getScreen() instanceof GameScreen && !Play.screen().canMove, 20);
        // The free trial used no jar, so the count stays 0.
        assertEquals(0, BubbleGamePreferences.getPreferences().getSuperStarsNum());
        GameHarness.waitFor(() -> Play.spirits() == 3, 15);

        // starTime 0 together with no jars puts the booster into its out-of-trial state, and the
        // gold pays for one.
        GameHarness.run(() -> {
            BubbleGamePreferences.getPreferences().setSuperStars(0);
            Play.game.screenLogic.starTime = 0;
            BubbleGamePreferences.getPreferences().setGold(1000);
        });
        ReadyGoDialog again = readyGo(31);
        Image jar = GameHarness.call(() -> region(again, "bottle"));
        // The jar image is found by its atlas region bottle, since it has no name to look up.
        Play.tap(jar);
        LevelScreen map = (LevelScreen) Play.game.getScreen();
        GameHarness.waitFor(() -> map.getManager().getBack() instanceof SuperShopDialog, 5);
        // The shop's ButtonGroup buys one jar, and the shop closes back to the same ready dialog.
        Play.tap(Play.find(map.getManager().getBack(), ButtonGroup.class));
        GameHarness.waitFor(() -> map.getManager().getBack() == again, 5);
        assertEquals(900, Play.gold());
        // 1000 − 100 = 900 gold, and one jar in stock.
        assertEquals(1, BubbleGamePreferences.getPreferences().getSuperStarsNum());
        // Tapping the jar again now chooses it, because one is in stock.
        Play.tap(jar);
        Play.tap(Play.find(again, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.game.getScreen() instanceof GameScreen && !Play.screen().canMove, 20);
        // Play spent the chosen jar: 1 becomes 0.
        assertEquals(0, BubbleGamePreferences.getPreferences().getSuperStarsNum());
        GameHarness.waitFor(() -> Play.spirits() == 3, 15);

        // level 41's ready dialog shows the colour spray on its trial; the level then paints three
        // lines of bubbles in the launcher's colour
        ReadyGoDialog spray = readyGo(41);
        GameHarness.waitFor(() -> BubbleGamePreferences.getPreferences().getCanSuperBrushCountdown(), 10);
        Play.tap(Play.find(spray, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.game.getScreen() instanceof GameScreen && !Play.screen().canMove, 20);
        // a colour level 41 does not hold, so every painted bubble shows it
        LevelInfo.ColorType colour = LevelInfo.ColorType.GREEN;
        Play.colour(colour);
        // Each bubble's colour is recorded before the spray, so painted ones can be told apart
        // afterwards.
        Map<BubbleActor, LevelInfo.ColorType> before = new HashMap<>();
        for (BubbleActor bubble : Play.bubbles()) before.put(bubble, bubble.getColorType());
        // the spray works once the level's new-element dialog has gone
        GameHarness.waitFor(() -> {
            // Counted from the same bubble objects, so bubbles the spray replaces do not count as
            // painted.
            int painted = 0;
            for (BubbleActor bubble : before.keySet())
                if (bubble.getColorType() != before.get(bubble)) painted++;
            return painted >= 3;
        }, 15);
        // The extra second lets the spray finish, so the check below sees every painted bubble and
        // not only the first three.
        GameHarness.sleep(1);
        // Every bubble whose colour changed must now be green, the launcher's colour.
        for (BubbleActor bubble : before.keySet())
            if (bubble.getColorType() != before.get(bubble)) assertEquals(colour, bubble.getColorType());
    }

    /**
     * Goes to the map as the furthest level's player, as the pause menu's Home does, and opens the
     * level's ready dialog there with the map's start button, unless the map opened it itself.
     */
    private static ReadyGoDialog readyGo(int level) {
        GameHarness.run(() -> {
            // Making the level the current custom level puts the player there as the furthest
            // level, so the map offers it.
            BubbleGamePreferences.getPreferences().setCustomNum(level);
            // The same LevelScreen object the game keeps is reused, as the pause menu's Home does.
            Play.game.setScreen(Play.game.getLevelScreen());
        });
        GameHarness.waitFor(() -> Play.game.getScreen() instanceof LevelScreen, 10);
        // The map may open its own dialog after it arrives; three seconds gives it the time to do
        // so first.
        GameHarness.sleep(3);
        LevelScreen map = (LevelScreen) Play.game.getScreen();
        // If the map already opened the ready dialog, it is used as it is.
        if (!(GameHarness.call(() -> map.getManager().getBack()) instanceof ReadyGoDialog)) {
            // Any other dialog is closed so the start button can be reached.
            GameHarness.run(() -> map.getManager().closeDialogAll());
            GameHarness.sleep(0.5f);
            // The first visible LevelButton is the map's start button for the furthest level.
            Play.tap(Play.find(map.getStage().getRoot(), LevelButton.class));
        }
        GameHarness.waitFor(() -> map.getManager().getBack() instanceof ReadyGoDialog, 5);
        // The top dialog is cast only after the wait has shown it is a ReadyGoDialog.
        return (ReadyGoDialog) GameHarness.call(() -> map.getManager().getBack());
    }

    /**
     * Level 4 opens with its banner and guide; level 6 with the new element it brings; the map's
     * book opens the teaching dialog. Runs last: a visit to level 4 leaves its bomb guide armed
     * for the next full bomb meter (DownGroup.initField).
     */
    @Test
    public void teachingAndGuides() {
        // the level's banner shows while the board scrolls in
        Play.restart(4);
        // PropLaunchDialog is the level banner that shows while the board scrolls in.
        Play.waitDialog(PropLaunchDialog.class);
        // The guide only shows once the scroll is over.
        GameHarness.waitFor(() -> !Play.screen().canMove, 20);
        // Found anywhere under the root, so a guide inside any group counts.
        GameHarness.waitFor(() -> Play.findIn(Play.screen().getStage().getRoot(), GuideDialog.class) != null, 5);
        // Level 6 brings a new element, which NewElementsDialog shows first.
        Play.open(6);
        Play.waitDialog(NewElementsDialog.class);
        // The dialog closes by itself; no tap is needed.
        GameHarness.waitFor(() -> Play.dialog() == null, 5);

        // the map's tutorial book lists the special bubbles
        GameHarness.run(() -> Play.game.setScreen(Play.game.getLevelScreen()));
        GameHarness.waitFor(() -> Play.game.getScreen() instanceof LevelScreen, 10);
        // Waits for whatever dialog the map opens itself, so closeDialogAll below closes it too.
        GameHarness.sleep(3);
        LevelScreen map = (LevelScreen) Play.game.getScreen();
        // Closes any dialog so the book button can be reached.
        GameHarness.run(() -> map.getManager().closeDialogAll());
        GameHarness.sleep(1);
        // The book has no name, so it is found by its atlas region teachbtn.
        Play.tap(GameHarness.call(() -> region(map.getStage().getRoot(), "teachbtn")));
        GameHarness.waitFor(() -> map.getManager().getBack() instanceof TeachingDialog, 5);
    }

    /** The image of the stage that shows the atlas region, or null. */
    private static Image region(Group group, String name) {
        // Depth-first over every child, visible or not; the first match in child order wins.
        for (Actor actor : group.getChildren()) {
            // Only images drawn from a texture region can carry an atlas region's name.
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                TextureRegion region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
                // Matched by the atlas region's name, so only regions that come from an atlas can
                // match.
                if (region instanceof TextureAtlas.AtlasRegion && name.equals(((TextureAtlas.AtlasRegion) region).name)) return (Image) actor;
            }
            // Searched after the actor itself, so a group's own image is found before anything
            // inside it.
            if (actor instanceof Group) {
                Image found = region((Group) actor, name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Music and effects follow the settings: off, the level's music stops and effects stay silent. */
    @Test
    public void soundFollowsSettings() {
        Play.level(9);
        // Level 9 is expected to play Constant.SOUND2 as its music.
        assertEquals(Constant.SOUND2, Play.sound("musicplayingname"));
        GameHarness.run(() -> {
            BubbleGamePreferences.getPreferences().setMusic(false);
            BubbleGamePreferences.getPreferences().setSound(false);
        });
        // The settings are read back straight after they are changed, as Play.sound reports them.
        assertEquals(false, Play.sound("music"));
        assertEquals(false, Play.sound("sound"));
        // Starting the level again with music off must not start its music.
        Play.level(9);
        // An empty name means no music is playing.
        assertEquals("", Play.sound("musicplayingname"));
        GameHarness.run(() -> {
            BubbleGamePreferences.getPreferences().setMusic(true);
            BubbleGamePreferences.getPreferences().setSound(true);
        });
        // Sound is back on before the level is started again.
        assertEquals(true, Play.sound("sound"));
        // the effects it plays are loaded with the game
        assertTrue(GameHarness.call(() -> AssetsUtil.getManager().isLoaded(Constant.SOUND9)));
        // With music on again, starting level 9 plays Constant.SOUND2 once more.
        Play.level(9);
        assertEquals(Constant.SOUND2, Play.sound("musicplayingname"));
    }

    /** Taps the gear on the top bar and returns the menu's buttons in the order they are built. */
    private static List<Image> openPauseMenu() {
        // The gear is the first ImageExpand found in the top panel.
        Play.tap(Play.find(Play.screen().getPanelUp(), ImageExpand.class));
        GameSettingDialog dialog = Play.waitDialog(GameSettingDialog.class);
        return GameHarness.call(() -> {
            List<Image> list = new ArrayList<>();
            // Only images directly inside the dialog's groups are collected, in child order, which
            // fixes the indices pauseMenu uses.
            for (Actor child : dialog.getChildren())
                if (child instanceof Group)
                    for (Actor button : ((Group) child).getChildren())
                        if (button instanceof Image) list.add((Image) button);
            return list;
        });
    }
}
