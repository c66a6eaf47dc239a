/*
 * Runs the whole game as the libGDX application listener and owns the services every screen
 * reaches through it: the batch, the viewport, the skeleton renderer, ScreenLogic, Csv and a
 * thread pool. create() builds these in order, then posts the switch to LoadScreen so it runs on a
 * later frame. setScreen keeps only one of the lazily built GameScreen and LevelScreen, disposing
 * the other and changing the music loop. resize writes the viewport's world size into GameConfig.
 * Static getGame and getRender only work after create and while this object is the running
 * listener.
 */
package com.cybetix;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.cybetix.batch.CpuPolygonSpriteBatch;
import com.cybetix.listener.DoodleHelper;
import com.cybetix.model.Csv;
import com.cybetix.music.SoundPlayer;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;
import com.cybetix.screen.LoadScreen;
import com.cybetix.screen.ScreenLogic;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.SkeletonRenderer;

public class BubbleGame extends Game {
    private CpuPolygonSpriteBatch batch;
    public ScreenLogic screenLogic;
    private DoodleHelper listener;
    private Csv csv;
    private ExtendViewport viewport;
    private boolean isBadPhone = false;
    private final AsyncExecutor asyncExecutor;

    public int screenType;
    public int[] revive_param;

    private float time = 0;

    public BubbleGame(DoodleHelper listener) {
        this.listener = listener;
        // The pool size is twice the core count plus one; with 4 cores that gives 9 threads.
        asyncExecutor = new AsyncExecutor(listener.getNumCores() * 2 + 1);
    }

    @Override
    public void create() {
        listener.checkDevice();
        smr = new SkeletonRenderer();
        this.screenLogic = new ScreenLogic(this);
        this.csv = new Csv(this);
        viewport = new ExtendViewport(GameConfig.stdGameWidth, GameConfig.stdGameHight);
        ViewportUtil.init(viewport);
        initBatch();
        AssetsUtil.init();
        csv.loadDaily();
        // Posting defers the LoadScreen until after create returns, so revive_param and
        // SoundPlayer are already set up when the screen is built.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                setScreen(new LoadScreen(BubbleGame.this));
            }
        });
        revive_param = new int[5];
        SoundPlayer.init(BubbleGamePreferences.getPreferences().getMusic(), BubbleGamePreferences.getPreferences().getSound());
    }

    private void initBatch() {
        // Blend changes are dropped unless sdkInt is at least 21 and performance is at least 2;
        // otherwise the batch keeps its current blend mode.
        this.batch = new CpuPolygonSpriteBatch() {
            @Override
            public void setBlendFunction(int srcFunc, int dstFunc) {
                if (GameConfig.sdkInt >= 21 && GameConfig.performance >= 2) {
                    super.setBlendFunction(srcFunc, dstFunc);
                }
            }

            @Override
            public void setBlendFunctionSeparate(int srcFuncColor, int dstFuncColor, int srcFuncAlpha, int dstFuncAlpha) {
                if (GameConfig.sdkInt >= 21 && GameConfig.performance >= 2) {
                    super.setBlendFunctionSeparate(srcFuncColor, dstFuncColor, srcFuncAlpha, dstFuncAlpha);
                }
            }
        };
    }

    public void render() {
        Gdx.gl.glClearColor(0.4f, 0.4f, 0.4f, 1);
        // The coverage bit is added only when the buffer format reports coverage sampling;
        // otherwise it contributes 0.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT
                | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        super.render();
    }

    private GameScreen gameScreen;
    private LevelScreen levelScreen;

    @Override
    public void dispose() {
        // Game.dispose only hides the current screen, so both cached screens are disposed here.
        if (gameScreen != null)
            gameScreen.dispose();
        if (levelScreen != null)
            levelScreen.dispose();
        batch.dispose();
        SoundPlayer.instance.disposeMusic();
        // After dispose, getBatch returns null.
        batch = null;
        AssetsUtil.dispose();
        super.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width, height);
        // The flags are only ever set true here and never reset. For example, if the window is
        // taller than the standard aspect, the ExtendViewport world height exceeds stdGameHight
        // and isLongScreen turns on.
        GameConfig.gameWidth = viewport.getWorldWidth();
        GameConfig.gameHight = viewport.getWorldHeight();
        if (GameConfig.gameHight > GameConfig.stdGameHight)
            GameConfig.isLongScreen = true;
        if (GameConfig.gameWidth > GameConfig.stdGameWidth)
            GameConfig.isWidthScreen = true;
    }

    public boolean isCanViewADS() {
        // Ads are allowed once the stored custom count reaches 6; banners need 12.
        return BubbleGamePreferences.getPreferences().getCustomNum() >= 6;
    }

    public boolean isCanBanerADS() {
        return BubbleGamePreferences.getPreferences().getCustomNum() >= 12;
    }

    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        if (screen != null)
            screen.pause();
    }

    @Override
    public void setScreen(Screen screen) {
        // super switches screens first (it hides the old one and shows the new one). Only a
        // LevelScreen or GameScreen then changes the music and frees the other cached screen;
        // other screens such as LoadScreen leave both as they are.
        super.setScreen(screen);
        if (screen instanceof LevelScreen) {
            SoundPlayer.instance.loopMuisc(Constant.SOUND3, 0.95f);
            if (gameScreen != null) {
                gameScreen.dispose();
                gameScreen = null;
            }
        } else if (screen instanceof GameScreen) {
            SoundPlayer.instance.loopMuisc(Constant.SOUND2, 0.95f);
            if (levelScreen != null) {
                levelScreen.dispose();
                levelScreen = null;
            }
        }
    }

    public AsyncExecutor getAsyncExecutor() {
        return this.asyncExecutor;
    }

    public boolean isBadPhone() {
        return isBadPhone;
    }

    public void setBadPhone(boolean badPhone) {
        isBadPhone = badPhone;
    }

    public DoodleHelper getListener() {
        return listener;
    }

    public static BubbleGame getGame() {
        // The cast throws if the running listener is not a BubbleGame.
        return (BubbleGame) Gdx.app.getApplicationListener();
    }

    private SkeletonRenderer smr;

    public static SkeletonRenderer getRender() {
        // smr is set in create(), so this returns null before then.
        return getGame().smr;
    }

    public CpuPolygonSpriteBatch getBatch() {
        return batch;
    }

    public GameScreen getGameScreen() {
        // The screen is built on first request and cached until setScreen switches to a
        // LevelScreen or dispose runs.
        if (gameScreen == null) {
            setGameScreen(new GameScreen(getGame()));
        }
        return gameScreen;
    }

    public void setGameScreen(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public LevelScreen getLevelScreen() {
        if (levelScreen == null) {
            setLevelScreen(new LevelScreen(getGame()));
        }
        return levelScreen;
    }

    public void setLevelScreen(LevelScreen levelScreen) {
        this.levelScreen = levelScreen;
    }

    public Csv getCsv() {
        return csv;
    }
}
