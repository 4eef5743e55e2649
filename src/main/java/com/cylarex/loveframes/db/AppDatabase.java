/*
 * Keeps one shared Room database named "NewYear" behind a double-checked lock and declares the two
 * DAO accessors that the concrete subclass implements.
 */
package com.cylarex.loveframes.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.Intrinsics;
import unnamed.AdsDao;
import unnamed.BackgroundDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AdsDao adDao();
    public abstract BackgroundDao backgroundDao();
    /**
     * This field is volatile so that a database fully built by one thread is visible to threads
     * that read it outside the lock.
     */
    public static volatile AppDatabase instance;
    public static final Companion companion = new Companion();

    public static final AppDatabase getInstance() {
        return AppDatabase.instance;
    }

    public static final void setInstance(AppDatabase newDB) {
        AppDatabase.instance = newDB;
    }

    public static final class Companion {
        public Companion() {}

        /**
         * The first null check skips locking once the database exists. The second check, inside
         * synchronized(this), lets only one of several first callers build it. With
         * fallbackToDestructiveMigration, a version change that has no migration drops and
         * recreates the tables instead of failing.
         */
        public final AppDatabase getDatabase(Context context) {
            if (getInstance() == null) {
                synchronized (this) {
                    if (AppDatabase.getInstance() == null) {
                        AppDatabase.setInstance(Room.databaseBuilder(context, AppDatabase.class, "NewYear").fallbackToDestructiveMigration().build());
                    }
                }
            }
            AppDatabase instance = getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
