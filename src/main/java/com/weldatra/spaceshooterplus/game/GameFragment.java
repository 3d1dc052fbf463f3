/*
 * Hosts the Unity player's view for one level and overlays the score, a pause button and the level
 * name on it. After the views bind, init sends the level's scene name to Unity and moves the
 * player's view into unityContainer. The callbacks sceneLoaded, updateScore, levelWin and
 * levelLost then drive the overlay. The host activity must implement GameListener, which supplies
 * the UnityPlayer and receives pause clicks. Results are saved in MyPrefs_: a win marks the level
 * complete, and both a win and a loss store the last shown score if it beats the stored best.
 */
package com.weldatra.spaceshooterplus.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.spaceshooterplus.R;
import com.weldatra.spaceshooterplus.extras.Constants;
import com.weldatra.spaceshooterplus.extras.MyPrefs_;
import com.weldatra.spaceshooterplus.extras.UnityMessages;
import com.unity3d.player.UnityPlayer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.game_fragment)
public class GameFragment extends Fragment {
        /**
         * Emptied and refilled with the Unity player's view each time init runs.
         */
        @ViewById
        FrameLayout unityContainer;

        @Pref
        MyPrefs_ prefs;

        // Level name passed as fragment argument
        // using androidannotations library :)
        @FragmentArg
        String extraLevel;

        @ViewById
        TextView txtScoreValue;

        @ViewById
        TextView btnPause;

        @ViewById
        TextView txtLevelName;

        @ViewById
        LinearLayout scoreLyt;

        @ViewById
        View sProgressBar;

        /**
         * Set at attach time; pause() and addUnityView call it without a null check.
         */
        private GameListener callbacks;

        public UnityPlayer unityPlayer;

        // The score last shown; updateScoreInPrefs reads it, as the view can be gone by then.
        private String shownScore = "0";

        /**
         * Casts the host to GameListener, so a host that does not implement it fails at attach
         * time with a message naming the activity.
         */
        @Override
        @TargetApi(23)
        public void onAttach(Context context) {
                super.onAttach(context);
                Activity activity = (Activity) context;
                try {
                        callbacks = (GameListener) activity;
                } catch (ClassCastException e) {
                        throw new ClassCastException(activity.toString()
                                + " must implement GameListener");
                }
        }

        @Override
        public void onAttach(Activity activity) {
                super.onAttach(activity);
                // The version check limits this cast to systems below API 23, leaving the Context
                // overload to do it on newer ones.
                if (Build.VERSION.SDK_INT < 23) {
                        try {
                                callbacks = (GameListener) activity;
                        } catch (ClassCastException e) {
                                throw new ClassCastException(activity.toString()
                                        + " must implement GameListener");
                        }
                }
        }

        // init method used by AndroidAnnotations library
        // for entering levelName
        @AfterViews
        void init() {
                // The scene request is sent before the view is attached. A null or empty level
                // name skips loading, but the player view is still attached.
                if (extraLevel != null && !TextUtils.isEmpty(extraLevel)) {
                        // loading scene from unity project
                        // by name of the level
                        UnityMessages.loadScene(extraLevel);
                }

                addUnityView();
        }

        /**
         * Maps a scene name to its display string; a name matching none of the six leaves the
         * label's layout text. When the fade-out ends the label is set GONE, so it is shown once
         * per scene load.
         */
        private void showLevelText() {
                if (extraLevel != null && !TextUtils.isEmpty(extraLevel)) {
                        if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL1) == 0) {
                                txtLevelName.setText(getString(R.string.level1));
                        } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL2) == 0) {
                                txtLevelName.setText(getString(R.string.level2));
                        } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL3) == 0) {
                                txtLevelName.setText(getString(R.string.level3));
                        } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL4) == 0) {
                                txtLevelName.setText(getString(R.string.level4));
                        } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL5) == 0) {
                                txtLevelName.setText(getString(R.string.level5));
                        } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL6) == 0) {
                                txtLevelName.setText(getString(R.string.level6));
                        }
                }
                // showing level name and then hiding it with fade out anim
                txtLevelName.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.fade_in_long));
                Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_long);
                // The fade can end after the view is destroyed and the field cleared, so the
                // label is held here.
                final TextView levelName = txtLevelName;
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                                levelName.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                });
                txtLevelName.startAnimation(fadeOut);
        }

        /**
         * Delegates to the host through GameListener; nothing is paused in this fragment itself.
         */
        @Click(R.id.btnPause)
        void pause() {
                // callback to main activity
                callbacks.onPauseClick();
        }

        @UiThread
        public void showScoreAndPause() {
                // showing pause button and score
                scoreLyt.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.fade_in_long));
                btnPause.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_long));
                scoreLyt.setVisibility(View.VISIBLE);
                btnPause.setVisibility(View.VISIBLE);

        }


        // adding unity player view to game fragment
        private void addUnityView() {
                // The player comes from the host, so its view may still sit inside a previous
                // parent. That parent is emptied first because Android refuses to add a view that
                // already has a parent.
                unityPlayer = callbacks.getUnityPlayer();
                unityContainer.removeAllViews();
                View v = getUnityView();
                if (v.getParent() != null) {
                        ((ViewGroup) v.getParent()).removeAllViews();
                }
                unityContainer.addView(v);
        }

        /**
         * Returns null when the host supplied no player; otherwise it requests focus so input goes
         * to the game view.
         */
        private View getUnityView() {
                if (unityPlayer == null)
                        return null;
                View playerView = unityPlayer.getView();
                playerView.requestFocus();
                return playerView;
        }

        /**
         * The Unity player is paused before the fragment's own pause and resumed before its
         * resume, which ties the game loop to this fragment's lifecycle.
         */
        @Override
        public void onPause() {
                unityPlayer.pause();
                super.onPause();
        }

        @Override
        public void onResume() {
                unityPlayer.resume();
                super.onResume();
        }

        /**
         * Sets the completion flag for levels 1 to 5; Level6 has no flag, so winning it only
         * updates the score. The score argument is not read, because updateScoreInPrefs uses the
         * text last passed to updateScore. Example: a Level3 win sets isLevel3Complete, which
         * enables btnLevel4 the next time the level selector resumes.
         */
        public void levelWin(String score) {
                // callback from unity player to update preferences
                if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL1) == 0) {
                        prefs.isLevel1Complete().put(true);
                }

                if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL2) == 0) {
                        prefs.isLevel2Complete().put(true);
                }

                if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL3) == 0) {
                        prefs.isLevel3Complete().put(true);
                }

                if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL4) == 0) {
                        prefs.isLevel4Complete().put(true);
                }

                if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL5) == 0) {
                        prefs.isLevel5Complete().put(true);
                }

                updateScoreInPrefs();
        }

        /**
         * A loss still records a new best score.
         */
        public void levelLost(String score) {
                updateScoreInPrefs();
        }

        public void updateScore(String score) {
                // updating score text
                shownScore = score;
                txtScoreValue.setText(score);
        }

        /**
         * Touches views directly, so it must be called on the main thread; of the overlay methods
         * only showScoreAndPause moves itself there.
         */
        public void sceneLoaded() {
                // callback from unity player
                // scene is loaded (assets are loaded)
                // hiding progress bar and showing level name
                sProgressBar.setVisibility(View.GONE);
                showScoreAndPause();
                showLevelText();
        }

        /**
         * Runs 1500 ms after the call, on the UI thread, even when the game was left meanwhile. It
         * parses the score last shown, so that text must be digits only; empty or non-numeric text
         * throws NumberFormatException. Only a strictly higher score is stored. Example: stored
         * 120, shown 150 saves 150; shown 90 leaves 120.
         */
        @UiThread(delay = 1500)
        void updateScoreInPrefs() {
                // updating score if better
                int score = Integer.valueOf(shownScore);
                // The else-if chain checks exactly one score key, and a name matching none of the
                // six scenes saves nothing.
                if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL1) == 0) {
                        if (score > prefs.scoreLevel1().get()) {
                                prefs.scoreLevel1().put(score);
                        }
                } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL2) == 0) {
                        if (score > prefs.scoreLevel2().get()) {
                                prefs.scoreLevel2().put(score);
                        }
                } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL3) == 0) {
                        if (score > prefs.scoreLevel3().get()) {
                                prefs.scoreLevel3().put(score);
                        }
                } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL4) == 0) {
                        if (score > prefs.scoreLevel4().get()) {
                                prefs.scoreLevel4().put(score);
                        }
                } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL5) == 0) {
                        if (score > prefs.scoreLevel5().get()) {
                                prefs.scoreLevel5().put(score);
                        }
                } else if (extraLevel.compareTo(Constants.UNITY_SCENE_NAME_LEVEL6) == 0) {
                        if (score > prefs.scoreLevel6().get()) {
                                prefs.scoreLevel6().put(score);
                        }
                }
        }
}
