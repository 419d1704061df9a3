package com.eltania.zhwmtransfer.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a network image into a view through the ImageLoader set up in WelcomeActivity.
 */
public class ImageDownloadUtils {

    public static void DownloadImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
