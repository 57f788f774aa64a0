/*
 * Stores ConServiceEntity rows in the local SQLite database through ORMLite, with create, update,
 * delete, count, full and paged queries. Callers share one instance from getInstance. Each
 * operation fetches the Dao from a DatabaseHelper that getHelper obtains lazily and keeps until
 * Close releases it; the next operation then obtains a helper again. SQL errors are logged and
 * swallowed, so callers get a null list, a count of -1 or no effect instead of an exception.
 */
package com.mellerex.hz12345Public.dao;

import android.content.Context;
import android.util.Log;

import com.mellerex.hz12345Public.db.DatabaseHelper;
import com.mellerex.hz12345Public.entity.ConServiceEntity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ConvenientServiceDao
{

    private static String LOG_TAG = ConvenientServiceDao.class.getName();

    private Context mContext;

    private static ConvenientServiceDao instance = null;

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static ConvenientServiceDao getInstance( Context context )
    {
        if ( instance == null )
        {
            synchronized ( ConvenientServiceDao.class )
            {
                if ( instance == null )
                {
                    synchronized ( ConvenientServiceDao.class )
                    {
                        instance = new ConvenientServiceDao( context );
                    }
                }
            }
        }

        return instance;
    }

    private Dao<ConServiceEntity, Integer> dao = null;
    private DatabaseHelper databaseHelper = null;

    public DatabaseHelper getHelper()
    {
        if ( databaseHelper == null )
        {
            // OpenHelperManager keeps a usage count, and the single release in Close balances this
            // one acquisition.
            databaseHelper = OpenHelperManager.getHelper( mContext, DatabaseHelper.class );
        }

        return databaseHelper;
    }

    public void Close()
    {
        if ( databaseHelper != null )
        {
            OpenHelperManager.releaseHelper();
            // Clearing the field lets a later getHelper call acquire the helper again instead of
            // using a released one.
            databaseHelper = null;
        }
    }

    public ConvenientServiceDao( Context context )
    {
        if ( context == null )
        {
            new NullPointerException( "current activity is null" );
        }
        mContext = context;
    }

    private Dao<ConServiceEntity, Integer> getDao() throws SQLException
    {
        return getHelper().getDao( ConServiceEntity.class );
    }

    public void add( ConServiceEntity entity )
    {
        try
        {
            dao = getDao();
            dao.create( entity );
        }
        catch ( SQLException e )
        {
            Log.v( LOG_TAG, e.getMessage() );
        }
    }

    public void del( ConServiceEntity entity )
    {
        try
        {
            dao = getDao();
            dao.delete( entity );
        }
        catch ( SQLException e )
        {
            Log.v( LOG_TAG, e.getMessage() );
        }
    }

    public void upe( ConServiceEntity entity )
    {
        try
        {
            dao = getDao();
            dao.update( entity );
        }
        catch ( SQLException e )
        {
            Log.v( LOG_TAG, e.getMessage() );
        }
    }

    public int count()
    {
        // The table name here must match the table that ConServiceEntity maps to.
        String sql = String.format( "SELECT count(*) FROM %s", "ConvenienceService" );
        return count( sql );
    }

    /**
     * Runs any raw query and parses the first column of its first row as an int, so the query must
     * return one numeric value; for example "SELECT count(*) ..." returning "3" gives 3. It
     * returns -1 only when a SQLException is thrown.
     */
    public int count( String sqlcount )
    {
        int ret = -1;
        try
        {
            dao = getDao();
            GenericRawResults<String[]> rawResults = dao.queryRaw( sqlcount );
            String valueString = rawResults.getResults().get( 0 )[0];
            ret = Integer.parseInt( valueString );

        }
        catch ( SQLException e )
        {
            Log.v( LOG_TAG, e.getMessage() );
        }
        return ret;
    }

    public List<ConServiceEntity> queryAll()
    {
        List<ConServiceEntity> all = null;
        try
        {
            dao = getDao();
            QueryBuilder<ConServiceEntity, Integer> builder = dao.queryBuilder();
            // A false second argument sorts in descending order, so the highest ids come first.
            builder.orderBy( "id", false );
            all = builder.query();
        }
        catch ( SQLException e )
        {
            Log.v( LOG_TAG, e.getMessage() );
        }

        return all;
    }

    /**
     * pageCount is a zero-based page index with ten rows per page. Page 0 gives the first ten
     * rows, and page 2 skips 20 rows and returns rows 20 to 29 in descending id order.
     */
    public List<ConServiceEntity> queryByPage( int pageCount )
    {
        List<ConServiceEntity> all = null;
        try
        {
            dao = getDao();
            QueryBuilder<ConServiceEntity, Integer> builder = dao.queryBuilder();
            builder.offset( pageCount * 10 );
            builder.limit( 10 );
            builder.orderBy( "id", false );
            all = builder.query();
        }
        catch ( SQLException e )
        {
            Log.v( LOG_TAG, e.getMessage() );
        }

        return all;
    }

    public void delbyid( String id )
    {
        try
        {
            dao = getDao();
            DeleteBuilder<ConServiceEntity, Integer> delBuilder = dao.deleteBuilder();
            // Every row whose id equals the given value is removed. Unlike the other methods, this
            // one prints errors instead of logging them.
            delBuilder.where().eq( "id", id );
            PreparedDelete<ConServiceEntity> del = delBuilder.prepare();
            dao.delete( del );
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
        }

    }

    /**
     * The result is true when at least one row has the entity's id. A count that fails (-1) or any
     * exception, including an id that %d cannot format, gives false.
     */
    public boolean exist( ConServiceEntity entity )
    {
        boolean ret = true;
        try
        {
            // For an id of 7 the query is "SELECT count(*) FROM ConvenienceService where id=7".
            String sql = String.format( "SELECT count(*) FROM %s where %s=%d", "ConvenienceService",
                    "id", entity.getId() );

            int count = count( sql );
            if ( count <= 0 )
            {
                ret = false;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
