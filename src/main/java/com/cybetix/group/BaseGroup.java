/*
 * Static scene2d and Spine helpers. One replaces a Spine slot's attachment with an atlas region,
 * one makes an image actor from a loaded texture, and one wires press-and-release click handling
 * to any actor through a MyClickEvent callback. BaseGroup adds nothing else to Group.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.MyClickEvent;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

public class BaseGroup extends Group {

    public static void pasteRegionAttachOffset(Slot slot, TextureAtlas item, String reg, float width, float height,
                                               float offsetX, float offsetY) {
        RegionAttachment pic = new RegionAttachment(reg);

        pic.setRegion(item.findRegion(reg));
        // A zero width or height makes the attachment use the region's own pixel size for both
        // dimensions; for example, width 0 with height 80 still yields the region's size.
        if (width == 0 || height == 0) {
            pic.setWidth(item.findRegion(reg).getRegionWidth());
            pic.setHeight(item.findRegion(reg).getRegionHeight());
        } else {
            pic.setWidth(width);
            pic.setHeight(height);
        }
        pic.setX(offsetX);
        pic.setY(offsetY);
        // Recomputes the attachment's vertex offsets from the size and position just set; without
        // this call the slot would draw with offsets that ignore them.
        pic.updateOffset();

        slot.setAttachment(pic);
    }

    public static Actor addTextureElemnt(String name, float x, float y, int align, boolean touchDisable) {
        // align picks which point of the image the (x, y) position refers to.
        Image image = new Image(AssetsUtil.loadTexture(name));
        image.setPosition(x, y, align);
        return image;
    }

    public static void actorAddListener(Actor actor, MyClickEvent myClickEvent) {
        actor.setTouchable(Touchable.enabled);
        actor.setOrigin(Align.center);
        actor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().setScale(0.9f);
                // Touch is switched off while the actor is pressed and restored in touchUp.
                // Returning true makes scene2d route the matching touchUp to this listener.
                event.getListenerActor().setTouchable(Touchable.disabled);
                myClickEvent.touchDown();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                event.getListenerActor().setScale(1.0f);
                Vector2 vector2 = new Vector2(x, y);
                // x and y are local to the actor, so they are converted into the parent's space to
                // compare them with the actor's position and size.
                event.getListenerActor().localToParentCoordinates(vector2);
                // The bounds are strict, so a release exactly on an edge calls touchCanel.
                if (vector2.x > event.getListenerActor().getX(Align.left) && vector2.x < event.getListenerActor().getX(Align.right)
                        && vector2.y > event.getListenerActor().getY(4) && vector2.y < event.getListenerActor().getY(Align.top)) {
                    myClickEvent.touchUp();
                } else {
                    myClickEvent.touchCanel();
                }
                event.getListenerActor().setTouchable(Touchable.enabled);
            }

        });
    }
}
