/*
 * Holds a calendar date as public year, month and day fields.
 */
package com.DorneLor.eCatalog.Rockwell.list;

public class DateBase {
    public int mYear;

    public int mMonth;

    public int mDay;

}
