/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). The sync server's data: per user the cards (the data_upload JSON the app sends, keyed
 * by uuid), deleted cards, groups / tags / services (info_type "0" / "1" / "2"), the card images
 * (kept in the ObjectStore), the user's sync time stamp and the install (app_setup_id) that
 * synced last. Time stamps are real Unix seconds.
 *
 * Conflicts are settled by the app's own "timestamp" on each card / info entry: an upload older
 * than what the server holds (a live version or a deletion) is ignored, so a slow sync, which
 * re-sends every local card, does not bring back cards deleted or edited later on another device.
 * The download (queryserverdown / requestdowndata) hands out everything when needInit is "1",
 * else what changed since the device's lasttimestamp through another install than the one syncing.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SyncStore {
	/**
	 * Image fields of a card by img_type, in the order of the app's Util.getUploadImgType /
	 * getUploadImgCRC / getDownImgName (type "0" is C_AThumbImg ... "12" is C_ARealImgSource).
	 * Each has a "<field>_CRC" beside it in data_upload.
	 */
	static final String[] IMAGE_FIELDS = {
			"C_AThumbImg", "C_BThumbImg", "C_NameFieldImage", "C_NickNameImage",
			"C_ACardImage", "C_ACardImageSource", "C_BCardImage", "C_BCardImageSource",
			"C_HeaderImage", "C_HeaderThumImg", "C_SmallAThumbImg", "C_SmallBThumbImg",
			"C_ARealImgSource" };

	private static class Card {
		String uuid;
		JsonObject data;
		boolean deleted;
		long clientTime;
		long changed;
		String changedBy;
		/** img_type -> object key handed out for the CRC in imageCrcs. */
		final Map<String, String> imageKeys = new HashMap<String, String>();
		final Map<String, String> imageCrcs = new HashMap<String, String>();
	}

	private static class Info {
		String type;
		String uuid;
		String info;
		String timestamp;
		boolean deleted;
		long clientTime;
		long changed;
		String changedBy;
	}

	private static class Space {
		String timestamp = "";
		String lastSetupId = "";
		/** app_setup_id of the install whose sync is running (from its querysync). */
		String syncingSetupId = "";
		final Map<String, Card> cards = new LinkedHashMap<String, Card>();
		final Map<String, Info> infos = new LinkedHashMap<String, Info>();
		/** The cards queryserverdown announced, in the order requestdowndata hands them out. */
		final List<String> downList = new ArrayList<String>();
	}

	private final ObjectStore objects;
	private final Map<String, Space> spaces = new HashMap<String, Space>();

	SyncStore(ObjectStore objects) {
		this.objects = objects;
	}

	/** querysync: data {sts_server, bucket_name, end_point, timestamp, sync_status, last_setup_id} */
	synchronized JsonObject querySync(String userid, String setupId) {
		Space s = space(userid);
		s.syncingSetupId = setupId;
		JsonObject d = new JsonObject();
		d.addProperty("sts_server", "http://" + VendorServer.SYNC_HOST + "/api/ststoken");
		d.addProperty("bucket_name", VendorServer.BUCKET);
		d.addProperty("end_point", ObjectStore.endPoint());
		d.addProperty("timestamp", s.timestamp);
		d.addProperty("sync_status", "1");
		d.addProperty("last_setup_id", s.lastSetupId);
		return d;
	}

	/** requestsyncfirst: applies info_data [{info_type, process_type, uuid, info, timestamp}]. */
	synchronized void applyInfo(String userid, JsonArray infoData) throws Failure {
		Space s = space(userid);
		long now = now();
		for (JsonElement e : infoData) {
			if (!e.isJsonObject()) {
				throw new Failure(VendorServer.BAD_REQUEST, "info_data entry is not an object");
			}
			JsonObject in = e.getAsJsonObject();
			String type = Json.required(in, "info_type");
			String uuid = Json.required(in, "uuid");
			String process = Json.str(in, "process_type");
			String stamp = Json.str(in, "timestamp");
			long clientTime = Json.number(stamp);
			String id = type + "/" + uuid;
			Info old = s.infos.get(id);
			if (old != null && old.clientTime > clientTime) {
				continue;
			}
			if ("add".equals(process)) {
				String text = Json.str(in, "info");
				if (old != null && !old.deleted && text.equals(old.info) && stamp.equals(old.timestamp)) {
					continue;
				}
				Info i = old != null ? old : new Info();
				i.type = type;
				i.uuid = uuid;
				i.info = text;
				i.timestamp = stamp;
				i.deleted = false;
				i.clientTime = clientTime;
				i.changed = now;
				i.changedBy = s.syncingSetupId;
				s.infos.put(id, i);
			} else if ("del".equals(process)) {
				if (old != null && old.deleted) {
					continue;
				}
				Info i = old != null ? old : new Info();
				i.type = type;
				i.uuid = uuid;
				i.info = "";
				i.timestamp = stamp;
				i.deleted = true;
				i.clientTime = clientTime;
				i.changed = now;
				i.changedBy = s.syncingSetupId;
				s.infos.put(id, i);
			} else {
				throw new Failure(VendorServer.BAD_REQUEST, "process_type " + process);
			}
		}
	}

	/**
	 * Uploadcarddata: process_type "add" keeps data_upload as the card, "del" deletes it. Returns
	 * the img_type values ("0".."12") of the images the card names that the server lacks.
	 */
	synchronized JsonArray uploadCard(String userid, String process, JsonObject upload) throws Failure {
		Space s = space(userid);
		String uuid = Json.required(upload, "uuid");
		long clientTime = Json.number(Json.str(upload, "timestamp"));
		Card old = s.cards.get(uuid);
		JsonArray imgs = new JsonArray();
		if (old != null && old.clientTime > clientTime) {
			return imgs;
		}
		if ("add".equals(process)) {
			Card c = old;
			if (c == null || c.deleted || !upload.equals(c.data)) {
				if (c == null) {
					c = new Card();
					c.uuid = uuid;
					s.cards.put(uuid, c);
				}
				c.data = upload.deepCopy();
				c.deleted = false;
				c.clientTime = clientTime;
				c.changed = now();
				c.changedBy = s.syncingSetupId;
				dropStaleImages(c);
			}
			for (int t = 0; t < IMAGE_FIELDS.length; t++) {
				String type = String.valueOf(t);
				if (names(c, t) && !hasImage(c, t)) {
					imgs.add(type);
				}
			}
		} else if ("del".equals(process)) {
			if (old != null && old.deleted) {
				return imgs;
			}
			Card c = old;
			if (c == null) {
				c = new Card();
				c.uuid = uuid;
				s.cards.put(uuid, c);
			}
			JsonObject tomb = new JsonObject();
			tomb.addProperty("uuid", uuid);
			tomb.addProperty("timestamp", Json.str(upload, "timestamp"));
			c.data = tomb;
			c.deleted = true;
			c.clientTime = clientTime;
			c.changed = now();
			c.changedBy = s.syncingSetupId;
			for (String key : c.imageKeys.values()) {
				objects.remove(key);
			}
			c.imageKeys.clear();
			c.imageCrcs.clear();
		} else {
			throw new Failure(VendorServer.BAD_REQUEST, "process_type " + process);
		}
		return imgs;
	}

	/** uploadOneImage: the object key the app then puts the image under. */
	synchronized String imageKey(String userid, String uuid, String imgType, String suffix) throws Failure {
		Card c = liveCard(userid, uuid);
		int t = (int) Json.number(imgType);
		if (!String.valueOf(t).equals(imgType.trim()) || t < 0 || t >= IMAGE_FIELDS.length || !names(c, t)) {
			throw new Failure(VendorServer.NO_SUCH_IMAGE, "card " + uuid + " has no image of type " + imgType);
		}
		String crc = Json.str(c.data, IMAGE_FIELDS[t] + "_CRC");
		String ext = safe(suffix.isEmpty() ? "jpg" : suffix);
		String key = safe(userid) + "/" + safe(uuid) + "/" + t + "-" + (crc.isEmpty() ? "0" : safe(crc)) + "." + ext;
		String type = String.valueOf(t);
		String oldKey = c.imageKeys.get(type);
		if (oldKey != null && !oldKey.equals(key)) {
			objects.remove(oldKey);
		}
		c.imageKeys.put(type, key);
		c.imageCrcs.put(type, crc);
		objects.allow(key);
		return key;
	}

	/** IsImageSuccessed: every image the card names must be stored by now. */
	synchronized void checkImages(String userid, String uuid) throws Failure {
		Card c = liveCard(userid, uuid);
		for (int t = 0; t < IMAGE_FIELDS.length; t++) {
			if (names(c, t) && !hasImage(c, t)) {
				throw new Failure(VendorServer.NO_SUCH_IMAGE, "card " + uuid + " still lacks image type " + t);
			}
		}
	}

	/** queryserverdown: data {card_num, info_data:[{info_type, process_type, uuid, info, timestamp}]} */
	synchronized JsonObject serverDown(String userid, boolean needInit, String lastTimestamp) {
		Space s = space(userid);
		long since = Json.number(lastTimestamp);
		JsonArray infoData = new JsonArray();
		for (Info i : s.infos.values()) {
			if (needInit || wanted(s, i.changed, i.changedBy, since)) {
				JsonObject o = new JsonObject();
				o.addProperty("info_type", i.type);
				o.addProperty("process_type", i.deleted ? "del" : "add");
				o.addProperty("uuid", i.uuid);
				o.addProperty("info", i.info);
				o.addProperty("timestamp", i.timestamp);
				infoData.add(o);
			}
		}
		s.downList.clear();
		for (Card c : s.cards.values()) {
			if (needInit || wanted(s, c.changed, c.changedBy, since)) {
				s.downList.add(c.uuid);
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("card_num", String.valueOf(s.downList.size()));
		d.add("info_data", infoData);
		return d;
	}

	/**
	 * requestdowndata: the card after pre_cardid in the queryserverdown list ("" for the first), as
	 * data {process_type, data_down, img_down:[{img_url, img_type}]}.
	 */
	synchronized JsonObject downData(String userid, String preCardId) throws Failure {
		Space s = space(userid);
		int next = preCardId.isEmpty() ? 0 : s.downList.indexOf(preCardId) + 1;
		if ((!preCardId.isEmpty() && next == 0) || next >= s.downList.size()) {
			throw new Failure(VendorServer.NO_SUCH_CARD, "no card to hand out after '" + preCardId + "'");
		}
		Card c = s.cards.get(s.downList.get(next));
		JsonObject d = new JsonObject();
		JsonArray imgDown = new JsonArray();
		if (c == null || c.deleted) {
			d.addProperty("process_type", "del");
			JsonObject tomb = new JsonObject();
			tomb.addProperty("uuid", s.downList.get(next));
			tomb.addProperty("timestamp", c == null ? "" : Json.str(c.data, "timestamp"));
			d.add("data_down", tomb);
		} else {
			d.addProperty("process_type", "add");
			d.add("data_down", c.data.deepCopy());
			for (int t = 0; t < IMAGE_FIELDS.length; t++) {
				if (names(c, t) && hasImage(c, t)) {
					JsonObject img = new JsonObject();
					img.addProperty("img_url", ObjectStore.url(c.imageKeys.get(String.valueOf(t))));
					img.addProperty("img_type", String.valueOf(t));
					imgDown.add(img);
				}
			}
		}
		d.add("img_down", imgDown);
		return d;
	}

	/** requesttime: now, kept as the user's sync time stamp, and the syncing install as the last one. */
	synchronized String finishSync(String userid) {
		Space s = space(userid);
		s.timestamp = String.valueOf(now());
		s.lastSetupId = s.syncingSetupId;
		return s.timestamp;
	}

	synchronized void dropUser(String userid) {
		spaces.remove(userid);
		objects.removePrefix(safe(userid) + "/");
	}

	synchronized int liveCards(String userid) {
		Space s = spaces.get(userid);
		int n = 0;
		if (s != null) {
			for (Card c : s.cards.values()) {
				if (!c.deleted) {
					n++;
				}
			}
		}
		return n;
	}

	synchronized void clear() {
		spaces.clear();
	}

	private Space space(String userid) {
		Space s = spaces.get(userid);
		if (s == null) {
			s = new Space();
			spaces.put(userid, s);
		}
		return s;
	}

	private Card liveCard(String userid, String uuid) throws Failure {
		Card c = space(userid).cards.get(uuid);
		if (c == null || c.deleted) {
			throw new Failure(VendorServer.NO_SUCH_CARD, "no card " + uuid);
		}
		return c;
	}

	/** Changed at or after the device's last sync, through another install than the syncing one. */
	private static boolean wanted(Space s, long changed, String changedBy, long since) {
		return changed >= since && (changedBy == null || !changedBy.equals(s.syncingSetupId));
	}

	/** The card names an image of this type. */
	private static boolean names(Card c, int t) {
		return !Json.str(c.data, IMAGE_FIELDS[t]).trim().isEmpty();
	}

	/** The image of this type is stored for the card's current CRC. */
	private boolean hasImage(Card c, int t) {
		String type = String.valueOf(t);
		String key = c.imageKeys.get(type);
		return key != null && Json.str(c.data, IMAGE_FIELDS[t] + "_CRC").equals(c.imageCrcs.get(type)) && objects.has(key);
	}

	/** After an edit: forget images whose CRC changed or that the card no longer names. */
	private void dropStaleImages(Card c) {
		for (int t = 0; t < IMAGE_FIELDS.length; t++) {
			String type = String.valueOf(t);
			String key = c.imageKeys.get(type);
			if (key != null && (!names(c, t) || !Json.str(c.data, IMAGE_FIELDS[t] + "_CRC").equals(c.imageCrcs.get(type)))) {
				objects.remove(key);
				c.imageKeys.remove(type);
				c.imageCrcs.remove(type);
			}
		}
	}

	private static String safe(String s) {
		return s.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}
}
