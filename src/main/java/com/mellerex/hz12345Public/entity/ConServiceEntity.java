/*
 * ORMLite row of the ConvenienceService table: the database assigns the id on insert, which is why
 * only the name has a setter.
 */
package com.mellerex.hz12345Public.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable( tableName = "ConvenienceService" )
public class ConServiceEntity
{
    @DatabaseField( generatedId = true )
    private int id;

    @DatabaseField
    private String name;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }
}
