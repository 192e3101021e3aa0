/*
 * Fetches an image over HTTP through HttpURLConnection, with three overloads that share the same
 * name. One overload copies the response bytes into a given file and returns true or false. One
 * decodes a Bitmap scaled down to fit an ImageView, using ImageSizeUtil for the target size and
 * the sample factor. One decodes the full-size Bitmap. Each overload catches any exception, prints
 * its stack trace and returns false or null rather than throwing.
 */
package com.fendatro.advert.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

    /**
     * 通过图片链接地址把图片保存到本地
     *
     * @param urlPath
     * @param file
     * @return
     */
    public static boolean downloadImgByUrl(String urlPath, File file) {
        FileOutputStream fos = null;
        InputStream is = null;
        boolean result = false;
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            // Copies in 512-byte chunks; read returns -1 at end of stream, and only len bytes are
            // written because the last read may fill the buffer only in part.
            byte[] buffer = new byte[512];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            // Set only after every byte was written and flushed, so any exception along the way
            // leaves the result false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own and close errors are swallowed, so a failed close
            // cannot change the returned result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * 根据Url请求图片，并且自适应其宽高
     *
     * @param imgUrl
     * @param imageView
     * @return
     */
    public static Bitmap downloadImgByUrl(String imgUrl, ImageView imageView) {
        FileOutputStream fos = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {

            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //为了将InputStream重复利用，需要使用mark（）与reset()结合  要得到就要使用BufferedInputStream
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            is = bis;
            // Marking with Integer.MAX_VALUE keeps every byte read during the bounds pass in the
            // buffer, so reset can rewind to the start whatever the image size.
            bis.mark(Integer.MAX_VALUE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // 此项设置为false之后，表示真实的获取是一个Bitmap对象
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds true, decodeStream returns null and only fills the options'
            // outWidth and outHeight, which the sample size below is computed from.
            BitmapFactory.decodeStream(bis, null, options);
            ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageView);
            // Sample factor from the image bounds and the view size; for example, an inSampleSize
            // of 2 decodes a 1000x800 image as 500x400.
            options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageSize.width, imageSize.height);
            options.inJustDecodeBounds = false;
            // Rewinds to the marked start, because the bounds pass already consumed the header
            // bytes the real decode needs.
            bis.reset();
            bitmap = BitmapFactory.decodeStream(bis, null, options);


            conn.disconnect();
        } catch (Exception e) {

            e.printStackTrace();
            bitmap = null;

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }


    /**
     * Decodes the image at full resolution with no sampling and returns null on any failure.
     */
    public static Bitmap downloadImgByUrl(String imgUrl) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {

            URL url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            //为了将InputStream重复利用，需要使用mark（）与reset()结合  要得到就要使用BufferedInputStream
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            bis.mark(bis.available());
            bis.reset();

            bitmap = BitmapFactory.decodeStream(bis);


            conn.disconnect();
            bis.close();
        } catch (Exception e) {

            e.printStackTrace();
            bitmap = null;

        } finally {
            // Disconnecting in finally releases the connection even when opening or decoding
            // throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }
}
