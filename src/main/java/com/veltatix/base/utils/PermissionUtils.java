/*
 * Expands group names into a de-duplicated permission list. request() then asks the system only
 * for the ones not yet granted, on whatever activity AppManager reports as current. The dialog's
 * result map is not read: report() re-checks every listed permission afterwards and sorts them
 * into granted, denied and denied-forever before calling the single FullCallback. Set the callback
 * before request(), since report may run at once.
 */
package com.veltatix.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltatix.base.manager.AppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks and requests runtime permissions by group name (see PermissionConstants). A request runs
 * on the current activity and reports to its callback: all granted, or the ones denied for ever
 * (the system will not ask again) and the ones denied.
 */
public final class PermissionUtils {

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Gives each registration its own key, so overlapping requests do not replace one another in
     * the registry.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final List<String> permissions;
    private FullCallback callback;

    private PermissionUtils(List<String> permissions) {
        this.permissions = permissions;
    }

    /** Permission groups (or permission names) to request. */
    public static PermissionUtils permission(String... groups) {
        // Keeps first-seen order and drops repeats. For example, below API 33, STORAGE_IMAGE plus
        // STORAGE_VIDEO yield READ_EXTERNAL_STORAGE once.
        Set<String> all = new LinkedHashSet<>();
        for (String group : groups) {
            all.addAll(Arrays.asList(PermissionConstants.getPermissions(group)));
        }
        return new PermissionUtils(new ArrayList<>(all));
    }

    /** Whether every permission of the groups is granted. */
    public static boolean isGroupGranted(String... groups) {
        // Groups with no permissions pass, so passing no groups at all returns true.
        for (String group : groups) {
            for (String permission : PermissionConstants.getPermissions(group)) {
                if (!isGranted(permission)) return false;
            }
        }
        return true;
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(com.blankj.utilcode.util.Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Activity current = AppManager.getInstance().currentActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) missing.add(permission);
        }
        // With nothing missing, this reports onGranted without a dialog. Without a
        // ComponentActivity, it reports the current state without asking.
        if (missing.isEmpty() || !(current instanceof ComponentActivity)) {
            report(current);
            return;
        }
        ComponentActivity activity = (ComponentActivity) current;
        // A one-slot array lets the callback reach the launcher it is assigned to, since lambdas
        // can only capture effectively final locals.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // Registered with no lifecycle owner, so it is not undone on its own; the callback
        // unregisters it after the one result.
        launcher[0] = activity.getActivityResultRegistry().register(
                "permission_request_" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    report(activity);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private void report(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // A denied permission with no rationale to show counts as denied forever. This
                // also covers one never asked, as when request() reports without a dialog, and
                // with no activity every denied permission counts.
                if (activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        if (callback == null) return;
        // For example, CAMERA granted and RECORD_AUDIO denied calls onDenied with [RECORD_AUDIO]
        // only. The granted list is passed only when every permission is granted.
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }
}
