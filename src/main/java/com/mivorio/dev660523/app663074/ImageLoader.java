/*
 * Loads bitmaps from app assets on a worker thread and caches them in memory by path. load answers
 * from the cache at once when it can; otherwise it queues a request and returns null. The worker
 * takes requests in order, decodes them with SampledBitmapDecoder, caches the result and posts the
 * callback through a Handler bound to the Looper of the thread that built the loader. The queue
 * list is the lock that load and the worker share.
 */
package com.mivorio.dev660523.app663074;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

	private static final String TAG = ImageLoader.class.getName();

	public interface ImageLoadCallback
	{
		void onLoaded(BitmapDrawable drawable);
	}
	
	public static ImageLoader create(Context context)
	{
		return new ImageLoader(new MemoryImageCache(), context);
	}
	
	final ImageCache cache;
	private final Handler handler = new Handler();
	
    private final ArrayList<LoadRequest> queue;

	private final QueueRunner queueRunner = new QueueRunner();
	/**
	 * Held weakly so the loader doesn't keep the context alive; once it is collected, queued
	 * requests end with no callback.
	 */
	private WeakReference<Context> contextRef = null;

	/** Thread used to process the {@link #queue} */
    private Thread queueThread = new Thread(queueRunner);
    /** Set, under the queue's lock, by a worker that found the queue empty and is ending. */
    private boolean queueDrained = false;
    
    private ImageLoader(ImageCache cache, Context context) {
    	this.cache = cache;
    	queue = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}
    
	public final BitmapDrawable load(String path, ImageLoadCallback callback)
	{
		// contains is checked before get because get dereferences the map entry directly; if the
		// soft reference was cleared, get gives null and the path is loaded again.
		if(cache.contains(path))
		{
			Bitmap bitmap = cache.get(path);
			if(bitmap != null) return new BitmapDrawable(bitmap);
		}
		LoadRequest request = new LoadRequest(path, callback);
		synchronized (queue)
		{
			queue.add(request);
			// A Thread can start only once, so a worker that found the queue empty is replaced with
			// a new thread over the same runner.
			if(queueThread.getState() == Thread.State.NEW)
			{
				queueThread.start();
			}
			else if(queueDrained)
			{
				queueDrained = false;
				queueThread = new Thread(queueRunner);
				queueThread.start();
			}
		}
		
		// On a miss the result comes only through the callback, posted to the handler's thread.
		return null;
	}
	
	final class LoadRequest
	{
		final String path;
		final ImageLoadCallback callback;
		
		public LoadRequest(String path, ImageLoadCallback callback){
			this.path = path;
			this.callback = callback;
		}
	}
	
	final class QueueRunner implements Runnable
	{
		@Override
		public final void run() {
			// Replacement threads share this runner, so locking it keeps at most one worker in the
			// loop at a time.
			synchronized (this) {
				while (true) {
					final LoadRequest request;
					// Taken under the lock that load holds, so a request is either taken here or
					// queued after queueDrained is set, and then load starts a new thread.
					synchronized (queue) {
						request = queue.isEmpty() ? null : queue.remove(0);
						queueDrained = request == null;
					}
					if(request == null) break;
					if(cache.contains(request.path))
					{
						Bitmap bitmap = cache.get(request.path);
						if(bitmap != null)
						{
							// The posted task reads the cache again, since the bitmap may be
							// cleared before it runs; in that case no callback is made.
							handler.post(new Runnable() {
								@Override
								public final void run() {
									if(request.callback != null)
									{
										Bitmap b = cache.get(request.path);
										if(b != null) request.callback.onLoaded(new BitmapDrawable(b));
									}
								}
							});
							continue;
						}
					}

                    final Context context = contextRef != null ? contextRef.get() : null;
                    if(context != null) {
                        try {
                            final InputStream is = context.getResources().getAssets().open(request.path);
                            try {
                                // A null decode result, or an IOException in this block, caches
                                // nothing and makes no callback.
                                Bitmap bitmap = SampledBitmapDecoder.decode(is);
                                if (bitmap != null) {
                                    cache.put(request.path, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null)
                                            {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                    }
			    }
		    }
		}
	}
    
	protected interface ImageCache
	{
		Bitmap get(String path);
		void put(String path, Bitmap bitmap);
		boolean contains(String path);
	}
	
	protected static final class MemoryImageCache implements ImageCache
	{
		/**
		 * Values are soft references, so the collector may clear a bitmap while its key stays,
		 * which is why contains can be true while get returns null.
		 */
		private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryImageCache() {
        }

        @Override
		public final synchronized Bitmap get(String path)
		{
            return map.get(path).get();
        }
		
		@Override
		public final synchronized void put(String path, Bitmap bitmap)
		{
			map.put(path, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final synchronized boolean contains(String path) {
			return map.containsKey(path);
		}
	}
}
