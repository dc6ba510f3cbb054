/*
 * Callback contract whose implementers receive a piece of text through goInputBack.
 */
package com.DorneLor.eCatalog.Rockwell.list;

public interface Input {
    public void goInputBack(String text);
}
