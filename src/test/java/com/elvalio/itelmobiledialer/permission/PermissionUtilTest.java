/*
 * Checks PermissionUtil against Robolectric's record of granted permissions. With camera and fine
 * location granted, the startup list returns read and then write external storage, and the
 * location list returns coarse location. allGranted is true only for a non-empty array whose
 * entries are all PERMISSION_GRANTED.
 */
package com.elvalio.itelmobiledialer.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    @Test
    public void reportsUngrantedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Only these two permissions are granted through the shadow, so camera and fine location
        // must be missing from both results.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PermissionUtil.getUngrantedStartupPermissions(app));
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                PermissionUtil.getUngrantedLocationPermissions(app));
    }

    @Test
    public void allGrantedNeedsEveryResult() {
        assertTrue(PermissionUtil.allGranted(new int[] {PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtil.allGranted(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // An empty result array counts as not granted; Android gives empty arrays when a
        // permission request is cancelled.
        assertFalse(PermissionUtil.allGranted(new int[0]));
    }
}
