package com.fendatro.advert.common.image;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按 ImageView 的尺寸计算图片的采样率
 */
public class ImageSizeUtil {

    public static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * 根据需求的宽和高以及图片实际的宽和高计算 inSampleSize
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Downsampling happens only when both requested sizes are positive and the image is larger
        // on at least one axis. Otherwise the rate stays at 1.
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            // This takes the rounded ratio of the larger axis, never below 1. For example,
            // 4000x3000 into 1000x1000 gives round(4.0)=4 and round(3.0)=3, so 4.
            inSampleSize = Math.max(1, Math.max(widthRadio, heightRadio));
        }
        return inSampleSize;
    }

    /**
     * 取 ImageView 的显示宽高：实际宽高 -> 布局参数 -> 最大值 -> 屏幕宽高
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the next source.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        // getMaxWidth returns Integer.MAX_VALUE when no maximum is set, which is treated the same
        // as no width.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = displayMetrics.heightPixels;
        }

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }
}
