/*
 * Robolectric test that launches MainActivity with extras and checks that it hands them on to
 * ContainerActivity and closes itself.
 */
package com.jalsalix.jordankeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrito.core.container.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void forwardsExtrasToContainerAndFinishes() {
        Intent launch = new Intent().putExtra("message", "hello").putExtra("google.sent_time", 42L);
        // setup() runs create, start and resume, so whatever MainActivity does on launch has
        // happened before the started intent is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hello", started.getStringExtra("message"));
        // The extra went in as the long 42 and comes back as the string "42", so the forwarded
        // values are read as strings.
        assertEquals("42", started.getStringExtra("google.sent_time"));
        assertTrue(activity.isFinishing());
    }
}
