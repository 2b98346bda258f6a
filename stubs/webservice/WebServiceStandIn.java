/*
 * Stands in for the app's web service (net.ServiceNames: admob, app_update, user_data,
 * check_pro_user, add_pro_user, merge_pro_users), which cannot be reached from here. It runs on
 * this machine only (127.0.0.1) and answers from what it holds and what it is sent. The pro
 * services are a licence check: this stand-in always refuses them.
 *
 * JSON it takes and answers (util.WebOp builds and reads the same shapes):
 *   admob           sent {"version_name":"..","version_code":n}
 *                   answers {"build":n,"banner":"..","interstitial":".."}
 *   app_update      sent {"version_name":"..","version_code":n}
 *                   answers {"update":true|false,"latest":".."}
 *   user_data       sent {"email":..,"imei":..,"details":{..},"subjects":[..],"status":{..}}
 *                   answers {"saved":true}
 *   check_pro_user, add_pro_user, merge_pro_users
 *                   answers {"allowed":false}
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class WebServiceStandIn {

	private HttpServer server;

	private int admobBuild = 1;
	private String admobBanner = "standin-banner-1";
	private String admobInterstitial = "standin-interstitial-1";
	private String latestVersion = "1.0";
	private List<JSONObject> userData = new ArrayList<JSONObject>();

	/**
	 * Starts serving on 127.0.0.1 at the given port.
	 */
	public WebServiceStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public static WebServiceStandIn start(int port) throws IOException {
		return new WebServiceStandIn(port);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The ad build and unit ids the admob service answers.
	 */
	public synchronized void setAdmob(int build, String banner, String interstitial) {
		admobBuild = build;
		admobBanner = banner;
		admobInterstitial = interstitial;
	}

	/**
	 * The latest version name app_update compares the sent version with.
	 */
	public synchronized void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	/**
	 * The last body user_data was sent, or null when nothing arrived yet.
	 */
	public synchronized JSONObject getUserData() {
		return userData.isEmpty() ? null : userData.get(userData.size() - 1);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int at = path.indexOf("/APIv2/");
		String name = at < 0 || !path.endsWith(".php") ? ""
				: path.substring(at + "/APIv2/".length(), path.length() - ".php".length());
		int code = 200;
		String body;
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				code = 405;
				body = "";
			} else {
				body = answer(name, new JSONObject(read(exchange.getRequestBody())));
				if (body == null) {
					code = 404;
					body = "";
				}
			}
		} catch (JSONException e) {
			code = 400;
			body = "";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * The answer to one service, or null when the name is not a service.
	 */
	private synchronized String answer(String name, JSONObject sent) throws JSONException {
		JSONObject reply = new JSONObject();
		if (name.equals("admob")) {
			reply.put("build", admobBuild);
			reply.put("banner", admobBanner);
			reply.put("interstitial", admobInterstitial);
		} else if (name.equals("app_update")) {
			reply.put("update", compareVersions(sent.optString("version_name", ""), latestVersion) < 0);
			reply.put("latest", latestVersion);
		} else if (name.equals("user_data")) {
			userData.add(sent);
			reply.put("saved", true);
		} else if (name.equals("check_pro_user") || name.equals("add_pro_user")
				|| name.equals("merge_pro_users")) {
			reply.put("allowed", false);
		} else {
			return null;
		}
		return reply.toString();
	}

	/**
	 * Compares dotted version names part by part as numbers ("1.10" is after "1.9"); a part that
	 * is not a number counts as 0.
	 */
	static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? number(pa[i]) : 0;
			int y = i < pb.length ? number(pb[i]) : 0;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return 0;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1)
			buffer.write(chunk, 0, n);
		in.close();
		String text = buffer.toString("UTF-8");
		return text.length() == 0 ? "{}" : text;
	}

	/**
	 * Runs the stand-in until the process ends: args are the port (8089 if none) and, optionally,
	 * the latest version name.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		WebServiceStandIn standIn = new WebServiceStandIn(port);
		if (args.length > 1)
			standIn.setLatestVersion(args[1]);
		System.out.println("Web service stand-in on http://127.0.0.1:" + port);
	}
}
