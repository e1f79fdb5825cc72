/*
 * Tests the language screen. English starts checked, and tapping French moves the check mark. Save
 * then stores language 2, marks the first language as chosen, applies the French locale to the
 * activity resources, starts SplashActivity and finishes.
 */
package com.camera.shotonphoto.language;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.boarding.SplashActivity;
import com.camera.shotonphoto.objectmove.ClassRespond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

    @Test
    public void saveStoresLanguageAppliesLocaleAndRestartsAtSplash() {
        Application app = RuntimeEnvironment.getApplication();
        ClassRespond.init(app);
        ChangeLanguage a = Robolectric.setupActivity(ChangeLanguage.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_english_checked).getVisibility());
        a.findViewById(R.id.relative_french).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_french_checked).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.image_english_checked).getVisibility());
        a.findViewById(R.id.button_save).performClick();

        // French is stored as language number 2.
        assertEquals(2, ClassRespond.getLanguage());
        assertTrue(ClassRespond.isFirstLanguageSelected());
        assertEquals("fr", a.getResources().getConfiguration().locale.getLanguage());
        // Once the locale is applied, the save string resolves to its French text through the same
        // resources.
        assertEquals("Enregistrer", a.getResources().getString(R.string.save));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
