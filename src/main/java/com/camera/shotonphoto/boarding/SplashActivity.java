package com.camera.shotonphoto.boarding;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.cast.BootReceiver;
import com.camera.shotonphoto.home.MainActivity;
import com.camera.shotonphoto.language.ChangeLanguage;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.push.OSNO;
import com.camera.shotonphoto.push.OSNR;
import com.camera.shotonphoto.subsitution.ProcedureWorks;
import com.onesignal.OneSignal;

/**
 * The launcher. Registers the push handlers, starts the photo watcher, then opens the language
 * screen on the first run and the main screen afterwards.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassRespond.init(this);
        OneSignal.init(getApplicationContext(), new OSNO(getApplicationContext()), new OSNR());
        // BootReceiver holds the rule for starting the watcher (service or job by API level) and
        // does not read the intent.
        new BootReceiver().onReceive(getApplicationContext(), getIntent());
        if (!ClassRespond.isFirstLanguageSelected()) {
            ProcedureWorks.callMoveToAnother(this, ChangeLanguage.class);
        } else {
            ProcedureWorks.callMoveToAnother(this, MainActivity.class);
        }
        finish();
    }
}
