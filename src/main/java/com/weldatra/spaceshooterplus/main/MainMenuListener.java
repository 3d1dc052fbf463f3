/*
 * Four button callbacks that MainActivity implements to change screens, exit or share.
 */
package com.weldatra.spaceshooterplus.main;

public interface MainMenuListener {

    public void onPlayButtonClick();
    public void onScoresButtonClick();
    public void onExitButtonClick();
    public void onShareButtonClick();

}
