/*
 * Level selection screen. Six buttons each hand a Unity scene name to the host through
 * LevelSelectorListener, and a back button asks the host to go back. Button enabling is recomputed
 * on every onResume from the completion flags in MyPrefs_, so returning from a level shows newly
 * unlocked ones. On view creation init starts the entrance animations and sets the music volume.
 */
package com.weldatra.spaceshooterplus.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.spaceshooterplus.R;
import com.weldatra.spaceshooterplus.extras.Constants;
import com.weldatra.spaceshooterplus.extras.MyPrefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.level_selector_fragment)
public class LevelSelectorFragment extends Fragment {

        /**
         * Host activity, set at attach time; the click handlers call it without a null check.
         */
        LevelSelectorListener callbacks;

        @Pref
        MyPrefs_ prefs;

        @ViewById
        Button btnLevel1;

        @ViewById
        Button btnLevel2;

        @ViewById
        Button btnLevel3;

        @ViewById
        Button btnLevel4;

        @ViewById
        Button btnLevel5;

        @ViewById
        Button btnLevel6;

        @ViewById
        TextView backButton;

        private Animation bounceAnim;

        /**
         * Casts the host to LevelSelectorListener, so a host that does not implement it fails at
         * attach time with a message naming the activity.
         */
        @Override
        @TargetApi(23)
        public void onAttach(Context context) {
                super.onAttach(context);
                Activity activity = (Activity) context;
                try {
                        callbacks = (LevelSelectorListener) activity;
                } catch (ClassCastException e) {
                        throw new ClassCastException(activity.toString()
                                + " must implement LevelSelectorListener");
                }
        }

        @Override
        public void onAttach(Activity activity) {
                super.onAttach(activity);
                // The version check limits this cast to systems below API 23, leaving the Context
                // overload to do it on newer ones.
                if (Build.VERSION.SDK_INT < 23) {
                        try {
                                callbacks = (LevelSelectorListener) activity;
                        } catch (ClassCastException e) {
                                throw new ClassCastException(activity.toString()
                                        + " must implement LevelSelectorListener");
                        }
                }

        }

        /**
         * Level N+1 is enabled only when level N is complete, and level 1 is never disabled here.
         * Example: with flags 1 and 2 true and 3 to 5 false, buttons 2 and 3 are enabled and 4 to
         * 6 are disabled.
         */
        @Override
        public void onResume() {
                super.onResume();
                btnLevel2.setEnabled(prefs.isLevel1Complete().get());
                btnLevel3.setEnabled(prefs.isLevel2Complete().get());
                btnLevel4.setEnabled(prefs.isLevel3Complete().get());
                btnLevel5.setEnabled(prefs.isLevel4Complete().get());
                btnLevel6.setEnabled(prefs.isLevel5Complete().get());
        }

        @AfterViews
        void init() {
                backButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.fade_in_long));
                // All six buttons are started with this one Animation object, kept in bounceAnim.
                bounceAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_anim);
                btnLevel1.startAnimation(bounceAnim);
                btnLevel2.startAnimation(bounceAnim);
                btnLevel3.startAnimation(bounceAnim);
                btnLevel4.startAnimation(bounceAnim);
                btnLevel5.startAnimation(bounceAnim);
                btnLevel6.startAnimation(bounceAnim);
                setVolumeUp();
        }

        @Click(R.id.backButton)
        void onBackButtonClick() {
                callbacks.onBackButtonClick();
        }

        /**
         * Uses GONE rather than INVISIBLE, so the button's space in the layout is freed.
         */
        public void hideBackButton() {
                backButton.setVisibility(View.GONE);
        }

        @Click(R.id.btnLevel1)
        void onLoadLevel1BtnClick() {
                loadLevel(Constants.UNITY_SCENE_NAME_LEVEL1);
        }

        @Click(R.id.btnLevel2)
        void onLoadLevel2BtnClick() {
                loadLevel(Constants.UNITY_SCENE_NAME_LEVEL2);
        }

        @Click(R.id.btnLevel3)
        void onLoadLevel3BtnClick() {
                loadLevel(Constants.UNITY_SCENE_NAME_LEVEL3);
        }

        @Click(R.id.btnLevel4)
        void onLoadLevel4BtnClick() {
                loadLevel(Constants.UNITY_SCENE_NAME_LEVEL4);
        }

        @Click(R.id.btnLevel5)
        void onLoadLevel5BtnClick() {
                loadLevel(Constants.UNITY_SCENE_NAME_LEVEL5);
        }

        @Click(R.id.btnLevel6)
        void onLoadLevel6BtnClick() {
                loadLevel(Constants.UNITY_SCENE_NAME_LEVEL6);
        }

        /**
         * Every level button funnels here with one of the Constants scene names, the same strings
         * GameFragment sends to Unity.
         */
        private void loadLevel(String levelName) {
                callbacks.loadLevel(levelName);
        }

        /**
         * Sets the music stream to 70% of its maximum, truncated: a maximum of 15 gives (int) 10.5
         * = 10. Flags 0 shows no volume UI. The user's music volume is overwritten each time init
         * runs.
         */
        private void setVolumeUp() {
                AudioManager audio = (AudioManager) getActivity().getSystemService(
                        Context.AUDIO_SERVICE);
                if (audio != null) {
                        audio.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7f), 0);
                }
        }
}
