/*
 * Callback contract for transfer progress: bytes read, total length, and completion.
 */
package com.QuabeLio.BunkMasterFree.listeners;

public interface ProgressListener {

	public void update(long bytesRead, long contentLength, boolean done);
}
