// Stand-in for the app's mall server: the HTTP/HTTPS front, routing and the JSON writer.
package mall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MallServer
{
	private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Store store;
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService pool;

	private MallServer(Store store)
	{
		this.store = store;
	}

	/** Registers a path (case-insensitive); a path ending in "/" also answers everything under it. */
	public static void route(String path, Handler h)
	{
		ROUTES.put(path.toLowerCase(), h);
	}

	public static MallServer start(String dataFile, int httpPort, int httpsPort, String keystorePath,
			String keystorePassword) throws Exception
	{
		Account.register();
		Upload.register();
		Catalog.register();
		Lives.register();
		Duobao.register();
		Sign.register();
		ShoppingModules.register();
		News.register();

		MallServer s = new MallServer(Store.load(dataFile));
		s.pool = Executors.newFixedThreadPool(8);
		if (httpPort >= 0)
		{
			s.http = HttpServer.create(new InetSocketAddress(httpPort), 50);
			s.http.createContext("/", ex -> s.serve(ex, false));
			s.http.setExecutor(s.pool);
			s.http.start();
		}
		if (httpsPort >= 0)
		{
			char[] pw = keystorePassword.toCharArray();
			KeyStore ks = KeyStore.getInstance(keystorePath.toLowerCase().endsWith(".jks") ? "JKS" : "PKCS12");
			try (InputStream in = new FileInputStream(keystorePath))
			{
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			s.https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
			s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.https.createContext("/", ex -> s.serve(ex, true));
			s.https.setExecutor(s.pool);
			s.https.start();
		}
		log("mall server up: http " + httpPort + ", https " + httpsPort + ", data " + dataFile);
		return s;
	}

	public Store store()
	{
		return store;
	}

	public void stop()
	{
		if (http != null)
		{
			http.stop(0);
		}
		if (https != null)
		{
			https.stop(0);
		}
		if (pool != null)
		{
			pool.shutdownNow();
		}
	}

	/** java mall.MallServer data.json [httpPort=80] [httpsPort=443 keystore password] */
	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.out.println("usage: java mall.MallServer data.json [httpPort=80] [httpsPort=443 keystore password]");
			return;
		}
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		int httpsPort = args.length > 4 ? Integer.parseInt(args[2]) : -1;
		start(args[0], httpPort, httpsPort, args.length > 4 ? args[3] : null, args.length > 4 ? args[4] : null);
	}

	static void log(String line)
	{
		synchronized (System.out)
		{
			System.out.println(line);
			System.out.flush();
		}
	}

	private void serve(HttpExchange ex, boolean secure) throws IOException
	{
		int status = 200;
		Object result;
		String path = ex.getRequestURI().getRawPath();
		try
		{
			Req req = new Req(ex, store, secure);
			log(ex.getRequestMethod() + " " + (secure ? "https://" : "http://") + req.host() + ex.getRequestURI());
			Handler h = find(req.path);
			if (h == null)
			{
				status = 404;
				result = Reply.fail(0, "未知接口");
			}
			else
			{
				synchronized (store)
				{
					result = h.handle(req);
				}
			}
		}
		catch (Exception e)
		{
			log("error on " + path + ": " + e);
			result = Reply.fail(0, e.getMessage() == null ? e.toString() : e.getMessage());
		}
		byte[] body;
		String type;
		if (result instanceof Reply.Raw)
		{
			status = ((Reply.Raw) result).status;
			body = ((Reply.Raw) result).body;
			type = ((Reply.Raw) result).contentType;
		}
		else
		{
			body = json(result).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}

	private static Handler find(String path)
	{
		Handler h = ROUTES.get(path);
		if (h != null)
		{
			return h;
		}
		String best = null;
		for (String r : ROUTES.keySet())
		{
			if (r.endsWith("/") && path.startsWith(r) && (best == null || r.length() > best.length()))
			{
				best = r;
			}
		}
		return best == null ? null : ROUTES.get(best);
	}

	/** JSON of a reply; the envelope's own keys are written even when null (Data of a failure). */
	static String json(Object result) throws IOException
	{
		if (!(result instanceof Map))
		{
			return GSON.toJson(result);
		}
		StringWriter sw = new StringWriter();
		JsonWriter w = new JsonWriter(sw);
		w.beginObject();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) result).entrySet())
		{
			w.name(String.valueOf(e.getKey()));
			if (e.getValue() == null)
			{
				w.setSerializeNulls(true);
				w.nullValue();
				w.setSerializeNulls(false);
			}
			else
			{
				GSON.toJson(e.getValue(), e.getValue().getClass(), w);
			}
		}
		w.endObject();
		w.flush();
		return sw.toString();
	}
}
