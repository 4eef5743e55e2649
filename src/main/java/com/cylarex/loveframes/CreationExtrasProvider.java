/*
 * Supplies the activity's default view-model creation extras each time it is invoked with no
 * arguments, so a lazily built view model reads them only when first created; a null result fails
 * the Intrinsics check with the property name.
 */
package com.cylarex.loveframes;

import androidx.activity.ComponentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    public final ComponentActivity activity;

    public CreationExtrasProvider(ComponentActivity activity) {
        // The 0 passed to Lambda is the function's arity, matching Function0.
        super(0);
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
        return defaultViewModelCreationExtras;
    }
}
