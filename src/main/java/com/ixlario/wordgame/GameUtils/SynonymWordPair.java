/*
 * Holds one word with its synonyms, either taken from a JSON array with a cap on how many are kept
 * or given directly as an array, and joins the synonyms into one comma-separated line for display.
 */
package com.ixlario.wordgame.GameUtils;

import org.json.JSONArray;

public class SynonymWordPair {
    private String word;
    public String[] associatedWords;

    public SynonymWordPair(){

    }


    /*
    only gets at most `maxSynonyms` number of synonyms from the JSONArray
     */
    public SynonymWordPair(String word, JSONArray associatedWords, int maxSynonyms){
        this.word = word;

        // For example, five synonyms with maxSynonyms 3 give an array of length 3 holding the
        // first three, and a cap of 0 gives an empty array.
        this.associatedWords = new String[Math.min(associatedWords.length(), maxSynonyms)];

        for(int i=0; i < this.associatedWords.length; i++) {
            this.associatedWords[i] = associatedWords.optString(i);
        }
    }

    public SynonymWordPair(String word, String[] associatedWords){
        this.word = word;
        this.associatedWords = associatedWords;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String[] getAssociatedWords() {
        return associatedWords;
    }

    public void setAssociatedWords(String[] associatedWords) {
        this.associatedWords = associatedWords;
    }

    public String getFormattedSynonyms() {
        StringBuilder out = new StringBuilder();

        // The separator is added only when another item follows, so a, b and c become "a, b, c",
        // and an empty array gives an empty string.
        for(int i = 0; i < associatedWords.length;i++){
            out.append(associatedWords[i]);
            if( i + 1 < associatedWords.length)out.append(", ");
        }

        return out.toString();
    }
}
