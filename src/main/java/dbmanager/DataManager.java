/*
 * Opens one SQLite file through ORMLite and creates the quotes, facts, tips and memes tables on
 * first open. It hands out a typed ItemManager per table, each over that table's runtime-exception
 * DAO. Callers reach the helper through init, which keeps one instance per application context.
 */
package dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import pojo.FactsPojo;
import pojo.MemesPojo;
import pojo.QuotesPojo;
import pojo.TipsPojo;

/**
 * The local database that keeps the "more" lists.
 */
public class DataManager extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "motivational.db";
    /**
     * Raising this makes the open helper call onUpgrade, which changes nothing, so existing tables
     * would keep their old columns.
     */
    private static final int DATABASE_VERSION = 1;

    private static DataManager dataManager;
    private final Context application;

    /**
     * Private so that init is the only way in; the helper is always bound to an application
     * context.
     */
    private DataManager(Context application) {
        super(application, DATABASE_NAME, null, DATABASE_VERSION);
        this.application = application;
    }

    /**
     * The one helper of the running application. A host that starts the app anew in the same
     * process, as Robolectric does for each test, gets a new one over that application's files.
     */
    public static DataManager init(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity: the same application reuses the helper, and a different
        // application object replaces it.
        if (dataManager == null || dataManager.application != application) {
            dataManager = new DataManager(application);
        }
        return dataManager;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The open helper calls onCreate only when the database file doesn't exist yet, so all
            // four tables are made together once.
            TableUtils.createTable(connectionSource, QuotesPojo.class);
            TableUtils.createTable(connectionSource, FactsPojo.class);
            TableUtils.createTable(connectionSource, TipsPojo.class);
            TableUtils.createTable(connectionSource, MemesPojo.class);
        } catch (SQLException e) {
            // onCreate can't throw SQLException, so a failure is rethrown unchecked and the open
            // fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public QuotesManager getQuotesManager() {
        return new QuotesManager(getRuntimeExceptionDao(QuotesPojo.class));
    }

    public FactsManager getFactsManager() {
        return new FactsManager(getRuntimeExceptionDao(FactsPojo.class));
    }

    public TipsManager getTipsManager() {
        return new TipsManager(getRuntimeExceptionDao(TipsPojo.class));
    }

    public MemesManager getMemesManager() {
        return new MemesManager(getRuntimeExceptionDao(MemesPojo.class));
    }
}
