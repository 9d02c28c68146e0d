package zalmerio.eye.data.log;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ZalmeRio server (not the SDK): one line of a log file, "yyyy-MM-dd HH:mm:ss LEVEL message"
 * in local time, as the fields Date, Level and Message.
 */
public class LogRecord {
	protected static final Pattern LINE = Pattern.compile("(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}) (\\S+) ?(.*)");

	protected String line;
	protected Object[] fields;

	protected LogRecord(String line, Object[] fields) {
		this.line = line;
		this.fields = fields;
	}

	/**
	 * The record of a line, or null when the line has another layout.
	 */
	public static LogRecord parse(String line) {
		Matcher m = LINE.matcher(line);
		try {
			return m.matches() ? new LogRecord(line, new Object[] {new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.group(1)), m.group(2), m.group(3)}) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public String getLine() {
		return line;
	}

	public Object[] getAllFields() {
		return fields;
	}
}
