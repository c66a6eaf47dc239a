/*
 * Three tests call Level's static loaders and check decoded bubbles, the parsing of one csv row,
 * and that every shipped map and daily level loads. The at helpers scan a loaded level's bubble
 * list for a row and column pair. They fail with the level number when no bubble is there. The
 * headless application is created once for the class, before any Level call, because loading reads
 * through Gdx.files.
 */
package com.cybetix.model;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.cybetix.LevelInfo.ColorType;
import com.cybetix.bean.BubbleInfo;
import com.sellebex.GameConfig;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The level rules the game rests on, read from the shipped level files as GameScreen.newGame
 * reads them (Level.loadLevel): bubble-code decoding with its markers, the csv row columns and
 * the derived star marks. Runs on a headless application: only Gdx.files is needed.
 */
public class LevelTest {

    @BeforeClass
    public static void startHeadless() {
        // An empty ApplicationAdapter is enough, and nothing in this class ever disposes of it.
        new HeadlessApplication(new ApplicationAdapter() {
        });
    }

    /** The bubble at row h, column l of a loaded level. */
    private static BubbleInfo at(Level level, int h, int l) {
        // This is a linear scan; if two bubbles share a cell, the first in the list is returned.
        for (BubbleInfo b : level.getBubbles()) {
            if (b.getH() == h && b.getL() == l) return b;
        }
        // Throwing AssertionError makes a missing cell show as a test failure naming the level,
        // row and column.
        throw new AssertionError("no bubble at " + h + "/" + l + " in level " + level.getLevelNum());
    }

    private static BubbleInfo at(int levelNum, int h, int l) {
        // The level is loaded afresh on every call. false selects the map levels, while true, used
        // for the daily level below, selects the daily ones.
        return at(Level.loadLevel(levelNum, false), h, l);
    }

    @Test
    public void decodesEachCodeFormAndMarker() {
        // "030009": plain ball, colour A, row 00, column 09.
        BubbleInfo plain = at(2, 0, 9);
        // The argument order is level, row, column, so at(2, 0, 9) is level 2's bubble at row 0,
        // column 9.
        assertEquals(ColorType.GREEN, plain.getColor());
        // Every marker flag is checked false, so a plain code must set none of them.
        assertFalse(plain.isChain() || plain.isSpirit() || plain.isChangeColor() || plain.isFishnet());

        // Type 1: "100405" mirror, "130208" ice with 3 layers, "140102" lightning, "150302"
        // transparent, "160102" burst, "170103" butterfly bomb, "180102" laser, "190304" random place.
        assertEquals(ColorType.MIRROR, at(182, 4, 5).getColor());
        BubbleInfo ice = at(221, 2, 8);
        assertEquals(ColorType.ICE, ice.getColor());
        // The ice layer count is read through getWoodNum.
        assertEquals(3, ice.getWoodNum());
        assertEquals(ColorType.LIGHTNINGBOMB, at(61, 1, 2).getColor());
        assertEquals(ColorType.TRANSPARENT, at(37, 3, 2).getColor());
        assertEquals(ColorType.BURST, at(6, 1, 2).getColor());
        assertEquals(ColorType.SPIRITBOMB, at(26, 1, 3).getColor());
        assertEquals(ColorType.LASERBOMB, at(36, 1, 2).getColor());
        // Random placement shows as a flag on the bubble, not as a colour type.
        assertTrue(at(162, 3, 4).isRandomGps());

        // Type 2: "210302" a -1 move ball of colour 1; "260205" gear, "270203" snow bomb,
        // "280207" rainbow bomb, "290205" cloud sheep.
        BubbleInfo minus = at(301, 3, 2);
        // getIsSubOrAdd gives 1 for this minus-one ball and 2 for the plus-one ball below.
        assertEquals(1, minus.getIsSubOrAdd());
        assertEquals(ColorType.PURPLE, minus.getColor());
        assertEquals(ColorType.GEAR, at(82, 2, 5).getColor());
        assertEquals(ColorType.SNOWBOMB, at(27, 2, 3).getColor());
        assertEquals(ColorType.RAINBOWBOMB, at(27, 2, 7).getColor());
        assertEquals(ColorType.CLOUDSHEEP, at(72, 2, 5).getColor());

        // Type 3: "350302" a +1 move ball of colour 5; "360104" stone, "370408" piranha,
        // "380402" magic hat, "390308" random colour.
        BubbleInfo plus = at(281, 3, 2);
        assertEquals(2, plus.getIsSubOrAdd());
        assertEquals(ColorType.DBLUE, plus.getColor());
        assertEquals(ColorType.WOOD, at(12, 1, 4).getColor());
        assertEquals(ColorType.PIRANHA, at(242, 4, 8).getColor());
        assertEquals(ColorType.MAGICHAT, at(242, 4, 2).getColor());
        assertEquals(ColorType.RANDOMCOLOR, at(162, 3, 8).getColor());

        // Type 4: "460003" coin, "470004" big coin (daily levels); "410300" plain colour 1.
        Level daily = Level.loadLevel(1, true);
        // The daily level is loaded once and queried twice, because at(int, ...) always loads map
        // levels.
        assertEquals(ColorType.COIN, at(daily, 0, 3).getColor());
        assertEquals(ColorType.COINBIG, at(daily, 0, 4).getColor());
        // This type 4 code gives a plain coloured ball, unlike the coin codes just above.
        assertEquals(ColorType.PURPLE, at(7, 3, 0).getColor());

        // Type 6 dye flag ("630309"); type 9 change colour ("950301").
        BubbleInfo dye = at(7, 3, 9);
        // Dye is a flag on a coloured ball, so its colour is checked as well.
        assertTrue(dye.isDye());
        assertEquals(ColorType.GREEN, dye.getColor());
        BubbleInfo change = at(161, 3, 1);
        assertTrue(change.isChangeColor());
        assertEquals(ColorType.DBLUE, change.getColor());

        // Two-colour balls: digits 5, 7, 8 ("550301", "700304") and letters A..F ("B00301").
        BubbleInfo two = at(23, 3, 1);
        // A two-colour ball reports one colour through getLeftBallColor and the other through
        // getColor.
        assertEquals(ColorType.ORANGE, two.getLeftBallColor());
        assertEquals(ColorType.DBLUE, two.getColor());
        // The left colour can also be a non-colour type such as WOOD.
        assertEquals(ColorType.WOOD, at(23, 3, 4).getLeftBallColor());
        BubbleInfo letter = at(21, 3, 1);
        assertEquals(ColorType.PURPLE, letter.getLeftBallColor());
        assertEquals(ColorType.RED, letter.getColor());
        // 9 before a letter: "9C00301" is a two-colour ball that changes colour.
        BubbleInfo nineLetter = at(162, 3, 1);
        // The leading 9 adds the change-colour flag on top of the two-colour decoding, so all
        // three values are checked.
        assertTrue(nineLetter.isChangeColor());
        assertEquals(ColorType.CBLUE, nineLetter.getLeftBallColor());
        assertEquals(ColorType.RED, nineLetter.getColor());

        // G bucket ("G30203"), J ufo ("J10202"), M plane ("M30307"), N / R changing plane
        // ("N10302", "R30305"), W dyeing plane with its leading angle ("1W40202").
        BubbleInfo bucket = at(51, 2, 3);
        assertEquals(ColorType.DYEINGBUCKET, bucket.getColor());
        assertEquals(ColorType.GREEN, bucket.getDyeingBucketBallColor());
        BubbleInfo radar = at(241, 2, 2);
        assertEquals(ColorType.RADAR, radar.getColor());
        assertEquals(ColorType.PURPLE, radar.getRadarBallColor());
        BubbleInfo plane = at(81, 3, 7);
        assertEquals(ColorType.PLANE, plane.getColor());
        // A plane keeps its angle as an int alongside its colour type.
        assertEquals(3, plane.getPlaneAngle());
        BubbleInfo turning = at(121, 3, 2);
        assertEquals(ColorType.CHANGEPLANE, turning.getColor());
        assertEquals(1, turning.getPlaneAngle());
        // isFangxiang is false for level 121's plane and true for level 122's at row 3, column 5,
        // so both values are covered.
        assertFalse(turning.isFangxiang());
        assertTrue(at(122, 3, 5).isFangxiang());
        BubbleInfo dyeingPlane = at(52, 2, 2);
        assertEquals(ColorType.DYEINGPLANE, dyeingPlane.getColor());
        assertEquals(1, dyeingPlane.getPlaneAngle());
        assertEquals(ColorType.ORANGE, dyeingPlane.getDyeingPlaneBallColor());

        // Markers after the cell: H chain, Q double chain, I butterfly with K<n> pos, L bat,
        // O cloud, P fishnet, S / T ghost, U flower; the cell is read before the marker.
        assertTrue(at(101, 3, 1).isChain());
        assertTrue(at(141, 3, 1).isDoubleChain());
        BubbleInfo spirit = at(16, 3, 2);
        assertTrue(spirit.isSpirit());
        // getPos carries the K<n> number: 1 here, and 2 for level 16's bubble at row 1, column 5.
        assertEquals(1, spirit.getPos());
        assertEquals(ColorType.ORANGE, spirit.getColor());
        assertEquals(2, at(16, 1, 5).getPos());
        assertTrue(at(261, 3, 2).isBat());
        assertTrue(at(71, 3, 1).isHaveCloud());
        assertTrue(at(41, 3, 1).isFishnet());
        // The two ghost markers give types 1 and 2.
        assertEquals(1, at(201, 3, 2).getGhostType());
        assertEquals(2, at(201, 3, 5).getGhostType());
        assertTrue(at(17, 3, 3).isFlower());
        // The markers of one bubble do not carry over to the next.
        assertFalse(at(16, 0, 9).isSpirit());
    }

    @Test
    public void readsTheCsvRowAndDerivesStarMarksAt30And60Percent() {
        // Row "1,0,-1,-1,3700,20,2,0,2": normal state, marks -1 -1 3700, 20 shots, ready balls 0, 2.
        Level level = Level.loadLevel(1, false);
        // The shot count, 20, is the sixth field of the row.
        assertEquals(20, level.getBallNum());
        // The ready balls are the last two fields, 0 and 2.
        assertEquals(Arrays.asList(0, 2), level.getReadyBalls());
        // This level has state 0 and no boss flag, while level 10 with state 1 below has the flag.
        assertFalse(level.getBossFlag());
        // The two -1 marks are derived from the third: 30% of 3700 is 1110 and 60% is 2220.
        assertEquals(1110, level.getStartMark(1));
        assertEquals(2220, level.getStartMark(2));
        assertEquals(3700, level.getStartMark(3));
        assertEquals(Arrays.asList(ColorType.RED, ColorType.CBLUE), level.getAllColor());
        // Column 1 is the state the map and the ready dialog show: level 10 is hard (1).
        assertEquals(1, Level.levelState(10));
        assertTrue(Level.loadLevel(10, false).getBossFlag());

        // Only a row of exactly 17 columns carries the edge value and the edges in hundredths;
        // empty ready-ball cells are skipped.
        int[] marks = new int[4];
        LinkedList<Integer> ready = new LinkedList<>();
        // edge is preset to 3232, so the assert below proves that the row overwrote it.
        int[] edge = {3232};
        // lr starts at (-1, 1), so both parts must be rewritten for the assert to pass.
        Vector2 lr = new Vector2(-1, 1);
        // The row has exactly 17 fields. Shots (30) are at index 5. Ready-ball cells start at
        // index 7, where 4 and 1 are kept and the blanks dropped. Index 14 gives the edge (1020),
        // and -80 and 90 are divided by 100 into lr.
        int shots = Level.dealLevelInfoStr("5,0,500,800,1000,30,3,4,,1,,,,,1020,-80,90", ",", marks, ready, edge, lr);
        assertEquals(30, shots);
        assertEquals(Arrays.asList(4, 1), ready);
        assertEquals(1020, edge[0]);
        // Vector2.equals compares floats exactly, so -80 over 100 must come out as the same float
        // as -0.8f.
        assertEquals(new Vector2(-0.8f, 0.9f), lr);
        // Marks given in the row are kept as they are.
        Level.calcLevelMark(new LinkedList<>(), marks);
        assertEquals(500, marks[0]);
        assertEquals(800, marks[1]);
    }

    @Test
    public void everyShippedLevelLoadsAndEveryMapLevelHasAState() {
        // The array holds one entry more than there are map levels, and the loop numbers levels
        // from 1.
        String[] rows = Level.loadLevelCsv(false);
        assertEquals(GameConfig.maxCustomNum + 1, rows.length);
        for (int n = 1; n <= GameConfig.maxCustomNum; n++) {
            int state = Level.levelState(n);
            // Only 0, 1 and 2 are accepted as states.
            assertTrue("state of level " + n, state >= 0 && state <= 2);
            Level level = Level.loadLevel(n, false);
            assertTrue("shots of level " + n, level.getBallNum() > 0);
            assertFalse("colours of level " + n, level.getAllColor().contains(null));
        }
        String[] dailyRows = Level.loadLevelCsv(true);
        // Daily levels are counted from the daily csv itself, from 1 up to dailyRows.length - 1.
        for (int n = 1; n < dailyRows.length; n++) {
            Level level = Level.loadLevel(n, true);
            assertTrue("shots of daily level " + n, level.getBallNum() > 0);
        }
    }
}
