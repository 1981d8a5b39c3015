package com.lordaren.ktv.feedback.business;

import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.storage.KvStorage;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Small helpers of the feedback flow.
 */
public class FeedbackHelper {

    // Keeps the id of the last feedback whose logs were sent.
    public static void recordFeedbackId(String feedbackId) {
        // Each call overwrites the same key, so only the latest id is kept.
        KvStorage.INSTANCE.putString("feedback_last_id", feedbackId);
    }

    // 1 when the song has lyric bytes, else 0.
    public static int getLyricFileFlag(SongInfoModel songInfoModel) {
        return songInfoModel.isHasLyric() ? 1 : 0;
    }

    public static String readBody(ResponseBody body) throws IOException {
        // A null body reads as "". string() reads the whole body and closes it.
        return body == null ? "" : body.string();
    }
}
