// Stand-in for the afinal library's FinalBitmap: downloads a picture off the main thread and shows it in an ImageView.
package afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/** The url each view was last asked to show, so a recycled view keeps only its latest picture. */
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/**
	 * Each display downloads anew; unlike afinal's FinalBitmap, this stub caches no pictures.
	 */
	public void display(final ImageView imageView, final String url) {
		wanted.put(imageView, url);
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					public void run() {
						if (result != null && url.equals(wanted.get(imageView))) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}
}
