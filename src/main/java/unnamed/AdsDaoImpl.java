/*
 * Room data-access code for the Ads table, built on adapters and statements that the constructor
 * creates once against the shared RoomDatabase. The write methods run through
 * CoroutinesRoom.execute, so insert and deleteAll are suspending calls, each inside its own
 * explicit transaction. getAll returns a Flow that runs its SELECT again whenever Room reports a
 * change to the Ads table. Each adapter binds the AdEntity fields in one fixed column order,
 * turning null getters into SQL NULL and the v_f Boolean into 1 or 0; getAll undoes that mapping
 * when it builds entities from a cursor.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class AdsDaoImpl implements AdsDao {
    /**
     * The one database that every adapter, statement and query here is built against, and on which
     * the write methods open their transactions.
     */
    public final RoomDatabase __db;

    /**
     * A reusable statement for clearing the table; each caller must acquire it and then release
     * it, so it can be handed out again on the next call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Binds all ten columns for INSERT OR REPLACE; this is the adapter that insert uses.
     */
    public final EntityInsertionAdapter<AdEntity> __insertionAdapterOfAdEntity;

    /**
     * Binds the same way as the adapter above but uses INSERT OR IGNORE, so on a constraint
     * conflict SQLite keeps the existing row and skips the new one.
     */
    public final EntityInsertionAdapter<AdEntity> __insertionAdapterOfAdEntity_1;

    /**
     * Matches rows by id alone, so it binds only the first placeholder.
     */
    public final EntityDeletionOrUpdateAdapter<AdEntity> __deletionAdapterOfAdEntity;

    /**
     * Rewrites every column of the row matched by id; it binds eleven placeholders because the id
     * appears a second time in the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<AdEntity> __updateAdapterOfAdEntity;

    /**
     * Builds each adapter and the shared statement once against roomDatabase, so later calls reuse
     * them instead of preparing SQL on every call.
     */
    public AdsDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAdEntity = new EntityInsertionAdapter<AdEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness constraint is deleted and this
                // entity is inserted in its place, so a repeated insert overwrites rather than
                // fails.
                return "INSERT OR REPLACE INTO `Ads` (`id`,`name`,`ic`,`short_desc`,`desc`,`r`,`v`,`v_n`,`v_f`,`drawable`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AdEntity adEntity) {
                // Placeholders count from 1 and follow the column list in createQuery; each
                // nullable getter is checked first, and a null value is bound as SQL NULL.
                if (adEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, adEntity.getId());
                }
                if (adEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, adEntity.getName());
                }
                if (adEntity.getIc() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, adEntity.getIc());
                }
                if (adEntity.getShortDesc() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, adEntity.getShortDesc());
                }
                if (adEntity.getDesc() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, adEntity.getDesc());
                }
                if (adEntity.getR() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, adEntity.getR());
                }
                if (adEntity.getV() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, adEntity.getV());
                }
                if (adEntity.getVN() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    // The Integer is unboxed and bound through bindLong, which widens it to a
                    // long, so 7 is stored as the integer 7.
                    supportSQLiteStatement.bindLong(8, adEntity.getVN().intValue());
                }
                // SQLite has no boolean type, so the Boolean is stored as an integer: true becomes
                // 1, false becomes 0, and null stays null so that it is bound as NULL below.
                Integer vFAsInt = adEntity.getVF() != null ? adEntity.getVF().booleanValue() ? 1 : 0 : null;
                if (vFAsInt == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, vFAsInt.intValue());
                }
                if (adEntity.getDrawable() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    // drawable is bound the same way as v_n, widened from int to long.
                    supportSQLiteStatement.bindLong(10, adEntity.getDrawable().intValue());
                }
            }
        };
        // A second insertion adapter whose ten bindings match the first one in content and order;
        // only the conflict clause in createQuery differs.
        this.__insertionAdapterOfAdEntity_1 = new EntityInsertionAdapter<AdEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                // With OR IGNORE, a conflicting row stays as it is and the insert for that entity
                // does nothing, without raising an error.
                return "INSERT OR IGNORE INTO `Ads` (`id`,`name`,`ic`,`short_desc`,`desc`,`r`,`v`,`v_n`,`v_f`,`drawable`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AdEntity adEntity) {
                if (adEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, adEntity.getId());
                }
                if (adEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, adEntity.getName());
                }
                if (adEntity.getIc() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, adEntity.getIc());
                }
                if (adEntity.getShortDesc() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, adEntity.getShortDesc());
                }
                if (adEntity.getDesc() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, adEntity.getDesc());
                }
                if (adEntity.getR() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, adEntity.getR());
                }
                if (adEntity.getV() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, adEntity.getV());
                }
                if (adEntity.getVN() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, adEntity.getVN().intValue());
                }
                Integer vFAsInt = adEntity.getVF() != null ? adEntity.getVF().booleanValue() ? 1 : 0 : null;
                if (vFAsInt == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, vFAsInt.intValue());
                }
                if (adEntity.getDrawable() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, adEntity.getDrawable().intValue());
                }
            }
        };
        this.__updateAdapterOfAdEntity = new EntityDeletionOrUpdateAdapter<AdEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                // OR REPLACE means that if the new values collide with a uniqueness constraint of
                // another row, that other row is deleted so the update can go ahead.
                return "UPDATE OR REPLACE `Ads` SET `id` = ?,`name` = ?,`ic` = ?,`short_desc` = ?,`desc` = ?,`r` = ?,`v` = ?,`v_n` = ?,`v_f` = ?,`drawable` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AdEntity adEntity) {
                if (adEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, adEntity.getId());
                }
                if (adEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, adEntity.getName());
                }
                if (adEntity.getIc() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, adEntity.getIc());
                }
                if (adEntity.getShortDesc() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, adEntity.getShortDesc());
                }
                if (adEntity.getDesc() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, adEntity.getDesc());
                }
                if (adEntity.getR() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, adEntity.getR());
                }
                if (adEntity.getV() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, adEntity.getV());
                }
                if (adEntity.getVN() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, adEntity.getVN().intValue());
                }
                Integer vFAsInt = adEntity.getVF() != null ? adEntity.getVF().booleanValue() ? 1 : 0 : null;
                if (vFAsInt == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, vFAsInt.intValue());
                }
                if (adEntity.getDrawable() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, adEntity.getDrawable().intValue());
                }
                // Placeholder 11 is the WHERE id, read from the same getId as placeholder 1, so
                // the row is found by its current id; a null id binds NULL, and `id` = NULL
                // matches no row.
                if (adEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, adEntity.getId());
                }
            }
        };
        this.__deletionAdapterOfAdEntity = new EntityDeletionOrUpdateAdapter<AdEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                return "DELETE FROM `Ads` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AdEntity adEntity) {
                // A null id binds NULL, and because `id` = NULL is never true in SQL, nothing is
                // deleted in that case.
                if (adEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, adEntity.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {

            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in Ads is removed.
                return "DELETE FROM Ads";
            }
        };
    }

    /**
     * A suspending insert: CoroutinesRoom.execute runs the Callable away from the caller and
     * resumes continuation with Unit, or with the exception the Callable throws.
     */
    @Override
    public Object insert(AdEntity adEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                // The transaction commits only if setTransactionSuccessful is reached before
                // endTransaction; if insert throws, the finally block ends the transaction without
                // it and the write is rolled back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfAdEntity.insert(adEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction begins and released in the
                // finally block after endTransaction, so it is returned for reuse even when the
                // delete throws.
                SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    // The count of deleted rows returned here is discarded; on an empty table the
                    // call simply deletes zero rows.
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<AdEntity>> getAll() {
        // The query has no bind arguments, hence the count of 0; it is acquired once and reused by
        // every run of the Callable below.
        final RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM Ads", 0);
        // The false argument means runs are not wrapped in a transaction; the table array names
        // the table whose changes make Room run call again and emit a new list.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"Ads"}, new Callable<List<AdEntity>>() {

            // The pooled query is released here rather than after each run, because the Flow may
            // invoke call many times and the query has to stay valid for as long as the Callable
            // exists.
            @Override
            public void finalize() {
                sqliteQuery.release();
            }

            @Override
            public List<AdEntity> call() throws Exception {
                // false turns off Room's optional result sorting, and null passes no cancellation
                // signal.
                Cursor cursor = DBUtil.query(__db, sqliteQuery, false, null);
                try {
                    // Column positions are looked up by name on every run rather than assumed;
                    // getColumnIndexOrThrow throws if a column is missing, so the run fails
                    // instead of reading the wrong field.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int icIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ic");
                    int shortDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "short_desc");
                    int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
                    int rIndex = CursorUtil.getColumnIndexOrThrow(cursor, "r");
                    int vIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v");
                    int vNIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v_n");
                    int vFIndex = CursorUtil.getColumnIndexOrThrow(cursor, "v_f");
                    int drawableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "drawable");
                    // The list is presized to the row count so it does not have to grow while rows
                    // are added; an empty table gives an empty list, not null.
                    ArrayList<AdEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String ic = cursor.isNull(icIndex) ? null : cursor.getString(icIndex);
                        String shortDesc = cursor.isNull(shortDescIndex) ? null : cursor.getString(shortDescIndex);
                        String desc = cursor.isNull(descIndex) ? null : cursor.getString(descIndex);
                        String r = cursor.isNull(rIndex) ? null : cursor.getString(rIndex);
                        String v = cursor.isNull(vIndex) ? null : cursor.getString(vIndex);
                        // The isNull check matters for the Integer columns: getInt returns 0 for a
                        // NULL cell, so without the check a missing value would read back as 0.
                        Integer vN = cursor.isNull(vNIndex) ? null : Integer.valueOf(cursor.getInt(vNIndex));
                        Integer vFAsInt = cursor.isNull(vFIndex) ? null : Integer.valueOf(cursor.getInt(vFIndex));
                        // This undoes the bind mapping: any nonzero integer is true, so both 1 and
                        // 2 read back as true, while 0 gives false and NULL gives null.
                        Boolean vF = vFAsInt == null ? null : Boolean.valueOf(vFAsInt.intValue() != 0);
                        // The constructor takes nine fields and drawable is not one of them, so it
                        // is set through its setter on the next line.
                        AdEntity adEntity = new AdEntity(id, name, ic, shortDesc, desc, r, v, vN, vF);
                        adEntity.setDrawable(cursor.isNull(drawableIndex) ? null : Integer.valueOf(cursor.getInt(drawableIndex)));
                        arrayList.add(adEntity);
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed in finally, so it is released even when a column lookup
                    // throws.
                    cursor.close();
                }
            }
        });
    }

    /**
     * Returns an empty list: no type converters are needed, because each column maps directly to a
     * String, Integer or Boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
