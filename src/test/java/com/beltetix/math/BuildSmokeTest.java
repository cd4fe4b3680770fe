package com.beltetix.math;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appNameComesFromTheResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("小星星学习", app.getString(R.string.app_name));
    }
}
