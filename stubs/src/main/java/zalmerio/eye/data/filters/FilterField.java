package zalmerio.eye.data.filters;

import java.util.regex.Pattern;

/**
 * Stand-in for the ZalmeRio server (not the SDK): a value that a line holds, in its case or any, or a regular
 * expression found in it.
 */
public class FilterField {
	protected String value;
	protected boolean caseSensitive;
	protected boolean regExp;

	public FilterField(String value, boolean caseSensitive, boolean regExp) {
		this.value = value;
		this.caseSensitive = caseSensitive;
		this.regExp = regExp;
	}

	public boolean accept(String line) {
		if (regExp) {
			return Pattern.compile(value, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(line).find();
		}
		return caseSensitive ? line.contains(value) : line.toLowerCase().contains(value.toLowerCase());
	}

	public String getValue() {
		return value;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public boolean isRegExp() {
		return regExp;
	}
}
