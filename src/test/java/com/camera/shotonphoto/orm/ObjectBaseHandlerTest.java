/*
 * Checks the shot record rules of ObjectBaseHandler on a fresh database. addedShot refuses a path
 * already recorded as fired, while an unfired row does not block a later fired one. updateImage
 * returns the number of rows it changed, yet still leaves an unknown path recorded. createTable
 * empties the table.
 */
package com.camera.shotonphoto.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.camera.shotonphoto.StampPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectBaseHandlerTest {

    @Test
    public void shotRules() throws Exception {
        ObjectBaseHandler h = StampPhotos.freshDatabase(RuntimeEnvironment.getApplication());
        String fired = "/DCIM/Camera/a.jpg";
        assertTrue(h.addedShot(fired, 1, 0, 1));
        assertFalse("a fired path is refused", h.addedShot(fired, 1, 0, 1));
        assertTrue("an unfired row does not block", h.addedShot("/DCIM/Camera/b.jpg", 1, 0, 0));
        assertTrue(h.addedShot("/DCIM/Camera/b.jpg", 1, 0, 1));

        // No addedShot call above raises the count; it goes from 0 to 1 only after the updateImage
        // calls.
        assertEquals(0, h.getImageCount());
        assertEquals(1, h.updateImage(fired, 0, 1));
        assertEquals(0, h.updateImage("/DCIM/Camera/unknown.jpg", 0, 1));
        assertFalse("the unknown image is now recorded", h.addedShot("/DCIM/Camera/unknown.jpg", 1, 0, 1));
        assertEquals(1, h.getImageCount());

        // After createTable the count is back to 0 and the fired path can be added again.
        h.createTable();
        assertEquals(0, h.getImageCount());
        assertTrue("createTable erases the rows", h.addedShot(fired, 1, 0, 1));
    }
}
