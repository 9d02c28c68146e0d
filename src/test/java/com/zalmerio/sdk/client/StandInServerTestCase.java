/*
 * Gives each test its own server, started in-process before the test from the stubs/server data
 * and stopped after it. The helpers build connection settings that point at that server, capture
 * what a job prints, and return a logged-in client. Because connection() and connect() read the
 * server's port, they only work between startServer and stopServer.
 */
package com.zalmerio.sdk.client;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;

import zalmerio.eye.ZalmerioServer;

/**
 * Starts the server stand-in in-process on a free port, seeded from stubs/server, for each test.
 */
public abstract class StandInServerTestCase {

	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed, so the port the server actually listens on must be read back from
		// server.getAddress(), as connection() does.
		server = ZalmerioServer.start(0, "logeye", "stubs/server", "admin", "admin");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	protected Properties connection(String password) {
		Properties prop = new Properties();
		// The port comes from the running server, so each test's URL matches the server started
		// for it.
		prop.setProperty("zalmerioURL", "http://localhost:" + server.getAddress().getPort() + "/logeye/");
		prop.setProperty("user", "admin");
		prop.setProperty("password", password);
		return prop;
	}

	protected interface Job {
		void run() throws Exception;
	}

	/**
	 * What the job prints.
	 */
	protected String output(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			// The finally block puts the old stream back even when the job throws, so later output
			// is not swallowed into bytes.
			System.setOut(out);
		}
		return bytes.toString();
	}

	protected ZalmerioClient connect() throws Exception {
		// The password is admin, the one the server is started with, so this login is accepted.
		ZalmerioClient client = new ZalmerioClientManager().createClient(connection("admin"));
		client.connect();
		return client;
	}
}
