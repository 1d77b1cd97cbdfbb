/*
 * Lists the vocabulary words alphabetically in an expandable list. Each word is one group, and its
 * single child shows the word's formatted synonyms. Typing in the search box jumps to the first
 * word starting with the typed text. The words come from the asset "VocabList.txt" through
 * SynonymWordLoader and are sorted once. The inner adapter, the prefix search and the binary
 * search all index into that same sorted list. The position of the last expanded group is written
 * to shared preferences in onPause and read back in onCreate and onResume, so the list reopens
 * where the user left it.
 */
package com.ixlario.wordgame.LearnWords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixlario.wordgame.GameUtils.SynonymWordLoader;
import com.ixlario.wordgame.GameUtils.SynonymWordPair;
import com.ixlario.wordgame.MainScreen.WordGameActivity;
import com.ixlario.wordgame.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BrowseWordsActivity extends Activity
						implements TextToSpeech.OnInitListener,
								   ExpandableListView.OnGroupExpandListener,
								   TextWatcher
{
	/** Properties */
	public static final String CURRENTLY_SELECTED_POSITION_KEY = "positionKey";
	/**
	 * Sorted by getWord in onCreate, and group positions in the adapter are indexes into this
	 * order; navigateToWord's binary search depends on it.
	 */
	private ArrayList<SynonymWordPair> wordPairs;
	private ExpandableListView wordsExpandableListView;
	private EditText searchEditTextView;
	/**
	 * Starts as the stored position and is overwritten by onGroupExpand; onPause saves it.
	 */
	private int lastSelectedGroup = 0;
	private String searchForWord = "";
	/**
	 * Made once in onCreate and reused, so each failed search shows the same toast.
	 */
	private Toast couldNotFindWordToast;
	
	
	/*---------------------------------------------------------*/
	
	
	@Override
	public void onCreate(Bundle savedInstanceStates)
	{
		super.onCreate(savedInstanceStates);
		
		// Stop the background noise if any
    	stopService(WordGameActivity.backgroundMusicService);
    	WordGameActivity.isMusicPlaying = false;
		
		// Set our content view
		setContentView(R.layout.learn_words_list);
		
		// search text edit view
		searchEditTextView = (EditText)findViewById(R.id.searchTextView);
		// The activity is its own watcher, so every edit of the search box ends in
		// afterTextChanged.
		searchEditTextView.addTextChangedListener(this);
		
		
		// First let's load our words
		try {
			// read our word and synonyms from the vocabulary file
			SynonymWordLoader synonymReader = 
					new SynonymWordLoader(this, "VocabList.txt", 3);
			
			wordPairs = synonymReader.getWordAndSynonyms();
			
			// we should sort these words for our expandable list view...
			Collections.sort(wordPairs, new Comparator<SynonymWordPair>() {
				
				@Override
				public int compare(SynonymWordPair lhs, SynonymWordPair rhs) 
				{
					// String.compareTo is case-sensitive, so an uppercase letter sorts before any
					// lowercase one; findMatchForPartialWord upper-cases the first typed letter to
					// line up with this order.
					return lhs.getWord().compareTo(rhs.getWord());
				}
			});
		}
		catch (Exception e) {
		}
		
		wordsExpandableListView = (ExpandableListView)
				findViewById(R.id.wordsExpandableListView);
		
		// The adapter is given the same list object that the activity searches, so group position
		// i is wordPairs.get(i).
		LearnWordsExpandableListAdapter expandableListAdapter = 
								new LearnWordsExpandableListAdapter (this,
											R.layout.word_group_layout,
											R.layout.definition_child_layout,
											wordPairs);
		
		wordsExpandableListView.setAdapter(expandableListAdapter);
		wordsExpandableListView.setOnGroupExpandListener(this);
		
		// We remmeber our we selected last time so let's go to the last 
		// position they selected
		SharedPreferences settings = getSharedPreferences(CURRENTLY_SELECTED_POSITION_KEY, MODE_PRIVATE);
		
		// Falls back to 0, the first word, when nothing has been saved yet.
		int currentlySelectedGroup = settings.getInt(CURRENTLY_SELECTED_POSITION_KEY, 0);
		lastSelectedGroup = currentlySelectedGroup;
		
		if (currentlySelectedGroup >= 0) {
			wordsExpandableListView.setSelectedGroup(currentlySelectedGroup);
		}
		
		// Moves focus off the search box so the list holds focus when the screen opens.
		searchEditTextView.clearFocus();
        wordsExpandableListView.requestFocus();
		
		// set up the toast shown when no word matches the search
		couldNotFindWordToast = Toast.makeText(this, "Cannot find word", Toast.LENGTH_SHORT);
		couldNotFindWordToast.setGravity(Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onInit(int status) 
	{
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// We remmeber our we selected last time so let's go to the last 
		// position they selected
		SharedPreferences settings = getSharedPreferences(CURRENTLY_SELECTED_POSITION_KEY, MODE_PRIVATE);
		
		int currentlySelectedGroup = settings.getInt(CURRENTLY_SELECTED_POSITION_KEY, 0);
		
		// onPause has just saved lastSelectedGroup, so coming back from another screen reselects
		// the group that was last expanded.
		wordsExpandableListView.setSelectedGroup(currentlySelectedGroup);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// This runs on every focus change, gained or lost, so each change makes a new ad request.
		super.onWindowFocusChanged(hasFocus);
		
        // now load the ad after all content set
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// lastSelectedGroup starts as the stored group and changes in onGroupExpand, so a visit
		// that expands nothing keeps the stored group.
		// Remember the last expanded group for next time
		SharedPreferences settings = getSharedPreferences(CURRENTLY_SELECTED_POSITION_KEY, MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(CURRENTLY_SELECTED_POSITION_KEY, lastSelectedGroup);
		// commit writes synchronously, so the position is on disk before the activity may be
		// stopped after pausing.
		editor.commit();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}
	
	// Remember the expanded group and collapse the other expanded ones
	@Override
	public void onGroupExpand(int groupPosition) 
	{
		// Expanding any group collapses every other open one, so at most one definition is
		// visible. For example, with group 2 open, expanding group 5 collapses 2 and sets
		// lastSelectedGroup to 5.
		lastSelectedGroup = groupPosition;
		for (int i=0; i<wordPairs.size(); i++)
		{
			// Expanded group so let's collapse this one
			if (wordsExpandableListView.isGroupExpanded(i) && i != groupPosition)
			{
				wordsExpandableListView.collapseGroup(i);	
			}
		}
		
		wordsExpandableListView.requestFocus();
	}
	
	@Override
	public void onBackPressed() 
	{
		Intent startIntent = new Intent(this, WordGameActivity.class);
        // The flag keeps the started main screen out of the history once the user leaves it, and
        // finish() removes this screen, so neither screen is left to return to with back.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        this.startActivity(startIntent);
        overridePendingTransition(R.anim.pull_from_left, R.anim.pull_to_right);
        this.finish();
	}
	
	public String findMatchForPartialWord(String word)
	{
		// Needs a non-empty word, since charAt(0) throws on an empty string; afterTextChanged
		// checks the length first. Only the first letter is upper-cased, so "bra" becomes "Bra",
		// and the rest must match the stored word's case exactly.
		String str = Character.toUpperCase(word.charAt(0)) +
					 word.substring(1);
		
		// This is a linear scan over the sorted list, so it returns the alphabetically first word
		// with that prefix, or null when none has it.
		for (SynonymWordPair wordPair : wordPairs) {
			
			if (wordPair.getWord().startsWith(str)) {
				return wordPair.getWord();
			}
		}
		
		return null;
	}
	
	
	public void navigateToWord(SynonymWordPair searchForWord)
	{
		// Uses the same comparison as the sort. The key word came from the list itself, so the
		// index found is that word's group position.
		int searchIndex = Collections.binarySearch(wordPairs, searchForWord,
										   new Comparator<SynonymWordPair>()
		{

			@Override
			public int compare(SynonymWordPair lhs, SynonymWordPair rhs) 
			{
				return lhs.getWord().compareTo(rhs.getWord());
			}
		});
		
		wordsExpandableListView.requestFocusFromTouch();
		wordsExpandableListView.setSelectedGroup(searchIndex);
		wordsExpandableListView.requestFocus();
		
		wordsExpandableListView.forceLayout();
		
		
	}
	
	@Override
	public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged (CharSequence s, int start, int before, int count) {}
	
	@Override
	public void afterTextChanged (Editable s)
	{
		// Reads the box directly; the text is the same as the Editable passed in.
		String enteredString = searchEditTextView.getText().toString();
		
		if (enteredString.length() > 0)
		{
			 searchForWord = findMatchForPartialWord(enteredString);
			 
			 // A null result means no word starts with the typed text, so the toast is shown
			 // instead of moving the list.
			 if (searchForWord != null && !searchForWord.equals(""))
			 {
				 searchForWord = Character.toUpperCase(searchForWord.charAt(0)) +
						 		 searchForWord.substring(1);
			 
				 // now navigate to this
				 SynonymWordPair synonymWordPair = new SynonymWordPair(); 
				 // Only the word is set, because the comparator in navigateToWord looks at nothing
				 // else.
				 synonymWordPair.setWord(searchForWord);
				 
				 navigateToWord(synonymWordPair);
				 searchEditTextView.requestFocus();
			 }
			 else {
				 couldNotFindWordToast.show();
			 }
		}
	}
	
	
	/**
	 * Basically map expandable adapter
	 */
	private class LearnWordsExpandableListAdapter 
								extends BaseExpandableArrayAdapter<SynonymWordPair>
	{
		public LearnWordsExpandableListAdapter (Context context,
										 int parentViewResourceId,
									     int childViewResourceId, 
									     ArrayList<SynonymWordPair> objects)
		{
			super(context, parentViewResourceId,childViewResourceId, objects);
		}
		
		@Override
		public Object getChild (int groupPosition, int childPosition)
		{
			// Each group has one child, and its value is the first associated word.
			return wordPairs.get(groupPosition).associatedWords[0];
		}
		
		@Override
        public int getChildrenCount(int groupPosition) 
		{
            // A fixed count of 1 means every word shows exactly one child row, for its definition.
            return 1;
        }
		
		/**
		 * Return the formatted words to string
		 */
		@Override 
		public View getChildView (int groupPosition,
									    int childPosition,
									    boolean isLastChild,
									    View convertView,
									    ViewGroup parent)
		{
			// Let's get the definition text box and set it to formatted 
			// synonyms values
			View parentChild = super.getChildView(groupPosition, 
												 childPosition, 
												 isLastChild, 
												 convertView, 
												 parent);
			
			// The row built by the base adapter carries a ViewHolder as its tag, which finds the
			// definition text view by id.
			ViewHolder holder = (ViewHolder)parentChild.getTag();
			
			TextView definitionTextView = (TextView)holder.getView(R.id.definitionTextView);
			
			// The row displays all formatted synonyms, not the single word that getChild returns.
			String definition = wordPairs.get(groupPosition).getFormattedSynonyms();
			
			definitionTextView.setText(definition);
			
			return parentChild;
		}
		
		@Override
		public View getGroupView (int groupPosition,
									    boolean isExpanded, 
									    View convertView, 
									    ViewGroup parent)
		{
			
			View parentGroup = super.getGroupView(groupPosition, 
												 isExpanded, 
												 convertView, 
												 parent);
			
			
			ViewHolder holder = (ViewHolder)parentGroup.getTag();
			
			// we have to get the text view
			TextView wordTextView = (TextView)holder.getView(R.id.wordDefinitionTextView);
			// The group row shows the word at this position in the sorted list.
			wordTextView.setText(wordPairs.get(groupPosition).getWord());
			
			return parentGroup;
		}
		
	}
	
}
