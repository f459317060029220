package com.net.http.callback;

/**
 * Stand-in for the app's HTTP library: receives one request's outcome from HttpManager.
 */
public interface HttpCallback<T> {

    public void onSuccess(T result);

    // The server answered, but not with a 2xx status or not with a body that parses.
    public void onError(Object error);

    // The request did not get an answer.
    public void onFailure(Object error);
}
