/*
 * Drives the app's screens under Robolectric and checks each user-visible behaviour. The stub
 * UnityPlayer's log shows what the engine was told, and direct calls to MainActivity's
 * sceneLoaded, updateScore, levelWin and levelLost play the engine's answers. The helpers share
 * the main, controller and prefs fields, so startMain (or playLoaded) must run before current,
 * click or answerPopup. Delays on the main looper are advanced with idleFor, while work that comes
 * back from other threads needs waitFor's real-time polling. Stored progress is written through
 * prefs before the screens start, so they read it when they are created.
 */
package com.weldatra.spaceshooterplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.spaceshooterplus.extras.MyPrefs_;
import com.weldatra.spaceshooterplus.game.GameFragment;
import com.weldatra.spaceshooterplus.game.LevelSelectorFragment;
import com.weldatra.spaceshooterplus.game.PopupPauseActivity_;
import com.weldatra.spaceshooterplus.main.MainActivity_;
import com.weldatra.spaceshooterplus.main.MainMenuFragment;
import com.weldatra.spaceshooterplus.scores.ScoresFragment;
import com.weldatra.spaceshooterplus.splash.SplashActivity_;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of ../shared/JOBS.md, then the rules they rest on. Unity is played by calling MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Set by startMain; the configuration and lifecycle test drives the activity through it.
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity_ main;
    /**
     * Built on the test's application, so values put here before startMain are what the screens
     * read, and what the game writes can be read back here.
     */
    private MyPrefs_ prefs;

    @Before
    public void setUp() {
        prefs = new MyPrefs_(RuntimeEnvironment.getApplication());
    }

    private void startMain() {
        // setup takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        main = controller.get();
        // Runs what startup posted to the main looper before any test looks at current().
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due on the paused main looper without moving its clock, so
        // delayed tasks still wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the looper clock forward by ms and runs each task that falls due. For example,
        // idleFor(3000) lets the level name's timed hide fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** For @Background(delay = …), which runs on a real thread pool. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Each 10 ms sleep gives the pool thread real time to progress, and idle then runs
        // whatever it posted back to the main looper; the 5 s limit comes from the deadline above.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        // Fails with "timed out" rather than hanging when the condition never turns true.
        assertTrue("timed out", done.getAsBoolean());
    }

    private Fragment current() {
        // Null when the container holds no fragment, so the instanceof checks on it then fail
        // rather than throw.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void click(int id) {
        // performClick returns true only when the view has a click listener, so this also checks
        // that the button is wired. The idle applies the fragment change the click posted.
        assertTrue(main.findViewById(id).performClick());
        idle();
    }

    private static String unityLog() {
        StringBuilder log = new StringBuilder();
        // Keeps only the stub player's messages, one per line, so endsWith("pause\n") means that
        // pause was the player's latest call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** The screen's back button and the system back both return to the main menu. */
    private void assertBothBacksReturnToMenu(int openButton) {
        click(R.id.backButton);
        assertTrue(current() instanceof MainMenuFragment);
        // Reopens the same screen so the system back can be tried from it as well.
        click(openButton);
        main.onBackPressed();
        // onBackPressed is called directly, and the idle applies the resulting fragment pop.
        idle();
        assertTrue(current() instanceof MainMenuFragment);
    }

    /** The game has sent loadMainScene and stays until Unity reports the scene; then the level selector shows. */
    private void assertQuitsToLevelSelector() {
        assertTrue(unityLog().contains("Game Controller.loadMainScene()"));
        assertTrue(current() instanceof GameFragment);
        main.sceneLoaded("Main");
        idle();
        assertTrue(current() instanceof LevelSelectorFragment);
    }

    private GameFragment playLoaded(int levelButton, String scene) {
        startMain();
        click(R.id.btnPlay);
        click(levelButton);
        // Plays the engine's report that the level's scene has loaded, which is what brings up the
        // game HUD.
        main.sceneLoaded(scene);
        idle();
        return (GameFragment) current();
    }

    /** The popup that MainActivity asked for, run to the click of one button; the result goes back. */
    private IntentForResult answerPopup(int button) {
        // Removes the pending request, so each request is answered once; calling this again with
        // no new request gets null and fails at requestCode.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(187, started.requestCode);
        // The popup is built from the very intent main sent, so its extras (type, isFinalLevel)
        // decide which buttons and message it shows.
        PopupPauseActivity_ popup = Robolectric.buildActivity(PopupPauseActivity_.class, started.intent).setup().get();
        assertTrue(popup.findViewById(button).performClick());
        assertTrue(popup.isFinishing());
        // Robolectric does not deliver results by itself; receiveResult hands the popup's result
        // code, with no data, to main's onActivityResult.
        shadowOf(main).receiveResult(started.intent, shadowOf(popup).getResultCode(), null);
        idle();
        return started;
    }

    private void waitForPopup() throws InterruptedException {
        // Peeks rather than takes, so that answerPopup or the caller can still take the request
        // afterwards.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void splashAsksForAdThenStartsMainMenu() throws InterruptedException {
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        // The content view holds exactly one child, the splash layout (the stub ad never shows).
        assertEquals(1, ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildCount());
        splash.get().onBackPressed();
        // Back on the splash screen is swallowed: the activity keeps running.
        assertFalse(splash.get().isFinishing());
        // MainActivity_ starts only some time after setup, so this polls in real time until it
        // appears.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity_.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void mainMenuHostsUnityAndFourButtons() {
        startMain();
        assertTrue(current() instanceof MainMenuFragment);
        for (int id : new int[] {R.id.btnPlay, R.id.btnScores, R.id.btnShare, R.id.btnExit}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // Logged by the stub for init(2, false), showing the player was initialised with those
        // arguments.
        assertTrue(unityLog().contains("init 2 false"));
    }

    @Test
    public void levelSelectorUnlocksChainAndGoesBack() {
        // With levels 1, 2 and 4 done, a level is open when it is level 1 or the level before it
        // is done. That gives levels 1 to 6 as on, on, on, off, on, off.
        prefs.edit().isLevel1Complete().put(true).isLevel2Complete().put(true).isLevel4Complete().put(true).apply();
        startMain();
        click(R.id.btnPlay);
        assertTrue(current() instanceof LevelSelectorFragment);
        boolean[] enabled = {true, true, true, false, true, false};
        int[] buttons = {R.id.btnLevel1, R.id.btnLevel2, R.id.btnLevel3, R.id.btnLevel4, R.id.btnLevel5, R.id.btnLevel6};
        for (int i = 0; i < 6; i++) {
            assertEquals("level " + (i + 1), enabled[i], main.findViewById(buttons[i]).isEnabled());
        }
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Opening the level selector sets the music stream to 70% of its maximum, truncated; a
        // maximum of 15 gives (int)(15 × 0.7f) = 10.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7f),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertBothBacksReturnToMenu(R.id.btnPlay);
    }

    @Test
    public void levelButtonLoadsSceneAndShowsGameOnceLoaded() {
        startMain();
        click(R.id.btnPlay);
        click(R.id.btnLevel1);
        // The tap only sends the load request. The game screen shows at once, with its progress
        // bar up and pause hidden until the scene is reported.
        GameFragment game = (GameFragment) current();
        assertTrue(unityLog().contains("UnitySendMessage SceneManager.loadScene(Level1)"));
        // The game fragment's player is the first child of unityContainer.
        assertSame(game.unityPlayer, ((ViewGroup) main.findViewById(R.id.unityContainer)).getChildAt(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sProgressBar).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnPause).getVisibility());
        main.sceneLoaded("Level1");
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.sProgressBar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scoreLyt).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnPause).getVisibility());
        TextView levelName = main.findViewById(R.id.txtLevelName);
        assertEquals("Level 1", levelName.getText().toString());
        idleFor(3000);
        // The level name hides itself within 3000 ms of looper time after the scene report.
        assertEquals(View.GONE, levelName.getVisibility());
    }

    @Test
    public void unityScoreShowsInScoreText() {
        playLoaded(R.id.btnLevel1, "Level1");
        // The engine's score arrives as a string and is shown unchanged.
        main.updateScore("42");
        idle();
        assertEquals("42", ((TextView) main.findViewById(R.id.txtScoreValue)).getText().toString());
    }

    @Test
    public void pausePopupResumesRestartsAndQuitsToLevelSelector() {
        playLoaded(R.id.btnLevel1, "Level1");
        click(R.id.btnPause);
        assertTrue(unityLog().endsWith("pause\n"));
        IntentForResult started = answerPopup(R.id.btn1);
        // Type 3 is the pause popup; its first button, Resume, sends resume to the player, its
        // second restarts the level and its third goes to the main menu.
        assertEquals(3, started.intent.getIntExtra("type", 0));
        assertTrue(unityLog().endsWith("resume\n"));
        click(R.id.btnPause);
        answerPopup(R.id.btn2);
        assertTrue(unityLog().contains("Game Controller.restartLevel()"));
        click(R.id.btnPause);
        answerPopup(R.id.btn3);
        assertQuitsToLevelSelector();
    }

    @Test
    public void winStoresProgressAndNextLevelUnlocksIt() throws InterruptedException {
        playLoaded(R.id.btnLevel1, "Level1");
        main.updateScore("150");
        // levelWin marks the level complete at once, while the best score is written only after a
        // delay on the looper.
        main.levelWin("150");
        idle();
        assertTrue(prefs.isLevel1Complete().get());
        idleFor(1500);
        assertEquals(150, (int) prefs.scoreLevel1().get());
        // The result popup comes after the score, from work off the main thread, hence the
        // real-time wait.
        waitForPopup();
        Intent popup = answerPopup(R.id.btn2).intent;
        // Type 1 is the win popup, and isFinalLevel is false for level 1. Its second button, Next
        // level, still goes through the main scene to the level selector, where level 2 is now
        // open.
        assertEquals(1, popup.getIntExtra("type", 0));
        assertFalse(popup.getBooleanExtra("isFinalLevel", true));
        assertQuitsToLevelSelector();
        assertTrue(main.findViewById(R.id.btnLevel2).isEnabled());
    }

    @Test
    public void lossKeepsBetterStoredScoreAndBlocksPause() throws InterruptedException {
        // A stored 100 beats this run's 80, so the stored best stays 100.
        prefs.scoreLevel2().put(100);
        prefs.isLevel1Complete().put(true);
        playLoaded(R.id.btnLevel2, "Level2");
        main.updateScore("80");
        main.levelLost("80");
        idle();
        // After a loss, the pause button no longer pauses the player.
        click(R.id.btnPause);
        assertFalse(unityLog().endsWith("pause\n"));
        idleFor(1500);
        assertEquals(100, (int) prefs.scoreLevel2().get());
        waitForPopup();
        // Type 2 is the loss popup; its first button, Restart, restarts the level.
        assertEquals(2, answerPopup(R.id.btn1).intent.getIntExtra("type", 0));
        assertTrue(unityLog().contains("Game Controller.restartLevel()"));
    }

    @Test
    public void scoresShowStoredBestOrDash() {
        prefs.scoreLevel3().put(300);
        startMain();
        click(R.id.btnScores);
        assertTrue(current() instanceof ScoresFragment);
        // A level with no stored score shows "-", and one with a score shows its number.
        assertEquals("-", ((TextView) main.findViewById(R.id.scoreLevel1)).getText().toString());
        assertEquals("300", ((TextView) main.findViewById(R.id.scoreLevel3)).getText().toString());
        assertBothBacksReturnToMenu(R.id.btnScores);
    }

    @Test
    public void backFromGameWaitsForUnityMainScene() throws InterruptedException {
        playLoaded(R.id.btnLevel1, "Level1");
        main.updateScore("30");
        main.levelLost("30");
        // Back during play sends loadMainScene, as the popup's Main menu does, and waits for the
        // same report.
        main.onBackPressed();
        idle();
        assertQuitsToLevelSelector();
        // A back right after a loss: the score is still saved, the late popup is dropped and the next game can pause.
        Thread.sleep(1500);
        idleFor(1500);
        // The popup the loss would have brought is not shown once the player has left the game.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(30, (int) prefs.scoreLevel1().get());
        click(R.id.btnLevel1);
        main.sceneLoaded("Level1");
        idle();
        click(R.id.btnPause);
        assertTrue(unityLog().endsWith("pause\n"));
    }

    @Test
    public void doubleBackWithinTwoSecondsExits() {
        startMain();
        main.onBackPressed();
        // The first back only shows the double-click hint.
        assertEquals(main.getString(R.string.txt_double_click_to_exit), ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        // 2000 ms after the first back, a second back counts as a new first back: a second toast
        // shows and the app keeps running.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        idleFor(1000);
        // 1000 ms after the previous back, this one exits. So the window is shorter than 2000 ms
        // and covers 1000 ms.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitButtonClosesApp() {
        startMain();
        click(R.id.btnExit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareSendsMessageAndStoreLink() {
        startMain();
        click(R.id.btnShare);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the share message, a space, and the store link for the app's package.
        assertEquals(main.getString(R.string.share_msg)
                + " https://play.google.com/store/apps/details?id=com.weldatra.spaceshooterplus",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unityGetsKeysConfigurationFocusAndQuit() {
        startMain();
        // ACTION_MULTIPLE with a repeat count of 3 must reach the player's onKeyMultiple, which
        // logs the key code and the count.
        main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3));
        assertTrue(unityLog().contains("onKeyMultiple " + KeyEvent.KEYCODE_A + " 3"));
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric keeps the same instance only when the activity handles the change itself
        // (configChanges in the manifest); otherwise it recreates the activity and assertSame
        // fails.
        controller.configurationChange(landscape);
        assertSame(main, controller.get());
        assertTrue(unityLog().contains("configurationChanged"));
        controller.windowFocusChanged(true);
        assertTrue(unityLog().contains("windowFocusChanged true"));
        controller.pause().stop().destroy();
        // The player is quit as the activity goes down, and that is its last call.
        assertTrue(unityLog().endsWith("quit\n"));
    }

    @Test
    public void finalLevelWinStoresScoreAndCongratulates() throws InterruptedException {
        prefs.isLevel5Complete().put(true);
        // Level 6 is the final level; level 5 being done is what opens it.
        playLoaded(R.id.btnLevel6, "Level6");
        main.updateScore("70");
        main.levelWin("70");
        idle();
        idleFor(1500);
        assertEquals(70, (int) prefs.scoreLevel6().get());
        waitForPopup();
        // Takes the request that waitForPopup only peeked at.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PopupPauseActivity_ popup = Robolectric.buildActivity(PopupPauseActivity_.class, started.intent).setup().get();
        // A win on the final level shows the congratulations message in the popup.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.msgCongrats).getVisibility());
    }

    /** Each popup type's buttons, in order, and the result code that each returns; back is ignored. */
    @Test
    public void popupButtonsReturnTheirResultCodes() {
        // The rows are popup types 1 to 3 (win, loss, pause), and null marks a hidden third
        // button. Reading the two tables together gives 286 Resume, 287 Main menu, 288 Restart and
        // 289 Next level.
        String[][] labels = {{"Restart", "Next level", null}, {"Restart", "Main menu", null}, {"Resume", "Restart", "Main menu"}};
        int[][] codes = {{288, 289}, {288, 287}, {286, 288, 287}};
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3};
        for (int type = 1; type <= 3; type++) {
            for (int b = 0; b < codes[type - 1].length; b++) {
                // Each button gets a fresh popup, because a click finishes it.
                Intent intent = PopupPauseActivity_.intent(RuntimeEnvironment.getApplication()).type(type).get();
                Activity popup = Robolectric.buildActivity(PopupPauseActivity_.class, intent).setup().get();
                // With no isFinalLevel extra, the congratulations stay hidden.
                assertEquals(View.GONE, popup.findViewById(R.id.msgCongrats).getVisibility());
                assertEquals(type == 3 ? View.VISIBLE : View.GONE, popup.findViewById(R.id.btn3).getVisibility());
                popup.onBackPressed();
                // Back on the popup is ignored, so the only way out is a button with a result.
                assertFalse(popup.isFinishing());
                Button button = popup.findViewById(buttons[b]);
                assertEquals(labels[type - 1][b], button.getText().toString());
                button.performClick();
                assertTrue(popup.isFinishing());
                assertEquals(codes[type - 1][b], shadowOf(popup).getResultCode());
            }
        }
    }
}
