/*
 * Walks the menu screens under Robolectric through AppHost. Each test opens a screen, clicks or
 * touches its views, and reads back the next started activity or service intent, the latest toast,
 * the dialog, or the drawable resource a view was built from. Started and stopped services are
 * recorded per application, so a test drains earlier records before checking the next one.
 * openChooser closes the full-screen ad whenever it appears so the game buttons can be reached.
 * The ad test opens the chooser directly to count how often the ad appears.
 */
package com.ixlario.wordgame.MainScreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixlario.wordgame.AntonymWordGame.IncorrectSmasherWordGameActivity;
import com.ixlario.wordgame.GameUtils.BackgroundMusicService;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.HighScores.HighScoresTab;
import com.ixlario.wordgame.R;
import com.ixlario.wordgame.Start;
import com.ixlario.wordgame.synonymwordgame.SinglePlayerWordGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.ixlario.wordgame.AppHost.nextStarted;
import static com.ixlario.wordgame.AppHost.open;
import static com.ixlario.wordgame.AppHost.resourceOf;
import static com.ixlario.wordgame.AppHost.touch;
import static com.ixlario.wordgame.AppHost.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the oldest recorded service start off the shadow application's record, or null when
     * none are left.
     */
    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    private Intent nextStoppedService() {
        return shadowOf(app).getNextStoppedService();
    }

    /**
     * Compares class names because the started intent carries only a component.
     */
    private static void assertOpens(Intent started, Class<?> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void launcherOpensMainMenuWithItsButtonsAndMusic() throws Exception {
        // The launcher entry must yield the main menu, with its buttons showing and the music
        // service started.
        Activity menu = Start.launch();

        assertTrue(menu instanceof WordGameActivity);
        for (String word : new String[] {"Untimed", "Timed", "Options", "Credits", "High Scores"}) {
            // A positive text size shows the button was found by its exact text and given a size.
            assertTrue(((Button) viewWithText(menu, word)).getTextSize() > 0);
        }
        assertOpens(nextService(), BackgroundMusicService.class);
    }

    @Test
    public void mainMenuButtonsOpenTheirScreensAndCloseTheMenu() {
        String[] words = {"Timed", "Untimed", "Options", "Credits", "High Scores"};
        Class<?>[] screens = {GameTypeChooserActivity.class, GameTypeChooserActivity.class,
                OptionsActivity.class, CreditsActivity.class, HighScoresTab.class};
        // A new menu is opened for each button because every click must finish the menu it was
        // made on.
        for (int i = 0; i < words.length; i++) {
            WordGameActivity menu = open(WordGameActivity.class, null);
            viewWithText(menu, words[i]).performClick();
            Intent started = nextStarted(menu);
            assertOpens(started, screens[i]);
            assertTrue(menu.isFinishing());
            // Only Timed and Untimed open the chooser, and each passes its own button text in
            // lower case as gameMode.
            if (i < 2) {
                assertEquals(words[i].toLowerCase(), started.getStringExtra("gameMode"));
            }
        }
    }

    @Test
    public void aConfigurationChangeKeepsTheScreenWorking() {
        WordGameActivity menu = open(WordGameActivity.class, null);
        // Copies the current configuration so only the orientation differs when it is passed in.
        Configuration portrait = new Configuration(menu.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        menu.onConfigurationChanged(portrait);
        assertTrue(viewWithText(menu, "Options").isShown());
        viewWithText(menu, "Options").performClick();
        assertOpens(nextStarted(menu), OptionsActivity.class);
    }

    @Test
    public void backAndExitEarlyCloseTheMenuAndStopTheMusic() {
        WordGameActivity menu = open(WordGameActivity.class, null);
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertOpens(nextStoppedService(), BackgroundMusicService.class);

        Intent exit = new Intent(app, WordGameActivity.class).putExtra(WordGameActivity.EXIT_EARLY, true);
        // Only create runs here, so the EXIT_EARLY extra must finish the screen and stop the music
        // from onCreate alone.
        WordGameActivity exiting = Robolectric.buildActivity(WordGameActivity.class, exit).create().get();
        assertTrue(exiting.isFinishing());
        assertOpens(nextStoppedService(), BackgroundMusicService.class);
    }

    @Test
    public void optionsShowFlipAndKeepSoundAndMusic() {
        OptionsActivity options = open(OptionsActivity.class, null);
        Button sound = options.findViewById(R.id.soundToggleButton);
        Button music = options.findViewById(R.id.musicToggleButton);
        // Sound effects are off and music is on until the player changes them.
        assertEquals(R.drawable.sound_button, resourceOf(sound.getBackground()));
        assertEquals(R.drawable.selected__music_button, resourceOf(music.getBackground()));

        sound.performClick();
        assertTrue(GameUtils.isGameSoundFXEnabled(options));
        assertEquals(R.drawable.selected_button_sound, resourceOf(sound.getBackground()));
        sound.performClick();
        assertFalse(GameUtils.isGameSoundFXEnabled(options));

        // Drains earlier stop records so the next one can only come from the music toggle, and
        // starts are drained the same way below.
        while (nextStoppedService() != null) { }
        music.performClick();
        assertFalse(GameUtils.isGameMusicEnabled(options));
        assertEquals(R.drawable.music_button, resourceOf(music.getBackground()));
        assertOpens(nextStoppedService(), BackgroundMusicService.class);
        while (nextService() != null) { }
        music.performClick();
        assertTrue(GameUtils.isGameMusicEnabled(options));
        assertOpens(nextService(), BackgroundMusicService.class);

        // A new options screen reads back what was kept.
        sound.performClick();
        // The sound toggle has now been clicked three times, leaving it on, so a new screen must
        // show the selected sound drawable from stored settings.
        OptionsActivity reopened = open(OptionsActivity.class, null);
        assertEquals(R.drawable.selected_button_sound,
                resourceOf(reopened.findViewById(R.id.soundToggleButton).getBackground()));

        options.onBackPressed();
        assertOpens(nextStarted(options), WordGameActivity.class);
    }

    @Test
    public void creditsShowAndGoBackToTheMenu() {
        CreditsActivity credits = open(CreditsActivity.class, null);
        // The first child of the content frame must be the credits text view.
        TextView text = (TextView) ((ViewGroup) credits.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().startsWith("Credits"));
        credits.onBackPressed();
        assertTrue(credits.isFinishing());
        assertOpens(nextStarted(credits), WordGameActivity.class);
    }

    private GameTypeChooserActivity openChooser(String mode) {
        Intent intent = new Intent(app, GameTypeChooserActivity.class).putExtra("gameMode", mode);
        GameTypeChooserActivity chooser = open(GameTypeChooserActivity.class, intent);
        // While the ad shows, the chooser's buttons are absent, so Close has to be clicked first.
        if (chooser.findViewById(R.id.fullScreenAdview) != null) {
            viewWithText(chooser, "Close").performClick();
        }
        return chooser;
    }

    @Test
    public void chooserShowsTheTouchedGameAndStartsItInTheSameMode() {
        String[] modes = {"untimed", "timed"};
        int[] buttons = {R.id.synonymWordGameButton, R.id.synonymProtectorButton};
        int[][] shown = {
                {R.drawable.synonym_farmer_button_selected, R.drawable.synonym_farmer_screenshot,
                        R.drawable.synonym_farmer_description},
                {R.drawable.synonym_protector_button_selected, R.drawable.synonym_protector_screenshot,
                        R.drawable.synonym_protector_description}};
        Class<?>[] games = {SinglePlayerWordGameActivity.class, IncorrectSmasherWordGameActivity.class};
        // Untimed is paired with the farmer button and timed with the protector, so two passes
        // cover both games and both modes.
        for (int i = 0; i < modes.length; i++) {
            GameTypeChooserActivity chooser = openChooser(modes[i]);
            Button game = chooser.findViewById(buttons[i]);
            assertTrue(game.getTextSize() > 0);
            touch(game);
            // A touch, not a click, selects a game: the button switches to its selected drawable
            // and both preview images follow it.
            assertEquals(shown[i][0], resourceOf(game.getBackground()));
            assertEquals(shown[i][1], resourceOf(chooser.findViewById(R.id.gameScreenShotImageView).getBackground()));
            assertEquals(shown[i][2], resourceOf(chooser.findViewById(R.id.gameDescriptionImageView).getBackground()));

            chooser.findViewById(R.id.finalStartButton).performClick();
            Intent started = nextStarted(chooser);
            assertOpens(started, games[i]);
            assertEquals(modes[i], started.getStringExtra("gameMode"));
            assertTrue(chooser.isFinishing());
        }
    }

    @Test
    public void chooserStartsTheLastTouchedGame() {
        GameTypeChooserActivity chooser = openChooser("untimed");
        Button protector = chooser.findViewById(R.id.synonymProtectorButton);
        touch(protector);
        touch(chooser.findViewById(R.id.synonymWordGameButton));
        // Touching the farmer after the protector returns the protector to its plain drawable, and
        // start then opens the farmer game.
        assertEquals(R.drawable.synonym_protector_button, resourceOf(protector.getBackground()));
        chooser.findViewById(R.id.finalStartButton).performClick();
        assertOpens(nextStarted(chooser), SinglePlayerWordGameActivity.class);
    }

    @Test
    public void chooserAsksForAChoiceHidesLearnWordsWhenTimedAndGoesBack() {
        GameTypeChooserActivity chooser = openChooser("untimed");
        chooser.findViewById(R.id.finalStartButton).performClick();
        assertEquals("Please select a game type.", ShadowToast.getTextOfLatestToast());
        // With nothing chosen, start shows a toast, opens nothing and leaves the chooser open.
        assertNull(nextStarted(chooser));
        assertFalse(chooser.isFinishing());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.learnWordsButton).getVisibility());

        // A timed chooser hides the learn words button but keeps its space, since INVISIBLE is not
        // GONE.
        assertEquals(View.INVISIBLE, openChooser("timed").findViewById(R.id.learnWordsButton).getVisibility());

        chooser.onBackPressed();
        assertOpens(nextStarted(chooser), WordGameActivity.class);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void fullScreenAdShowsAboutOnceInFiveAndClosesToTheChooser() {
        int ads = 0;
        // At about one in five, 200 openings would give around 40 ads, and the bounds of 16 to 69
        // leave room for chance.
        for (int i = 0; i < 200; i++) {
            Intent intent = new Intent(app, GameTypeChooserActivity.class).putExtra("gameMode", "untimed");
            GameTypeChooserActivity chooser = open(GameTypeChooserActivity.class, intent);
            if (chooser.findViewById(R.id.fullScreenAdview) != null) {
                ads++;
                // The ad replaces the chooser's layout, and Close must bring back the game
                // buttons.
                assertNull(chooser.findViewById(R.id.synonymWordGameButton));
                viewWithText(chooser, "Close").performClick();
                assertTrue(chooser.findViewById(R.id.synonymWordGameButton).isShown());
            }
        }
        assertTrue("ads in 200 openings: " + ads, ads > 15 && ads < 70);
    }

    @Test
    public void learnWordsIsForTheProVersionOnly() {
        // Runs once for each dialog button, on a new chooser each time.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            GameTypeChooserActivity chooser = openChooser("untimed");
            touch(chooser.findViewById(R.id.learnWordsButton));
            chooser.findViewById(R.id.finalStartButton).performClick();
            // Idling lets posted work run, so the dialog exists before it is read.
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Pro version only", shadowOf(dialog).getTitle().toString());
            assertNull(nextStarted(chooser));

            dialog.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            Intent store = nextStarted(chooser);
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                // Positive starts a view intent for the pro package's store page. Negative
                // dismisses the dialog and starts nothing, and neither closes the chooser.
                assertEquals("market://details?id=com.ixlario.wordgamepro", store.getDataString());
            } else {
                assertNull(store);
                assertFalse(dialog.isShowing());
            }
            assertFalse(chooser.isFinishing());
        }
    }

    @Test
    public void textIsFittedOnlyWhereItCanGrow() {
        WordGameActivity menu = open(WordGameActivity.class, null);
        TextView word = new TextView(menu);
        word.setText("Word");
        float unfitted = word.getTextSize();
        // A view that has not been laid out has zero size, and its text size must stay as it was.
        menu.calculateMaximumTextSizeForView(word);
        assertEquals(unfitted, word.getTextSize(), 0);

        word.layout(0, 0, 400, 100);
        menu.calculateMaximumTextSizeForView(word);
        Rect bounds = GameUtils.getTextBounds("Word", word.getPaint());
        assertTrue(word.getTextSize() > unfitted);
        // Laid out at 400 by 100, the text must grow while its measured bounds still fit the view.
        assertTrue(bounds.width() <= 400 && bounds.height() <= 100);

        TextView overflowing = new TextView(menu);
        overflowing.setText("A line far too long for its view");
        overflowing.layout(0, 0, 40, 10);
        menu.calculateMaximumTextSizeForView(overflowing);
        // Text that already overflows 40 by 10 at the starting size keeps that size, because
        // fitting only ever grows it.
        assertEquals(unfitted, overflowing.getTextSize(), 0);
    }
}
