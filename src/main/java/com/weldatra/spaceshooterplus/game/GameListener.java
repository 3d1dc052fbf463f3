/*
 * Host contract for GameFragment: handle pause clicks and supply the UnityPlayer whose view it
 * shows.
 */
package com.weldatra.spaceshooterplus.game;

import com.unity3d.player.UnityPlayer;

public interface GameListener {
        void onPauseClick();

        UnityPlayer getUnityPlayer();
}
