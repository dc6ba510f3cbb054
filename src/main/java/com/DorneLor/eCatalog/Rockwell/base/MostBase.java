/*
 * Pairs an int icon, defaulting to -1, with a name, defaulting to empty.
 */
package com.DorneLor.eCatalog.Rockwell.base;

public class MostBase {
	public int icon = -1;
	public String name = "";
}
