package cn.ralmero.hsf.base;

import android.content.Context;

import cn.ralmero.hsf.net.HttpUtils;
import cn.ralmero.hsf.player.EventListener;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.RxBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters. Requests run on an IO thread and report on the main thread. Events that
 * RxBus dispatches under the presenter's class name reach the listener given to registerCallback.
 */
public class BaseRequest<V> {

    protected Context context;
    protected V view;
    protected PreferenceStore prefs;
    protected HttpUtils apiClient;
    protected HttpUtils apiFactory;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Observable<IndexedValue> events;

    public BaseRequest(Context context, V view) {
        this(context, view, PreferenceStore.getInstance());
    }

    public BaseRequest(Context context, V view, PreferenceStore prefs) {
        this.context = context;
        this.view = view;
        this.prefs = prefs;
        apiClient = apiFactory = HttpUtils.getInstance(context);
    }

    protected <T> void execute(Observable<T> observable, Subscriber<T> subscriber) {
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    protected void registerCallback(final EventListener listener) {
        events = RxBus.getInstance().subscribe(getClass().getName(), IndexedValue.class);
        subscriptions.add(events.subscribe(new Action1<IndexedValue>() {
            @Override
            public void call(IndexedValue event) {
                listener.onEvent(event.getIndex(), event.getValue());
            }
        }));
    }

    /**
     * Stops the events; requests still on their way are still sent and answered.
     */
    public void detachView() {
        RxBus.getInstance().unsubscribe(getClass().getName(), events);
    }

    /**
     * Stops the events and drops the answers of requests still on their way.
     */
    public void unsubscribe() {
        RxBus.getInstance().unsubscribe(getClass().getName(), events);
        subscriptions.unsubscribe();
    }
}
