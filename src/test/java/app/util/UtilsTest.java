/*
 * Robolectric tests for BundleUtils, NodeUtils and ViewUtils. Each test checks which bundle keys
 * the helpers read and write, what they return when a key is absent, and that the drawable lookups
 * resolve real resources.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.PersistableBundle;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launcher.launcher.note.R;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void bundleUtilsReadsKeysAndDensityDrawable() {
        PersistableBundle bundle = new PersistableBundle();
        assertFalse(BundleUtils.hasWorkSpecId(bundle));
        bundle.putString("EXTRA_WORK_SPEC_ID", null);
        // The key counts as present even though its value is null.
        assertTrue(BundleUtils.hasWorkSpecId(bundle));
        bundle.putString("extraLocusId", "locus");
        bundle.putString("key", "k");
        assertEquals("locus", BundleUtils.getLocusId(bundle));
        assertEquals("k", BundleUtils.getKey(bundle));
        assertNotNull(BundleUtils.getDensityDrawable(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.icon_prolong));
    }

    @Test
    public void nodeUtilsDefaultsForAbsentKeys() {
        PersistableBundle bundle = new PersistableBundle();
        // Missing keys give 0 for the count and null for the uri, not an exception.
        assertEquals(0, NodeUtils.getExtraPersonCount(bundle));
        assertNull(NodeUtils.getUri(bundle));
        bundle.putInt("extraPersonCount", 3);
        bundle.putString("uri", "content://x");
        assertEquals(3, NodeUtils.getExtraPersonCount(bundle));
        assertEquals("content://x", NodeUtils.getUri(bundle));
        assertNotNull(NodeUtils.getDrawableById(R.drawable.icon_my_mode, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void viewUtilsPassesSelectionModeAndHierarchicalInTheirPlaces() {
        // Selection mode and hierarchical are given values unlike the defaults, so a swap of
        // parameter positions would fail the assertions below.
        AccessibilityNodeInfo.CollectionInfo info = ViewUtils.createCollectionInfo(4, 2,
                AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_MULTIPLE, true);
        assertEquals(4, info.getRowCount());
        assertEquals(2, info.getColumnCount());
        assertEquals(AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_MULTIPLE, info.getSelectionMode());
        assertTrue(info.isHierarchical());
        PersistableBundle bundle = new PersistableBundle();
        // The key must exist afterwards even though it reads back as null.
        ViewUtils.putNullString(bundle, "name");
        assertTrue(bundle.containsKey("name"));
        assertNull(bundle.getString("name"));
    }
}
