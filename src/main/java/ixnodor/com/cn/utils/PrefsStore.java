/*
 * Wraps one private SharedPreferences file, "myspUtil", taken from the App instance, behind a
 * singleton that is created lazily. Strings are stored as they are. Serializable objects go
 * through Java serialization and are kept as Base64 text, which getSerializable turns back into
 * objects. Most writes use commit, which blocks until the data is saved; putString uses apply,
 * which saves in the background.
 */
package ixnodor.com.cn.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import ixnodor.com.cn.main.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PrefsStore {
    private SharedPreferences prefs;
    private static PrefsStore instance;

    private PrefsStore() {
        prefs = App.getInstance().getSharedPreferences("myspUtil", Activity.MODE_PRIVATE);
    }

    /**
     * App.getInstance() must be ready before the first call, because the constructor opens the
     * preferences through it.
     */
    public static PrefsStore getInstance() {
        if (instance == null)
            instance = new PrefsStore();
        return instance;
    }

    public void clearOrg() {
        try {
            // Stores an empty string instead of removing the key, so prefs.contains("nowOrg") is
            // still true afterwards.
            prefs.edit().putString("nowOrg", "").commit();
        } catch (Exception e) {
        }
    }


    public void putString2(String key, String value) {
    }

    /** Keeps a text (e.g. the last body of a request) under the key. */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }


    public void putSerializable(String key, Serializable object) {
        SharedPreferences.Editor e = prefs.edit();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Encoded with Base64.DEFAULT, the same flag getSerializable decodes with.
            e.putString(key, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
            e.commit();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    public Serializable getSerializable(String key) {
        // A key that is missing, or that holds data other than a serialized object, ends in a
        // caught exception and a null result.
        String logininfo = prefs.getString(key, "");
        ByteArrayInputStream baos = new ByteArrayInputStream(Base64.decode(logininfo.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream oos = new ObjectInputStream(baos);
            // The caller casts the result to the concrete type it stored; if that class can no
            // longer be loaded, the result is ClassNotFoundException and null.
            return (Serializable) oos.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void remove2(String key) {
        // Writes only when the key exists, so there is no blocking commit for keys that are
        // absent.
        if (prefs.contains(key)) {
            prefs.edit().remove(key).commit();
        }
    }
}
