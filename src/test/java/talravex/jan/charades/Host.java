package talravex.jan.charades;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Looper;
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
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
        // Frames come at their own pace as the clock moves, so endless animations (pulses,
        // dots) don't hold the clock still.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        CharadesApplication app = (CharadesApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        for (Field field : R.raw.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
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

    /** The launcher for a returning player who picked a language before. */
    public static ActivityController<? extends Activity> launch(String language) throws Exception {
        CharadesApplication app = freshStart();
        PreferencesUtil.setFirstTimeLang(true);
        PreferencesUtil.setLanguage(language);
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The screen in the activity's content frame, the one a person sees. */
    public static androidx.fragment.app.Fragment top(Activity activity) {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The fragment of this class anywhere on the activity (pages of a pager included). */
    public static <T extends androidx.fragment.app.Fragment> T find(Activity activity, Class<T> type) {
        return find(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends androidx.fragment.app.Fragment> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Taps the view with this id inside a view, as a finger would. */
    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the view with this id on the screen on top (the newest fragment or dialog first). */
    public static void tap(Activity activity, int id) {
        View view = screen(activity).findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on screen");
        }
        view.performClick();
        idle();
    }

    /** The view of the screen on top: a showing dialog, else the screen in the content frame. */
    public static View screen(Activity activity) {
        androidx.fragment.app.FragmentManager manager = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        View dialog = dialogIn(manager);
        if (dialog != null) {
            return dialog;
        }
        androidx.fragment.app.Fragment top = top(activity);
        return top != null ? top.getView() : activity.findViewById(android.R.id.content);
    }

    private static View dialogIn(androidx.fragment.app.FragmentManager manager) {
        View found = null;
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    found = dialog.getWindow().getDecorView();
                }
            }
            View child = dialogIn(fragment.getChildFragmentManager());
            found = child != null ? child : found;
        }
        return found;
    }

    /** Starts the activity an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /**
     * The accelerometer reports the phone held with gravity z on its screen axis: 9.8 face up,
     * -9.8 face down, 0 upright; then a moment passes.
     */
    public static void tilt(float z) {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 9.8f - Math.abs(z), z}).setTimestamp(System.nanoTime()).build());
        wait(2000);
    }

    /** Lets this much time pass on the phone, frame by frame, then lets the screens' tasks finish. */
    public static void wait(int millis) {
        for (int passed = 0; passed < millis; passed += 16) {
            ShadowLooper.idleMainLooper(Math.min(16, millis - passed), TimeUnit.MILLISECONDS);
        }
        finishTasks();
    }

    /** Lets the posted work, the animations and the screens' tasks run. */
    public static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        finishTasks();
    }

    /**
     * The screens' AsyncTasks run on real background threads, which the simulated clock doesn't
     * wait for. This waits until every task started so far has finished (a no-op queued behind
     * them on the serial executor has run, and the thread pool is idle), then runs what they
     * posted to the main thread, again until no new task starts. The clock stays where it is.
     */
    public static void finishTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            for (int round = 0; round < 20; round++) {
                long scheduled = pool.getTaskCount();
                FutureTask<Void> behindTheTasks = new FutureTask<>(() -> null);
                AsyncTask.SERIAL_EXECUTOR.execute(behindTheTasks);
                behindTheTasks.get(10, TimeUnit.SECONDS);
                long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
                while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    if (System.nanoTime() > deadline) {
                        throw new AssertionError("a background task is still running after 10 s");
                    }
                    Thread.sleep(1);
                }
                shadowOf(Looper.getMainLooper()).idle();
                if (pool.getTaskCount() == scheduled + 1) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError("the background tasks didn't finish", e);
        }
    }

    /** The texts a person sees on the activity's screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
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
