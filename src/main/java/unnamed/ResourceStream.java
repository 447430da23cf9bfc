/*
 * Reads bytes from a source chosen by mode: 1 is an in-memory array in a ByteSource, 2 an
 * InputStream, 3 another ResourceStream it delegates to, and 0 nothing, where reads return 0.
 * openResource and openBytes only set mode 1, after which the overridable onOpened decides
 * success. seek, read and available dispatch on the same mode, and close returns the stream to
 * mode 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ResourceStream {

	private byte mode;

	public Object source;

	public int length;

	public ResourceStream() {
		mode = 0;
		source = null;
		length = 0;
	}

	public final boolean openResource(int resid, Object obj) {
		byte[] resdata = ImageLoader.getBytes(resid);
		boolean success = false;
		// Null or empty data leaves the current state untouched. Unlike openBytes, nothing is
		// closed first.
		if (resdata != null && resdata.length > 0) {
			source = new ByteSource(this, null);
			((ByteSource) source).buf = resdata;
			((ByteSource) source).index = 0;
			// mode and length are set before onOpened, so they stay set even if the hook reports
			// failure.
			mode = 1;
			length = resdata.length;
			success = onOpened();
		}
		return success;
	}

	public boolean onOpened() {
		return true;
	}

	public final boolean openBytes(byte[] vec, Object obj) {
		close();
		boolean success = false;
		if (vec != null && vec.length > 0) {
			source = new ByteSource(this, null);
			((ByteSource) source).buf = vec;
			((ByteSource) source).index = 0;
			mode = 1;
			length = vec.length;
			success = onOpened();
		}
		return success;
	}

	public final void seek(int origin, int offset) {
		switch (mode) {
		case 1: {
			switch (origin) {
			case 0: // from the start
				// Mode 1 clamps every target to length. With length 100, seek(0, 150) lands at 100
				// and seek(1, -10) at 90. A non-negative offset from the end also lands at 100.
				if (length > offset) {
					((ByteSource) source).index = offset;
				} else {
					((ByteSource) source).index = length;
				}
				break;

			case 1: // back from the end
				if (offset < 0 && -offset < length) {
					((ByteSource) source).index = length + offset;
				} else {
					((ByteSource) source).index = length;
				}
				break;

			case 2: // from the current position
				if (length > ((ByteSource) source).index + offset) {
					((ByteSource) source).index += offset;
				} else {
					((ByteSource) source).index = length;
				}
				break;
			}

			break;
		}

		case 2: {
			try {
				switch (origin) {
				case 0: // from the start
					if (((InputStream) source).markSupported()) {
						((InputStream) source).reset();
						((InputStream) source).skip(offset);
					}
					break;

				case 1: // back from the end
					((InputStream) source).reset();
					if (offset < 0 && -offset < length) {
						((InputStream) source).skip(length + offset);
					} else {
						((InputStream) source).skip(length);
					}
					break;

				case 2: // from the current position
					if (offset < 0) {
						// Backward moves become an absolute target, then the stream is reset and
						// skipped forward. For example, length 100, 40 bytes available and offset
						// -10 give a skip of 50.
						offset = (length - ((InputStream) source).available())
								+ offset;
						((InputStream) source).reset();
					}
					((InputStream) source).skip(offset);
					break;

				default:
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}

		case 3: {
			((ResourceStream) source).seek(origin, offset);
			break;
		}
		}
	}

	public final byte readByte() {
		byte[] buf = new byte[1];
		read(buf, 1);
		// When nothing is read, the fresh buffer is left untouched, so 0 comes back.
		return buf[0];
	}

	public final short readShort() {
		short low = (short) (readByte() & 0xFF);
		short high = (short) (readByte() & 0xFF);
		// Little-endian: bytes 0x34 then 0x12 give 0x1234.
		return (short) (low | (high << 8));
	}

	/**
	 * Copies into buffer from index 0 and returns the count. Mode 1 copies min(len, remaining) and
	 * advances the index by that amount.
	 */
	public final int read(byte[] buffer, int len) {
		int actuallyRead;
		switch (mode) {
		case 1: {
			actuallyRead = ((ByteSource) source).buf.length
					- ((ByteSource) source).index;
			if (actuallyRead > len) {
				actuallyRead = len;
			} else {
				len = actuallyRead;
			}

			System.arraycopy(((ByteSource) source).buf,
					((ByteSource) source).index, buffer, 0, actuallyRead);
			if (len > 0) {
				((ByteSource) source).index += len;
			}
			break;
		}

		case 2: {
			try {
				len = ((InputStream) source).read(buffer, 0, len);
			} catch (IOException e) {
				e.printStackTrace();
				len = 0;
			}
			break;
		}

		case 3: {
			len = ((ResourceStream) source).read(buffer, len);
			break;
		}

		default:
			len = 0;
			break;
		}
		return len;
	}

	public final void close() {
		try {
			switch (mode) {
			case 1: {
				((ByteSource) source).buf = null;
				break;
			}
			case 2: {
				((InputStream) source).close();
				break;
			}
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mode = 0;
		source = null;
		length = 0;
	}

	public final int available() {
		switch (mode) {
		case 1: {
			return ((ByteSource) source).buf.length - ((ByteSource) source).index;
		}
		case 2: {
			try {
				return ((InputStream) source).available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
		case 3: {
			return ((ResourceStream) source).available();
		}
		default:
			break;
		}
		return 0;
	}
}
