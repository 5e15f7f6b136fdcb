/*
 * Stand-in for the content SDK's base view model: the UI event stream, the result wrapper its
 * view models publish, and a post that delivers every value (set on the main thread, posted from
 * others).
 */
package com.bytedance.sdk.dp.host.core.base;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    public final MutableLiveData<PageResult<UiEvent>> uiEventLiveData = new MutableLiveData<>();

    protected <T> void postLiveData(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    public enum ResultStatus {SUCCESS, FAILED}

    public enum UiEvent {SHOW_PROGRESS, DISMISS_PROGRESS, SHOW_TOAST}

    /** One published value: its data, its result (SUCCESS unless set), whether more follow, a message. */
    public static class PageResult<T> {
        public final T data;
        public ResultStatus result = ResultStatus.SUCCESS;
        public boolean hasMore;
        public String message;

        public PageResult(T data) {
            this.data = data;
        }

        /** Typed as its target wants, for results made from a null data. */
        @SuppressWarnings("unchecked")
        public <R> PageResult<R> setResult(ResultStatus result) {
            this.result = result;
            return (PageResult<R>) this;
        }

        public PageResult<T> hasMore(boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        public PageResult<T> message(String message) {
            this.message = message;
            return this;
        }
    }
}
