package zalmerio.eye.data;

import java.util.Arrays;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the record layout. The stand-in has one, the columns of a
 * line "yyyy-MM-dd HH:mm:ss LEVEL message".
 */
public class RecordMask {
	protected String[] columns = {"Date", "Level", "Message"};

	public int getCulomnsNumber() {
		return columns.length;
	}

	public int getColumnIndex(String name) {
		return Arrays.asList(columns).indexOf(name);
	}
}
