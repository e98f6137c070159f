package app.version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionComparatorTest {

    /** Installed on 1 January 2020 (noon UTC). */
    private static final long INSTALLED_AT = 1577880000000L;

    @Test
    public void comparesSegmentsAndFallsBackToDatesForNonNumericVersions() {
        assertFalse(isUpdate("1.0", "1.0", ""));
        assertTrue(isUpdate("1.2", "2", ""));
        // Segments of unequal length: the shorter version is filled out with zeros.
        assertTrue(isUpdate("1.0", "1.0.1", ""));
        assertFalse(isUpdate("1.0.1", "1.0", ""));
        assertFalse(isUpdate("2.0.0", "1.9", ""));
        // The first segment that differs decides.
        assertFalse(isUpdate("2.0", "1.10", ""));
        // A version that is not a number (or "0", as the store check passes it) compares dates.
        assertTrue(isUpdate("1.0", "Varies with device", "15 Mar 2026"));
        assertFalse(isUpdate("1.0", "Varies with device", "15 Mar 2019"));
        assertTrue(isUpdate("1.0", "0", "15 Mar 2026"));
        assertFalse(isUpdate("1.0", "0", "soon"));
    }

    private static boolean isUpdate(String installed, String store, String storeDate) {
        PackageInfo info = new PackageInfo();
        info.versionName = installed;
        info.lastUpdateTime = INSTALLED_AT;
        return VersionComparator.isUpdateAvailable(RuntimeEnvironment.getApplication(), info, store, storeDate);
    }
}
