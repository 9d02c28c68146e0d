package zalmerio.eye;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.common.messaging.util.MessageFileUtil;
import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;

/**
 * Stand-in for the ZalmeRio server (not the SDK), which is a host program of its own: it keeps
 * its state in memory, loads the SDK's handlers by api name as the server does, and answers
 * the client at /[context]/message/messageApi.jsp: action=send posts a message, which is
 * handled at once; action=receive gets its answer.
 *
 * java zalmerio.eye.ZalmerioServer [-port 30303] [-context logeye] [-confPath DIR] [-user admin] [-password admin]
 */
public class ZalmerioServer implements HttpHandler {

	protected static Properties handlers = new Properties();

	static {
		handlers.setProperty("login", "zalmerio.eye.messaging.consumers.LoginConsumerHandler");
		handlers.setProperty("moduleMembers", "com.zalmerio.sdk.server.messaging.consumers.data.SDKModuleMembersMessageConsumerHandler");
		handlers.setProperty("addFolder", "zalmerio.eye.messaging.consumers.admin.AdminConsumerHandlers$AddFolder");
		handlers.setProperty("addLog", "zalmerio.eye.messaging.consumers.admin.AdminConsumerHandlers$AddLog");
		handlers.setProperty("addLogCollection", "zalmerio.eye.messaging.consumers.admin.AdminConsumerHandlers$AddLogCollection");
		handlers.setProperty("setServerMetrics", "zalmerio.eye.messaging.consumers.admin.AdminConsumerHandlers$SetServerMetrics");
		handlers.setProperty("openLog", "zalmerio.eye.messaging.consumers.data.log.LogConsumerHandlers$OpenLog");
		handlers.setProperty("closeLog", "zalmerio.eye.messaging.consumers.data.log.LogConsumerHandlers$CloseLog");
		handlers.setProperty("logData", "com.zalmerio.sdk.server.messaging.consumers.data.log.SDKLogDataConsumerHandler");
		handlers.setProperty("getFilterIds", "zalmerio.eye.messaging.consumers.data.log.LogConsumerHandlers$GetFilterIds");
		handlers.setProperty("getFilter", "com.zalmerio.sdk.server.messaging.consumers.data.log.filter.SDKGetFilterConsumerHandler");
		handlers.setProperty("addFilter", "com.zalmerio.sdk.server.messaging.consumers.data.log.filter.SDKAddFilterConsumerHandler");
		handlers.setProperty("removeFilter", "zalmerio.eye.messaging.consumers.data.log.LogConsumerHandlers$RemoveFilter");
		handlers.setProperty("activateFilter", "zalmerio.eye.messaging.consumers.data.log.LogConsumerHandlers$ActivateFilter");
		handlers.setProperty("saveLog", "zalmerio.eye.messaging.consumers.data.log.LogConsumerHandlers$SaveLog");
		handlers.setProperty("exportLog", "zalmerio.eye.messaging.consumers.data.log.LogConsumerHandlers$ExportLog");
	}

	/**
	 * Answers by the id of the message they answer, until they are received.
	 */
	protected ConcurrentHashMap<String, ZalmeRioMessage> answers = new ConcurrentHashMap<String, ZalmeRioMessage>();

	/**
	 * Starts a server with a new site; port 0 takes a free port.
	 */
	public static HttpServer start(int port, String context, String confPath, String user, String password) throws Exception {
		SiteManagment.init(confPath, user, password);
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/" + context + "/message/messageApi.jsp", new ZalmerioServer());
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			HashMap<String, String> query = new HashMap<String, String>();
			for (String pair : exchange.getRequestURI().getQuery().split("&")) {
				query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
			if ("send".equals(query.get("action"))) {
				ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
				if (in.readInt() == 1) {
					ZalmeRioMessage message = (ZalmeRioMessage) in.readObject();
					MessageFileUtil.readFiles(in, message);
					answers.put(query.get("messageId"), dispatch(message));
				}
				exchange.sendResponseHeaders(200, -1);
			} else {
				ZalmeRioMessage answer = answers.remove(query.get("messageId"));
				exchange.sendResponseHeaders(200, 0);
				OutputStream os = exchange.getResponseBody();
				if ("true".equals(query.get("compressTraffic"))) {
					os = new GZIPOutputStream(os);
				}
				ObjectOutputStream out = new ObjectOutputStream(os);
				out.writeInt(answer == null ? 0 : 1);
				if (answer != null) {
					out.writeObject(answer);
					MessageFileUtil.writeFiles(out, answer);
				}
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/**
	 * Runs a new handler of the message's api and returns its answer.
	 */
	protected ZalmeRioMessage dispatch(ZalmeRioMessage message) {
		ZalmeRioMessage response = new ZalmeRioMessage();
		String className = handlers.getProperty(String.valueOf(message.getApi()));
		try {
			if (className == null) {
				response.setProperty("error", "Handler is null for api " + message.getApi());
			} else {
				ZalmerioMessageConsumerHandler handler = (ZalmerioMessageConsumerHandler) Class.forName(className).getDeclaredConstructor().newInstance();
				response = handler.getResponseMessage();
				handler.messageArrived(message);
			}
		} catch (Exception e) {
			response.setProperty("error", e.getMessage() != null ? e.getMessage() : e.toString());
			response.setData(e);
		}
		HashMap<String, String> printed = new HashMap<String, String>(message.getPropertiesList());
		printed.remove("password");
		String error = response.getPropertyStr("error", null);
		System.out.println(message.getApi() + " " + printed + (error != null ? " error: " + error : ""));
		return response;
	}

	public static void main(String[] args) throws Exception {
		Properties prop = new Properties();
		for (int i = 0; i + 1 < args.length; i += 2) {
			prop.setProperty(args[i].substring(1), args[i + 1]);
		}
		String port = prop.getProperty("port", "30303");
		String context = prop.getProperty("context", "logeye");
		start(Integer.parseInt(port), context, prop.getProperty("confPath"), prop.getProperty("user", "admin"), prop.getProperty("password", "admin"));
		System.out.println("ZalmeRio server stand-in at http://localhost:" + port + "/" + context + "/");
	}
}
