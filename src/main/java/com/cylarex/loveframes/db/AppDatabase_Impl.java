/*
 * Implements the database for the Ads and Backgrounds tables. createOpenHelper supplies a
 * version-1 delegate that creates, drops, validates and opens the schema. It also relays each
 * event to the callbacks registered in mCallbacks. The invalidation tracker watches the same two
 * tables. Each DAO accessor lazily builds its implementation once, under a lock on this object.
 * clearAllTables empties both tables in one transaction and refuses to run on the main thread.
 */
package com.cylarex.loveframes.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AdsDao;
import unnamed.AdsDaoImpl;
import unnamed.BackgroundDao;
import unnamed.BackgroundDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // This field is volatile so that a DAO created inside the lock by one thread is seen by
    // threads that take the fast path in backgroundDao.
    public volatile BackgroundDao _backgroundDao;

    public volatile AdsDao _adDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // The table names listed here must match the tables created below, so that writes to
        // either table notify its observers. The two empty maps mean there are no shadow tables
        // and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Ads","Backgrounds");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version. When a stored database has another version, the destructive
        // fallback set in AppDatabase leads to dropAllTables and createAllTables.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The columns, types and NOT NULL flags here must agree exactly with
                // onValidateSchema, or opening the database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Ads` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `ic` TEXT NOT NULL, `short_desc` TEXT, `desc` TEXT, `r` TEXT, `v` TEXT, `v_n` INTEGER, `v_f` INTEGER, `drawable` INTEGER, PRIMARY KEY(`id`))");
                // This index on id is also expected by onValidateSchema, so removing it from
                // either place breaks validation.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Ads_id` ON `Ads` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Backgrounds` (`id` TEXT NOT NULL, `lay` TEXT NOT NULL, `isDownloaded` INTEGER NOT NULL, `process` INTEGER, `isNew` INTEGER, `hasAd` INTEGER, `hasPhoto` INTEGER, `photos` TEXT, `index` INTEGER, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash stored here is the same first hash passed to RoomOpenHelper
                // below. On open, Room compares the two to detect a schema that changed without a
                // version change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '244f28960c0204a970e46a1ad89a337b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Both tables are dropped before any callback hears onDestructiveMigration, so the
                // callbacks see the database with the tables already removed.
                _db.execSQL("DROP TABLE IF EXISTS `Ads`");
                _db.execSQL("DROP TABLE IF EXISTS `Backgrounds`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialised, so the tracker
                // works on this connection. The user callbacks run last, after both are ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before a migration step. Neither table here is created as an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the file. The first mismatch returns an invalid result whose message
                // shows both shapes. In each Column, the fourth argument is the primary-key
                // position: 1 for id and 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsAds = new HashMap<String, TableInfo.Column>(10);
                _columnsAds.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsAds.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsAds.put("ic", new TableInfo.Column("ic", "TEXT", true, 0, null, 1));
                _columnsAds.put("short_desc", new TableInfo.Column("short_desc", "TEXT", false, 0, null, 1));
                _columnsAds.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsAds.put("r", new TableInfo.Column("r", "TEXT", false, 0, null, 1));
                _columnsAds.put("v", new TableInfo.Column("v", "TEXT", false, 0, null, 1));
                _columnsAds.put("v_n", new TableInfo.Column("v_n", "INTEGER", false, 0, null, 1));
                _columnsAds.put("v_f", new TableInfo.Column("v_f", "INTEGER", false, 0, null, 1));
                _columnsAds.put("drawable", new TableInfo.Column("drawable", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAds = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAds = new HashSet<TableInfo.Index>(1);
                // The expected index is non-unique, named index_Ads_id and covers id in ascending
                // order, exactly as created in createAllTables.
                _indicesAds.add(new TableInfo.Index("index_Ads_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
                final TableInfo _infoAds = new TableInfo("Ads", _columnsAds, _foreignKeysAds, _indicesAds);
                final TableInfo _existingAds = TableInfo.read(_db, "Ads");
                if (!_infoAds.equals(_existingAds)) {
                    return new RoomOpenHelper.ValidationResult(false, "Ads(com.cylarex.loveframes.db.AdObject).\n"
                            + " Expected:\n" + _infoAds + "\n"
                            + " Found:\n" + _existingAds);
                }
                final HashMap<String, TableInfo.Column> _columnsBackgrounds = new HashMap<String, TableInfo.Column>(9);
                _columnsBackgrounds.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsBackgrounds.put("lay", new TableInfo.Column("lay", "TEXT", true, 0, null, 1));
                _columnsBackgrounds.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, 1));
                _columnsBackgrounds.put("process", new TableInfo.Column("process", "INTEGER", false, 0, null, 1));
                _columnsBackgrounds.put("isNew", new TableInfo.Column("isNew", "INTEGER", false, 0, null, 1));
                _columnsBackgrounds.put("hasAd", new TableInfo.Column("hasAd", "INTEGER", false, 0, null, 1));
                _columnsBackgrounds.put("hasPhoto", new TableInfo.Column("hasPhoto", "INTEGER", false, 0, null, 1));
                _columnsBackgrounds.put("photos", new TableInfo.Column("photos", "TEXT", false, 0, null, 1));
                _columnsBackgrounds.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBackgrounds = new HashSet<TableInfo.ForeignKey>(0);
                // Backgrounds is expected to have no indices, which matches its CREATE statement.
                final HashSet<TableInfo.Index> _indicesBackgrounds = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBackgrounds = new TableInfo("Backgrounds", _columnsBackgrounds, _foreignKeysBackgrounds, _indicesBackgrounds);
                final TableInfo _existingBackgrounds = TableInfo.read(_db, "Backgrounds");
                if (!_infoBackgrounds.equals(_existingBackgrounds)) {
                    return new RoomOpenHelper.ValidationResult(false, "Backgrounds(com.cylarex.loveframes.db.Background).\n"
                            + " Expected:\n" + _infoBackgrounds + "\n"
                            + " Found:\n" + _existingBackgrounds);
                }
                // Reached only when both tables match their expected shapes.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "244f28960c0204a970e46a1ad89a337b", "c62e6eb7fff7499e499b3c2b5b35a61b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the real SQLite helper around this callback, so the
        // delegate runs when the database is opened.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _typeConvertersMap) {
        // No automatic migrations exist, so an empty list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _requiredTypeConvertersSet = new HashSet<>();
        return _requiredTypeConvertersSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Each DAO reports the type converters it needs, so Room can check that they are supplied.
        _typeConvertersMap.put(AdsDao.class, AdsDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BackgroundDao.class, BackgroundDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETE statements share one transaction. endTransaction in the finally block
            // rolls back unless setTransactionSuccessful was reached, so a failure leaves both
            // tables untouched.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Ads`");
            _db.execSQL("DELETE FROM `Backgrounds`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public BackgroundDao backgroundDao() {
        // Double-checked creation. The unlocked read returns quickly once the DAO exists. The
        // second check inside the lock keeps two threads that arrive together from building two
        // instances.
        if (_backgroundDao != null) {
            return _backgroundDao;
        } else {
            synchronized(this) {
                if(_backgroundDao == null) {
                    _backgroundDao = new BackgroundDaoImpl(this);
                }
                return _backgroundDao;
            }
        }
    }

    @Override
    public AdsDao adDao() {
        // Uses the same double-checked pattern as backgroundDao, here for the Ads DAO.
        if (_adDao != null) {
            return _adDao;
        } else {
            synchronized(this) {
                if(_adDao == null) {
                    _adDao = new AdsDaoImpl(this);
                }
                return _adDao;
            }
        }
    }
}
