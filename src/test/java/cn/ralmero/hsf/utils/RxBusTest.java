package cn.ralmero.hsf.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void dispatchReachesOnlyTheSubscribersOfItsId() {
        RxBus bus = RxBus.getInstance();
        List<Object> seen = new ArrayList<>();
        Observable<IndexedValue> events = bus.subscribe("presenter.A", IndexedValue.class);
        Subscription subscription = events.subscribe(seen::add);

        IndexedValue event = new IndexedValue(3, "x");
        bus.dispatch("presenter.A", event);
        bus.dispatch("presenter.B", new IndexedValue(4, "y"));
        bus.post(new IndexedValue(5, "z"));
        assertEquals(1, seen.size());
        assertEquals(event, seen.get(0));

        bus.unsubscribe("presenter.A", events);
        bus.dispatch("presenter.A", event);
        assertEquals(1, seen.size());
        subscription.unsubscribe();
    }
}
