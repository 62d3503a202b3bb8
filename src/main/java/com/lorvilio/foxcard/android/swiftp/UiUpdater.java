package com.lorvilio.foxcard.android.swiftp;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells the screens that show the FTP server's state to refresh: every registered Handler gets
 * message what=0 whenever the server starts or stops.
 */
public class UiUpdater {
	/**
	 * Handlers are held weakly, so a screen that is closed without unregistering does not stay in
	 * memory through this list.
	 */
	private static final List<WeakReference<Handler>> clients = new ArrayList<WeakReference<Handler>>();

	/**
	 * Registering the same Handler twice keeps a single entry, so it is told once per update.
	 */
	public static void registerClient(Handler client) {
		if (client == null) {
			return;
		}
		synchronized (clients) {
			Iterator<WeakReference<Handler>> it = clients.iterator();
			while (it.hasNext()) {
				Handler h = it.next().get();
				if (h == null) {
					it.remove();
				} else if (h == client) {
					return;
				}
			}
			clients.add(new WeakReference<Handler>(client));
		}
	}

	public static void unregisterClient(Handler client) {
		synchronized (clients) {
			Iterator<WeakReference<Handler>> it = clients.iterator();
			while (it.hasNext()) {
				Handler h = it.next().get();
				if (h == null || h == client) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Sends what=0 to each registered Handler; it is handled on that Handler's own thread.
	 */
	public static void updateClients() {
		synchronized (clients) {
			Iterator<WeakReference<Handler>> it = clients.iterator();
			while (it.hasNext()) {
				Handler h = it.next().get();
				if (h == null) {
					it.remove();
				} else {
					h.sendEmptyMessage(0);
				}
			}
		}
	}
}
