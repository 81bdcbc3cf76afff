package talravex.jan.charades;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import talravex.jan.charades.database.Storage;
import talravex.jan.charades.utils.PreferencesUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host the app runs on. Robolectric keeps static fields from one test to the next while each
 * test gets a new app and new files: every test starts from the app's own start, with no state of
 * the test before, on a phone with sounds and an accelerometer.
 */
public final class Host {

    public static CharadesApplication freshStart() throws Exception {
        for (String name : new String[]{"sInstance", "categoryDAO", "resultDAO"}) {
            Field field = Storage.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        PreferencesUtil.sharedPrefsInitialized = false;
        CharadesApplication app = (CharadesApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        for (Field field : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + field.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        return app;
    }

    /** Starts the activity that the manifest names as the launcher, as a tap on its icon does. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        CharadesApplication app = freshStart();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Lets the posted work and the animations run. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** The texts a person sees on the activity's screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
