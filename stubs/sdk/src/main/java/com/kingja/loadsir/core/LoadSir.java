// Stand-in for LoadSir (com.kingja.loadsir, as the app calls it): no registry serves it.
// LoadSir: the states registered once (beginBuilder().addCallback(..).setDefaultCallback(..).commit()), and
// register(target, listener), which puts the target view in a LoadLayout showing the default state.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir loadSir;
    private final List<Callback> mCallbacks;
    private final Class<? extends Callback> mDefaultCallback;

    private LoadSir(Builder builder) {
        mCallbacks = Collections.unmodifiableList(new ArrayList<>(builder.callbacks));
        mDefaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new Builder().build();
                }
            }
        }
        return loadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Replaces target in its parent by a LoadLayout holding it, with the registered states, and shows the
     * default state (or the target if there is none).
     */
    public LoadService<Object> register(View target, Callback.OnReloadListener onReloadListener) {
        return new LoadService<>(target, onReloadListener, mCallbacks, mDefaultCallback);
    }

    public static class Builder {

        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /** Makes these settings LoadSir.getDefault(). */
        public void commit() {
            loadSir = build();
        }

        private LoadSir build() {
            return new LoadSir(this);
        }
    }
}
