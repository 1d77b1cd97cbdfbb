/*
 * Shows four tabs, and each tab runs HighScoresActivity inside its own content area. Each tab's
 * intent carries a mode key under the "gameTypes" extra, and that activity reads the key to load
 * and list the scores for that mode. onCreate builds one intent per mode, wraps each in a tab
 * spec, and adds the specs in order. It then selects the last tab.
 */
package com.ixlario.wordgame.HighScores;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.ixlario.wordgame.R;

/*
 * We are basically using a tab to handle multiple levels of high scores
 */
public class HighScoresTab extends TabActivity
{
	// For managing strings and high scores
	public static final String UNTIMED_SYNONYM_FARMER = "untimedSynonymFarmer";
	/**
	 * Each key becomes the "gameTypes" extra, which HighScoresActivity passes to
	 * GameUtils.loadTopHighScores, so the key chooses which stored score list a tab shows.
	 */
	public static final String UNTIMED_SYNONYM_PROTECTOR = "untimedSynonymProtector";
	public static final String TIMED_SYNONYM_FARMER = "timedSynonymFarmer";
	public static final String TIMED_SYNONYM_PROTECTOR = "timedSynonymProtector";
	/**
	 * Must equal the literal "gameTypes" that HighScoresActivity reads with getStringExtra, or
	 * every tab would receive a null mode.
	 */
	public static final String GAME_TYPES = "gameTypes";
	
	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		
		// A TabActivity needs its content to hold a TabHost before getTabHost is called, so the
		// layout is set first.
		setContentView(R.layout.high_scores_tab_layout);
		
		TabHost tabHost = getTabHost();
				
		// Each tab opens the same activity class, and only the extra value makes the four tabs
		// differ.
		Intent untimedSynonymFarmerIntent = new Intent();
		untimedSynonymFarmerIntent.putExtra(GAME_TYPES, UNTIMED_SYNONYM_FARMER);
		untimedSynonymFarmerIntent.setClass(this, HighScoresActivity.class);
		Intent untimedSynonymProtectorIn = new Intent();
		untimedSynonymProtectorIn.putExtra(GAME_TYPES, UNTIMED_SYNONYM_PROTECTOR);
		untimedSynonymProtectorIn.setClass(this, HighScoresActivity.class);
		Intent timedSynonymFarmerIn = new Intent();
		timedSynonymFarmerIn.putExtra(GAME_TYPES, TIMED_SYNONYM_FARMER);
		timedSynonymFarmerIn.setClass(this, HighScoresActivity.class);
		Intent timedSynonymProtectIn = new Intent();
		timedSynonymProtectIn.putExtra(GAME_TYPES, TIMED_SYNONYM_PROTECTOR);
		timedSynonymProtectIn.setClass(this, HighScoresActivity.class);
		
		// The tag strings "1" to "4" identify the tabs, while setIndicator supplies the label the
		// user sees.
		TabHost.TabSpec untimedSynonymFarmerTab = tabHost.newTabSpec("1");
		untimedSynonymFarmerTab.setIndicator("Farmer - Untimed");
		untimedSynonymFarmerTab.setContent(untimedSynonymFarmerIntent);
		
		
		TabHost.TabSpec untimedSynonymProtectorTab = tabHost.newTabSpec("2");
		untimedSynonymProtectorTab.setIndicator("Protector - Untimed");
		untimedSynonymProtectorTab.setContent(untimedSynonymProtectorIn);
		
		
		TabHost.TabSpec timedSynonymFarmerTab = tabHost.newTabSpec("3");
		timedSynonymFarmerTab.setIndicator("Farmer - Timed");
		timedSynonymFarmerTab.setContent(timedSynonymFarmerIn);
		
		TabHost.TabSpec timedSynonymProtectorTab = tabHost.newTabSpec("4");
		timedSynonymProtectorTab.setIndicator("Protector - Timed");
		timedSynonymProtectorTab.setContent(timedSynonymProtectIn);
		
		// add all the tabs host
		tabHost.addTab(untimedSynonymFarmerTab);
		tabHost.addTab(untimedSynonymProtectorTab);
		tabHost.addTab(timedSynonymFarmerTab);
		tabHost.addTab(timedSynonymProtectorTab);
				
		// Tab indexes are zero-based and follow the addTab order, so 3 opens the fourth tab,
		// "Protector - Timed".
		tabHost.setCurrentTab(3);
	}
}
