/*
 * Wraps a native OCR engine library, loaded once when the class is initialised, and exposes its
 * entry points as native instance methods. Progress is held in static fields shared by every
 * instance, so the Handler passed most recently to the one-argument constructor receives every
 * update.
 */
package scan.bcr.ch;

import android.os.Handler;
import android.util.Log;

public class NativeOcr {
	private static final String LIB = "ocrengine";
	private static final String TAG = "NativeOcr";
	private static int mProgress = 0;
	private static boolean mCancel = false;
	private static Handler mHandler = null;

	static {
		try {
			System.loadLibrary(LIB);
		} catch (Exception e) {
			Log.e(LIB, "", e);
		}
	}

	public NativeOcr() {
	}
	
	public NativeOcr(Handler h) {
		// Sets the static Handler for all instances; the no-argument constructor leaves any
		// earlier Handler in place.
		mHandler = h;
	}

	public static int getProgress() {
		return mProgress;
	}
	
	// Progress callback: a non-zero mode adds val to the current progress, otherwise it replaces it.
	public static int Progress(int val, int mode)
	{
		// With progress at 40, Progress(10, 1) gives 50, while Progress(10, 0) gives 10.
		if(mode != 0)
			mProgress += val;
		else
			mProgress = val;
		Log.d("tag", mode + "<--pr-->" + val);
		if(mHandler != null){
			// Posts message code 101 with the updated progress boxed as the message object, after
			// the static value has already changed.
			mHandler.sendMessage(mHandler.obtainMessage(101, mProgress));
		}
		return mProgress;
	}

	public native int closeBCR(long[] outHandle);

	public native int startBCR(long[] outHandle, byte[] parameterFileName,
			byte[] licenceString, int licenceSize, byte[] dictionaryPath);

	public native int doImageBCR(long handle, long data, long[] outData);

	public native int doImageBCR(long handle, long data, long[] outData,
			byte[] type);

	public native int getFieldRect(long fieldHandle, int[] rect);

	public native int getFieldId(long fieldHandle);

	public native long getNextField(long fieldHandle);

	public native int getFieldText(long fieldHandle, byte[] strText, int encode);

	public native int setoption(long handle, byte[] key, byte[] value);

	public native int codeConvert(long fieldHandle, byte[] strText, int encode);

	public native void setProgressFunc(long pointer, boolean boEnable);

	public native int freeImage(long dataHandle, long[] outdata);

	public native void freeBField(long dataHandle, long outdata, int pos);

	public native long loadImageMem(long handle, long data, int width,
			int height, int outSize);

	public native int imageChecking(long handle, long data, int checkType);

	public native int LicenseStr(byte[] strLicense);
	
	public native int Expired(long edate);
	
	public native int getImageangle(long data);

	@Override
	public void finalize() {
	}

}
