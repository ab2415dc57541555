/*
 * Runs under Robolectric to check two MultiFunction behaviours: reading the target SDK from a
 * Context, and applying events to an EventState in sequence.
 */
package app.tink.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextAndEventsTest {

    @Test
    public void readsTargetSdkOrEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // Setting the field on the live ApplicationInfo makes the expected string "33"
        // deterministic.
        context.getApplicationInfo().targetSdkVersion = 33;
        assertEquals("33", new MultiFunction(0).getTargetSdk(context));
        // A ContextWrapper whose getApplicationInfo returns null drives the branch with no
        // ApplicationInfo.
        Context withoutInfo = new ContextWrapper(context) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return null;
            }
        };
        assertEquals("", new MultiFunction(0).getTargetSdk(withoutInfo));
    }

    @Test
    public void appliesEventsInSequence() {
        player.EventState state = new player.EventState();
        common.StateSnapshot snapshot = new common.StateSnapshot();
        new MultiFunction(1, snapshot, snapshot, new player.EventContext()).invoke(state);
        assertTrue(state.sawValueOne);
        assertEquals(1, state.lastValue);
        // sawValueOne stays true after a later value-3 event, while lastValue follows the newest
        // event.
        new MultiFunction(3).invoke(state);
        assertTrue(state.sawValueOne);
        assertEquals(3, state.lastValue);

        // A fresh state shows that a value-3 event alone never sets sawValueOne.
        player.EventState fresh = new player.EventState();
        new MultiFunction(3).invoke(fresh);
        assertFalse(fresh.sawValueOne);
    }
}
