package com.cybetix.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cybetix.GameHarness;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ClipActor;
import com.cybetix.dialog.OtherRevivalDialog;
import com.cybetix.dialog.RevivalDialog;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the game screen's jobs rest on, played in the real BubbleGame: how far each prop
 * reaches on the grid, what each revive costs and gives, how the free bomb and rocket meters
 * count, and the booster trial's countdown.
 */
public class GameScreenRulesTest {

    /** Level 32: three full rows, colour 2 in columns 0-3, colour 3 in 4-6, colour 4 in 7-10. */
    private static final int LEVEL = 32;

    @BeforeClass
    public static void startGame() {
        Play.start();
        GameHarness.run(() -> {
            for (int i = 0; i < 4; i++) BubbleGamePreferences.getPreferences().setPropNum(i, 3);
        });
    }

    /** The bomb clears every bubble within two steps of the cell it lands in. */
    @Test
    public void bombReach() {
        Map<String, LevelInfo.ColorType> before = fire(0);
        Set<String> removed = removed(before);
        // shot at (2, 5) from below, it lands in (3, 4) or (3, 5)
        assertTrue(removed.toString(), removed.equals(within(before, 3, 4, 2)) || removed.equals(within(before, 3, 5, 2)));
    }

    /** The rainbow pops the whole same-colour group of every bubble next to where it lands. */
    @Test
    public void rainbowReach() {
        Map<String, LevelInfo.ColorType> before = fire(1);
        Set<String> expected = new HashSet<>();
        for (String cell : before.keySet())
            if (before.get(cell) == LevelInfo.ColorType.GREEN) expected.add(cell);
        assertEquals(expected, removed(before));
    }

    /** The lightning clears the whole row it is aimed at. */
    @Test
    public void lightningReach() {
        Map<String, LevelInfo.ColorType> before = fire(2);
        Set<String> expected = new HashSet<>();
        for (String cell : before.keySet())
            if (cell.startsWith("2,")) expected.add(cell);
        assertEquals(expected, removed(before));
    }

    /** The rocket flies straight and clears the bubbles along its path, up to the top row. */
    @Test
    public void rocketReach() {
        Map<String, LevelInfo.ColorType> before = fire(3);
        Set<String> removed = removed(before);
        for (int h = 0; h < 3; h++) {
            boolean row = false;
            for (String cell : removed) row |= cell.startsWith(h + ",");
            assertTrue("row " + h + " " + removed, row);
        }
        for (String cell : removed) {
            int l = Integer.parseInt(cell.split(",")[1]);
            assertTrue(cell, l >= 3 && l <= 7);
        }
    }

    /**
     * A revive after three failures of the level gives 10 moves for gold; the video gives 3. The
     * second offer costs 200, the third 400 and also fills the free bomb and rocket meters.
     */
    @Test
    public void revivePricesAndMoves() {
        GameHarness.run(() -> {
            GameConfigure.getPreferences().setlevelFailFirst(false);
            GameConfigure.getPreferences().setlevelFailTimes(12, 3);
            BubbleGamePreferences.getPreferences().setGold(1000);
        });
        Play.level(12);

        Play.lastMove();
        RevivalDialog revival = Play.waitDialog(RevivalDialog.class);
        // the video button sits in the row under the title, beside the "+3" picture
        Play.tap(videoButton(revival));
        GameHarness.waitFor(() -> Play.dialog() == null, 10);
        assertEquals(3, Play.moves());
        assertEquals(1000, Play.gold());

        Play.lastMove();
        OtherRevivalDialog second = Play.waitDialog(OtherRevivalDialog.class);
        Play.tap(Play.find(second, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.dialog() == null, 10);
        assertEquals(10, Play.moves());
        assertEquals(800, Play.gold());

        Play.lastMove();
        OtherRevivalDialog third = Play.waitDialog(OtherRevivalDialog.class);
        Play.tap(Play.find(third, ButtonGroup.class));
        GameHarness.waitFor(() -> Play.dialog() == null, 10);
        assertEquals(10, Play.moves());
        assertEquals(400, Play.gold());
        assertEquals(20, (int) GameHarness.call(() -> Play.screen().getMarkInfo().getFreeBoomNum()));
        assertTrue(GameHarness.call(() -> Play.screen().getMarkInfo().getFreeRadioNum()) >= 7);
    }

    /**
     * The bomb meter counts the bubbles that fall; the rocket meter counts shots in a row that
     * pop, and a shot that pops nothing empties it.
     */
    @Test
    public void freePropMeters() {
        // level 19: a row of colour 2 holds two rows under it
        Play.level(19);
        Play.colour(LevelInfo.ColorType.CBLUE);
        Play.shootAt(Play.at(1, 4));
        assertEquals(12, (int) GameHarness.call(() -> Play.screen().getMarkInfo().getFreeBoomNum()));
        GameHarness.waitFor(() -> meter(0) == 12 / 20f, 5);

        Play.level(LEVEL);
        Play.colour(LevelInfo.ColorType.CBLUE);
        Play.shootAt(Play.at(2, 1));
        Play.colour(LevelInfo.ColorType.ORANGE);
        Play.shootAt(Play.at(2, 9));
        assertEquals(2, (int) GameHarness.call(() -> Play.screen().getMarkInfo().getFreeRadioNum()));
        GameHarness.waitFor(() -> meter(3) == 2 / 7f, 5);
        Play.colour(LevelInfo.ColorType.RED);
        Play.shootAt(Play.at(2, 5));
        assertEquals(0, (int) GameHarness.call(() -> Play.screen().getMarkInfo().getFreeRadioNum()));
    }

    /**
     * A gear turns the ring of bubbles around it one place at the end of each shot; a ring bubble
     * that has popped stays gone, and the next shot ends as usual.
     */
    @Test
    public void gearRing() {
        // level 82: the gear at (2, 5), its ring colour 5 on the left and colour 0 on the right
        Play.level(82);
        Play.colour(LevelInfo.ColorType.DBLUE);
        Play.shootAt(Play.at(3, 3));
        Map<String, LevelInfo.ColorType> turned = board();
        assertFalse(turned.containsValue(LevelInfo.ColorType.DBLUE));
        assertTrue(turned.toString(), turned.get("1,4") == LevelInfo.ColorType.RED
                || turned.get("2,4") == LevelInfo.ColorType.RED || turned.get("3,4") == LevelInfo.ColorType.RED);
        Play.colour(LevelInfo.ColorType.ORANGE);
        Play.shootAt(Play.at(3, 0));
        assertFalse(board().containsValue(LevelInfo.ColorType.ORANGE));
    }

    /** While its countdown runs, the trial loses a second each second; at 0 it gives 3 jars. */
    @Test
    public void boosterTrialCountdown() {
        Play.level(9);
        GameHarness.run(() -> {
            BubbleGamePreferences.getPreferences().setSuperStarsNum(0);
            BubbleGamePreferences.getPreferences().setCanSuperStarsCountdown(true);
            BubbleGamePreferences.getPreferences().setCanSuperBrushCountdown(false);
            Play.game.screenLogic.starTime = 3;
        });
        for (int left = 2; left >= 0; left--) {
            final int second = left;
            GameHarness.waitFor(() -> BubbleGamePreferences.getPreferences().getSuperStars() == second, 5);
            assertEquals(second == 0 ? 3 : 0, BubbleGamePreferences.getPreferences().getSuperStarsNum());
        }
        GameHarness.sleep(1.5f);
        assertEquals(3, BubbleGamePreferences.getPreferences().getSuperStarsNum());
        // the spray's countdown has not been started
        assertEquals(180, BubbleGamePreferences.getPreferences().getSuperBrush());
    }

    /** A random-colour ready ball takes a colour from the list it is given, even on a new actor. */
    @Test
    public void randomColourBall() {
        ArrayList<LevelInfo.ColorType> colours = new ArrayList<>(Collections.singletonList(LevelInfo.ColorType.RED));
        assertEquals(LevelInfo.ColorType.RED, GameHarness.call(() -> {
            BubbleActor ball = new BubbleActor();
            ball.setBubbleActor(0, 0, LevelInfo.ColorType.RANDOMCOLOR, colours);
            return ball.getColorType();
        }));
    }

    /** Restarts the level, arms the prop from the bar and fires it at (2, 5); returns the board before. */
    private static Map<String, LevelInfo.ColorType> fire(int prop) {
        Play.level(LEVEL);
        Map<String, LevelInfo.ColorType> before = board();
        Group slot = GameHarness.call(() -> Play.screen().getPanelDownGp().getPropBalls()[prop]);
        Play.tap(slot);
        assertEquals(prop, (int) GameHarness.call(() -> Play.screen().getPanelLaunchGp().getPropType()));
        Play.shootAt(Play.at(2, 5));
        GameHarness.sleep(1);
        return before;
    }

    private static Map<String, LevelInfo.ColorType> board() {
        Map<String, LevelInfo.ColorType> board = new HashMap<>();
        for (BubbleActor bubble : Play.bubbles())
            if (bubble.getStage() != null) board.put(bubble.getH() + "," + bubble.getL(), bubble.getColorType());
        return board;
    }

    private static Set<String> removed(Map<String, LevelInfo.ColorType> before) {
        Set<String> removed = new HashSet<>(before.keySet());
        removed.removeAll(board().keySet());
        return removed;
    }

    /** The cells of the board within the steps of (h, l); odd rows sit half a cell to the right. */
    private static Set<String> within(Map<String, LevelInfo.ColorType> board, int h, int l, int steps) {
        Set<String> set = new HashSet<>();
        for (String cell : board.keySet()) {
            String[] p = cell.split(",");
            int h2 = Integer.parseInt(p[0]), l2 = Integer.parseInt(p[1]);
            int q1 = l - (h - (h & 1)) / 2, q2 = l2 - (h2 - (h2 & 1)) / 2;
            int dq = q2 - q1, dr = h2 - h;
            if ((Math.abs(dq) + Math.abs(dr) + Math.abs(dq + dr)) / 2 <= steps) set.add(cell);
        }
        return set;
    }

    /** How full the slot's meter ring is. */
    private static float meter(int slot) {
        Group group = Play.screen().getPanelDownGp().getPropBalls()[slot];
        return Play.findIn(group, ClipActor.class).getProgress();
    }

    /** The revival dialog's video button: the last of the three images of its video row. */
    private static Actor videoButton(Group group) {
        return GameHarness.call(() -> videoRow(group));
    }

    private static Actor videoRow(Group group) {
        SnapshotArray<Actor> children = group.getChildren();
        if (children.size == 3 && children.get(0) instanceof Image && children.get(1) instanceof Image && children.get(2) instanceof Image)
            return children.get(2);
        for (Actor child : children) {
            if (child instanceof Group) {
                Actor found = videoRow((Group) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
