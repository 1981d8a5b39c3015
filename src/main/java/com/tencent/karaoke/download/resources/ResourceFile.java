/*
 * Pairs a File with an optional serializable Content made of a version, raw bytes and a timestamp;
 * only toString is defined, and it prints the bytes as their length, not their values.
 */
package com.tencent.karaoke.download.resources;

import java.io.File;
import java.io.Serializable;

public class ResourceFile {

    private Content content;
    private File file;

    @Override
    public String toString() {
        if (content == null) {
            return "ResourceFile:[Empty content] " + file;
        } else {
            // content is checked for null outside the lock; the lock covers only building the
            // string.
            synchronized (this) {
                return "ResourceFile: " + file + ",Content = " + content;
            }
        }
    }

    private static String describeBytes(byte[] random) {
        if (random == null) return "Byte[NULL]";
        return "Byte[" + random.length + "]";
    }

    public static class Content implements Serializable {
        /**
         * A fixed serialVersionUID keeps stored Content readable after compatible changes to the
         * class.
         */
        private static final long serialVersionUID = 9794470754667710L;

        private String version;
        private byte[] bytes;
        private long timestamp;

        @Override
        public String toString() {
            return "{ timestamp = " + timestamp + ",version = " + version + ",byte = " + describeBytes(bytes) + "}";
        }
    }
}
