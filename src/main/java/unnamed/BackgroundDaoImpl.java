/*
 * Converts BackgroundEntity objects to and from Backgrounds rows for Room. insert and save both go
 * through write and differ only in the conflict rule of their adapter. getAll and findByName both
 * read rows through read. Each suspend method hands a Callable to CoroutinesRoom.execute, which
 * runs it off the caller's thread and resumes the caller with its result or exception. read finds
 * columns by name, but bindBackground's positions must line up with the column list of both INSERT
 * statements.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the Backgrounds table, keyed by id (the background's name). The image and tag
 * lists are stored as comma-joined text. Every write runs in its own transaction.
 */
public final class BackgroundDaoImpl implements BackgroundDao {
    /**
     * The database that every statement, transaction and query here runs against.
     */
    public final RoomDatabase __db;

    /**
     * Used by insert; save uses the _1 adapter below.
     */
    public final EntityInsertionAdapter<BackgroundEntity> __insertionAdapterOfBackgroundEntity;

    public final EntityInsertionAdapter<BackgroundEntity> __insertionAdapterOfBackgroundEntity_1;

    public BackgroundDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // A second insert with the same id fails.
        this.__insertionAdapterOfBackgroundEntity = new EntityInsertionAdapter<BackgroundEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `Backgrounds` (`id`,`lay`,`isDownloaded`,`process`,`isNew`,`hasPhoto`,`photos`,`index`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BackgroundEntity entity) {
                bindBackground(statement, entity);
            }
        };
        // On an id conflict the existing row is replaced.
        this.__insertionAdapterOfBackgroundEntity_1 = new EntityInsertionAdapter<BackgroundEntity>(roomDatabase) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Backgrounds` (`id`,`lay`,`isDownloaded`,`process`,`isNew`,`hasPhoto`,`photos`,`index`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BackgroundEntity entity) {
                bindBackground(statement, entity);
            }
        };
    }

    /**
     * Binds an entity into the eight placeholders in column order. Booleans are stored as 1 or 0,
     * and each nullable field binds SQL NULL when it is null, so read gives back null rather than
     * 0 or false: upToDate = false binds 0, while upToDate = null binds NULL. Both lists are
     * stored as text through join.
     */
    public static void bindBackground(SupportSQLiteStatement statement, BackgroundEntity entity) {
        statement.bindString(1, entity.getName());
        statement.bindString(2, join(entity.getImages()));
        statement.bindLong(3, entity.isDownloaded() ? 1 : 0);
        if (entity.getPriority() == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, entity.getPriority().intValue());
        }
        if (entity.getUpToDate() == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, entity.getUpToDate().booleanValue() ? 1 : 0);
        }
        if (entity.getUrl() == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, entity.getUrl().intValue());
        }
        statement.bindString(7, join(entity.getTags()));
        if (entity.getOrder() == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, entity.getOrder().intValue());
        }
    }

    /**
     * Example: [heart1, heart2] becomes heart1,heart2; an empty list becomes empty text, which
     * split turns back into an empty list.
     */
    public static String join(List<String> list) {
        return String.join(",", list);
    }

    /**
     * Reverses join: null or empty text gives an empty list, and rose1,rose2 gives [rose1, rose2].
     * An entry containing a comma comes back as two entries, and String.split drops trailing empty
     * entries. The list from Arrays.asList is fixed-size.
     */
    public static List<String> split(String text) {
        return text == null || text.isEmpty() ? Collections.emptyList() : Arrays.asList(text.split(","));
    }

    /**
     * Adds a new row through the abort-on-conflict adapter.
     */
    @Override
    public Object insert(BackgroundEntity background, Continuation<? super Unit> continuation) {
        return write(__insertionAdapterOfBackgroundEntity, background, continuation);
    }

    /**
     * Upserts through the replacing adapter, so every column of an existing row takes the entity's
     * values, nulls included.
     */
    @Override
    public Object save(BackgroundEntity background, Continuation<? super Unit> continuation) {
        return write(__insertionAdapterOfBackgroundEntity_1, background, continuation);
    }

    /**
     * Runs the adapter's insert inside a transaction. endTransaction in the finally block commits
     * only if setTransactionSuccessful was reached, so on an exception the insert is rolled back
     * and the exception reaches the suspended caller.
     */
    public Object write(EntityInsertionAdapter<BackgroundEntity> adapter, BackgroundEntity background,
                        Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    adapter.insert(background);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Example: names [heart, rose] builds DELETE FROM Backgrounds WHERE id NOT IN (?,?) and binds
     * heart to 1 and rose to 2, so every other row is removed in one statement.
     */
    @Override
    public Object delete(List<String> names, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                // One placeholder per name, so the names are bound as parameters.
                StringBuilder sql = new StringBuilder("DELETE FROM Backgrounds WHERE id NOT IN (");
                for (int i = 0; i < names.size(); i++) {
                    // Only the first placeholder comes without a leading comma.
                    sql.append(i == 0 ? "?" : ",?");
                }
                sql.append(")");
                // Compiled before the transaction opens; only its execution runs inside the
                // transaction.
                SupportSQLiteStatement statement = __db.compileStatement(sql.toString());
                for (int i = 0; i < names.size(); i++) {
                    if (names.get(i) == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, names.get(i));
                    }
                }
                __db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<BackgroundEntity>> continuation) {
        // Sorts by the index column, which holds each entity's order; SQLite puts NULL values
        // first in ascending order.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM Backgrounds ORDER BY `index`", 0), continuation);
    }

    @Override
    public Object findByName(String name, Continuation<? super BackgroundEntity> continuation) {
        RoomSQLiteQuery sqliteQuery = RoomSQLiteQuery.acquire("SELECT * FROM Backgrounds WHERE id = ?", 1);
        sqliteQuery.bindString(1, name);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<BackgroundEntity>() {

            @Override
            public BackgroundEntity call() throws Exception {
                List<BackgroundEntity> rows = read(sqliteQuery);
                // The first matching row, or null when the query finds none.
                return rows.isEmpty() ? null : rows.get(0);
            }
        }, continuation);
    }

    /**
     * Read-only and cancellable: the cancellation signal lets Room stop the query if the calling
     * coroutine is cancelled.
     */
    public Object query(RoomSQLiteQuery sqliteQuery, Continuation<? super List<BackgroundEntity>> continuation) {
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<BackgroundEntity>>() {

            @Override
            public List<BackgroundEntity> call() throws Exception {
                return read(sqliteQuery);
            }
        }, continuation);
    }

    /**
     * Runs the query on the current thread and copies each row into a new entity. A missing column
     * throws. The cursor is closed and the query released even when mapping fails, so a query
     * object is read only once.
     */
    public List<BackgroundEntity> read(RoomSQLiteQuery sqliteQuery) {
        Cursor cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int layIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lay");
            int isDownloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDownloaded");
            int processIndex = CursorUtil.getColumnIndexOrThrow(cursor, "process");
            int isNewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNew");
            int hasPhotoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasPhoto");
            int photosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photos");
            int indexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "index");
            // Sized from the row count, so the list never grows while it fills.
            ArrayList<BackgroundEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The arguments follow BackgroundEntity's constructor, not the column order:
                // photos comes third, as tags, and isDownloaded fourth. A 0 in isDownloaded reads
                // as false, and any other number reads as true.
                arrayList.add(new BackgroundEntity(
                        cursor.getString(idIndex),
                        split(cursor.getString(layIndex)),
                        split(cursor.isNull(photosIndex) ? null : cursor.getString(photosIndex)),
                        cursor.getInt(isDownloadedIndex) != 0,
                        cursor.isNull(processIndex) ? null : Integer.valueOf(cursor.getInt(processIndex)),
                        cursor.isNull(isNewIndex) ? null : Boolean.valueOf(cursor.getInt(isNewIndex) != 0),
                        cursor.isNull(hasPhotoIndex) ? null : Integer.valueOf(cursor.getInt(hasPhotoIndex)),
                        cursor.isNull(indexIndex) ? null : Integer.valueOf(cursor.getInt(indexIndex))));
            }
            return arrayList;
        } finally {
            cursor.close();
            sqliteQuery.release();
        }
    }

    /**
     * Empty because no type converters are used. The lists are mapped by hand.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
