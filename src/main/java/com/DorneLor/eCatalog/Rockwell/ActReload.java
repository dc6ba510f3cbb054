/*
 * Receives what ActReceiver dispatches: reload for a reload broadcast, hide for a hide broadcast.
 */
package com.DorneLor.eCatalog.Rockwell;

public interface ActReload {
	public void reload();
	public void hide();
}
