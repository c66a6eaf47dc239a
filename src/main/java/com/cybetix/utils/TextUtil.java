/*
 * Formats scores with grouping separators and shrinks a Label's font as the formatted text gets
 * longer. Each method uses its own thresholds on text length, and the commas count toward that
 * length.
 */
package com.cybetix.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.DecimalFormat;

public class TextUtil {
    DecimalFormat df = null;

    public TextUtil() {
        // Groups digits in threes and allows up to two decimals, which never appear for integer
        // input. The separators follow the default locale.
        df = new DecimalFormat(",###.##");
    }

    //更新Text并按长度调整字体大小
    public void updateTopText (Label labelPop, long score) {
        String str = df.format(score);
        labelPop.setText(str);
        // Length includes commas: up to 999 gets 0.87, 1,000–9,999 (5 chars) gets 0.8,
        // 10,000–99,999 gets 0.7, and anything larger gets 0.6.
        if (str.length() < 5) {
            labelPop.setFontScale(0.87f);
        } else if (str.length() == 5) {
            labelPop.setFontScale(0.8f);
        } else if (str.length() == 6) {
            labelPop.setFontScale(0.7f);
        } else if (str.length() > 6) {
            labelPop.setFontScale(0.6f);
        }
    }

    //更新Text并按长度调整字体大小
    public void updateTopTextNew (Label labelPop, long score) {
        String str = df.format(score);
        labelPop.setText(str);
        // Up to 9,999 (5 chars) keeps full size, 10,000–99,999 gets 0.9, and anything longer gets
        // 0.85.
        if (str.length() <= 5) {
            labelPop.setFontScale(1.0f);
        } else if (str.length() == 6) {
            labelPop.setFontScale(0.9f);
        } else if (str.length() > 6) {
            labelPop.setFontScale(0.85f);
        }
    }

    //更新分数Text并按长度调整字体大小
    public void updateTopTextScoreNew (Label labelPop, long score) {
        String str = df.format(score);
        labelPop.setText(str);
        // Same length bands as updateTopText, but with slightly smaller scales.
        if (str.length() < 5) {
            labelPop.setFontScale(0.8f);
        } else if (str.length() == 5) {
            labelPop.setFontScale(0.75f);
        } else if (str.length() == 6) {
            labelPop.setFontScale(0.7f);
        } else if (str.length() > 6) {
            labelPop.setFontScale(0.6f);
        }
    }

    //把数字转为逗号隔开的formula，例如：245659->245,659
    public String getCommaFormat(int score) {
        // For example, 245659 becomes "245,659", and 999 gains no comma.
        return df.format(score);
    }

}
