/*
 * Builds a list of word-and-synonym pairs from a JSON asset file. The file's text is read whole
 * and parsed as an array of objects, each with a word and a synonyms array, and each object
 * becomes a SynonymWordPair holding at most maxSynonyms synonyms. Both constructors do the whole
 * load, so the list is ready once construction returns.
 */
package com.ixlario.wordgame.GameUtils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynonymWordLoader {
    private ArrayList<SynonymWordPair> wordPairs = new ArrayList<SynonymWordPair>();
    private int maxSynonyms=0;

    public SynonymWordLoader(Context context,int maxSynonyms) throws Exception {
    	
        String fileContent = readFromFile(context.getAssets(), "VocabList.txt");
        // maxSynonyms must be set before parsing because getSynonymWordPairs passes it to each new
        // pair; swapping these lines would give every pair an empty synonym array.
        this.maxSynonyms = maxSynonyms;
        wordPairs = getSynonymWordPairs(fileContent);
    }

    public SynonymWordLoader(Context context,String fileName,int maxSynonyms) throws Exception {
    	
        String fileContent = readFromFile(context.getAssets(), fileName);
        this.maxSynonyms = maxSynonyms;
        wordPairs = getSynonymWordPairs(fileContent);
    }

    public static String readFromFile(AssetManager assetManager,String fileName) throws Exception {

        InputStream inputStream = assetManager.open(fileName);
        BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder total = new StringBuilder();
        try {
            // Each line gets its newline back, since readLine strips it, and the finally block
            // closes the reader even if a read throws.
            for (String string; (string = buffReader.readLine()) != null;) {
                total.append(string + "\n");
            }
        } finally {
            buffReader.close();
        }
        return total.toString();
    }

    /**
     * Appends to wordPairs and returns that same list.
     */
    private ArrayList<SynonymWordPair> getSynonymWordPairs(String jsonString) {
        // A JSONException is only printed. A malformed entry keeps the pairs added before it, and
        // text that is not a JSON array at all gives an empty list.
        try {
            JSONArray synonymJSONArray = new JSONArray(jsonString);
            for (int i = 0; i < synonymJSONArray.length(); i++) {
                JSONObject synonymObj = synonymJSONArray.optJSONObject(i);

                String word = synonymObj.getString("word");
                JSONArray synonyms = synonymObj.optJSONArray("synonyms");

                SynonymWordPair synonymPair = new SynonymWordPair(word, synonyms,maxSynonyms);
                wordPairs.add(synonymPair);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wordPairs;
    }

    public ArrayList<SynonymWordPair> getWordAndSynonyms() {
        return wordPairs;
    }
}
