package com.lorvilio.foxcard.android.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes the contacts export as an Excel 97 (.xls) file with jxl: initExcel creates the file with
 * its header row, writeObjListToExcel appends one row per contact.
 */
public class JXLUtil {

	private static final String TAG = "JXLUtil";
	private static final String SHEET_NAME = "Contacts";

	/**
	 * Progress message: obj is the Integer number of rows written so far.
	 */
	public static final int MSG_PROGRESS = 0;
	/**
	 * Completion message: obj is the Integer number of rows written in all.
	 */
	public static final int MSG_FINISH = 100;

	/**
	 * A fresh settings object for each read or write: reading a workbook stores the file's
	 * "write access" text in its settings, and jxl cannot write that text back when the platform
	 * charset is UTF-8, so settings used for reading are never used for writing.
	 */
	private static WorkbookSettings getSettings() {
		return new WorkbookSettings();
	}

	/**
	 * Creates (or replaces) the file at fileName with one sheet whose first row holds colName in
	 * bold. colWidths gives the widths, in characters, of the first columns; columns beyond its
	 * length keep the default width.
	 */
	public static void initExcel(String fileName, String[] colName, int[] colWidths) {
		WritableWorkbook workbook = null;
		try {
			File file = new File(fileName);
			File folder = file.getParentFile();
			// getParentFile is null for a name without a directory. The folder is made before
			// createWorkbook opens the file in it.
			if (folder != null && !folder.exists()) {
				folder.mkdirs();
			}
			workbook = Workbook.createWorkbook(file, getSettings());
			WritableSheet sheet = workbook.createSheet(SHEET_NAME, 0);
			WritableCellFormat headerFormat = new WritableCellFormat(
					new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
			if (colName != null) {
				for (int col = 0; col < colName.length; col++) {
					// A null name gives an empty header cell, so the later names stay in their
					// columns.
					sheet.addCell(new Label(col, 0, colName[col] == null ? "" : colName[col], headerFormat));
				}
			}
			if (colWidths != null) {
				for (int col = 0; col < colWidths.length; col++) {
					sheet.setColumnView(col, colWidths[col]);
				}
			}
			workbook.write();
		} catch (IOException e) {
			Log.e(TAG, "initExcel " + fileName + ": " + e);
		} catch (WriteException e) {
			Log.e(TAG, "initExcel " + fileName + ": " + e);
		} finally {
			close(workbook);
		}
	}

	/**
	 * Appends one row per map to the first sheet of the file made by initExcel: column i holds the
	 * map's value for keys[i] (empty when the map has none). After each row, handler gets what
	 * MSG_PROGRESS with the Integer number of rows written so far; once the file is written, what
	 * MSG_FINISH with the Integer total. Call it off the main thread. On a read or write failure
	 * the error is logged and no completion message is sent.
	 */
	public static void writeObjListToExcel(ArrayList<HashMap<String, String>> objList, String fileName,
			String[] keys, Context c, Handler handler) {
		if (objList == null) {
			// A null list is taken as empty: the file is rewritten unchanged and MSG_FINISH
			// carries 0.
			objList = new ArrayList<HashMap<String, String>>();
		}
		Workbook source = null;
		WritableWorkbook workbook = null;
		boolean written = false;
		try {
			File file = new File(fileName);
			// The whole file is read into memory, so the copy can be written back to the same path.
			source = Workbook.getWorkbook(file, getSettings());
			workbook = Workbook.createWorkbook(file, source, getSettings());
			WritableSheet sheet = workbook.getSheet(0);
			// These are the rows already in use, so new rows follow them: with only the header
			// written by initExcel this is 1.
			int startRow = sheet.getRows();
			for (int i = 0; i < objList.size(); i++) {
				HashMap<String, String> row = objList.get(i);
				if (keys != null) {
					for (int col = 0; col < keys.length; col++) {
						String value = row == null ? null : row.get(keys[col]);
						// These are plain Label cells without the header format, and every value
						// is stored as text.
						sheet.addCell(new Label(col, startRow + i, value == null ? "" : value));
					}
				}
				if (handler != null) {
					// Counted from one: after the first row the message carries 1.
					handler.obtainMessage(MSG_PROGRESS, Integer.valueOf(i + 1)).sendToTarget();
				}
			}
			workbook.write();
			written = true;
		} catch (IOException e) {
			Log.e(TAG, "writeObjListToExcel " + fileName + ": " + e);
		} catch (BiffException e) {
			Log.e(TAG, "writeObjListToExcel " + fileName + ": " + e);
		} catch (WriteException e) {
			Log.e(TAG, "writeObjListToExcel " + fileName + ": " + e);
		} finally {
			// close comes first so it runs even when an earlier step failed; with written first,
			// the && would skip it and leave the workbook open. A failed close means the flush
			// failed, so no completion message is sent.
			written = close(workbook) && written;
			if (source != null) {
				source.close();
			}
		}
		if (written) {
			if (c != null) {
				// Makes the new file visible to other apps and to a computer over USB.
				MediaScannerConnection.scanFile(c.getApplicationContext(), new String[] { fileName }, null, null);
			}
			if (handler != null) {
				handler.obtainMessage(MSG_FINISH, Integer.valueOf(objList.size())).sendToTarget();
			}
		}
	}

	/**
	 * Closes the workbook, which flushes it to the file; false when that fails.
	 */
	private static boolean close(WritableWorkbook workbook) {
		if (workbook == null) {
			// A null workbook means creating or copying it failed, so nothing was written.
			return false;
		}
		try {
			workbook.close();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "close: " + e);
		} catch (WriteException e) {
			Log.e(TAG, "close: " + e);
		}
		return false;
	}
}
