/*
 * Holds a process-wide map of ApkBase entries keyed by string, reached through a lazily created
 * singleton. The getter returns the live HashMap itself, not a copy.
 */
package com.DorneLor.eCatalog.Rockwell;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.HashMap;
import java.util.Map;

public class CachedDataManager {
    private static CachedDataManager _instance;
    private Map<String, ApkBase> files = new HashMap<String, ApkBase>();
    
    public static CachedDataManager getInstance(){
	if (_instance == null)
	    _instance = new CachedDataManager();
	return _instance;
    }

    public synchronized Map<String, ApkBase> getFilesData() {
	return files;
    }

    /**
     * Replaces the whole map; callers still holding the previous map keep seeing the old one.
     */
    public synchronized void setFilesData(Map<String, ApkBase> files) {
	this.files = files;
    }

}
