/*
 * Hosts one fragment container and a UnityPlayer, switching among the main menu, level selector,
 * scores and game fragments while passing lifecycle, focus and key events on to Unity.
 * currentFragment records what is showing, and both onBackPressed and the Unity callbacks branch
 * on its type. Leaving a game takes two steps: a back press sets goBackFromGame and asks Unity for
 * the main scene, and the game fragment is popped only when sceneLoaded is then called. Pause, win
 * and lose all open the same popup activity through showPausePopup, with isPopupShown allowing
 * only one at a time. The popup's result in onActivityPauseResult resumes Unity, restarts the
 * level or re-enters the back path.
 */
package com.weldatra.spaceshooterplus.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.weldatra.spaceshooterplus.R;
import com.weldatra.spaceshooterplus.extras.Constants;
import com.weldatra.spaceshooterplus.extras.UnityMessages;
import com.weldatra.spaceshooterplus.game.GameFragment;
import com.weldatra.spaceshooterplus.game.GameFragment_;
import com.weldatra.spaceshooterplus.game.GameListener;
import com.weldatra.spaceshooterplus.game.LevelSelectorFragment;
import com.weldatra.spaceshooterplus.game.LevelSelectorFragment_;
import com.weldatra.spaceshooterplus.game.LevelSelectorListener;
import com.weldatra.spaceshooterplus.game.PopupPauseActivity_;
import com.weldatra.spaceshooterplus.scores.ScoresFragment;
import com.weldatra.spaceshooterplus.scores.ScoresFragment_;
import com.unity3d.player.UnityPlayer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements MainMenuListener, LevelSelectorListener, GameListener {

    /**
     * Set by the first back press on the main menu and cleared by releaseBack TIME_TO_EXIT ms
     * later; a second press while it is set finishes the activity.
     */
    private boolean isDoubleClickToExit = false;
    /**
     * Milliseconds; it is also the delay in releaseBack's annotation, so it must stay a
     * compile-time constant.
     */
    private final int TIME_TO_EXIT = 2000;
    /**
     * Set when back is pressed in a game; sceneLoaded consumes it to pop the game fragment once
     * the next scene has loaded.
     */
    private boolean goBackFromGame = false;
    /**
     * Stops onPauseClick from opening a second popup while one is pending or shown. It is cleared
     * when the popup returns a result or is dropped.
     */
    private boolean isPopupShown = false;
    /**
     * Set directly by putFragment and re-read from the container after each back-stack pop.
     */
    private Fragment currentFragment;

    protected UnityPlayer unityPlayer;
    /**
     * Level last passed to loadLevel; levelWin compares it with the level-6 scene name to set
     * isFinalLevel.
     */
    private String currentScene;

    @AfterViews
    void init() {
        // Unity starts before the first fragment is committed, so getUnityPlayer already returns a
        // created player when fragments ask for it.
        initUnity();
        // The menu is not put on the back stack, so it stays the root that the level selector and
        // scores pop back to.
        putFragment(MainMenuFragment_.builder().build(), false, Constants.ANIM_DEFAULT);
    }

    /**
     * ANIM_DEFAULT slides and ANIM_FADE_IN_FADE_OUT fades; any other animType keeps the default
     * transitions. The fragment's class name is both its tag and its back-stack name.
     */
    private void putFragment(Fragment fragment, boolean addToBackStack, int animType) {
        // Assigned here because commit runs later, so findFragmentById would not yet return the
        // new fragment.
        currentFragment = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (animType == Constants.ANIM_DEFAULT) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_to_left_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_to_right_out);
        } else if (animType == Constants.ANIM_FADE_IN_FADE_OUT) {
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.no_anim, R.anim.fade_out);
        }
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragment.getClass().getName());

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }

        fragmentTransaction.commit();
    }

    private Fragment getCurrentFragment() {
        // Used right after super.onBackPressed, whose pop runs immediately, so this returns the
        // fragment now showing.
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof LevelSelectorFragment) {
            ((LevelSelectorFragment) currentFragment).hideBackButton();
            super.onBackPressed();
            currentFragment = getCurrentFragment();
        } else if (currentFragment instanceof GameFragment) {
            // Nothing is popped here; sceneLoaded pops the game fragment when the flag is set.
            goBackFromGame = true;
            UnityMessages.loadMainScene();
        } else if (currentFragment instanceof MainMenuFragment) {
            // Example: a press at 0 ms shows the toast and sets the flag, and a press at 1500 ms
            // finishes. A press at 2500 ms only shows the toast again, because releaseBack cleared
            // the flag at 2000 ms.
            if (isDoubleClickToExit) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.slide_to_bottom_out);
            } else {
                Toast.makeText(this, getString(R.string.txt_double_click_to_exit), Toast.LENGTH_SHORT).show();
                isDoubleClickToExit = true;
                releaseBack();
            }
        }else if(currentFragment instanceof ScoresFragment){
            ((ScoresFragment) currentFragment).hideActionBar();
            super.onBackPressed();
            currentFragment = getCurrentFragment();
        }
        else {
            super.onBackPressed();
            currentFragment = getCurrentFragment();
        }
    }

    /**
     * Runs on the UI thread TIME_TO_EXIT ms after being called.
     */
    @UiThread(delay = TIME_TO_EXIT)
    void releaseBack() {
        isDoubleClickToExit = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Waits 1000 ms off the UI thread, then showPausePopup moves back to the UI thread, so a win
     * or lose popup opens a second after the level ends.
     */
    @Background(delay = 1000)
    void showPopupWithDelay(int type, boolean isFinalLevel) {
        showPausePopup(type, isFinalLevel);
    }

    void showPopup(int type) {
        showPausePopup(type, false);
    }

    @UiThread
    void showPausePopup(int type, boolean isFinalLevel) {
        // A popup that arrives after the game was left is dropped, and no longer counts as shown.
        if (currentFragment != null && currentFragment instanceof GameFragment) {
            // The result comes back to onActivityPauseResult under REQUEST_CODE_PAUSE.
            PopupPauseActivity_.intent(this).type(type).isFinalLevel(isFinalLevel).startForResult(Constants.REQUEST_CODE_PAUSE);
            overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
        } else {
            isPopupShown = false;
        }
    }

    @OnActivityResult(Constants.REQUEST_CODE_PAUSE)
    void onActivityPauseResult(int resultCode) {
        // Cleared before the result is checked, so every returned code, including unlisted ones,
        // allows the next pause.
        isPopupShown = false;
        if (resultCode == Constants.RESULT_CODE_RESUME) {
            unityPlayer.resume();
        } else if (resultCode == Constants.RESULT_CODE_MAIN_MENU) {
            // Main menu and next level both leave through onQuitClick, which takes the game branch
            // of onBackPressed.
            onQuitClick();
        } else if (resultCode == Constants.RESULT_CODE_RESTART) {
            UnityMessages.restartLevel();
        } else if (resultCode == Constants.RESULT_CODE_NEXT_LEVEL){
            onQuitClick();
        }
    }

    @UiThread
    void onQuitClick() {
        // Posted to the UI thread; currentFragment is still the game, so this loads the main scene
        // and leaves the pop to sceneLoaded.
        onBackPressed();
    }

    @Override
    public void onPlayButtonClick() {
        // Put on the back stack so that back returns to the menu.
        putFragment(LevelSelectorFragment_.builder().build(), true, Constants.ANIM_DEFAULT);
    }

    @Override
    public void onScoresButtonClick() {
        putFragment(ScoresFragment_.builder().build(),true,Constants.ANIM_DEFAULT);
    }

    @Override
    public UnityPlayer getUnityPlayer() {
        return unityPlayer;
    }

    @Override
    public void onExitButtonClick() {
        // Calls super directly, skipping the double-press toast in onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void onShareButtonClick() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The message is followed by the store page address for this package.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + " https://play.google.com/store/apps/details?id=com.weldatra.spaceshooterplus");
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
        overridePendingTransition(R.anim.slide_to_bottom_in, R.anim.no_anim);
    }

    @Override
    public void loadLevel(String level) {
        currentScene = level;
        // The level goes to the game fragment as an extra, and the fragment is pushed with fades
        // so back can return to the level selector.
        putFragment(GameFragment_.builder().extraLevel(level).build(), true, Constants.ANIM_FADE_IN_FADE_OUT);
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onPauseClick() {
        // Also blocks pausing after levelWin or levelLost, which set the flag before their popup
        // opens.
        if (!isPopupShown) {
            isPopupShown = true;
            // Unity stays paused until the popup returns RESULT_CODE_RESUME; the restart and quit
            // results send messages instead.
            unityPlayer.pause();
            showPopup(Constants.POPUP_TYPE_PAUSE);
        }
    }

    private void initUnity() {
        unityPlayer = new UnityPlayer(this);
        // Reads gles_mode from Unity's own settings, using 2 when it is not stored.
        int gles_mode = unityPlayer.getSettings().getInt("gles_mode", 2);
        unityPlayer.init(gles_mode, false);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        unityPlayer.configurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        // Unity quits before the activity's own teardown.
        unityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go to Unity. All other key events take the normal dispatch, which
        // is how back reaches onBackPressed.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? unityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event) : super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        unityPlayer.windowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    //each time a the level is completed successfully and the score passed in order to show in popup
    @UiThread
    public void levelWin(String score) {
        if (currentFragment != null && currentFragment instanceof GameFragment) {
            // Set now so that onPauseClick cannot open a second popup during the 1000 ms delay.
            isPopupShown = true;
            ((GameFragment) currentFragment).levelWin(score);
            // isFinalLevel is true only when currentScene equals UNITY_SCENE_NAME_LEVEL6.
            showPopupWithDelay(Constants.POPUP_TYPE_WIN, currentScene.equals(Constants.UNITY_SCENE_NAME_LEVEL6));
        }
    }

    //each time a the level is failed and the score passed in order to show in popup
    @UiThread
    public void levelLost(String score) {
        if (currentFragment != null && currentFragment instanceof GameFragment) {
            isPopupShown=true;
            ((GameFragment) currentFragment).levelLost(score);
            showPopupWithDelay(Constants.POPUP_TYPE_LOST, false);
        }
    }

    /**
     * The parameter shadows the currentScene field, and the checks below use the parameter.
     */
    @UiThread
    public void sceneLoaded(String currentScene) {

        if (goBackFromGame) {
            // Calls super so the game branch of onBackPressed is not taken again; the game
            // fragment is popped, showing the fragment beneath it.
            super.onBackPressed();
            currentFragment = getCurrentFragment();
            goBackFromGame = false;
        } else {
            // Only non-main scenes reach the game fragment, and only while it is showing.
            if (!currentScene.equals(Constants.UNITY_SCENE_NAME_MAIN)) {
                if (currentFragment != null && currentFragment instanceof GameFragment) {
                    ((GameFragment) currentFragment).sceneLoaded();
                }
            }
        }
    }

    //get the from unity the score and calls the action to update from unity to the fragment

    @UiThread
    public void updateScore(String score) {
        // Score updates that arrive when no game fragment is showing are dropped.
        if (currentFragment != null && currentFragment instanceof GameFragment) {
            ((GameFragment) currentFragment).updateScore(score);
        }
    }
}
