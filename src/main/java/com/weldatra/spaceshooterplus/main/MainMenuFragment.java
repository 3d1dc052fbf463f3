package com.weldatra.spaceshooterplus.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.weldatra.spaceshooterplus.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * Main menu. The host must implement MainMenuListener, which each button calls.
 */
@EFragment(R.layout.main_menu_fragment)
public class MainMenuFragment extends Fragment {

    MainMenuListener callbacks;

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (MainActivity) context;
        try {
            callbacks = (MainMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MainMenuListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            try {
                callbacks = (MainMenuListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement MainMenuListener");
            }
        }
    }

    @Click(R.id.btnPlay)
    void onPlayButtonClick() {
        callbacks.onPlayButtonClick();
    }

    @Click(R.id.btnScores)
    void onScoresButtonClick() {
        callbacks.onScoresButtonClick();
    }

    @Click(R.id.btnShare)
    void onShareButtonClick() {
        callbacks.onShareButtonClick();
    }

    @Click(R.id.btnExit)
    void onExitButtonClick() {
        callbacks.onExitButtonClick();
    }
}
