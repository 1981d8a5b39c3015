// Stand-in for ML Kit's RemoteModelManager (served only by Google's Maven): there is nothing to
// download, every model counts as present.
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;

public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    public static RemoteModelManager getInstance() { return INSTANCE; }

    /**
     * Always true; ML Kit checks.
     */
    public Task<Boolean> isModelDownloaded(RemoteModel model) { return Task.forResult(true); }

    public Task<Void> download(RemoteModel model, DownloadConditions conditions) { return Task.forResult(null); }
}
