/*
 * Holds one process-wide libGDX AssetManager, a default font, a cache of LabelStyles and a shared
 * SkeletonRenderer, all in static fields. init() must run first: it builds these objects and
 * registers the custom loaders, choosing texture parameters and, below performance level 2,
 * replacement loaders. load() blocks only on the level atlas, then queues skeletons, sounds and
 * the ball and game atlases. Callers then poll update() until it returns true before calling
 * getBallsAtla() or getGameAtla(). The load* helpers instead block on finishLoading(), so their
 * single asset is ready on return. dispose() releases the manager and default font.
 */
package com.cybetix.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cybetix.BubbleGame;
import com.cybetix.animation.spine.SkeletonDataLoader;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.MiniPlistAtlasLoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;
import com.qs.utils.mini.MiniTextureAtlasLoader;
import com.qs.utils.mini.MiniTextureLoader;

import java.util.HashMap;

public class AssetsUtil {
    /**
     * Shared by every method here and null before init() and after dispose(); in that state most
     * calls throw NullPointerException, while loadTexture logs and returns null, dispose skips it
     * and getManager returns null.
     */
    public static AssetManager assetManager;
    /**
     * Default libGDX BitmapFont created in init() with linear filtering; dispose() releases it and
     * sets it to null.
     */
    public static BitmapFont dfft;
    /**
     * Maps a font path to one LabelStyle, so getLabelStyle hands back the same style object on
     * every later request for that path.
     */
    private static HashMap<String, Label.LabelStyle> styleHashMap;
    /**
     * One SkeletonRenderer created in init() for shared use; dispose() neither releases nor resets
     * it.
     */
    public static SkeletonRenderer renderer;


    /**
     * Must run before any other method here. Each call builds a new manager and registers custom
     * loaders for PlistAtlas, ManagerUIEditor, SkeletonData and ParticleEffect on it.
     */
    public static void init() {
        dfft = new BitmapFont();
        styleHashMap = new HashMap<>();
        dfft.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        AssetsUtil.renderer = new SkeletonRenderer();
        assetManager = new AssetManager();
        assetManager.setLoader(PlistAtlas.class, new PlistAtlasLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(assetManager.getFileHandleResolver()));
        // On Android API levels below 26 or on desktop, the shared ManagerUILoader parameters for
        // textures, plist atlases and bitmap fonts switch to no mipmaps with linear filtering;
        // every later load that passes these static objects, such as the font in load(), picks
        // this up.
        if (GameConfig.sdkInt < 26 || Gdx.app.getType() == Application.ApplicationType.Desktop) {
            ManagerUILoader.textureParameter.genMipMaps = false;
            ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.plistAtlasParameter.genMipMaps = false;
            ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.bitmapFontParameter.genMipMaps = false;
            ManagerUILoader.bitmapFontParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.bitmapFontParameter.magFilter = Texture.TextureFilter.Linear;
        }

        // Below performance level 2 the Mini loaders are swapped in with factor m: 0.4 when
        // performance is 0, otherwise 0.8 (so level 1 gives 0.8). This must follow the PlistAtlas
        // registration above, because setLoader replaces the loader already registered for the
        // same type.
        if (GameConfig.performance < 2) {
            float m = 0.8f;
            if (GameConfig.performance == 0) {
                m = 0.4f;
            }
            assetManager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(assetManager.getFileHandleResolver(), m));
            assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver(), m));
            assetManager.setLoader(PlistAtlas.class, new MiniPlistAtlasLoader(assetManager.getFileHandleResolver(), m));
        }
    }

    /**
     * Requires init(). Only res/level.atlas is ready on return, because of finishLoading();
     * everything queued afterwards loads during later update() calls. The isLoaded guards skip
     * assets that are already loaded, so a repeated call does not add another reference to each of
     * them.
     */
    public static void load() {
        assetManager.load("res/level.atlas", TextureAtlas.class);
        assetManager.finishLoading();
        if (!assetManager.isLoaded("res/spine/xingxing/xx_sg.json", SkeletonData.class)) {
            assetManager.load("res/spine/xingxing/xx_sg.json", SkeletonData.class);
        }
        if (!assetManager.isLoaded("res/spine/jinbi/jinbi_sg.json", SkeletonData.class)) {
            assetManager.load("res/spine/jinbi/jinbi_sg.json", SkeletonData.class);
        }
        if (!assetManager.isLoaded("res/spine/jiguan/remain.json", SkeletonData.class)) {
            assetManager.load("res/spine/jiguan/remain.json", SkeletonData.class);
        }
        // The large set of skeletons, the white texture and the Baloo font are queued only at
        // performance level 2 when the listener's getBuidModel() returns false; otherwise only the
        // three skeletons above, the sounds and the two atlases at the end follow the level atlas.
        if (GameConfig.performance == 2 && !BubbleGame.getGame().getListener().getBuidModel()) {
            if (!assetManager.isLoaded("white.png", Texture.class)) {
                assetManager.load("white.png", Texture.class);
            }


            if (!assetManager.isLoaded("res/newfont/Baloo2-SemiBold_34_2.fnt", BitmapFont.class)) {
                // Passes the shared ManagerUILoader.bitmapFontParameter, so this font takes
                // whatever filters init() left on it.
                assetManager.load("res/newfont/Baloo2-SemiBold_34_2.fnt", BitmapFont.class, ManagerUILoader.bitmapFontParameter);
            }
            if (!assetManager.isLoaded("res/spine/topStar/jiesuan_hg.json", SkeletonData.class)) {
                assetManager.load("res/spine/topStar/jiesuan_hg.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/topStar/fankui/p_fk.json", SkeletonData.class)) {
                assetManager.load("res/spine/topStar/fankui/p_fk.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded(Constant.LOADINGSCREEN, SkeletonData.class)) {
                assetManager.load(Constant.LOADINGSCREEN, SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/win/giftBox/box_anniu2.json", SkeletonData.class)) {
                assetManager.load("res/spine/win/giftBox/box_anniu2.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/win/giftBox/box.json", SkeletonData.class)) {
                assetManager.load("res/spine/win/giftBox/box.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/win/giftBox/box_red.json", SkeletonData.class)) {
                assetManager.load("res/spine/win/giftBox/box_red.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/win/star/star_g.json", SkeletonData.class)) {
                assetManager.load("res/spine/win/star/star_g.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/win/settlement_ball.json", SkeletonData.class)) {
                assetManager.load("res/spine/win/settlement_ball.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/win/settlement.json", SkeletonData.class)) {
                assetManager.load("res/spine/win/settlement.json", SkeletonData.class);
            }


            // Entry 2 is queued with a SkeletonDataParameter naming res/dealBall.atlas and a
            // folder under ball/; every other entry uses the loader's default parameters.
            for (int i = 0; i < Constant.X_SPINE_PROPBALLS.length; i++) {
                if (i == 2) {
                    if (!assetManager.isLoaded(Constant.X_SPINE_PROPBALLS[i], SkeletonData.class)) {
                        SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/jiguangqiu/daiji/sd_xc/");
                        assetManager.load(Constant.X_SPINE_PROPBALLS[i], SkeletonData.class, parameter);
                    }
                } else {
                    if (!assetManager.isLoaded(Constant.X_SPINE_PROPBALLS[i], SkeletonData.class)) {
                        assetManager.load(Constant.X_SPINE_PROPBALLS[i], SkeletonData.class);
                    }
                }
            }
            for (int i = 0; i < Constant.X_SPINE_PROP_BAODIAN.length; i++) {
                if (!assetManager.isLoaded(Constant.X_SPINE_PROP_BAODIAN[i], SkeletonData.class)) {
                    assetManager.load(Constant.X_SPINE_PROP_BAODIAN[i], SkeletonData.class);
                }
            }
            // GAME_ANIMATION is read with the same index as LEVEL_ANIMATION, so it must have at
            // least as many entries or this loop throws ArrayIndexOutOfBoundsException; any
            // GAME_ANIMATION entries past that length are not queued here.
            for (int i = 0; i < Constant.LEVEL_ANIMATION.length; i++) {
                if (!assetManager.isLoaded(Constant.LEVEL_ANIMATION[i], SkeletonData.class)) {
                    assetManager.load(Constant.LEVEL_ANIMATION[i], SkeletonData.class);
                }

                if (!assetManager.isLoaded(Constant.GAME_ANIMATION[i], SkeletonData.class)) {
                    // Indices 1, 7 and 8 name their own atlas files; for example i = 7 uses
                    // res/spine/animation/pig_xuanguan.atlas, while i = 0 takes the default load.
                    if (i == 1) {
                        SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/spine/animation/ele_xuanguan.atlas");
                        assetManager.load(Constant.GAME_ANIMATION[i], SkeletonData.class, parameter);
                    } else if (i == 7) {
                        SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/spine/animation/pig_xuanguan.atlas");
                        assetManager.load(Constant.GAME_ANIMATION[i], SkeletonData.class, parameter);
                    } else if (i == 8) {
                        SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/spine/animation/laohu_xuanguan.atlas");
                        assetManager.load(Constant.GAME_ANIMATION[i], SkeletonData.class, parameter);
                    } else {
                        assetManager.load(Constant.GAME_ANIMATION[i], SkeletonData.class);
                    }
                }
            }
            for (int i = 0; i < Constant.ZC_ANIMATION.length; i++) {
                if (!assetManager.isLoaded(Constant.ZC_ANIMATION[i], SkeletonData.class)) {
                    assetManager.load(Constant.ZC_ANIMATION[i], SkeletonData.class);
                }
            }
            for (int i = 0; i < Constant.X_SPINE_DEAL_XC.length; i++) {
                if (!assetManager.isLoaded(Constant.X_SPINE_DEAL_XC[i], SkeletonData.class)) {
                    assetManager.load(Constant.X_SPINE_DEAL_XC[i], SkeletonData.class);
                }
            }
            if (!assetManager.isLoaded("res/spine/daojuTip/st.json", SkeletonData.class)) {
                assetManager.load("res/spine/daojuTip/st.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/jinbi/getGold/skeleton.json", SkeletonData.class)) {
                assetManager.load("res/spine/jinbi/getGold/skeleton.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/xuanzhong/play_c.json", SkeletonData.class)) {
                assetManager.load("res/spine/xuanzhong/play_c.json", SkeletonData.class);
            }
            // This check and the SPINE_JIGUANQIU checks below call isLoaded without a type, which
            // matches the file name whatever type it was loaded as.
            if (!assetManager.isLoaded("res/spine/daoju/qiu/ppxc_2.json")) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/ppxc_2/");
                assetManager.load("res/spine/daoju/qiu/ppxc_2.json", SkeletonData.class, parameter);
            }
            for (int i = 0; i < Constant.SPINE_JIGUANQIUS.length; i++) {
                if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIUS[i], SkeletonData.class)) {
                    assetManager.load(Constant.SPINE_JIGUANQIUS[i], SkeletonData.class);
                }
            }

            // Each of these skeletons is built against res/dealBall.atlas with its own folder
            // under ball/, for example SPINE_JIGUANQIU2 with ball/heidong/.
            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU2)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/heidong/");
                assetManager.load(Constant.SPINE_JIGUANQIU2, SkeletonData.class, parameter);
            }
            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU5)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/yao/");
                assetManager.load(Constant.SPINE_JIGUANQIU5, SkeletonData.class, parameter);
            }
            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU5_5)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/huopingtexiao/");
                assetManager.load(Constant.SPINE_JIGUANQIU5_5, SkeletonData.class, parameter);
            }
            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU7)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/jiguangqiu/daiji/sd_xc/");
                assetManager.load(Constant.SPINE_JIGUANQIU7, SkeletonData.class, parameter);
            }
            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU7_7)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/jiguangqiu/sd_xc/");
                assetManager.load(Constant.SPINE_JIGUANQIU7_7, SkeletonData.class, parameter);
            }

            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU13_13)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/suolian/");
                assetManager.load(Constant.SPINE_JIGUANQIU13_13, SkeletonData.class, parameter);
            }
            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU14)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/taowa/");
                assetManager.load(Constant.SPINE_JIGUANQIU14, SkeletonData.class, parameter);
            }
            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU26)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/fantan_tx/");
                assetManager.load(Constant.SPINE_JIGUANQIU26, SkeletonData.class, parameter);
            }

            if (!assetManager.isLoaded(Constant.SPINE_JIGUANQIU27)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/miaozhun_tx1/");
                assetManager.load(Constant.SPINE_JIGUANQIU27, SkeletonData.class, parameter);
            }


            if (!assetManager.isLoaded(Constant.BOX_ITEM, SkeletonData.class)) {
                assetManager.load(Constant.BOX_ITEM, SkeletonData.class);
            }
            if (!assetManager.isLoaded(Constant.BOX_JINDU, SkeletonData.class)) {
                assetManager.load(Constant.BOX_JINDU, SkeletonData.class);
            }
            if (!assetManager.isLoaded(Constant.BOX_JINDUEND, SkeletonData.class)) {
                assetManager.load(Constant.BOX_JINDUEND, SkeletonData.class);
            }
            if (!assetManager.isLoaded(Constant.DAOJUSHOW, SkeletonData.class)) {
                assetManager.load(Constant.DAOJUSHOW, SkeletonData.class);
            }
            if (!assetManager.isLoaded(Constant.Daily_Pig, SkeletonData.class)) {
                assetManager.load(Constant.Daily_Pig, SkeletonData.class);
            }
            if (!assetManager.isLoaded(Constant.Daily_Coin, SkeletonData.class)) {
                SkeletonDataLoader.SkeletonDataParameter parameter = new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/xiao_jinbi/");
                assetManager.load(Constant.Daily_Coin, SkeletonData.class, parameter);
            }
            if (!assetManager.isLoaded(Constant.Daily_Cup, SkeletonData.class)) {
                assetManager.load(Constant.Daily_Cup, SkeletonData.class);
            }

            if (!assetManager.isLoaded(Constant.GUIDE_6, SkeletonData.class)) {
                assetManager.load(Constant.GUIDE_6, SkeletonData.class);
            }
            if (!assetManager.isLoaded(Constant.GUIDE_7, SkeletonData.class)) {
                assetManager.load(Constant.GUIDE_7, SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/jiguan/gulici.json", SkeletonData.class)) {
                assetManager.load("res/spine/jiguan/gulici.json", SkeletonData.class);
            }
            if (!assetManager.isLoaded("res/spine/loadingADV/tv.json", SkeletonData.class)) {
                assetManager.load("res/spine/loadingADV/tv.json", SkeletonData.class);
            }
        }

        // Sounds are queued at every performance level.
        for (int i = 0; i < Constant.SOUNDS.length; i++) {
            if (!assetManager.isLoaded(Constant.SOUNDS[i], Sound.class)) {
                assetManager.load(Constant.SOUNDS[i], Sound.class);
            }
        }

        // Both atlases are queued on each call with no isLoaded guard; getBallsAtla and
        // getGameAtla read them by these exact paths once update() has finished.
        assetManager.load("res/dealBall.atlas", TextureAtlas.class);
        assetManager.load("res/game.atlas", TextureAtlas.class);
    }

    /**
     * With 0 ms, AssetManager.update(int) still performs one loading step before its time check,
     * returning true once nothing is left queued.
     */
    public static boolean update() {
        return update(0);
    }

    /**
     * Keeps stepping the manager until all queued assets finish or m milliseconds pass; call it
     * each frame and go on only when it returns true.
     */
    public static boolean update(int m) {
        return assetManager.update(m);
    }

    /**
     * Releases every asset the manager holds and the default font, then nulls both so that a later
     * init() starts afresh; styleHashMap and renderer are left untouched.
     */
    public static void dispose() {
        if (null != assetManager)
            assetManager.dispose();
        if (null != dfft)
            dfft.dispose();
        dfft = null;
        assetManager = null;
    }

    /**
     * Returns the shared manager itself, or null before init() or after dispose().
     */
    public static AssetManager getManager() {
        return assetManager;
    }

    /**
     * AssetManager.get throws if res/dealBall.atlas has not finished loading, so call this only
     * after update() has returned true following load().
     */
    public static TextureAtlas getBallsAtla() {
        return assetManager.get("res/dealBall.atlas", TextureAtlas.class);
    }

    /**
     * Same requirement as getBallsAtla, for res/game.atlas.
     */
    public static TextureAtlas getGameAtla() {
        return assetManager.get("res/game.atlas", TextureAtlas.class);
    }

    /**
     * Blocks until the texture is loaded, then sets linear filtering on every call, so a filter a
     * caller changed is reset here. Logs and returns null when the internal file does not exist or
     * when init() has not run.
     */
    public static Texture loadTexture(String texturepath) {
        if (!Gdx.files.internal(texturepath).exists()) {
            NLog.e("%s not fond", texturepath);
            return null;
        }
        if (null != assetManager) {
            if (!assetManager.isLoaded(texturepath)) {
                assetManager.load(texturepath, Texture.class);
                assetManager.finishLoading();
            }
            ((Texture) assetManager.get(texturepath)).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            return (Texture) assetManager.get(texturepath);
        } else {
            NLog.e("%s not fond", texturepath);
            return null;
        }
    }

    /**
     * Loads synchronously through the loader registered for PlistAtlas, which init() replaced with
     * MiniPlistAtlasLoader below performance level 2.
     */
    public static PlistAtlas loadPlist(String path) {
        if (!assetManager.isLoaded(path)) {
            assetManager.load(path, PlistAtlas.class);
            assetManager.finishLoading();
        }
        return (PlistAtlas) assetManager.get(path);
    }

    /**
     * Loads the font synchronously with linear filtering, taking its glyph texture from the atlas
     * named by plistPath through BitmapFontParameter.atlasName. The parameter applies only on the
     * first load of a path; a later call with a different plistPath returns the font already
     * loaded. Unlike loadBitFont(String), integer positioning is left unchanged.
     */
    public static BitmapFont loadBitFont(String path, String plistPath) {
        if (!assetManager.isLoaded(path)) {
            BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
            parameter.atlasName = plistPath;
            parameter.magFilter = Texture.TextureFilter.Linear;
            parameter.minFilter = Texture.TextureFilter.Linear;
            assetManager.load(path, BitmapFont.class, parameter);
            assetManager.finishLoading();
        }
        return assetManager.get(path, BitmapFont.class);
    }

    /**
     * The first request for a path loads the font through loadBitFont(String) and caches a new
     * style holding only that font; later requests return the cached object, so a change one
     * caller makes to it is seen by all others.
     */
    public static Label.LabelStyle getLabelStyle(String ttf) {
        if (!styleHashMap.containsKey(ttf)) {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = loadBitFont(ttf);
            styleHashMap.put(ttf, style);
            return style;
        } else {
            return styleHashMap.get(ttf);
        }
    }

    /**
     * Loads synchronously with linear filtering, then turns off integer positioning on every call;
     * the manager returns one shared instance per path, so this setting reaches every user of the
     * font.
     */
    public static BitmapFont loadBitFont(String ttf) {
        if (!assetManager.isLoaded(ttf)) {
            BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
            parameter.magFilter = Texture.TextureFilter.Linear;
            parameter.minFilter = Texture.TextureFilter.Linear;
            assetManager.load(ttf, BitmapFont.class, parameter);
            assetManager.finishLoading();
        }
        BitmapFont font = assetManager.get(ttf, BitmapFont.class);
        font.setUseIntegerPositions(false);
        return font;
    }

    /**
     * Blocks until the atlas at path is loaded; below performance level 2 this goes through
     * MiniTextureAtlasLoader, as do the atlases queued in load().
     */
    public static TextureAtlas loadAtlas(String path) {
        if (!assetManager.isLoaded(path)) {
            assetManager.load(path, TextureAtlas.class);
            assetManager.finishLoading();
        }
        return (TextureAtlas) assetManager.get(path);
    }


}
