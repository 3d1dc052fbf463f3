/*
 * Popup activity shown for a win, a loss or a pause. The type extra chooses up to three buttons
 * and their labels, and each button hands a result code back to the starting activity and closes
 * the popup. The back key is swallowed, so the popup ends only through a button. isFinalLevel
 * shows a congratulation message, and text fonts come through Calligraphy's context wrapper.
 */
package com.weldatra.spaceshooterplus.game;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.spaceshooterplus.R;
import com.weldatra.spaceshooterplus.extras.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

// activity used as popup for
// winning, losing and pause button
// click

@EActivity(R.layout.activity_popup_pause)
public class PopupPauseActivity extends Activity {
        @ViewById
        TextView msgCongrats;

        @ViewById
        Button btn1;

        @ViewById
        Button btn2;

        @ViewById
        Button btn3;

        /**
         * One of POPUP_TYPE_WIN, LOST or PAUSE. Any other value, including 0 when the extra is
         * missing, keeps the layout's button texts and makes every click do nothing.
         */
        @Extra
        int type;

        /**
         * Only toggles msgCongrats; the win buttons still include next level.
         */
        @Extra
        boolean isFinalLevel;

        @AfterViews
        void init() {
                if (isFinalLevel) {
                        msgCongrats.setVisibility(View.VISIBLE);
                } else {
                        msgCongrats.setVisibility(View.GONE);
                }
                setButtons();
                // One bounce Animation drives all three buttons, including any that are set GONE.
                Animation bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
                btn1.startAnimation(bounceAnim);
                btn2.startAnimation(bounceAnim);
                btn3.startAnimation(bounceAnim);
        }

        /**
         * Button roles by type: WIN shows Restart and Next level, LOST shows Restart and Main
         * menu, PAUSE shows Resume, Restart and Main menu. These labels must stay in step with the
         * result codes in the click handlers below.
         */
        void setButtons() {
                // setting buttons based onwin, lose and pause clicked
                if (type == Constants.POPUP_TYPE_WIN) {
                        btn1.setText(getString(R.string.btn_restart));
                        btn2.setText(getString(R.string.btn_next_level));
                        btn3.setText(getString(R.string.btn_main_menu));
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        btn3.setVisibility(View.GONE);
                } else if (type == Constants.POPUP_TYPE_LOST) {
                        btn1.setText(getString(R.string.btn_restart));
                        btn2.setText(getString(R.string.btn_main_menu));
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        btn3.setVisibility(View.GONE);
                } else if (type == Constants.POPUP_TYPE_PAUSE) {
                        btn1.setText(getString(R.string.btn_resume));
                        btn2.setText(getString(R.string.btn_restart));
                        btn3.setText(getString(R.string.btn_main_menu));
                        btn1.setVisibility(View.VISIBLE);
                        btn2.setVisibility(View.VISIBLE);
                        btn3.setVisibility(View.VISIBLE);
                }
        }

        /**
         * setResult must come before closeView, because the result is delivered when the activity
         * finishes.
         */
        @Click(R.id.btn1)
        void onBtn1Click() {
                // if resume or restart clicked
                if (type == Constants.POPUP_TYPE_PAUSE) {
                        setResult(Constants.RESULT_CODE_RESUME);
                        closeView();
                } else if (type == Constants.POPUP_TYPE_LOST) {
                        setResult(Constants.RESULT_CODE_RESTART);
                        closeView();
                } else if (type == Constants.POPUP_TYPE_WIN) {
                        setResult(Constants.RESULT_CODE_RESTART);
                        closeView();
                }
        }

        /**
         * Returns restart for a pause, main menu for a loss and next level for a win, matching the
         * labels set above.
         */
        @Click(R.id.btn2)
        void onBtn2Click() {
                // if restart or next level or main menu clicked
                if (type == Constants.POPUP_TYPE_PAUSE) {
                        setResult(Constants.RESULT_CODE_RESTART);
                        closeView();
                } else if (type == Constants.POPUP_TYPE_LOST) {
                        setResult(Constants.RESULT_CODE_MAIN_MENU);
                        closeView();
                } else if (type == Constants.POPUP_TYPE_WIN) {
                        setResult(Constants.RESULT_CODE_NEXT_LEVEL);
                        closeView();
                }
        }

        /**
         * LOST has no branch because setButtons hides btn3 for a loss.
         */
        @Click(R.id.btn3)
        void onBtn3Click() {
                // if main menu clicked
                if (type == Constants.POPUP_TYPE_PAUSE) {
                        setResult(Constants.RESULT_CODE_MAIN_MENU);
                        closeView();
                } else if (type == Constants.POPUP_TYPE_WIN) {
                        setResult(Constants.RESULT_CODE_MAIN_MENU);
                        closeView();
                }
        }

        private void closeView() {
                // The superclass handler is called directly because this class's own onBackPressed
                // does nothing.
                super.onBackPressed(); // finish() is called here and
                // this line of code will make bit better
                // closing animation for popup
                overridePendingTransition(R.anim.no_anim, R.anim.fade_out);
        }

        /**
         * Results are set only by the buttons, so the caller never sees a back-key cancellation.
         */
        @Override
        public void onBackPressed() {
                // forcing user to choose one of the buttons
        }

        @Override
        protected void attachBaseContext(Context newBase) {
                // Wrapping the base context before any views inflate lets Calligraphy apply its
                // fonts to this activity's text.
                super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        }
}
