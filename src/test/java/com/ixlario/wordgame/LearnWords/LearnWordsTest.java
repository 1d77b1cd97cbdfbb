/*
 * Exercises the word browser under Robolectric. browse builds BrowseWordsActivity on a fresh
 * controller and keeps its expandable list, and word reads a group's SynonymWordPair from the
 * adapter. selectedGroup idles the main looper and then finds which group sits at the top of the
 * list. The last two tests check the asset reader and the synonym loader against VocabList.txt
 * directly.
 */
package com.ixlario.wordgame.LearnWords;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixlario.wordgame.AppHost;
import com.ixlario.wordgame.GameUtils.SynonymWordLoader;
import com.ixlario.wordgame.GameUtils.SynonymWordPair;
import com.ixlario.wordgame.MainScreen.WordGameActivity;
import com.ixlario.wordgame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearnWordsTest {
    private ActivityController<BrowseWordsActivity> controller;
    private ExpandableListView list;

    /** The main menu opens first, as in the app; the pro-only gate keeps the chooser from this screen. */
    @Before
    public void openMenuFirst() {
        AppHost.open(WordGameActivity.class, null);
    }

    private BrowseWordsActivity browse() {
        controller = Robolectric.buildActivity(BrowseWordsActivity.class, null);
        BrowseWordsActivity words = controller.setup().windowFocusChanged(true).get();
        list = words.findViewById(R.id.wordsExpandableListView);
        return words;
    }

    private String word(int group) {
        return ((SynonymWordPair) list.getExpandableListAdapter().getGroup(group)).getWord();
    }

    private int selectedGroup() {
        // Idling runs any work the screen has posted, such as a selection, before the top position
        // is read.
        ShadowLooper.idleMainLooper();
        // The first visible flat position becomes a packed position and then a group index, so
        // open child rows above it do not skew the answer.
        return ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition()));
    }

    private void search(BrowseWordsActivity words, String text) {
        ((EditText) words.findViewById(R.id.searchTextView)).setText(text);
    }

    @Test
    public void wordsAreListedInOrderWithTheirSynonymsAndFoundByTheirStart() {
        BrowseWordsActivity words = browse();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertTrue(adapter.getGroupCount() >= 40);
        for (int i = 1; i < adapter.getGroupCount(); i++) {
            // Each word must be strictly before the next, so the list is sorted and holds no
            // duplicates.
            assertTrue(word(i - 1).compareTo(word(i)) < 0);
        }
        TextView group = (TextView) adapter.getGroupView(0, false, null, list).findViewById(R.id.wordDefinitionTextView);
        assertEquals(word(0), group.getText().toString());
        TextView synonyms = (TextView) adapter.getChildView(0, 0, true, null, list).findViewById(R.id.definitionTextView);
        // The first child row must show three word-character synonyms joined by a comma and a
        // space.
        assertTrue(synonyms.getText().toString().matches("\\w+, \\w+, \\w+"));

        // With group 2 open, its child row sits among the flat positions that the search and
        // selectedGroup have to map past.
        list.expandGroup(2);
        // The search matches the start of a word in either case: "cal" finds Calm and "Hap" finds
        // Happy.
        search(words, "cal");
        assertEquals("Calm", word(selectedGroup()));
        search(words, "Hap");
        assertEquals("Happy", word(selectedGroup()));
        search(words, "xyz");
        // A search with no match shows this toast.
        assertEquals("Cannot find word", ShadowToast.getTextOfLatestToast());

        words.onBackPressed();
        assertEquals(WordGameActivity.class.getName(), AppHost.nextStarted(words).getComponent().getClassName());
        assertTrue(words.isFinishing());
    }

    @Test
    public void oneWordIsOpenAtATimeAndTheLastOpenedIsSelectedWhenTheScreenOpensAgain() {
        browse();
        // Opening a group must collapse the one already open, checked in both directions.
        list.expandGroup(7);
        list.expandGroup(0);
        assertFalse(list.isGroupExpanded(7));
        list.expandGroup(7);
        assertFalse(list.isGroupExpanded(0));
        String expanded = word(7);
        for (int visit = 0; visit < 2; visit++) {
            // The screen is torn down and rebuilt twice, so the last opened word must be
            // remembered across more than one reopening.
            controller.pause().stop().destroy();
            browse();
            assertEquals(expanded, word(selectedGroup()));
        }
    }

    @Test
    public void wordReaderGivesEachLineOfAnAssetFollowedByAPercentSign() throws Exception {
        String lines = SynonymWordLoader.readFromFile(RuntimeEnvironment.getApplication().getAssets(), "VocabList.txt");
        WordReader reader = new WordReader(RuntimeEnvironment.getApplication(), "VocabList.txt");
        // Every newline in the loader's text must appear as '%' in the reader's output, with the
        // text otherwise matching character for character.
        assertEquals(lines.replace('\n', '%'), reader.readFile());
    }

    @Test
    public void theLoaderKeepsAtMostTheAskedNumberOfSynonyms() throws Exception {
        for (int cap : new int[] {1, 3, 100}) {
            for (SynonymWordPair pair : new SynonymWordLoader(RuntimeEnvironment.getApplication(), cap).getWordAndSynonyms()) {
                // With a cap of 100 every pair still has 4 synonyms, and caps of 1 and 3 must cut
                // each pair down to the cap.
                assertEquals(Math.min(cap, 4), pair.getAssociatedWords().length);
            }
        }
    }
}
