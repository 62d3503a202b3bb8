/*
 * Drives card scanning end to end under Robolectric: the camera shutter, the gallery picker, the
 * multi-select album screen and the failed-recognition list, each through to rows in the database.
 * picture() writes real JPEGs whose EXIF ImageDescription holds "index:value" lines. The Media
 * provider, registered as "media", answers gallery queries from the files in Media.pictures.
 * main() installs the app, grants permissions and gets past the launch dialog. until() and edit()
 * advance the main looper while giving the app's worker threads real time.
 */
package com.lorvilio.foxcard.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.lorvilio.foxcard.android.AppHost;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Scanning a card from the card list: camera or gallery picture, recognition, edit screen, saved
 * card; and the cards whose recognition failed. The pictures carry their fields in EXIF (see the
 * Recognize stand-in); real JPEGs need the native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCardTest {
	/**
	 * Per the assertions below, fields 0 and 1 become first and last name, 5 and 8 the phone and
	 * email, and field 4 is shown under the name in the card list.
	 */
	static final String FIELDS = "0:Ann\n1:Lee\n4:Foxworks\n5:+1 555 0100\n8:ann@foxworks.example";

	@Test
	public void cameraScanSavesCardWithPhoneAndEmail() throws Exception {
		Activity main = main();
		main.findViewById(R.id.iv_main_camera).performClick();
		CameraActivity camera = (CameraActivity) AppHost.follow(main);
		// the shutter asks the camera to focus first (anti-shake); the device then hands over the picture
		camera.findViewById(R.id.btn_take).performClick();
		// Reads the private camera field so the Robolectric shadow of that camera can be checked
		// and driven.
		Camera device = ReflectionHelpers.getField(camera, "camera");
		// This holds only when the camera's focus mode is FOCUS_MODE_AUTO, the one case in which
		// the shutter calls autoFocus instead of taking the picture at once.
		assertTrue(shadowOf(device).hasRequestedAutoFocus());
		// Running the focus callback calls takePicture. The JPEG is then handed to jpegCallback
		// directly, and that callback never reads its null camera argument.
		shadowOf(device).invokeAutoFocusCallback(true, device);
		camera.jpegCallback.onPictureTaken(Files.readAllBytes(picture("card.jpg", FIELDS).toPath()), null);
		// Follows CameraActivity to AnimProActivity and on to the edit screen, waiting for
		// recognition to finish.
		Activity edit = edit(camera);

		Contacts card = save(edit);
		assertEquals("Ann", card.getFirstName());
		assertEquals("Lee", card.getLastName());
		assertEquals(4, card.getC_CardStatus());
		assertEquals("+1 555 0100", ((ContactsEditActivity) edit).getHelper().getPhoneDao().queryForEq("P_ContactID", card.getID()).get(0).getInfo());
		assertEquals("ann@foxworks.example", ((ContactsEditActivity) edit).getHelper().getEmailDao().queryForEq("E_ContactID", card.getID()).get(0).getInfo());
		// The thumbnail file named on the card must exist in the user folder and be non-empty.
		assertTrue(new File(folder(), card.getAThumbImg()).length() > 0);
		String list = AppHost.visibleText(main.findViewById(R.id.elv_main_content));
		// A list row shows the last name, then the first name, with the field-4 value on the next
		// line.
		assertTrue(list, list.contains("Lee Ann\nFoxworks"));
	}

	@Test
	public void galleryPictureIsRecognisedAndSaved_gifSkipped_unreadableShownAsFailed() throws Exception {
		Activity main = main();
		// Gallery ids follow list order: 1 is the readable card, 2 a GIF path that is never
		// written, and 3 a three-byte file that is no image.
		Media.pictures.add(picture("DCIM/Camera/card.jpg", FIELDS));
		Media.pictures.add(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/anim.gif"));
		File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/broken.jpg");
		Files.write(broken.toPath(), new byte[] {1, 2, 3});
		Media.pictures.add(broken);
		main.findViewById(R.id.iv_main_pic).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris(2)));
		// Picking id 2 (the GIF) starts no activity.
		assertNull(shadowOf(main).peekNextStartedActivity());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris(3)));
		// Id 3 still opens AnimProActivity, which finishes with the rec_failed toast because its
		// bytes cannot be recognised.
		Activity anim = AppHost.follow(main);
		assertEquals(AnimProActivity.class, anim.getClass());
		until(anim::isFinishing);
		assertEquals(anim.getString(R.string.rec_failed), ShadowToast.getTextOfLatestToast());

		// Id 1 goes all the way to the edit screen and a saved card.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris(1)));
		Activity edit = edit(main);
		assertEquals("Ann", save(edit).getFirstName());
	}

	@Test
	public void recFailedCardIsListedRetakenThenDeleted() throws Exception {
		Activity main = main();
		String thumb = Util.getUUID() + ".jpg";
		// A picture with no fields is copied into the user folder under a fresh UUID name, to
		// serve as the failed card's thumbnail.
		Files.copy(picture("failed.jpg", "").toPath(), new File(folder(), thumb).toPath());
		Contacts failed = new Contacts();
		failed.setuuid(Util.getUUID());
		failed.setC_CardStatus(2);
		failed.setAThumbImg(thumb);
		failed.setCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
		((MainActivity) main).getHelper().getContactsDao().create(failed);
		main.sendBroadcast(new Intent("REFRESH"));
		// One second of looper time after the broadcast lets the card list pick up the new row
		// before openFailed expects one entry.
		AppHost.run(java.time.Duration.ofSeconds(1));

		Activity detail = openFailed(main);
		detail.findViewById(R.id.btn_retake).performClick();
		Intent retake = shadowOf(detail).peekNextStartedActivity();
		// RE_TAKE "0" is what CameraActivity passes on to AnimProActivity for a retake.
		assertEquals("0", retake.getStringExtra("RE_TAKE"));
		CameraActivity camera = (CameraActivity) AppHost.follow(detail);
		camera.jpegCallback.onPictureTaken(Files.readAllBytes(picture("retake.jpg", "0:Bo\n1:Chen").toPath()), null);
		Activity edit = edit(camera);
		assertEquals("Bo", save(edit).getFirstName());
		// After a retake is saved, the edit screen leads back to MainActivity.
		main = AppHost.follow(edit);
		assertEquals(MainActivity.class, main.getClass());

		detail = openFailed(main);
		detail.findViewById(R.id.btn_del).performClick();
		// Deleting asks for confirmation in a dialog; its confirm button has the id btn_export.
		AppHost.dialog().findViewById(R.id.btn_export).performClick();
		until(detail::isFinishing);
		assertFalse(new File(folder(), thumb).exists());
		assertEquals(0, ((MainActivity) main).getHelper().getContactsDao().queryForEq("C_CardStatus", 2).size());
		ListView failedList = (ListView) openedFrom.findViewById(R.id.dslv);
		// The detail was started for a result, so the manage screen is handed one (a cancel). Its
		// list must then be empty, since the only failed card is gone.
		shadowOf(openedFrom).receiveResult(shadowOf(openedFrom).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, failedList.getAdapter().getCount());
	}

	@Test
	public void selectPhotoSavesTheChosenPhotosAsUnconfirmedAndFailedCards() throws Exception {
		MainActivity main = (MainActivity) main();
		// Two readable cards and one unreadable file, all in the single album that Media reports.
		Media.pictures.add(picture("DCIM/Camera/a.jpg", FIELDS));
		Media.pictures.add(picture("DCIM/Camera/b.jpg", "0:Bo\n1:Chen"));
		File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/broken.jpg");
		Files.write(broken.toPath(), new byte[] {1, 2, 3});
		Media.pictures.add(broken);
		Activity select = AppHost.start(new Intent().setClassName(AppHost.PACKAGE, SelectPhotoActivity.class.getName()));
		ListView albums = (ListView) select.findViewById(R.id.lv_photo_folder);
		// The album list fills in asynchronously; every picture has bucket "1", so exactly one
		// album appears.
		until(() -> albums.getAdapter().getCount() == 1);
		albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
		AppHost.run(java.time.Duration.ofSeconds(1));
		select.findViewById(R.id.btnright).performClick();
		// Confirming with nothing chosen must only show the local_select_one_least toast.
		assertEquals(select.getString(R.string.local_select_one_least), ShadowToast.getTextOfLatestToast());
		android.widget.GridView photos = (android.widget.GridView) select.findViewById(R.id.gv_photo);
		for (int i = 0; i < 3; i++) {
			// Selects all three grid positions, including the unreadable file.
			photos.performItemClick(null, i, 0);
		}
		select.findViewById(R.id.btnright).performClick();
		until(select::isFinishing);
		AppHost.run(java.time.Duration.ofSeconds(1));

		CardListTest.filter(main, main.getString(R.string.group_no_conf));
		String rows = CardListTest.rows(main);
		// The unconfirmed filter must show one date header followed by Bo Chen and Ann Lee.
		assertTrue(rows, rows.matches("\\[[0-9-]+\\]Bo +Chen;Ann +Lee;"));
		main.findViewById(R.id.tv_conf).performClick();
		CardListTest.waitForWorker();
		assertEquals(2, CardListTest.confirmed(main));
		// Only the digits of the unrecognised-cards header are compared: the broken file is the
		// single failed card.
		assertEquals("1", AppHost.visibleText(main.findViewById(R.id.group_norec_text)).replaceAll("\\D", ""));
		openFailed(main);
	}

	/**
	 * Set by openFailed to the RecFailedManageActivity, so a test can still reach that screen
	 * after moving on to the detail.
	 */
	private static Activity openedFrom;

	/** From the card list's header of unrecognised cards to the detail of the first one. */
	private static Activity openFailed(Activity main) throws Exception {
		main.findViewById(R.id.group_norec_text).performClick();
		openedFrom = AppHost.follow(main);
		assertEquals(RecFailedManageActivity.class, openedFrom.getClass());
		ListView list = (ListView) openedFrom.findViewById(R.id.dslv);
		assertEquals(1, list.getAdapter().getCount());
		list.getChildAt(0).performClick();
		return AppHost.follow(openedFrom);
	}

	/** Waits for the save button, saves and returns the card saved last. */
	private static Contacts save(Activity edit) throws Exception {
		until(() -> edit.findViewById(R.id.tv_right).isEnabled());
		edit.findViewById(R.id.tv_right).performClick();
		until(edit::isFinishing);
		AppHost.run(java.time.Duration.ofSeconds(1));
		// The card saved last is taken to be the final status-4 row the DAO returns.
		List<Contacts> cards = ((ContactsEditActivity) edit).getHelper().getContactsDao().queryForEq("C_CardStatus", 4);
		return cards.get(cards.size() - 1);
	}

	private static Activity main() throws Exception {
		AppHost.install();
		// With external storage reported as mounted, the app can read and write the picture files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
				"android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
		// pictures is static and outlives each test, so it is emptied before the provider is
		// registered under the authority that MediaStore URIs use.
		Media.pictures.clear();
		ShadowContentResolver.registerProviderInternal("media", new Media());
		Activity shown = AppHost.follow(AppHost.start(AppHost.launcherIntent()));
		AppHost.dialog().findViewById(R.id.sa_btn2).performClick();
		return AppHost.follow(shown);
	}

	private static File folder() {
		// The user folder is Constant.ROOT followed by the session's file name.
		return new File(Constant.ROOT + SessionManager.getInstance(RuntimeEnvironment.getApplication()).getFile());
	}

	/** A card photo (JPEG) carrying its fields in the EXIF ImageDescription. */
	private static File picture(String name, String fields) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		// A 320×200 solid-colour bitmap, compressed at JPEG quality 90.
		Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.rgb(40, 90, 160));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, fields);
		// ExifInterface changes nothing on disk until saveAttributes rewrites the file with the
		// description tag.
		exif.saveAttributes();
		return file;
	}

	private static Uri ContentUris(int id) {
		// EXTERNAL_CONTENT_URI with the id appended; id n matches the n-th file in Media.pictures.
		return android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	/** Runs the main looper, giving the app's worker threads real time, until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// Gives up after 20 seconds of wall time, failing with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round advances the main looper by 100 ms of simulated time, then sleeps 20 ms
			// of real time so worker threads can progress.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Follows the activities the shown one starts, waiting for worker threads, until the edit screen is shown. */
	private static Activity edit(Activity shown) throws Exception {
		// A one-element array lets the lambda replace the current activity on each round.
		Activity[] last = {shown};
		until(() -> (last[0] = AppHost.follow(last[0])) instanceof ContactsEditActivity);
		return last[0];
	}

	/** Android's media store, as far as the gallery and the album screen read it: images 1..n, one folder. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the test adds files to the same list the provider reads; main() clears it.
		 */
		static final List<File> pictures = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Thumbnail URIs always get an empty cursor; any other URI walks the picture list.
			for (int i = 0; i < pictures.size() && !uri.getPath().contains("thumbnails"); i++) {
				// When the last segment is a number, only the row whose id (index + 1) matches is
				// returned; for example, …/media/2 gives only the second file. Other URIs get
				// every row.
				if (uri.getLastPathSegment().matches("\\d+") && Integer.parseInt(uri.getLastPathSegment()) != i + 1) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int j = 0; j < projection.length; j++) {
					String column = projection[j];
					// _ID is index + 1, DATA the file's path, BUCKET_ID "1", and any other column
					// "Camera", so all pictures land in one album.
					row[j] = column.equals(MediaStore.Images.Media._ID) ? (Object) (i + 1)
							: column.equals(MediaStore.Images.Media.DATA) ? pictures.get(i).getAbsolutePath()
							: column.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : "Camera";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * Writes do nothing; onCreate returns true so the provider counts as loaded.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
