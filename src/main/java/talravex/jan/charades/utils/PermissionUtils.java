/*
 * Checks the runtime grant state of camera, audio recording and external storage read/write on
 * Android 6.0 and later, and optionally asks the user for the ones that are missing.
 */
package talravex.jan.charades.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionUtils {

	/**
	 * @param canAskForPermission - request Permissions if not granted
	 */
	public static boolean hasGrantedPermissions(Activity activity, boolean canAskForPermission) {
		// Below Android 6.0 (M) permissions are granted at install time, so the method returns
		// true without checking anything.
		if (BuildUtils.equalOrHigher(Build.VERSION_CODES.M)) {
			ArrayList<String> deniedPermissions = obtainDeniedPermissions(activity);
			if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
				if (canAskForPermission) {
					// The activity's permission-result callback receives code 70 and must match it
					// to handle the user's answer.
					ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[0]),
							70);
				}
				// Returns false even when a request was just launched; the outcome arrives later
				// through the activity's callback, not through this return value.
				return false;
			}
		}
		return true;
	}

	/**
	 * Lists only the denied permissions, in a fixed order; an empty list means all are granted,
	 * and null is returned below M.
	 */
	private static ArrayList<String> obtainDeniedPermissions(Context context) {
		if (BuildUtils.equalOrHigher(Build.VERSION_CODES.M)) {
			ArrayList<String> permissions = new ArrayList<String>();
			if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.CAMERA);
			}
			if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.RECORD_AUDIO);
			}
			if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			return permissions;
		} else {
			return null;
		}
	}

}
