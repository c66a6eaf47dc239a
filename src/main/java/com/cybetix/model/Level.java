/*
 * Builds a Level from a per-level JSON file and one row of a shared CSV. The CSV row fills four
 * start scores, the shot count, preset ready balls, a packed range value and a left/right edge.
 * Each JSON bubble string is stripped of letter markers by convertBubblesCode, which records them
 * in static fields, then split into two digits plus column and row and passed to decodeBubbleCode,
 * which copies those fields onto a new BubbleInfo. Because the two calls share static state,
 * loadLevel clears it before each bubble and must call them back to back. Boss lookups read the
 * CSV lazily into a static map, and the gzip and hex helpers are independent of loading.
 */
package com.cybetix.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.cybetix.LevelInfo.ColorType;
import com.cybetix.bean.BubbleInfo;
import com.cybetix.utils.PythonArray;
import com.cybetix.utils.PythonDict;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Level {
    private static final String CHECK_CRC_LOG = "checkInfo";
    public static String loadType = null;
    static String[] levelCsvLines;
    /**
     * Maps each level number in column 0 of the CSV to the value in column 1; filled on first use
     * by getBossLevel.
     */
    static HashMap<Integer, Integer> bossLevelNum;
    private static int[] level_b = {1, 3, 5, 10, 19, 20, 24, 25, 26, 29, 31, 32, 33, 35, 37, 40, 42, 45, 47, 50, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 65, 67, 69, 74, 78, 79, 81, 83, 84, 85, 86, 87, 88, 90, 94, 100};
    /**
     * Scratch fields written by convertBubblesCode and read by decodeBubbleCode for one bubble at
     * a time; loadLevel clears them before each bubble so markers do not carry over to the next
     * one.
     */
    private static int pos = 0;
    private static boolean isBat = false;
    private static boolean isSpirit = false;
    private static boolean haveCloud = false;
    private static boolean isFishnet = false;
    private static boolean isChain = false;
    private static boolean isDoubleChain = false;
    /**
     * 0 when no ghost marker is present, 1 after an S marker, 2 after a T marker; T is checked
     * later, so it wins when both appear.
     */
    private static int isGhost = 0;
    private static boolean haveLeftColorAndIsChange = false;
    private static boolean isFlower = false;
    private static int angle_E = 0;
    private boolean bossFlag;
    private LinkedList<BubbleInfo> bubbles;
    private int levelNum;
    //存关卡有哪几种颜色的泡泡
    private ArrayList<ColorType> allColor;
    /**
     * Filled from CSV columns 2, 3, 4 and 1 in that order; [0] == 1 also marks the level as a
     * stuck point, and [3] == 1 is the boss flag.
     */
    private int[] startMark;
    private final int ballNum;
    private final LinkedList<Integer> readyBalls;
    private int resultValue;
    /**
     * Packs two bounds as min * 100 + max; the default 3232 from loadLevel gives 32 and 32.
     */
    private int wave_eage;
    private Vector2 LRedge;
    /**
     * Defaults kept when initControlState rejects the packed range.
     */
    private int unknownBallState = 1;
    private int randomBallState = 1, randomBallFactor = 10;
    private boolean belongSp;

    public Level(int levelNum, int ballNum, int[] startMark, LinkedList<Integer> readyBalls, boolean bossFlag, LinkedList<BubbleInfo> bubbles, ArrayList<ColorType> allColor, int wave_eage, Vector2 LRedge, boolean belongSp) {
        this.bossFlag = bossFlag;
        this.bubbles = bubbles;
        this.levelNum = levelNum;
        this.allColor = allColor;
        this.startMark = startMark;
        this.ballNum = ballNum;
        this.readyBalls = readyBalls;
        this.wave_eage = wave_eage;
        this.LRedge = LRedge;
        this.belongSp = belongSp;
        initControlState();

    }

    public boolean isStuckPoint() {
        return belongSp;
    }

    /**
     * Splits wave_eage into bounds, e.g. 1040 gives 10 and 40, and draws a random value between
     * them. Bounds outside 1..63 or in reverse order leave resultValue at 0 and the state fields
     * at their defaults. Valid values fall into three blocks of 21 (1..21, 22..42, 43..63), and
     * the block index becomes unknownBallState.
     */
    public void initControlState() {
        int minValue = wave_eage / 100;
        int maxValue = wave_eage % 100;
        if (minValue > maxValue
                || minValue < 1 || minValue > 63 || maxValue < 1 || maxValue > 63) return;
        int result = MathUtils.random(minValue, maxValue);
        resultValue = result;
        // The value is at most 63, so (result - 1) / 21 is already 0..2; e.g. 63 gives 62 / 21 =
        // 2.
        unknownBallState = MathUtils.clamp(((result - 1) / 21) % 3, 0, 2);
        // The 11th value of each block (11, 32, 53) selects state 1 with factor 0.
        if (result == 11 || result == 32 || result == 53) {
            //随机
            randomBallState = 1;
            randomBallFactor = 0;
        } else if (result >= (1 + unknownBallState * 21) && result <= (10 + unknownBallState * 21)) {
            randomBallState = 0;
            randomBallFactor = result - unknownBallState * 21;
        } else {
            randomBallState = 2;
            randomBallFactor = result - 11 - unknownBallState * 21;
        }
    }

    public Vector2 getLRedge() {
        return LRedge;
    }

    public ArrayList<ColorType> getAllColor() {
        return allColor;
    }

    //载入level文件。
    public static Level loadLevel(int levelNum, boolean isDailyLevel) {
        // A one-element array lets dealLevelInfoStr replace the default 3232 in place. LRedge
        // stays (-1, 1) unless the CSV row supplies edges.
        int[] startMark = new int[4];
        int[] wave_eage_result = {3232};
        Vector2 LRedge = new Vector2(-1, 1);
        LinkedList<Integer> readyBalls = new LinkedList<Integer>();
        LinkedList<BubbleInfo> bubbles = new LinkedList<BubbleInfo>();
        ArrayList<ColorType> allColor = new ArrayList<ColorType>();
        FileHandle fh;
        // Daily levels read only from dailycustom; other levels prefer the working directory and
        // fall back to customData.
        if (isDailyLevel) {
            fh = Gdx.files.internal("dailycustom\\Level" + levelNum + ".json");
        } else {
            fh = Gdx.files.internal("./Level" + levelNum + ".json");
            if (!fh.exists()) {
                fh = Gdx.files.internal("customData\\Level" + levelNum + ".json");
            }
        }
        String cryText = fh.readString();
        PythonDict infoJson = new Json().fromJson(PythonDict.class, cryText);
        PythonArray bubbleArr = (PythonArray) infoJson.get("bubble");
        String csvInfo;
        int ballNum;
        csvInfo = loadLevelCsv(isDailyLevel)[levelNum];
        ballNum = dealLevelInfoStr(csvInfo, ",", startMark, readyBalls, wave_eage_result, LRedge);
        for (int i = 0; i < bubbleArr.size(); i++) {
            pos = 0;
            isSpirit = false;
            isBat = false;
            haveCloud = false;
            isFishnet = false;
            isChain = false;
            isDoubleChain = false;
            isGhost = 0;
            haveLeftColorAndIsChange = false;
            isFlower = false;
            // After stripping, the first character becomes the tens and the second the units of
            // the id passed on. Then come either a three-digit column and two-digit row (7
            // characters) or two digits each (6 characters). E.g. "230412" gives id 23, column 4,
            // row 12. A letter in first place yields a value above 9 because '0' is subtracted,
            // e.g. 'W' gives 39.
            String reg = convertBubblesCode(bubbleArr.get(i).toString());
            int color = reg.toCharArray()[0] - '0';
            int attr = Integer.parseInt(reg.substring(1, 2));
            int col, row;
            if (reg.length() == 7) {
                col = Integer.parseInt(reg.substring(2, 5));
                row = Integer.parseInt(reg.substring(5, 7));
            } else {
                col = Integer.parseInt(reg.substring(2, 4));
                row = Integer.parseInt(reg.substring(4, 6));
            }
            BubbleInfo bubbleInfo = decodeBubbleCode(color * 10 + attr, col, row);
            bubbles.add(bubbleInfo);
        }
        PythonArray allColorsarr = (PythonArray) infoJson.get("a");
        for (int i = 0; i < allColorsarr.size(); i++) {
            // Each entry is cast to Long, so the JSON field "a" must hold integer numbers.
            allColor.add(ColorType.forNumber(((Long) allColorsarr.get(i)).intValue()));
        }
        //解析startMark
        boolean belongSp = startMark[0] == 1;
        boolean bossflag = startMark[3] == 1;
        // belongSp and bossflag are read before this call, so they see the raw CSV values rather
        // than derived scores.
        calcLevelMark(bubbles, startMark);
        return new Level(levelNum, ballNum, startMark, readyBalls, bossflag, bubbles, allColor, wave_eage_result[0], LRedge, belongSp);
    }

    // 解析泡泡编码中的字母标记，设置对应的静态状态并返回去掉标记后的编码
    private static String convertBubblesCode(String reg) {
        int start = 0;
        // A leading 9 followed by a letter sets the change-color flag and is dropped, leaving the
        // letter as the first character.
        if (reg.charAt(0) == '9' && reg.charAt(1) >= 'A') {
            haveLeftColorAndIsChange = true;
            reg = reg.substring(1, reg.length());

        }
        // Each marker present lowers end to its last occurrence, so the cut lands on the earliest
        // of them and everything after it, including K's digits, is removed.
        int end = reg.length();
        if (reg.contains("W")) {
            // With W, the first character is taken as the dyeing-plane angle and skipped; the W
            // itself stays and becomes the type character.
            angle_E = Integer.parseInt(String.valueOf(reg.charAt(0)));
            start = 1;
        }
        if (reg.contains("H")) {
            isChain = true;
            end = Math.min(reg.lastIndexOf("H"), end);
        }
        if (reg.contains("Q")) {
            isDoubleChain = true;
            end = Math.min(reg.lastIndexOf("Q"), end);
        }
        if (reg.contains("K")) {
            // The text after the last K must be digits only, so K has to be the final marker in
            // the string.
            pos = Integer.parseInt(reg.substring(reg.lastIndexOf("K") + 1));
            end = Math.min(reg.lastIndexOf("K"), end);
        }
        if (reg.contains("I")) {
            isSpirit = true;
            end = Math.min(reg.lastIndexOf("I"), end);
        }
        if (reg.contains("L")) {
            isBat = true;
            end = Math.min(reg.lastIndexOf("L"), end);
        }
        if (reg.contains("O")) {
            haveCloud = true;
            end = Math.min(reg.lastIndexOf("O"), end);
        }
        if (reg.contains("P")) {
            isFishnet = true;
            end = Math.min(reg.lastIndexOf("P"), end);
        }
        if (reg.contains("S")) {
            isGhost = 1;
            end = Math.min(reg.lastIndexOf("S"), end);
        }
        if (reg.contains("T")) {
            isGhost = 2;
            end = Math.min(reg.lastIndexOf("T"), end);
        }
        if (reg.contains("U")) {
            isFlower = true;
            end = Math.min(reg.lastIndexOf("U"), end);
        }
        return reg.substring(start, end);
    }

    /**
     * The units digit of id is the color number and id / 10 is the bubble type. Marker flags are
     * copied first, then ids below 10 return a plain colored bubble.
     */
    public static BubbleInfo decodeBubbleCode(int id, int col, int row) {
        int color = id % 10;
        BubbleInfo bubbleInfo = new BubbleInfo(col, row, ColorType.forNumber(color));
        bubbleInfo.setPos(pos);
        bubbleInfo.setSpirit(isSpirit);
        bubbleInfo.setBat(isBat);
        bubbleInfo.setHaveCloud(haveCloud);
        bubbleInfo.setFishnet(isFishnet);
        bubbleInfo.setChain(isChain);
        bubbleInfo.setDoubleChain(isDoubleChain);
        bubbleInfo.setGhostType(isGhost);
        bubbleInfo.setChangeColor(haveLeftColorAndIsChange);
        bubbleInfo.setFlower(isFlower);
        if (id < 10) return bubbleInfo;
        int type = id / 10;
        switch (type) {

            case 26:
                bubbleInfo.setColor(ColorType.RADAR);
                bubbleInfo.setRadarBallColor(ColorType.forNumber(color));
                break;
            case 30:
            case 34:
                bubbleInfo.setColor(ColorType.CHANGEPLANE);
                bubbleInfo.setPlaneAngle(color);
                // Type 34 sets the direction flag and type 30 clears it; both keep the units digit
                // as the angle.
                bubbleInfo.setFangxiang(type != 30);
                break;
            case 29:
                bubbleInfo.setColor(ColorType.PLANE);
                bubbleInfo.setPlaneAngle(color);
                break;
            case 23:
                bubbleInfo.setColor(ColorType.DYEINGBUCKET);
                bubbleInfo.setDyeingBucketBallColor(ColorType.forNumber(color));
                break;
            case 39:
                bubbleInfo.setColor(ColorType.DYEINGPLANE);
                bubbleInfo.setPlaneAngle(angle_E);
                bubbleInfo.setDyeingPlaneBallColor(ColorType.forNumber(color));
                break;
            // Ids 30..35 get add/sub state 2, 37 and 38 become special kinds, and 36 and 39 keep
            // only their color.
            case 3:
                if (id <= 35) {
                    bubbleInfo.setIsSubOrAdd(2);
                }
                if (id == 37) bubbleInfo.setColor(ColorType.PIRANHA);
                if (id == 38) bubbleInfo.setColor(ColorType.MAGICHAT);
                break;
            // Ids 20..25 get add/sub state 1, and 26..29 become special kinds.
            case 2:
                if (id <= 25) {
                    bubbleInfo.setIsSubOrAdd(1);
                }
                if (id == 26) bubbleInfo.setColor(ColorType.GEAR);
                if (id == 27) bubbleInfo.setColor(ColorType.SNOWBOMB);
                if (id == 28) bubbleInfo.setColor(ColorType.RAINBOWBOMB);
                if (id == 29) bubbleInfo.setColor(ColorType.CLOUDSHEEP);

                break;
            case 1:
                if (id == 10) bubbleInfo.setColor(ColorType.MIRROR);
                else if (id < 14 && id >= 11) {
                    bubbleInfo.setColor(ColorType.ICE);
                    bubbleInfo.setWoodNum(color);
                } else if (id == 14) bubbleInfo.setColor(ColorType.LIGHTNINGBOMB);
                else if (id == 15) bubbleInfo.setColor(ColorType.TRANSPARENT);
                else if (id == 16) bubbleInfo.setColor(ColorType.BURST);
                else if (id == 17) bubbleInfo.setColor(ColorType.SPIRITBOMB);
                else if (id == 18) bubbleInfo.setColor(ColorType.LASERBOMB);
                else if (id == 19) bubbleInfo.setRandomGps(true);
                break;

            case 6:
                bubbleInfo.setDye(true);
                break;
            case 9:
                bubbleInfo.setChangeColor(true);
                break;
            case 4:
                if (id == 46) bubbleInfo.setColor(ColorType.COIN);
                if (id == 47) bubbleInfo.setColor(ColorType.COINBIG);
                break;
            // Any other type marks a left ball color of (type - 1) masked to four bits, e.g. type
            // 5 gives color 4.
            default:
                bubbleInfo.setLeftBallColor(ColorType.forNumber((type - 1) & 0xf));
                break;
        }
        return bubbleInfo;
    }

    public static String[] loadLevelCsv(boolean isDailyLevel) {
        FileHandle fh;
        if (isDailyLevel) {
            fh = Gdx.files.internal("dailycustom\\levels_local.csv");
        } else {
            fh = Gdx.files.internal("./levels_local.csv");
            if (!fh.exists()) {
                fh = Gdx.files.internal("customData\\levels_local.csv");
            }
        }
        // Windows line endings are normalized first, so each split element is one row without a
        // trailing carriage return.
        String infoStr = fh.readString("UTF-8").replace("\r\n", "\n");
        return infoStr.split("\n");
    }

    public static boolean comtainb(int levelNum) {
        // Linear search of the fixed level_b table.
        for (int i = 0; i < level_b.length; i++) {
            if (levelNum == level_b[i]) {
                return true;
            }
        }
        return false;
    }

    //计算关卡中1，2，3转的存分
    static void calcLevelMark(LinkedList<BubbleInfo> bubbles, int[] startMark) {
        // When both first scores are -1, they become 30% and 60% of startMark[2], rounded down,
        // e.g. 1000 gives 300 and 600. The bubbles list is not read.
        if (startMark[0] == -1 && startMark[1] == -1) {
            startMark[0] = startMark[2] * 3 / 10;
            startMark[1] = startMark[2] * 3 / 5;
        }
    }

    //处理关卡数据字符串存到反访变量中并返回ballNum
    static int dealLevelInfoStr(String csvInfo, String separator, int[] startMark, LinkedList<Integer> readyBalls, int[] wave_eage_result, Vector2 LRedge) {
        int ballNum = 0;
        // Layout: column 1 is the boss flag, 2..4 are scores, 5 is the shot count, and 6 counts
        // preset balls listed from column 7. Only 17-column rows carry the range in column 14 and
        // the edges in 15 and 16.
        String[] infos = csvInfo.split(separator);
        try {
            startMark[0] = Integer.parseInt(infos[2]);
            startMark[1] = Integer.parseInt(infos[3]);
            startMark[2] = Integer.parseInt(infos[4]);
            startMark[3] = Integer.parseInt(infos[1]);
            ballNum = Integer.parseInt(infos[5]);
            int preBallNum = Integer.parseInt(infos[6]);
            for (int i = 0; i < preBallNum; i++) {
                // Blank or space-containing preset entries are skipped, so readyBalls can hold
                // fewer than preBallNum values.
                if (!infos[7 + i].isEmpty() && !infos[7 + i].contains(" "))
                    readyBalls.add(Integer.valueOf(infos[7 + i]));
            }
            if (infos.length == 17) {
                if (checkStr(infos[14])) wave_eage_result[0] = Integer.valueOf(infos[14]);
                // Edges are given in hundredths, e.g. -80 and 80 give (-0.8, 0.8).
                if (checkStr(infos[15]) && checkStr(infos[16]))
                    LRedge.set((float) Integer.valueOf(infos[15]) / 100, (float) Integer.valueOf(infos[16]) / 100);
            }
        } catch (NumberFormatException e) {
            // A non-numeric field stops parsing there. Values filled so far remain, and ballNum
            // stays 0 if column 5 was not reached.
            Gdx.app.log("ddna66_csv", "anylys error");
        }
        return ballNum;
    }

    static boolean checkStr(String str) {
        return !str.isEmpty() && !str.contains(" ");
    }

    public boolean getBossFlag() {
        return bossFlag;
    }

    /**
     * Inflates in 1 KB chunks until read returns -1; any exception is printed and null is
     * returned.
     */
    public static byte[] unGZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            b = baos.toByteArray();
            baos.flush();
            baos.close();
            gzip.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static byte[] gZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish writes the gzip trailer before the buffer is read; on an exception null is
            // returned.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public String unKnownMes(int ballrightN) {
        // Shows the factor as a percentage, e.g. factor 4 prints 40%.
        return "edge: " + wave_eage + " value: " + resultValue + "  totalNum: " + ballrightN + " " + randomBallFactor * 10 + "%";
    }

    public static void getBossLevel() {
        bossLevelNum = new HashMap<>();
        levelCsvLines = Level.loadLevelCsv(false);
        // Only the non-daily CSV is read; row 0 is skipped, and the lines are also kept in
        // levelCsvLines.
        for (int i = 1; i < levelCsvLines.length; i++) {
            String[] strs = levelCsvLines[i].split(",");
            bossLevelNum.put(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]));
        }
    }

    public void setBubbles(LinkedList<BubbleInfo> bubbles) {
        this.bubbles = bubbles;
    }

    //得到存分根据flag
    public int getStartMark(int flag) {
        // flag is 1-based, so flag 1 reads startMark[0].
        return startMark[flag - 1];
    }

    public void setStartMark(int[] startMark) {
        this.startMark = startMark;
    }

    //判断该关卡是不是boss关
    public static boolean isBoss(int levelNum) {
        // Loads the boss map on first call.
        if (bossLevelNum == null) {
            getBossLevel();
        }
        int value = bossLevelNum.get(Integer.valueOf(levelNum));
        return value == 1;
    }

    /**
     * @param levelNum 等级
     * @return 关卡状态，1 为 boss 关
     */
    public static int levelState(int levelNum) {
        if (bossLevelNum == null) {
            getBossLevel();
        }
        return bossLevelNum.get(levelNum);
    }

    // 获取链接中的文件名
    public static String getNameFromUrl(String url) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    // 去除掉文件名的后缀
    public static String getFileNameWithoutSuffix(String fileName) {
        // Cuts at the last dot, e.g. "a.b.json" gives "a.b"; with no dot the result is "unknown".
        int extenPos = fileName.lastIndexOf(".");
        if (extenPos < 0) {
            return "unknown";
        }
        return fileName.substring(0, extenPos);
    }

    public int getRandomBallFactor() {
        return randomBallFactor;
    }

    public void setAllColor(ArrayList<ColorType> allColor) {
        this.allColor = allColor;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public int[] getStartMark() {
        return startMark;
    }

    public int getRandomBallState() {
        return randomBallState;
    }

    public int getUnknownBallState() {
        return 1;
    }

    public LinkedList<Integer> getReadyBalls() {
        return readyBalls;
    }

    public LinkedList<BubbleInfo> getBubbles() {
        return bubbles;
    }

    public int getBallNum() {
        return ballNum;
    }

    /**
     * 字节转换的工具类
     */
    public static class ByteConvertUtil {

        /**
         * 把字节数组转换成16进制字符串
         */
        public static String bytesToHexString(byte[] bArray) {
            StringBuilder sb = new StringBuilder(bArray.length);
            String sTmp;
            for (byte aBArray : bArray) {
                // Masking with 0xFF turns negative bytes into 0..255, so each byte gives two
                // uppercase digits with a leading 0 when needed, e.g. 10 gives "0A".
                sTmp = Integer.toHexString(0xFF & aBArray);
                if (sTmp.length() < 2)
                    sb.append(0);
                sb.append(sTmp.toUpperCase());
            }
            return sb.toString();
        }

        public static byte[] hexToByteArray(String strHex) {
            int nLen = strHex.length();
            byte[] baRet;
            // Odd-length input is padded with a leading 0, so "ABC" becomes "0ABC" and yields 0x0A
            // and 0xBC.
            if (nLen % 2 == 1) {
                ++nLen;
                baRet = new byte[nLen / 2];
                strHex = "0" + strHex;
            } else {
                baRet = new byte[nLen / 2];
            }
            int i = 0, j = 0;
            while (i < nLen) {
                baRet[j] = (byte) Integer.parseInt(strHex.substring(i, i + 2), 16);
                ++j;
                i = i + 2;
            }
            return baRet;
        }

    }
}
