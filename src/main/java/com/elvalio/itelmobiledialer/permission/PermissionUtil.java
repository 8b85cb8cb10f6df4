package com.elvalio.itelmobiledialer.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;

public abstract class PermissionUtil {

	/**
	 * An empty result array (e.g. a cancelled request) counts as not granted.
	 */
	public static boolean allGranted(int[] grantResults) {
		boolean grantedAll = false;
		if (grantResults.length > 0) {
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					return grantedAll;
				}
			}
			grantedAll = true;
		}
		return grantedAll;
	}

	/**
	 *
	 * @param context
	 * @return non -null array. However, 0 length array will be returned if there no necessary permission to request
	 */
	public static String[] getUngrantedStartupPermissions(Context context) {
		ArrayList<String> permissionList = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
			ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.CAMERA);
		}

		Log.i("PermissionUtil", "Ungranted Startup permissions size: " + permissionList.size());
		return permissionList.toArray(new String[permissionList.size()]);
	}


	/**
	 *
	 * @param context
	 * @return non -null array. However, 0 length array will be returned if there no necessary permission to request
	 */
	public static String[] getUngrantedLocationPermissions(Context context) {
		ArrayList<String> permissionList = new ArrayList<>();
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		Log.i("PermissionUtil", "Ungranted Startup permissions size: " + permissionList.size());
		return permissionList.toArray(new String[permissionList.size()]);
	}

}
