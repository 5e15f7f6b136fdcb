package lib.net.http.listener;

import com.blankj.utilcode.util.LogUtils;

import app.http.core.HttpError;

/**
 * What HttpClient does with every failed request, before the request's own callback.
 */
public final class ErrorListeners {

    public interface Listener {
        void onError(String url, HttpError error);
    }

    /** An answer with an error status: logged with the status. */
    public static final Listener RESPONSE_ERROR = (url, error) ->
            LogUtils.w("HTTP " + error.networkResponse.statusCode + " " + url);

    /** No usable answer (no connection, unreadable body): logged with the cause. */
    public static final Listener EXCEPTION_ERROR = (url, error) ->
            LogUtils.e(url, error.getCause());
}
