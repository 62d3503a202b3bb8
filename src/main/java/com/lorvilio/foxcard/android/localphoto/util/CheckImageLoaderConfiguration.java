package com.lorvilio.foxcard.android.localphoto.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Makes sure the process-wide ImageLoader is initialised before the picker shows images.
 */
public class CheckImageLoaderConfiguration
{
	/**
	 * Initialises ImageLoader once; if it is already initialised (here or elsewhere in the app)
	 * its configuration is kept.
	 */
	public static void checkImageLoaderConfiguration(Context context)
	{
		// The check and the init run under one lock, so two callers cannot both initialise.
		synchronized (CheckImageLoaderConfiguration.class)
		{
			if (!ImageLoader.getInstance().isInited())
			{
				// The application context keeps the configuration from holding an activity. Load
				// threads run at NORM_PRIORITY - 2, which is 3, below the UI thread. Only one size
				// of each image is kept in the memory cache.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.diskCacheFileNameGenerator(new Md5FileNameGenerator())
						// The rows on screen were asked for last, so they are loaded first.
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.build();
				ImageLoader.getInstance().init(config);
			}
		}
	}
}
