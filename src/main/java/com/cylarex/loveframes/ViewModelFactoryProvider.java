package com.cylarex.loveframes;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import unnamed.qa0;
import unnamed.s70;
import unnamed.u00;

/**
 * Supplies the activity's default ViewModel factory to viewModelDelegate, reading it on each call
 * rather than at construction.
 */
public final class ViewModelFactoryProvider extends qa0<ViewModelProvider.Factory> implements u00<ViewModelProvider.Factory> {

    public final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory c() {
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        s70.d(factory, "defaultViewModelProviderFactory");
        return factory;
    }
}
