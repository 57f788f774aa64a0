/*
 * Requires subclasses to be Parcelable and to fill themselves from a JSON string.
 */
package com.mellerex.hz12345Public.entity;

import android.os.Parcelable;

import org.json.JSONException;

public abstract class BaseEntity implements Parcelable
{
    public abstract void formString( String json ) throws JSONException;

}
