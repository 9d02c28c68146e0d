package zalmerio.common.messaging.http;

import java.util.Properties;

import zalmerio.common.messaging.ZalmeRioClientCommunication;
import zalmerio.common.messaging.ZalmeRioMessageExecuter;

/**
 * 
 * ZalmeRioHttpClientCommunication
 * 
 * Entry point for establish communication to the remote ZalmeRio server 
 * 
 * pass the properties necessary for successfully connect to the ZalmeRio server   
 * 
 *
 */
public class ZalmeRioHttpClientCommunication extends ZalmeRioClientCommunication {
	
	/**
	 * ZalmeRio Server machine host address 
	 */
	protected String host = "localhost";					// host
	
	/**
	 * Server port
	 */
	protected int port = 30303;							// port
	
	/**
	 * Server web context
	 */
	protected String context = "logeye";					// context
	
	/**
	 * protocol to use when connecting to the server (http/https)
	 */
	protected String protocol = "http";					// protocol
	
	/**
	 * Server url address.
	 */
	protected String zalmerioUrl;							// url
	
	/**
	 * connection timeout in milliseconds.
	 * default is -1  -
	 * http connections timeout might occurs when trying to connect to a host the is not available
	 * the communication might then be stuck for the time set for the timeout.
	 */
	protected int connectionTimeout = -1;					// connection timeout
	
	/**
	 * read timeout in millisecond
	 * default is -1
	 * http read timeout according to the jvm
	 */
	protected int readTimeout = -1;						// read timeout
	
	
	/**
	 * compressTraffic (true-default): when is is true the data that being sent 
	 *  through the communication is compressed (GZIP) to speed up transferring.
	 *  will be false when the 'compressTraffic' property is set to false  
	 */
	protected boolean compressTraffic = true;				// compressTraffic
	
	
	/**
	 * Constructor
	 */
	public ZalmeRioHttpClientCommunication() {
		super();
	}
	
	
	/**
	 * Constructor (with properties as  parameters) 
	 * @param prop
	 */
	public ZalmeRioHttpClientCommunication(Properties prop) {
		super(prop);
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see zalmerio.common.messaging.ZalmeRioClientCommunication#createZalmeRioMessageExecuter()
	 */
	@Override
	public ZalmeRioMessageExecuter createZalmeRioMessageExecuter() {
		return new ZalmeRioHttpMessageExecuter(this);
	}

	
	@Override
	protected void initilizeProperties() {
		super.initilizeProperties();
		setHost( prop.getProperty("host"));
		setPort( Integer.parseInt(prop.getProperty("port", "30303")));
		setContext(prop.getProperty("context"));
		setProtocol(prop.getProperty("protocol"));
		setZalmerioUrl(prop.getProperty("zalmerioURL"));
		String compressTrafficStr=prop.getProperty("compressTraffic");
		setCompressTraffic((compressTrafficStr==null || !compressTrafficStr.equals("false")));
		try{
			setConnectionTimeout(Integer.parseInt(prop.getProperty("connectionTimeout", "-1")));
		}
		catch(Exception ex){}
		
		try{
			setReadTimeout(Integer.parseInt(prop.getProperty("readTimeout", "-1")));
		}
		catch(Exception ex){}
	}

	
	/**
	 * http(s) context
	 * @return
	 */
	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		if (context == null || context.equals("")){
			context ="logeye";
		}
		this.context = context;
	}

	/**
	 * http server host
	 * @return
	 */
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		if (host == null || host.equals("")){
			host = "127.0.0.1";
		}
		this.host = host;
	}

	/**
	 * http(s) port
	 * @return
	 */
	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		if (port <=0){
			port = 30303;
		}
		this.port = port;
	}

	/**
	 * http(s) protocol
	 * @return
	 */
	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		if (protocol == null || protocol.equals("")){
			protocol = "http";
		}
		this.protocol = protocol;
	}

	/**
	 * http(s) url
	 * @return
	 */
	public String getZalmerioUrl() {
		return zalmerioUrl;
	}

	public void setZalmerioUrl(String zalmerioUrl) {
		this.zalmerioUrl = zalmerioUrl;
	}

	/**
	 * http(s) connection timeout
	 * @return
	 */
	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}


	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}


	public boolean isCompressTraffic() {
		return compressTraffic;
	}


	public void setCompressTraffic(boolean compressTraffic) {
		this.compressTraffic = compressTraffic;
	}

	

}
