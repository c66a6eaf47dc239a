/*
 * Adds nothing to ClickListener, so it behaves exactly like ClickListener.
 */
package com.cybetix.listener;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The click listener every button rests on: ButtonListener adds the press feedback, and each
 * button overrides clicked().
 */
public class MClickListener extends ClickListener {

    public MClickListener() {
        super();
    }
}
