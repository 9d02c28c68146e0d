package zalmerio.eye.data.filters;

import java.util.ArrayList;
import java.util.List;

import zalmerio.eye.data.log.LogRecord;

/**
 * Stand-in for the ZalmeRio server (not the SDK): a named set of filters; a record passes when it passes them
 * all. A transient collection is not saved with the log.
 */
public class FilterCollection {
	protected String id;
	protected String name;
	protected boolean transientFilter;
	protected List<Filter> filters = new ArrayList<Filter>();

	public boolean accept(LogRecord record) {
		for (Filter filter : filters) {
			if (!filter.accept(record)) {
				return false;
			}
		}
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isTransientFilter() {
		return transientFilter;
	}

	public void setTransientFilter(boolean transientFilter) {
		this.transientFilter = transientFilter;
	}

	public void addFilter(Filter filter) {
		filters.add(filter);
	}

	public List<Filter> getFilters() {
		return filters;
	}
}
