// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks the platform for runtime permissions
// and answers through RxJava 2: request gives one Boolean (all granted), requestEach one Permission each.
// Permissions already granted are answered at once without asking.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxPermissions {
    private static final String TAG = RxPermissions.class.getName();

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment permissionsFragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per name, in the order asked. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.<Permission>create(emitter -> {
            List<String> toAsk = new ArrayList<>();
            List<Permission> answered = new ArrayList<>();
            for (String name : permissions) {
                if (isGranted(name)) answered.add(new Permission(name, true, false));
                else toAsk.add(name);
            }
            // Given no names at all, this completes with nothing and request then gives false; the
            // library instead throws IllegalArgumentException when no permission is passed.
            if (toAsk.isEmpty()) {
                for (Permission p : answered) emitter.onNext(p);
                emitter.onComplete();
                return;
            }
            permissionsFragment().request(toAsk.toArray(new String[0]), result -> {
                List<Permission> all = new ArrayList<>(answered);
                all.addAll(result);
                for (String name : permissions) {
                    for (Permission p : all) {
                        if (p.name.equals(name)) {
                            emitter.onNext(p);
                            break;
                        }
                    }
                }
                emitter.onComplete();
            });
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** True when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            if (list.isEmpty()) return false;
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        }).toObservable();
    }
}
