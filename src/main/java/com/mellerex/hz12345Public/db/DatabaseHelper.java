/*
 * Opens the app's SQLite database file public.db at schema version 1 through ORMLite. When the
 * file is first created, it creates the ConServiceEntity table. When the version number rises,
 * onUpgrade drops that table, losing its rows, and builds it again through onCreate. Failures are
 * logged and not rethrown, so the database can open without the table.
 */
package com.mellerex.hz12345Public.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellerex.hz12345Public.entity.ConServiceEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private final String LOG_NAME = getClass().getName();

    public static String DATABASE_NAME = "public.db";

    /**
     * Raising this value runs onUpgrade on existing installs, which clears the stored rows.
     */
    private static int DATABASE_VERSION = 1;

    public DatabaseHelper( Context context )
    {
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    public void DropAllTable()
    {

    };

    @Override
    public void onCreate( SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource )
    {
        try
        {
            TableUtils.createTableIfNotExists( connectionSource, ConServiceEntity.class );
        }
        catch ( SQLException e )
        {
            Log.e( LOG_NAME, "创建数据库失败", e );
        }
    }

    @Override
    public void onUpgrade( SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion )
    {
        try
        {
            // With ignoreErrors set to false, a failed drop throws into the catch and the onCreate
            // call below is skipped.
            TableUtils.dropTable( connectionSource, ConServiceEntity.class, false );
            onCreate( sqliteDatabase, connectionSource );

        }
        catch ( SQLException e )
        {
            Log.e( LOG_NAME, "更新数据库失败", e );
        }
    }

}
