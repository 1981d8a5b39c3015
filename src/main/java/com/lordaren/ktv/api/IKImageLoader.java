/*
 * Loads images into an ImageView by URI string or integer id, optionally with an ImageLoaderOption
 * or a default image id, sets view backgrounds, and clears disk and memory caches.
 */
package com.lordaren.ktv.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface IKImageLoader {

    void displayImage(String uri, ImageView targetView);

    void displayImage(String uri, ImageView targetView, ImageLoaderOption option);

    void displayImage(String uri, ImageView targetView, int defaultImageId);

    void displayImage(int uri, ImageView targetView);

    void clearDiskCache(Context context);

    void clearMemoryCache(Context context);

    void displayBackgroundImage(String uri, View view, ImageLoaderOption option);
}
