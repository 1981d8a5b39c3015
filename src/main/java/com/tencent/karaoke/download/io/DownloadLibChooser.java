/*
 * Eager singleton that reports a fixed download library name, ktv, and id, 1.
 */
package com.tencent.karaoke.download.io;

import quavolix.common.utils.Logger2;

public class DownloadLibChooser {
    private static DownloadLibChooser instance = new DownloadLibChooser();

    /**
     * The logger field is already set when this body runs, because field initializers run before
     * the constructor body.
     */
    private DownloadLibChooser() {
        logger.log("ChooseDownloadLibHelper " + " ");
    }

    public static DownloadLibChooser getInstance() {
        return instance;
    }

    private Logger2.LogBuilder logger = Logger2.tag("ChooseDownloadLibHelper");

    public String getLibName() {
        return "ktv";
    }

    public int getLibId() {
        return 1;
    }

}
