/*
 * Checks that a presenter built on BaseRequest receives events sent on the RxBus under its own
 * class name, and stops receiving them once unsubscribed. The test presenter records each event as
 * "id:value" in a list that serves as its view, so what was delivered can be compared directly.
 */
package cn.ralmero.hsf.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralmero.hsf.player.EventListener;
import cn.ralmero.hsf.utils.IndexedValue;
import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.RxBus;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /** A presenter whose view is the list of the events it was given. */
    static class EventPresenter extends BaseRequest<List<String>> implements EventListener {
        EventPresenter(Context context, List<String> view) {
            super(context, view);
            registerCallback(this);
        }

        @Override
        public void onEvent(int eventId, Object value) {
            view.add(eventId + ":" + value);
        }
    }

    @Test
    public void dispatchUnderThePresentersNameReachesItUntilItUnsubscribes() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.init(context);
        List<String> seen = new ArrayList<>();
        EventPresenter presenter = new EventPresenter(context, seen);

        // Only the dispatch addressed to this presenter's class name arrives: IndexedValue(1,
        // "12") becomes "1:12", and the one sent under another presenter's name is not delivered.
        RxBus.getInstance().dispatch(EventPresenter.class.getName(), new IndexedValue(1, "12"));
        RxBus.getInstance().dispatch("cn.ralmero.hsf.presenter.OtherPresenter", new IndexedValue(2, "0"));
        assertEquals(Arrays.asList("1:12"), seen);

        // After unsubscribe, a dispatch under the same name adds nothing, so the list still holds
        // just "1:12".
        presenter.unsubscribe();
        RxBus.getInstance().dispatch(EventPresenter.class.getName(), new IndexedValue(1, "13"));
        assertEquals(Arrays.asList("1:12"), seen);
    }
}
