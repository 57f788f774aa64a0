/*
 * Describes an available app update by its version code, version name, download URL and change
 * log. The object is built from an XML stream by parse and passed between Android components as a
 * Parcel. parse walks the pull-parser events, creates the object at a root element and fills
 * fields only from recognised tags that come after it. The Parcel form writes and reads the four
 * fields in one fixed order, which the creator must mirror. formString is empty, so JSON input
 * sets nothing.
 */
package com.mellerex.hz12345Public.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import com.mellerex.hz12345Public.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateEntity extends BaseEntity
{

    private int versionCode;

    public int getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode( int versionCode )
    {
        this.versionCode = versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName( String versionName )
    {
        this.versionName = versionName;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl( String downloadUrl )
    {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog()
    {
        return updateLog;
    }

    public void setUpdateLog( String updateLog )
    {
        this.updateLog = updateLog;
    }

    private String versionName;

    private String downloadUrl;

    private String updateLog;

    public static final String NODE_ROOT = "ocn";

    public static final String UTF8 = "UTF-8";

    /**
     * Returns null when no root element appears. Tag names match without regard to case, and
     * unknown tags are skipped. A second root element starts a new object, so only the fields read
     * after the last root survive. The stream is closed in every case, so the caller cannot read
     * from it afterwards.
     */
    public static UpdateEntity parse( InputStream ins ) throws IOException, XmlPullParserException
    {
        UpdateEntity ua = null;

        XmlPullParser xpp = Xml.newPullParser();

        try
        {
            xpp.setInput( ins, UTF8 );
            int evtType = xpp.getEventType(); // 触发第一个事件
            while ( evtType != XmlPullParser.END_DOCUMENT )
            {
                // getName is null for events that are not tags, but it is only used under
                // START_TAG, where it is set.
                String tag = xpp.getName();
                switch ( evtType )
                {
                case XmlPullParser.START_TAG:
                    if ( tag.equalsIgnoreCase( "root" ) )
                    {
                        ua = new UpdateEntity();
                    }
                    else if ( ua != null )
                    {
                        // nextText leaves the parser on the element's end tag, so the next() call
                        // at the bottom of the loop moves on to the following sibling.
                        if ( tag.equalsIgnoreCase( "versionCode" ) )
                        {
                            ua.setVersionCode( StringUtils.toInt( xpp.nextText(), 0 ) );
                        }
                        else if ( tag.equalsIgnoreCase( "versionName" ) )
                        {
                            ua.setVersionName( xpp.nextText() );
                        }
                        else if ( tag.equalsIgnoreCase( "downloadUrl" ) )
                        {
                            ua.setDownloadUrl( xpp.nextText() );
                        }
                        else if ( tag.equalsIgnoreCase( "updateLog" ) )
                        {
                            ua.setUpdateLog( xpp.nextText() );
                        }
                    }
                    break;

                default:
                    break;
                }
                evtType = xpp.next();
            }
        }
        catch ( XmlPullParserException e )
        {
            // Rethrowing passes the parse error to the caller while the finally block still closes
            // the stream.
            throw e;
        }
        finally
        {
            ins.close();
        }

        return ua;
    }

    @Override
    public int describeContents()
    {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<UpdateEntity> CREATOR = new Creator<UpdateEntity>()
    {

        @Override
        public UpdateEntity[] newArray( int size )
        {
            return new UpdateEntity[size];
        }

        @Override
        public UpdateEntity createFromParcel( Parcel source )
        {

            // Reads the int first, then versionName, downloadUrl and updateLog, the same order
            // writeToParcel uses. Changing the order on only one side would put values into the
            // wrong fields.
            final UpdateEntity entity = new UpdateEntity();
            entity.setVersionCode( source.readInt() );
            entity.setVersionName( source.readString() );
            entity.setDownloadUrl( source.readString() );
            entity.setUpdateLog( source.readString() );

            return entity;
        }
    };

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeInt( this.versionCode );
        dest.writeString( this.versionName );
        dest.writeString( this.downloadUrl );
        dest.writeString( this.updateLog );
    }

    /**
     * The body is empty, so calling this leaves every field as it was.
     */
    @Override
    public void formString( String json ) throws JSONException
    {
    }
}
