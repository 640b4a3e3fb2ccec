// Stand-in for the afinal library's AjaxCallBack: what FinalHttp calls on the main looper when a reply arrives.
package afinal.http;

public abstract class AjaxCallBack<T> {

	/** The reply body of a 2xx answer. */
	public void onSuccess(T t) {
	}

	/** An I/O error or a non-2xx answer; strMsg is the error's message. */
	public void onFailure(Throwable t, String strMsg) {
	}
}
