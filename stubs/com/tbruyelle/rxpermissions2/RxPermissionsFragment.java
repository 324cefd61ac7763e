// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): a fragment without a view that asks the
// platform for permissions (requestPermissions) and hands the answers to the waiting callback.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(List<Permission> permissions);
    }

    private static final int REQUEST_CODE = 42;
    private final List<Callback> waiting = new ArrayList<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, Callback callback) {
        waiting.add(callback);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        List<Permission> result = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            result.add(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
        }
        // Each waiting callback gets this one request's answers; the library instead routes each
        // answer by permission name, keeping overlapping requests apart.
        List<Callback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (Callback callback : callbacks) callback.onResult(result);
    }
}
