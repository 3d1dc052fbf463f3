/*
 * Shows the best stored score for each of six levels, with the back button and title fading in and
 * the score views bouncing 100 ms after the layout is bound. The back button goes through the
 * activity's onBackPressed. Before it pops this fragment, that method calls hideActionBar to hide
 * the header views.
 */
package com.weldatra.spaceshooterplus.scores;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.weldatra.spaceshooterplus.R;
import com.weldatra.spaceshooterplus.extras.MyPrefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.scores_fragment)
public class ScoresFragment extends Fragment{

    @ViewById
    TextView scoreLevel1,scoreLevel2,scoreLevel3,scoreLevel4,scoreLevel5,scoreLevel6;

    @ViewById
    TextView abTitle;

    @ViewById
    TextView backButton;

    /**
     * Typed preferences that hold one saved score per level; each score is read through its
     * scoreLevelN accessor.
     */
    @Pref
    MyPrefs_ prefs;

    @AfterViews
    void init() {
        backButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_long));
        abTitle.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_long));

        // Any score of zero or below shows "-"; a stored 0 reads "-", a stored 1500 reads "1500".
        // Each preference is read twice.
        scoreLevel1.setText(prefs.scoreLevel1().get() > 0 ?String.valueOf(prefs.scoreLevel1().get()):"-");
        scoreLevel2.setText(prefs.scoreLevel2().get() > 0 ?String.valueOf(prefs.scoreLevel2().get()):"-");
        scoreLevel3.setText(prefs.scoreLevel3().get() > 0 ?String.valueOf(prefs.scoreLevel3().get()):"-");
        scoreLevel4.setText(prefs.scoreLevel4().get() > 0 ?String.valueOf(prefs.scoreLevel4().get()):"-");
        scoreLevel5.setText(prefs.scoreLevel5().get() > 0 ?String.valueOf(prefs.scoreLevel5().get()):"-");
        scoreLevel6.setText(prefs.scoreLevel6().get() > 0 ?String.valueOf(prefs.scoreLevel6().get()):"-");

        animateScores();
    }

    /**
     * Runs on the UI thread 100 ms after init; one Animation instance is shared by all six views,
     * so they bounce together.
     */
    @UiThread(delay=100)
    void animateScores(){
        Animation bounceAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_anim);
        scoreLevel1.startAnimation(bounceAnim);
        scoreLevel2.startAnimation(bounceAnim);
        scoreLevel3.startAnimation(bounceAnim);
        scoreLevel4.startAnimation(bounceAnim);
        scoreLevel5.startAnimation(bounceAnim);
        scoreLevel6.startAnimation(bounceAnim);
    }

    @Click(R.id.backButton)
    void onBackClick(){
        // Uses the activity's back handling so its ScoresFragment branch hides the header and pops
        // this fragment.
        getActivity().onBackPressed();
    }

    /**
     * Called by MainActivity just before this fragment is popped.
     */
    public void hideActionBar(){
        backButton.setVisibility(View.GONE);
        abTitle.setVisibility(View.GONE);
    }
}
