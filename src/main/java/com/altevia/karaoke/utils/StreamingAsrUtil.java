package com.altevia.karaoke.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Joins the streaming speech-recognition (IAT) pieces of one utterance: each piece has a number
 * (sn) and either appends ("apd") or replaces the pieces rg[0]..rg[1] ("rpl"). Returns the text so
 * far; the last piece (ls) starts the next utterance afresh.
 */
public class StreamingAsrUtil {
    /**
     * Shared by every caller, so pieces of two utterances fed at once would mix.
     */
    private static final TreeMap<Integer, String> PIECES = new TreeMap<>();

    public static synchronized String processIATResult(JSONObject text) {
        if (text == null) return "";
        StringBuilder words = new StringBuilder();
        JSONArray ws = text.getJSONArray("ws");
        for (int i = 0; ws != null && i < ws.size(); i++) {
            JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
            // Only the first candidate of each word is kept.
            if (cw != null && !cw.isEmpty()) words.append(cw.getJSONObject(0).getString("w"));
        }
        if ("rpl".equals(text.getString("pgs"))) {
            JSONArray rg = text.getJSONArray("rg");
            if (rg != null && rg.size() == 2) {
                // The range is inclusive: rg [2, 4] removes pieces 2, 3 and 4.
                for (int sn = rg.getIntValue(0); sn <= rg.getIntValue(1); sn++) PIECES.remove(sn);
            }
        }
        // Keyed by sn, so the text follows sn order, not arrival order. A repeated sn overwrites
        // its piece.
        PIECES.put(text.getIntValue("sn"), words.toString());
        StringBuilder all = new StringBuilder();
        for (Map.Entry<Integer, String> e : PIECES.entrySet()) all.append(e.getValue());
        // Cleared after the text is built, so the last piece still returns the whole utterance.
        if (text.getBooleanValue("ls")) PIECES.clear();
        return all.toString();
    }
}
