/*
 * Declares three callbacks: init, which takes a Group and an object, initField and addField.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;

public interface MemberAct {

    void init(Group group, Object o);

    void initField();

    void addField();
}
