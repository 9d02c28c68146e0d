package zalmerio.config;

/**
 * Process-wide settings of the messaging layer.
 */
public class Configuration {

	/**
	 * Where received message attachments are stored: the JVM's temp directory.
	 */
	public static String ZALMERIO_TEMP_PATH = System.getProperty("java.io.tmpdir");
}
