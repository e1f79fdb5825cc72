/*
 * Registers five external directories in Robolectric's shadowed environment, each with its own
 * removability and mount state. It then checks that EnvironmentSDCard.getExternalStorage returns
 * one device per directory in the order they were added, each with the expected type and a path
 * ending in the directory's name, and that a mounted device counts as available and the unmounted
 * one does not.
 */
package com.camera.shotonphoto.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentSDCardTest {

    @Test
    public void volumesAreTypedByRemovabilityAndName() {
        String[] names = {"emulated", "usb1", "1234-ABCD", "extSdCard", "stick"};
        for (String name : names) {
            File root = ShadowEnvironment.addExternalDir(name);
            // Only "emulated" is non-removable and only "stick" is unmounted, and the types array
            // below pairs with names by index.
            ShadowEnvironment.setExternalStorageRemovable(root, !name.equals("emulated"));
            ShadowEnvironment.setExternalStorageState(root,
                    name.equals("stick") ? Environment.MEDIA_UNMOUNTED : Environment.MEDIA_MOUNTED);
        }
        EnvironmentSDCard.Device[] devices = EnvironmentSDCard.getExternalStorage(RuntimeEnvironment.getApplication());
        String[] types = {"intern", "USB", "MicroSD", "MicroSD", "unbekannt"};
        assertEquals(names.length, devices.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], types[i], devices[i].getType());
            assertTrue(devices[i].getAbsolutePath().endsWith("/" + names[i]));
        }
        assertTrue(devices[2].isAvailable());
        assertFalse(devices[4].isAvailable());
    }
}
