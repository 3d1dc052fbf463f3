/*
 * Forwards the main menu's four button clicks to the activity that hosts the fragment.
 * AndroidAnnotations binds each @Click method to a button in the layout named in @EFragment.
 * onAttach must run before any click, because it is what sets callbacks.
 */
package com.weldatra.spaceshooterplus.main;

import android.content.Context;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbacks = (MainMenuListener) context;
        } catch (ClassCastException e) {
            // The cast already fails without this catch. Rethrowing only puts the host's name in
            // the message, and the attach still fails with a ClassCastException.
            throw new ClassCastException(context.toString()
                    + " must implement MainMenuListener");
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
