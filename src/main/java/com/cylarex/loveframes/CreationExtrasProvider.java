package com.cylarex.loveframes;

import androidx.activity.ComponentActivity;

import unnamed.qa0;
import unnamed.s70;
import unnamed.sl;
import unnamed.u00;

/**
 * Supplies the activity's default creation extras to viewModelDelegate. They are read on each
 * call, not cached.
 */
public final class CreationExtrasProvider extends qa0<sl> implements u00<sl> {
    public final ComponentActivity activity;

    public CreationExtrasProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final sl c() {
        sl defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
        s70.d(defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
        return defaultViewModelCreationExtras;
    }
}
