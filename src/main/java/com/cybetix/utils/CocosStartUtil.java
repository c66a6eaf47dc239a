/*
 * parseScene loads a scene the first time it is asked for. finishLoading blocks until that scene
 * and anything else queued in the shared AssetManager are loaded. After that, every call builds a
 * new Group from the loaded scene.
 */
package com.cybetix.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.qs.ui.ManagerUIEditor;

/**
 * Builds a dialog's layout from an editor scene file.
 */
public class CocosStartUtil {

    /**
     * Loads the scene through the ManagerUIEditor loader that AssetsUtil registers and returns
     * its root group.
     */
    public static Group parseScene(String sceneName) {
        AssetManager manager = AssetsUtil.getManager();
        if (!manager.isLoaded(sceneName)) {
            manager.load(sceneName, ManagerUIEditor.class);
            manager.finishLoading();
        }
        return manager.get(sceneName, ManagerUIEditor.class).createGroup();
    }
}
