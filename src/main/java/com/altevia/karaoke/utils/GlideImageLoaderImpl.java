package com.altevia.karaoke.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordaren.ktv.api.IKImageLoader;
import com.lordaren.ktv.api.ImageLoaderOption;

/**
 * The SDK's image loader, done with Glide.
 */
public class GlideImageLoaderImpl implements IKImageLoader {

    @Override
    public void displayImage(String uri, ImageView targetView) {
        // with(view) ties the request to the lifecycle of the view's fragment or activity.
        Glide.with(targetView).load(uri).into(targetView);
    }

    @Override
    public void displayImage(String uri, ImageView targetView, ImageLoaderOption option) {
        apply(Glide.with(targetView).load(uri), option).into(targetView);
    }

    @Override
    public void displayImage(String uri, ImageView targetView, int defaultImageId) {
        // The same resource shows while loading and after a failure.
        Glide.with(targetView).load(uri).placeholder(defaultImageId).error(defaultImageId).into(targetView);
    }

    @Override
    public void displayImage(int uri, ImageView targetView) {
        // Here uri is a resource id.
        Glide.with(targetView).load(uri).into(targetView);
    }

    @Override
    public void clearDiskCache(Context context) {
        // Glide requires this off the main thread.
        Glide.get(context).clearDiskCache();
    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide requires this on the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void displayBackgroundImage(String uri, View view, ImageLoaderOption option) {
        // Sets the drawable as the view's background instead of as an image.
        apply(Glide.with(view).load(uri), option).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setBackground(errorDrawable);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // On clear or recycle the background falls back to the placeholder, so no released
                // drawable stays drawn.
                view.setBackground(placeholder);
            }
        });
    }

    private static RequestBuilder<Drawable> apply(RequestBuilder<Drawable> builder, ImageLoaderOption option) {
        // A null option gives a plain load.
        if (option == null) return builder;
        // A placeholder drawable wins over the resource id, and id 0 means none.
        if (option.getPlaceHolder() != null) builder = builder.placeholder(option.getPlaceHolder());
        else if (option.getPlaceHolderResId() != 0) builder = builder.placeholder(option.getPlaceHolderResId());
        // A round image wins over the radius; a radius of 0 or less adds no corners.
        if (option.isRoundImage()) builder = builder.transform(new CircleCrop());
        else if (option.getRadius() > 0) builder = builder.transform(new RoundedCorners(option.getRadius()));
        return builder;
    }
}
