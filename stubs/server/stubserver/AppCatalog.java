/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). The app-list server (apps.vendor.example:7001): getApps answers the app wall
 * (ApksActivity) with a few apps, shaped as service.model.ApplinktypeData. Their icons
 * (appIconLink) and pages (appLinkGo) are served here too; opening a page counts a click
 * (appClicked).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class AppCatalog {
	private static class App {
		String id;
		String name;
		String intro;
		String price;
		String language;
		int rgb;
		int clicked;
	}

	private final List<App> apps = new ArrayList<App>();

	AppCatalog() {
		add("1", "Meeting Notes", "Write down what was agreed and share it with the people you met.", "", "en", 0x2E7D32);
		add("2", "Expense Book", "Keep receipts and travel costs together, month by month.", "6", "en", 0x1565C0);
		add("3", "Call Planner", "Plan follow-up calls to new contacts and get reminded in time.", "", "en", 0xEF6C00);
		add("4", "\u4f1a\u8bae\u7eaa\u8981", "\u8bb0\u5f55\u4f1a\u8bae\u8981\u70b9\uff0c\u5e76\u4e0e\u53c2\u4f1a\u8005\u5206\u4eab\u3002", "", "zh", 0x2E7D32);
	}

	private void add(String id, String name, String intro, String price, String language, int rgb) {
		App a = new App();
		a.id = id;
		a.name = name;
		a.intro = intro;
		a.price = price;
		a.language = language;
		a.rgb = rgb;
		apps.add(a);
	}

	/**
	 * getApps with {client_id, language_id}: the apps in that language, or all of them when none
	 * is in it. data [{_id, appName, appIntro, appIconLink, appLinkGo, appClient, appLanguage,
	 * appPrice, appClicked}]
	 */
	synchronized JsonArray list(String languageId) {
		boolean any = false;
		for (App a : apps) {
			any |= a.language.equalsIgnoreCase(languageId);
		}
		JsonArray data = new JsonArray();
		for (App a : apps) {
			if (any && !a.language.equalsIgnoreCase(languageId)) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("_id", a.id);
			o.addProperty("appName", a.name);
			o.addProperty("appIntro", a.intro);
			o.addProperty("appIconLink", base() + "/icons/" + a.id + ".png");
			o.addProperty("appLinkGo", base() + "/apps/" + a.id);
			o.addProperty("appClient", "android");
			o.addProperty("appLanguage", a.language);
			o.addProperty("appPrice", a.price);
			o.addProperty("appClicked", String.valueOf(a.clicked));
			data.add(o);
		}
		return data;
	}

	/** GET /icons/<id>.png and /apps/<id>; false when the path is neither. */
	boolean handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		App a;
		if (path.startsWith("/icons/") && path.endsWith(".png")) {
			a = find(path.substring("/icons/".length(), path.length() - ".png".length()));
			if (a == null) {
				return false;
			}
			send(ex, "image/png", icon(a.rgb));
			return true;
		}
		if (path.startsWith("/apps/")) {
			String html;
			synchronized (this) {
				a = find(path.substring("/apps/".length()));
				if (a == null) {
					return false;
				}
				a.clicked++;
				html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + a.name + "</title></head>\n"
						+ "<body><img src=\"/icons/" + a.id + ".png\" alt=\"\"><h1>" + a.name + "</h1><p>" + a.intro
						+ "</p><p>" + (a.price.isEmpty() ? "Free" : "\uffe5" + a.price) + "</p></body></html>\n";
			}
			send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		return false;
	}

	private synchronized App find(String id) {
		for (App a : apps) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static String base() {
		return "http://" + VendorServer.APPS_HOST + ":" + VendorServer.APPS_PORT;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 48x48 PNG: a square in the app's colour with a lighter frame. */
	private static byte[] icon(int rgb) throws IOException {
		int size = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				boolean frame = x < 4 || y < 4 || x >= size - 4 || y >= size - 4;
				int c = frame ? lighter(rgb) : rgb;
				raw.write((c >> 16) & 0xFF);
				raw.write((c >> 8) & 0xFF);
				raw.write(c & 0xFF);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(zipped);
		z.write(raw.toByteArray());
		z.close();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, size);
		writeInt(header, size);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", zipped.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static int lighter(int rgb) {
		int r = ((rgb >> 16) & 0xFF) + 255 >> 1;
		int g = ((rgb >> 8) & 0xFF) + 255 >> 1;
		int b = (rgb & 0xFF) + 255 >> 1;
		return (r << 16) | (g << 8) | b;
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		writeInt(png, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		png.write(t);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write((v >>> 24) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write(v & 0xFF);
	}
}
