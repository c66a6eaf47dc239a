/*
 * Checks which atlas SkeletonDataLoader resolves a skeleton's region attachments against, by
 * loading shipped skeletons through an AssetManager with that loader registered and comparing the
 * attachment's region with the expected atlas's region by identity. A headless application
 * provides Gdx.files, and a proxy GL20 that answers every call with zero lets atlas textures be
 * created without a window. The manager is shared by the tests and disposed once at the end, so an
 * atlas loaded by one test may still be loaded for the next.
 */
package com.cybetix.animation.spine;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * Which atlas SkeletonDataLoader takes a skeleton's regions from: the .atlas beside the skeleton
 * by default, else the named atlas, with the prefix put before each region name when one is given.
 * Loads shipped skeletons on a headless application; a GL20 proxy that answers every call with
 * zero stands in for the GPU, so atlas pages "upload" without a window.
 */
public class SkeletonDataLoaderTest {

    /**
     * Shared by all tests; loaded assets stay until stop disposes it.
     */
    private static AssetManager manager;

    @BeforeClass
    public static void start() {
        // Only the headless backend's globals are needed; the empty listener draws nothing.
        new HeadlessApplication(new ApplicationAdapter() {
        });
        // The headless backend supplies no usable GL, so the proxy takes its place for every
        // texture the atlases create.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    // A one-element array of a primitive type holds that type's zero, which gives
                    // the right default (0, false, 0f and so on) for any primitive return; void
                    // and object returns get null.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        manager = new AssetManager();
        // Registering the loader makes every SkeletonData load in this manager go through
        // SkeletonDataLoader.
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
    }

    @AfterClass
    public static void stop() {
        manager.dispose();
        Gdx.gl = Gdx.gl20 = null;
    }

    /** Loads the skeleton as AssetsUtil does and returns its placeholder attachment "shape". */
    private static RegionAttachment shape(String path, SkeletonDataLoader.SkeletonDataParameter parameter) {
        manager.load(path, SkeletonData.class, parameter);
        // Blocks until the skeleton and every dependency it queued, the atlas included, are
        // loaded.
        manager.finishLoading();
        SkeletonData data = manager.get(path, SkeletonData.class);
        // The attachment named shape in slot 0 of the default skin.
        return (RegionAttachment) data.getDefaultSkin().getAttachment(0, "shape");
    }

    private static TextureAtlas atlas(String path) {
        // get throws if the atlas was not loaded, so a pass also shows the loader queued this
        // atlas.
        return manager.get(path, TextureAtlas.class);
    }

    @Test
    public void defaultAtlasSitsBesideTheSkeleton() {
        RegionAttachment shape = shape("res/spine/jiguan/remain.json", null);
        // assertSame checks the very region object, so the attachment was built from this atlas
        // rather than a copy.
        assertSame(atlas("res/spine/jiguan/remain.atlas").findRegion("shape"), shape.getRegion());
    }

    @Test
    public void namedAtlasReplacesTheDefault() {
        // GAME_ANIMATION[1] has no atlas of its own; it shares LEVEL_ANIMATION[1]'s.
        assertFalse(Gdx.files.internal("res/spine/animation2/ele_youxi.atlas").exists());
        RegionAttachment shape = shape("res/spine/animation2/ele_youxi.json",
                new SkeletonDataLoader.SkeletonDataParameter("res/spine/animation/ele_xuanguan.atlas"));
        // With no atlas beside the skeleton, a match can only come from the named atlas.
        assertSame(atlas("res/spine/animation/ele_xuanguan.atlas").findRegion("shape"), shape.getRegion());
    }

    @Test
    public void prefixGoesBeforeEachRegionName() {
        RegionAttachment shape = shape("res/spine/daoju/qiu/ppxc_2.json",
                new SkeletonDataLoader.SkeletonDataParameter("res/dealBall.atlas", "ball/ppxc_2/"));
        // The region is looked up with the prefix before shape, so a match shows the prefix was
        // put in front of the attachment's region name.
        assertSame(atlas("res/dealBall.atlas").findRegion("ball/ppxc_2/shape"), shape.getRegion());
    }
}
