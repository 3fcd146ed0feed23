/*
 * TypedFile that streams its file in 4096-byte chunks and reports the percentage written after
 * each chunk; shareNewsWithVideo uses it for uploads.
 */
package com.pritelin.agrawalsamajapp.net;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class ProgressTypedFile extends TypedFile {

	long totalSize=0;
	ProgressListener listener;
	
	public ProgressTypedFile(String mimeType, File file,ProgressListener listener) {
		super(mimeType, file);
		this.listener = listener;
		totalSize = file.length();
		Log.d("totalSize: ", totalSize+"Progress");
	}

	@Override
	public void writeTo(OutputStream stream) throws IOException {
		int progress=100;
		long total = 0;
        byte[] buffer = new byte[4096];
        int r=0;
        FileInputStream fileinputstream = new FileInputStream(super.file());
        try {
            while ((r = fileinputstream.read(buffer)) != -1) {
                total += r;
                // The percentage uses the size read at construction. For a 10000-byte file, the
                // first chunk gives 4096/10000 = 40.96, cast to 40, and the last chunk gives 100.
                // An empty file never enters the loop.
                progress = (int) ((total / (float) totalSize) * 100); 
                stream.write(buffer, 0, r);
                listener.onProgress(progress);
            }
        } finally {
            fileinputstream.close();
        }
	}

}
