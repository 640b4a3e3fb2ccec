// Stand-in for the afinal library's AsyncTask: doInBackground on a worker thread, then onPostExecute on the main looper.
package afinal.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Progress, Result> {
	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Result result = doInBackground(params);
				main.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
