package app.http.core;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * A request of the older HTTP stack that failed: an answer with an error status
 * (networkResponse), or no usable answer at all (getCause()).
 */
public class HttpError extends VolleyError {

    public HttpError(NetworkResponse response) {
        super(response);
    }

    public HttpError(Throwable cause) {
        super(cause);
    }
}
