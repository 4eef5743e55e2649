package com.cylarex.loveframes;

import androidx.activity.ComponentActivity;

import unnamed.id1;
import unnamed.qa0;
import unnamed.s70;
import unnamed.u00;

/**
 * Supplies the activity's ViewModel store to viewModelDelegate. The store is read on each call.
 */
public final class ViewModelStoreProvider extends qa0<id1> implements u00<id1> {
    public final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final id1 c() {
        id1 viewModelStore = activity.getViewModelStore();
        s70.d(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
