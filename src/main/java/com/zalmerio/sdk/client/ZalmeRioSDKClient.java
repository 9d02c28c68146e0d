/*
 * Command-line client that turns "-key value" arguments into Properties, layers them over settings
 * read from a classpath resource and a working-directory file named from prefix, then connects a
 * message client and sends one request named by the "api" property. main parses, calls init and
 * then start; execute relies on init having filled prop, and start ends the process with exit code
 * 0 or 1.
 */
package com.zalmerio.sdk.client;

import com.zalmerio.sdk.client.messaging.ZalmerioMessageClient;
import com.zalmerio.sdk.client.messaging.common.PropertiesProducerHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import zalmerio.common.messaging.ZalmeRioClientCommunication;
import zalmerio.common.messaging.ZalmeRioMessageExecuter;

public class ZalmeRioSDKClient {
	
 	/**
 	 * Shared by init and execute; execute removes the api and connection keys from it, so a second
 	 * execute call finds no api and returns false.
 	 */
 	protected Properties prop = new Properties();
 	
 	/**
 	 * Must be set before init, which reads "<prefix>Client.properties".
 	 */
 	protected String prefix = "sdk";


	protected void init(Properties extProp) {

		// Keeps any truststore and password already set as system properties and only fills in
		// defaults when they are absent.
		System.setProperty("javax.net.ssl.trustStore", System.getProperty("javax.net.ssl.trustStore", ".keystore"));
		System.setProperty("javax.net.ssl.trustStorePassword",
				System.getProperty("javax.net.ssl.trustStorePassword", "changeit"));


		try{

			// Later loads overwrite equal keys: classpath resource first, then the
			// working-directory file, then extProp.
			InputStream in = this.getClass().getClassLoader().getResourceAsStream(prefix + "Client.properties");
			if (in != null){
				try{
					prop.load(in);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				finally{
					if(in != null){
						in.close();
					}
				}
			}
			
			File f = new File(prefix + "Client.properties");
			if (f.exists()){
				FileInputStream fin = null;
				try{
					fin = new FileInputStream(f);
					prop.load(fin);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				finally{
					if(fin != null){
						fin.close();
					}
				}
			}

			if (extProp != null){
				prop.putAll(extProp);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}



	/**
	 * Example: {"-api","run","-msg","\"hello","world\""} gives api=run and msg="hello world". A
	 * first argument without "-" or a key with no value ends the process with code 1.
	 */
	private static Properties getArgumentsAsProperties(String[] args) {

		if (args == null || args.length == 0)
			return new Properties();

		Properties prop = new Properties();
		int i = 0;
		while (i < args.length) {
			String key = args[i];
			if (key != null && key.startsWith("-")) {
				key = key.substring(1);
			} else {
				System.out.println("Unable to run sdk: Key value must be start with - character , parameter = "
						+ args[i]);
				System.exit(1);
			}

			if (i >= args.length - 1) {
				System.out.println("Unable to run sdk: No value parameter was supplied for key " + key);
				System.exit(1);
			}

			String value = args[i + 1];
			i = i + 2;

			// a quoted value may span several arguments up to the closing quote
			if (value.startsWith("\"")) {
				value = value.substring(1);
				value = value.replaceAll("\\\\\\\"", "[QUOTES]");
				boolean foundEnd = false;

				if (value.endsWith("\"")) {
					foundEnd = true;
				}

				while (!foundEnd) {

					// With no closing quote, all remaining arguments are joined into this value
					// and nothing is stripped.
					if (i >= args.length) {
						break;
					}

					String val = args[i];
					i++;
					val = val.replaceAll("\\\\\\\"", "[QUOTES]");
					value = value + " " + val;

					if (value.endsWith("\"")) {
						foundEnd = true;
					}
				}

				if (foundEnd) {
					value = value.substring(0, value.length() - 1);
				}
			}

			value = value.replaceAll("\\[QUOTES\\]", "\"");

			// These placeholders are expanded in every value, quoted or not.
			value = value.replaceAll("\\[SPACE\\]", " ");
			value = value.replaceAll("\\[NEW_LINE\\]", "\n");
			value = value.replaceAll("\\[TAB\\]", "\t");
			

			prop.setProperty(key, value);
		}

		return prop;

	}

	/**
	 * Never returns, because both branches exit the JVM.
	 */
	public void start() {
		boolean result = execute();
		if (result){
			System.exit(0);
		}
		else{
			System.exit(1);
		}
	}
	
	public boolean execute() {
		
		boolean result = true;
		String api = prop.getProperty("api");
		if (api == null || api.length() == 0) {
			System.out.println("Client: No api parameter was found");
			return false;
		}

		System.out.println("Client: start sdk client with api " + api);
		try {

			File[] files = null;
			String filesStr = prop.getProperty("files");
			if (filesStr != null && filesStr.length() > 0) {
				// Paths are separated by ";"; any missing file aborts before a connection is made.
				String filesArr[] = filesStr.split(";");
				files = new File[filesArr.length];
				for (int i = 0; i < filesArr.length; i++) {
					files[i] = new File(filesArr[i]);
					if (!files[i].exists()) {
						System.out.println("File not found " + files[i]);
						return false;
					}
				}
			}

			ZalmerioClientManager clientMgr = new ZalmerioClientManager();
			
			ZalmerioMessageClient zalmerioClient = null;
			boolean isConnected = false;
			
			try{
				zalmerioClient = (ZalmerioMessageClient) clientMgr.createClient(prop);
				if (zalmerioClient == null) {
					return false;
				}
				
				zalmerioClient.connect();
				ZalmeRioClientCommunication  comm = zalmerioClient.getComm();
				isConnected = true;
				
				// Only the keys left after this are passed to the handler as request parameters.
				prop.remove("zalmerioURL");
				prop.remove("user");
				prop.remove("password");
				prop.remove("api");
				prop.remove("files");
				
				PropertiesProducerHandler handler = new PropertiesProducerHandler(api, prop);
				handler.setFiles(files);
				ZalmeRioMessageExecuter executer = comm.createZalmeRioMessageExecuter();
				executer.sendMessage(handler);
				
				if (handler.hasError()) {
					String error = handler.getError();
					if (error == null) {
						throw handler.createException();
					}
					// An error text containing "Handler is null" is reported as an unknown api.
					if (error.indexOf("Handler is null") >= 0) {
						System.out.println("Server error: unknown api " + api);
						result = false;
					} else {
						System.out.println("Server error: " + error);
						result = false;
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
				result = false;
			}
			finally {
				
				// close runs only after connect succeeded.
				if (isConnected && zalmerioClient != null){
					zalmerioClient.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} 
		
		System.out.println("Client: finished sdk client with api " + api);
		return result;
	}

	public static void main(String[] args) {


		Properties prop = getArgumentsAsProperties(args);
		ZalmeRioSDKClient client = new ZalmeRioSDKClient();
		client.init(prop);
		client.start();
	}

	

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

}
