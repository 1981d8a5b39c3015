/*
 * Reads a file at a path through a read-only RandomAccessFile. A failed open leaves the reader
 * unopened instead of throwing, and isOpen reports this. With no file, getPosition and getLength
 * give -1, seek does nothing, and read returns 0. When zeroFill is set, that read also clears the
 * whole buffer, not just off..len. close releases the file, and afterwards the reader acts as
 * unopened.
 */
package privinix.support.audio.utils;

import quavolix.common.utils.ResourceUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * 文件读取
 */
public class AudioFileReader implements Closeable {
	
	private RandomAccessFile file;
	private boolean zeroFill;
	
	public AudioFileReader(String path, boolean zeroFill) {
		try {
			this.zeroFill = zeroFill;
			file = new RandomAccessFile(new File(path), "r");
		} catch (Throwable e) {
			file = null;
		}
	}
	
	public boolean isOpen() {
		return file != null;
	}
	
	public long getPosition() {
		try {
			return file.getFilePointer();
		} catch (Throwable e) {
			return -1;
		}
	}
	
	public long getLength() throws IOException {
		if (file != null) {
			return file.length();
		}
		return -1;
	}

	public void seek(long pos) throws IOException {
		if(file != null) {
			file.seek(pos);
		}
	}

	public int read(byte[] b, int off, int len) throws IOException {
		
		if(file != null) {
			return file.read(b, off, len);
		}
		
		if (zeroFill) {
			Arrays.fill(b, (byte) 0);
		}
		
		return 0;
	}

	@Override
	public void close() throws IOException {
		ResourceUtils.closeQuietly(file);
		file = null;
	}
}
