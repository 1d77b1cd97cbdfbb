/*
 * Opens a text file from the app's assets when constructed, and readFile joins all of its lines
 * into one string, putting '%' after each line. readFile closes the reader, so each instance can
 * be read only once.
 */
package com.ixlario.wordgame.LearnWords;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WordReader
{
	BufferedReader buffReader = null;
	InputStreamReader inReader = null;
	InputStream reader = null;
	
	public WordReader (Context context, String textFile) throws IOException
	{
		AssetManager assetManager = context.getAssets();
		
		reader = assetManager.open(textFile);
		inReader = new InputStreamReader(reader);
		buffReader = new BufferedReader(inReader);
	}
	
	/**
	 * Return the whole file, each line followed by '%', and close it
	 */
	public String readFile () throws IOException
	{
		String input = "";
		String s;
		
		try {
			while ((s = buffReader.readLine()) != null) {
				// Each line is followed by a '%', so a file holding "cat" and "dog" gives
				// "cat%dog%".
				input += s + "%";
			}
		} finally {
			buffReader.close();
		}
		
		return input;
	}
}
