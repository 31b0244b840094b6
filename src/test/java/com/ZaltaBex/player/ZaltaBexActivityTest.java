/*
 * Checks under Robolectric that ZaltaBexActivity hands each result only to the listener of its
 * request code. The activity comes from Device, results go in through the Robolectric shadow, and
 * the listeners log what they hear to one list.
 */
package com.ZaltaBex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ZaltaBex.Device;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZaltaBexActivityTest
{
    @Test
    public void resultReachesOnlyTheListenerOfItsRequestCode()
    {
        ZaltaBexActivity activity = Device.startActivity(null);
        assertSame(activity, UnityPlayer.currentActivity);

        final List<String> heard = new ArrayList<String>();
        activity.AddActivityListener(1, (requestCode, resultCode, data) -> heard.add("first " + requestCode + " " + resultCode + " " + data.getAction()));
        activity.AddActivityListener(2, (requestCode, resultCode, data) -> heard.add("second " + requestCode));

        // Android's RESULT_OK is -1, so listener 1 logs "first 1 -1 answer".
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent("answer"));
        // The null data here means listener 1 would dereference null if it were reached, either
        // for code 3 or for code 1 after its removal.
        shadowOf(activity).callOnActivityResult(3, Activity.RESULT_OK, null);
        activity.RemoveActivityListener(1);
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);

        assertEquals(List.of("first 1 -1 answer"), heard);
    }
}
