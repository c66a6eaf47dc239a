/*
 * Builds a scene2d text field drawn with textures generated at run time and adds it to the stage,
 * with a key listener on the stage. On Enter, the listener reads the field as an integer and uses
 * it to start a new game when the game screen is showing, or to open a ReadyGoDialog when the
 * level screen is showing. The textField field is shared between createTextField and the listener.
 */
package com.cybetix.utils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.dialog.ReadyGoDialog;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;

/**自定义Widget*/
public class MyWidget {

    public static final int TEXT_FIELD_WIDTH = 200;
    public static final int TEXT_FIELD_HEIGHT = 60;

    /**
     * Assigned by createTextField. The listener added in the same call reads it on every key
     * press.
     */
    TextField textField;

    public void createTextField(Stage stage, final BubbleGame bubbleGame) {
        Texture backgroundTexture = createBackgroundTexture();
        Texture cursorTexture = createCursorTexture();

        // 字体，设置TextFiled相关样式
        BitmapFont font = new BitmapFont();
        // Doubles the glyph size of libGDX's default font so the text fills more of the
        // 60-pixel-high field.
        font.getData().setScale(2f);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.background = new TextureRegionDrawable(new TextureRegion(backgroundTexture)); // 背景图
        style.cursor = new TextureRegionDrawable(new TextureRegion(cursorTexture)); // 光标
        style.font = font;
        style.fontColor = new Color(1, 1, 1, 1);

        textField = new TextField("", style);
        textField.setSize(TEXT_FIELD_WIDTH, TEXT_FIELD_HEIGHT);
        // Fixed stage coordinates, not derived from the viewport or the field size.
        textField.setPosition(550, 400);
        textField.setAlignment(Align.center); // 输入文字居中对齐
        stage.addActor(textField);

        // 在stage添加键盘事件监听
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Parsed on every key, not only Enter. Empty or non-numeric text such as "" or
                // "3a" keeps the default 1, "25" gives 25, and "-3" gives -3.
                int hp = 1;
                try {
                    hp = Integer.parseInt(textField.getText());
                }catch (NumberFormatException e) {
                    // 非数字输入时使用默认值1
                }

                if (Input.Keys.ENTER == keycode){
                    // Only these two screen types react; on any other screen Enter does nothing.
                    if (bubbleGame.getScreen() instanceof GameScreen) {
                        bubbleGame.getGameScreen().newGame(hp);
                    } else  if (bubbleGame.getScreen() instanceof LevelScreen){
                        bubbleGame.getLevelScreen().getManager().showDialog(new ReadyGoDialog(BubbleGame.getGame()
                                ,hp));
                    }
                }
                // InputListener's default keyDown returns false, so the event is not marked
                // handled and the field still gets its own key handling.
                return super.keyDown(event, keycode);
            }
        });
    }

    // 背景图
    private Texture createBackgroundTexture() {
        Pixmap pixmap = new Pixmap(TEXT_FIELD_WIDTH, TEXT_FIELD_HEIGHT, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.21960784f, 0.24705882f, 0.36078432f, 1f);
        // The outline is drawn in the same colour that fill() then spreads over the whole pixmap,
        // so the result is one solid colour.
        pixmap.drawRectangle(0, 0, pixmap.getWidth(), pixmap.getHeight());
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        // The Texture holds its own copy once built, so the pixmap can be freed straight away.
        pixmap.dispose();

        return texture;
    }

    // 光标
    private Texture createCursorTexture() {
        // The cursor is 1 pixel wide and 56 pixels tall, 4 short of the field height.
        Pixmap pixmap = new Pixmap(1, TEXT_FIELD_HEIGHT-4, Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 1, 1, 1);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();

        return texture;
    }
}
