/*
 * Describes one animation frame: its position, its duration and the absolute path of its image
 * file on disk.
 */
package com.lordaren.ktv.intonation.view;

import android.text.TextUtils;

import java.io.File;

public class AnimationFrame {
    int index;
    String path;
    int duration;

    /**
     * Leaves path null.
     */
    public AnimationFrame(int index, int duration) {
        this.index = index;
        this.duration = duration;
    }

    /**
     * Looks in directory for path plus one of four extensions. When no such file exists, the path
     * field stays null, and loadFromDirectory skips the frame.
     */
    public AnimationFrame(int index, String directory, String path, int duration) {
        this.index = index;
        this.duration = duration;

        String imagePath = resolveImagePath(directory, path);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        File temp = new File(imagePath);
        this.path = temp.getAbsolutePath();
    }

    int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    int getDuration() {
        return duration;
    }

    /**
     * Extensions are tried in a fixed order, so when both f01.png and f01.jpg exist, the .png file
     * wins. Returns null when none exists.
     */
    private static String resolveImagePath(String directory, String name) {
        File imageDir = new File(directory);

        String[] exts = {
                ".webp",
                ".png",
                ".jpeg",
                ".jpg"
        };

        for (String ext : exts) {
            String filePath = findExistingFile(imageDir, name, ext);
            if (!TextUtils.isEmpty(filePath)) {
                return filePath;
            }
        }

        return null;
    }

    private static String findExistingFile(File directory, String name, String ext) {
        File file = new File(directory, name + ext);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }
}
