package zalmerio.eye.data.filters;

import java.util.ArrayList;
import java.util.List;

import zalmerio.eye.data.log.LogRecord;

/**
 * Stand-in for the ZalmeRio server (not the SDK): passes the records whose line its fields accept, all of them
 * with the operation AND, one of them with OR.
 */
public class StringFilter extends Filter {
	protected List<FilterField> fields = new ArrayList<FilterField>();
	protected String operation = "AND";

	public boolean accept(LogRecord record) {
		boolean or = "OR".equalsIgnoreCase(operation);
		for (FilterField field : fields) {
			if (field.accept(record.getLine()) == or) {
				return or;
			}
		}
		return !or;
	}

	public void addField(FilterField field) {
		fields.add(field);
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * The first field's value; the SDK sends one field a filter.
	 */
	public String getValue() {
		return fields.get(0).getValue();
	}

	public boolean isCaseSensitive() {
		return fields.get(0).isCaseSensitive();
	}

	public boolean isRegExp() {
		return fields.get(0).isRegExp();
	}
}
