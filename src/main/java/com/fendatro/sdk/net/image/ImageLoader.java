package com.fendatro.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.fendatro.advert.common.image.DownloadImgUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载：后台线程下载（或读本地文件），主线程设置到ImageView，带内存缓存
 */
public class ImageLoader {
    private static ImageLoader mInstance;

    private final ThreadPoolExecutor mThreadPool;
    private final LruCache<String, Bitmap> mMemoryCache;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * 任务调度方式：先进先出 / 后进先出
     */
    public enum Type {
        FIFO, LIFO
    }

    private ImageLoader(int threadCount, final Type type) {
        // LIFO时新任务插到队头，优先加载最近请求的图片
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return type == Type.LIFO ? offerFirst(runnable) : offerLast(runnable);
            }
        };
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "ImageLoader");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 单例，参数只在第一次创建时生效
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    /**
     * 加载图片到ImageView
     *
     * @param path      图片地址
     * @param imageView 目标控件
     * @param isFromNet true为网络地址，false为本地文件路径
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        if (path == null || path.length() == 0 || imageView == null) {
            return;
        }
        // 记录控件当前要显示的地址，防止复用时错位
        imageView.setTag(path);
        Bitmap cached = mMemoryCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isFromNet ? DownloadImgUtils.downloadImgByUrl(path) : BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return;
                }
                mMemoryCache.put(path, bitmap);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
