/*
 * Wraps one value of type T stored under a single key: a subclass supplies the SharedPreferences
 * instance, the key, and how T is read and written, and the public get and save check both before
 * delegating. The preferences are created once, in the constructor, and reused for every call.
 */
package com.cynelia.gsp.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class BaseSharePreference<T> {

    protected Context mContext;

    protected SharedPreferences mSharedPreferences;

    /**
     * mContext is assigned before createSharedPreferences runs so the subclass hook can use it;
     * fields a subclass initializes itself are still unset then, because the super constructor
     * runs first.
     */
    public BaseSharePreference(Context context) {
        mContext = context;
        mSharedPreferences = createSharedPreferences();
    }

    /**
     * create shared_preferences
     */
    protected abstract SharedPreferences createSharedPreferences();

    /**
     * get key.
     */
    protected abstract String getKey();

    /**
     * get value from shared preferences
     */
    protected abstract T get(SharedPreferences sharedPreferences, String key);

    /**
     * save value to shared preferences
     */
    protected abstract boolean save(SharedPreferences sharedPreferences, String key, T value);

    private boolean checkSharedPreferences() {
        return mSharedPreferences != null;
    }

    private boolean checkKey() {
        return !TextUtils.isEmpty(getKey());
    }

    /**
     * Returns null without reading when the preferences are null or getKey gives null or an empty
     * string; save returns false in the same two cases.
     */
    public T get() {
        if (!checkSharedPreferences()) {
            return null;
        }
        if (!checkKey()) {
            return null;
        }
        return get(mSharedPreferences, getKey());
    }

    public boolean save(T value) {
        if (!checkSharedPreferences()) {
            return false;
        }
        if (!checkKey()) {
            return false;
        }
        return save(mSharedPreferences, getKey(), value);
    }
}
