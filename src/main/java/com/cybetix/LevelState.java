/*
 * Level kinds with numeric codes; forNumber maps 1 to Boss, 2 to Hard, and any other value,
 * including negatives, to Normal.
 */
package com.cybetix;

public enum LevelState {
    Normal(0),
    /**
     * <code>BOSS = 1;</code>
     */
    Boss(1),
    /**
     * <pre>
     *难点关
     * </pre>
     * <p>
     * <code>HARD = 2;</code>
     */
    Hard(2),
    ;

    private int value;

    LevelState(int value) {
        this.value = value;
    }

    int getNumber() {
        return value;
    }

    public LevelState forNumber(int value) {
        if (value == 1) {
            return Boss;
        } else if (value == 2) {
            return Hard;
        } else {
            return Normal;
        }
    }
}
