package com.rennonor.ToddlersCursiveWriting;

/**
 * Level chooser of the second, cursive pack: levels 9 to 16.
 */
public class LevelScreen1 extends LevelScreen {

    @Override
    int firstLevel() {
        return 9;
    }
}
