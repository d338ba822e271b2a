package cn.net.eldatia.dratelix.futures;

import android.provider.Settings;

/**
 * The app as tests and ./run start it. The device under Robolectric has no ANDROID_ID; a real one
 * has, and Pdu.init reads it.
 */
public class TestApp extends SkbApp {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4a60");
        super.onCreate();
    }
}
