/*
 * Keeps a stack of open dialogs on one Stage and manages two dimming overlays behind them: a base
 * shadow and an extra shadow1 layer used by the AddShadow types. Showing a dialog can fade in the
 * shadow and sets the shadow's touchability from the dialog's enableClose. It then closes, hides
 * or keeps the current top according to the new dialog's Type before pushing the new dialog.
 * Closing removes the dialog from the stack and fades out overlays depending on what remains. The
 * hasShadow flags stop a second overlay from being created while one is showing, and closeDialog
 * clears them when it starts a fade-out.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.cybetix.utils.Layer;

public class DialogManager {
    /**
     * Dialog stack with peek() as the topmost; every show pushes and closeDialog removes by
     * identity.
     */
    private Array<BaseDialog> array = new Array<>();
    private Image shadow;
    private Image shadow1;
    private Stage stage;
    /**
     * Target alpha for the base shadow; showDialog(BaseDialog) overwrites it with each dialog's al
     * value.
     */
    private float shadowAlpha = 0.77f;
    private float shadow1Alpha = 0.77f;
    /**
     * Guards against duplicate overlays; set when an overlay is created and cleared only when
     * closeDialog starts fading it out.
     */
    private boolean hasShadow = false;
    private boolean hasShadow1 = false;

    public DialogManager(Stage stage) {
        this.stage = stage;
    }

    public boolean hashDialog() {
        return array.size > 0;
    }

    public void showDialogDelay(final BaseDialog dialog) {
        showDialogDelay(dialog, 0.2f);
    }

    public void showDialogDelay(final BaseDialog dialog, float time) {
        stage.addAction(Actions.delay(time, Actions.run(new Runnable() {
            @Override
            public void run() {
                showDialog(dialog);
            }
        })));
    }

    /**
     * The parameter is the fade-in duration, not an opacity: the overlay fades from 0 to
     * shadowAlpha over that many seconds.
     */
    public void showShadow(float alpha) {
        if (hasShadow) {
            return;
        }
        // A shadow can still be on stage after closeDialog cleared hasShadow while its delayed
        // fade is running. That fade is cancelled and replaced by a 0.06 s fade and removal, so
        // two overlays are not left stacked.
        Actor pre = shadow;
        if (pre != null) {
            shadow = null;
            pre.clearActions();
            pre.addAction(Actions.sequence(Actions.alpha(0,0.06f),Actions.removeActor()));
        }
        hasShadow = true;
        shadow = Layer.getShadow();
        shadow.setColor(0, 0, 0, 0);
        shadow.addAction(Actions.alpha(shadowAlpha, alpha));
        stage.addActor(shadow);
        shadow.setName("shadow");
        shadow.setTouchable(Touchable.enabled);
    }

    public void showShadow1(float alpha) {
        if (hasShadow1) {
            return;
        }
        hasShadow1 = true;
        shadow1 = Layer.getShadow();
        shadow1.setColor(0, 0, 0, 0);
        shadow1.addAction(Actions.alpha(shadow1Alpha, alpha));
        stage.addActor(shadow1);
        shadow1.setName("shadow1");
        shadow1.setTouchable(Touchable.enabled);
    }

    /**
     * This variant skips the replacement step. When before is true, the actor named stg is moved
     * in front of the new shadow so it is drawn above it.
     */
    public void showShadow(boolean before, float alpha) {
        if (hasShadow) {
            return;
        }
        hasShadow = true;
        shadow = Layer.getShadow();
        shadow.setColor(0, 0, 0, 0);
        shadow.addAction(Actions.alpha(shadowAlpha, alpha));
        stage.addActor(shadow);
        Actor actor = stage.getRoot().findActor("stg");
        if (before && actor != null) {
            actor.toFront();
        }
        shadow.setName("shadow");
    }

    public void showDialog(final BaseDialog dialog, float time) {
        stage.addAction(Actions.delay(time, Actions.run(new Runnable() {
            @Override
            public void run() {
                showDialog(dialog);
            }
        })));
    }

    /**
     * The shadow appears at once with a 1/60 s fade while the dialog itself waits time seconds;
     * the delayed showDialog(dialog) then finds hasShadow set and does not add a second shadow.
     */
    public void showDialog(final BaseDialog dialog, float time, boolean before) {
        if (dialog.isShadow()) {
            showShadow(before, 0.01667f);
        }
        stage.addAction(Actions.delay(time, Actions.run(new Runnable() {
            @Override
            public void run() {
                showDialog(dialog);
            }
        })));
    }

    public void showDialog(BaseDialog dialog, boolean before) {
        if (dialog.isShadow()) {
            showShadow(before, dialog.getShadowTime());
        }
        showDialog(stage.getRoot(), dialog);
    }

    public void showDialog(BaseDialog dialog) {
        // Example: if al is 0.5 and an existing shadow sits at 0.77, showDialog(Group, dialog)
        // below re-fades it to 0.5 over the dialog's shadow time.
        shadowAlpha = dialog.al;
        if (dialog.isShadow()) {
            showShadow(dialog.getShadowTime());
        }
        showDialog(stage.getRoot(), dialog);
    }

    public void showDialog(Group actor, BaseDialog dialog) {
        if (shadow != null&&shadow.getColor().a!=dialog.al) {
            shadow.clearActions();
            shadow.addAction(Actions.alpha(shadowAlpha, dialog.getShadowTime()));
        }
        if (dialog.enableClose) {
            if (shadow != null) {
                shadow.setTouchable(Touchable.enabled);
            }
        } else {
            if (shadow != null) {
                shadow.setTouchable(Touchable.disabled);
            }
        }
        // With an empty stack the Type is ignored, so an AddShadow type shows no shadow1 for the
        // first dialog. The closeOld types pop the top and call close() directly, bypassing
        // closeDialog, so no overlay fade-out runs for the replaced dialog.
        if (array.size > 0) {
            if (dialog.getType() == Type.closeOldShowCurr) {
                array.pop().close();
                actor.addActor(dialog);
                array.add(dialog);
            } else if (dialog.getType() == Type.hideOldShowCurr) {
                array.peek().hide();
                actor.addActor(dialog);
                array.add(dialog);
            } else if (dialog.getType() == Type.NotHideShowCurr) {
                actor.addActor(dialog);
                array.add(dialog);
            } else if (dialog.getType() == Type.NotHideShowCurrAddShadow) {
                showShadow1(0.2f);
                actor.addActor(dialog);
                array.add(dialog);
            } else if (dialog.getType() == Type.closeOldShowCurrAddShadow) {
                array.pop().close();
                showShadow1(0.2f);
                actor.addActor(dialog);
                array.add(dialog);
            }

        } else {
            actor.addActor(dialog);
            array.add(dialog);
        }

    }

    public void closeDialog(BaseDialog dialog, boolean animation) {
        closeDialog(dialog);
    }

    public void closeDialogAll() {
        // closeDialog removes from array, so iterate over a copy
        for (BaseDialog dialog : new Array<>(array)) {
            closeDialog(dialog);
        }
    }

    public void closeDialog(BaseDialog dialog) {
        // Close type 1 makes the base shadow brighten to full black over 0.5 s before fading out
        // over 0.2 s; any other value waits 0.3 s and then fades over 0.2 s.
        int type = dialog.getShadowCloseType();
        array.removeValue(dialog, true);
        dialog.close();
        Type dtype = dialog.type;
        // When the last dialog is gone, both overlays fade out and their flags are cleared, so the
        // next show creates fresh ones.
        if (array.size <= 0) {
            Actor actor = stage.getRoot().findActor("shadow");
            if (actor != null) {
                hasShadow = false;
                if (type == 1) {
                    actor.addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.delay(0.05f), Actions.alpha(0, 0.2f), Actions.removeActor()));
                } else {
                    actor.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.2f), Actions.removeActor()));
                }
            }
            // The extra layer goes too, even when no base shadow was shown under it.
            if (shadow1 != null) {
                hasShadow1 = false;
                shadow1.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.2f), Actions.removeActor()));
            }
        } else {
            // While dialogs remain, a closing AddShadow dialog takes only the shadow1 layer with
            // it. Otherwise the base shadow is removed only when the newly exposed top is a
            // revival dialog.
            if (dtype == Type.NotHideShowCurrAddShadow || dtype == Type.closeOldShowCurrAddShadow) {
                if (shadow1 != null) {
                    hasShadow1 = false;
                    shadow1.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
                }
            } else if (shadow != null) {
                if (array.peek() instanceof OtherRevivalDialog || array.peek() instanceof RevivalDialog) {
                    hasShadow = false;
                    shadow.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1667f), Actions.removeActor()));
                }
            }

        }
    }

    public BaseDialog getBack() {
        if (array.size > 0) {
            return array.peek();
        } else {
            return null;
        }
    }

    /**
     * Closes the top dialog and returns it only if that dialog allows closing; returns null when
     * the stack is empty or the top does not allow closing.
     */
    public BaseDialog back() {
        if (array.size > 0) {
            BaseDialog baseDialog = array.peek();
            if (baseDialog.isEnableClose()) {
                closeDialog(baseDialog);
                return baseDialog;
            }
        }
        return null;
    }

    /**
     * The closeOld types close the current top, hideOld hides it and the NotHide types leave it
     * visible; the AddShadow variants also raise shadow1 above the dialogs that are already open.
     */
    public enum Type {
        closeOldShowCurr, closeOldShowCurrAddShadow, hideOldShowCurr, NotHideShowCurr, NotHideShowCurrAddShadow
    }
}
