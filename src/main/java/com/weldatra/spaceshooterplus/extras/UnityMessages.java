/*
 * Static bridge that sends string messages to named objects in the running Unity content through
 * UnityPlayer.UnitySendMessage, logging each call first. loadScene passes the scene name as the
 * argument, and the two "Game Controller" messages send an empty string.
 */
package com.weldatra.spaceshooterplus.extras;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityMessages {
        private static final String TAG = UnityMessages.class.getName();


        public static void loadScene(String levelName){
                Log.d(TAG, "loadScene called witn scene name: " + levelName);
                // The object name and method name must match the Unity side exactly, including the
                // space in "Game Controller" below.
                UnityPlayer.UnitySendMessage("SceneManager", "loadScene", levelName);
        }


        public static void restartLevel(){
                Log.d(TAG, "restartLevel called!");
                UnityPlayer.UnitySendMessage("Game Controller", "restartLevel", "");
        }


        public static void loadMainScene(){
                Log.d(TAG, "loadMainScene called!");
                UnityPlayer.UnitySendMessage("Game Controller", "loadMainScene", "");
        }
}
