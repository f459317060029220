/*
 * Receives the outcome of an ApiClient request: either a parsed result or an error.
 */
package com.valvotor.android.api;

public interface ResultCallback<T> {

    public void onSuccess(T result);

    public void onFailure(Object error);
}
