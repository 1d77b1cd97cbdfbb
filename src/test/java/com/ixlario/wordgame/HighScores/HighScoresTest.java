/*
 * Checks the high-score screens under Robolectric. Scores stored through GameUtils.setHighScore
 * are read back by HighScoresActivity for the key in its gameTypes extra and shown as "rank:
 * score" rows. rows reads those strings straight from the list's adapter. The tab screen must hold
 * one tab per game and mode, each launching that activity with its own key.
 */
package com.ixlario.wordgame.HighScores;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.ixlario.wordgame.AppHost;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.MainScreen.WordGameActivity;
import com.ixlario.wordgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> rows(HighScoresActivity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.highScoresListView)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void fourTabsListEachGameAndModesScoresHighestFirst() {
        GameUtils.setHighScore(app, 85, "untimedSynonymFarmer");
        // Stored as 85 then 120, so the listing must sort by score, not keep the order of storing.
        GameUtils.setHighScore(app, 120, "untimedSynonymFarmer");

        HighScoresTab tabs = AppHost.open(HighScoresTab.class, null);
        TabHost host = tabs.getTabHost();
        String[] labels = {"Farmer - Untimed", "Protector - Untimed", "Farmer - Timed", "Protector - Timed"};
        String[] games = {"untimedSynonymFarmer", "untimedSynonymProtector", "timedSynonymFarmer", "timedSynonymProtector"};
        for (int i = 0; i < labels.length; i++) {
            // Tabs are tagged "1" to "4" in the same order as labels and games.
            TabHost.TabSpec tab = shadowOf(host).getSpecByTag(Integer.toString(i + 1));
            assertEquals(labels[i], shadowOf(tab).getIndicatorLabel());
            assertEquals(games[i], shadowOf(tab).getContentAsIntent().getStringExtra("gameTypes"));
        }
        // Tag "4", the last tab, must be current when the screen opens.
        assertEquals("4", shadowOf(host).getCurrentTabSpec().getTag());

        Intent farmer = shadowOf(shadowOf(host).getSpecByTag("1")).getContentAsIntent();
        HighScoresActivity screen = AppHost.open(HighScoresActivity.class, farmer);
        // Two stored scores give three rows ending in "3: 0", and a key with no scores gives the
        // single row "1: 0".
        assertEquals(Arrays.asList("1: 120", "2: 85", "3: 0"), rows(screen));
        Intent protector = shadowOf(shadowOf(host).getSpecByTag("2")).getContentAsIntent();
        assertEquals(Arrays.asList("1: 0"), rows(AppHost.open(HighScoresActivity.class, protector)));

        // Back must start the main menu and finish this screen.
        screen.onBackPressed();
        assertEquals(WordGameActivity.class.getName(), AppHost.nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyTheTenHighestScoresAreListed() {
        for (int score = 1; score <= 12; score++) {
            // Twelve scores from 10 to 120 are stored. Only the top ten, 120 down to 30, are
            // listed, and loadHighScore returns the highest.
            GameUtils.setHighScore(app, score * 10, "timedSynonymProtector");
        }
        Intent intent = new Intent(app, HighScoresActivity.class).putExtra("gameTypes", "timedSynonymProtector");
        List<String> rows = rows(AppHost.open(HighScoresActivity.class, intent));
        assertEquals(10, rows.size());
        assertEquals("1: 120", rows.get(0));
        assertEquals("10: 30", rows.get(9));
        assertEquals(120, GameUtils.loadHighScore(app, "timedSynonymProtector"));
    }
}
