package com.caldania.wisdomhill.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionPreferencesDaoTest {

    @Test
    public void aNewVersionIsSeenOnceItsCodeIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(VersionPreferencesDao.isNewVersionComing(app));
        VersionPreferencesDao.saveCurrentAppVersionCode(app);
        assertFalse(VersionPreferencesDao.isNewVersionComing(app));
    }
}
