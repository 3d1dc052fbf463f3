/*
 * Host contract for the level selector: go back, or start a level given its Unity scene name.
 */
package com.weldatra.spaceshooterplus.game;

public interface LevelSelectorListener {

        void onBackButtonClick();

        void loadLevel(String levelName);
}
