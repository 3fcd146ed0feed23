/*
 * Receives upload progress, as a whole percentage, from ProgressTypedFile.writeTo.
 */
package com.pritelin.agrawalsamajapp.net;

public interface ProgressListener {

	void onProgress(int progress);
}
