/*
 * Stand-in for the com.qs UI library's scene-editor loader product, which no registry serves.
 * A scene is a JSON node tree: each node has "name", "x", "y", "width", "height", an optional
 * "image" (a texture path relative to the scene file) and optional "children".
 */
package com.qs.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonValue;

/** A loaded scene; each call to {@link #createGroup()} builds a fresh actor tree from it. */
public class ManagerUIEditor {

    private final JsonValue root;
    private final String folder;
    private final AssetManager manager;

    public ManagerUIEditor(JsonValue root, String folder, AssetManager manager) {
        this.root = root;
        this.folder = folder;
        this.manager = manager;
    }

    /** Image paths of every node, resolved against the scene's folder. */
    public static void collectImages(JsonValue node, String folder, com.badlogic.gdx.utils.Array<String> out) {
        if (node.has("image")) out.add(folder + node.getString("image"));
        for (JsonValue child = node.get("children") == null ? null : node.get("children").child; child != null; child = child.next)
            collectImages(child, folder, out);
    }

    public Group createGroup() {
        return (Group) build(root, true);
    }

    private Actor build(JsonValue node, boolean asGroup) {
        Actor actor;
        JsonValue children = node.get("children");
        if (!asGroup && children == null && node.has("image")) {
            actor = new Image(manager.get(folder + node.getString("image"), Texture.class));
        } else {
            Group group = new Group();
            if (node.has("image")) group.addActor(new Image(manager.get(folder + node.getString("image"), Texture.class)));
            for (JsonValue child = children == null ? null : children.child; child != null; child = child.next)
                group.addActor(build(child, false));
            actor = group;
        }
        actor.setName(node.getString("name", null));
        actor.setBounds(node.getFloat("x", 0), node.getFloat("y", 0), node.getFloat("width", actor.getWidth()), node.getFloat("height", actor.getHeight()));
        return actor;
    }
}
