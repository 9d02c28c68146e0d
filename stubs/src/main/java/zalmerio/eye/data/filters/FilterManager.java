package zalmerio.eye.data.filters;

import java.util.ArrayList;
import java.util.List;

import zalmerio.eye.SiteManagment;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the filter collections of a log while it is browsed, and the
 * active one, which limits the records read.
 */
public class FilterManager {
	protected List<FilterCollection> collections;
	protected String activeId;

	public FilterManager(List<FilterCollection> collections) {
		this.collections = new ArrayList<FilterCollection>(collections);
	}

	/**
	 * Replaces the collection with the same id; a collection without one gets a new id.
	 */
	public void addFilterCollection(FilterCollection col) {
		if (col.getId() == null) {
			col.setId(String.valueOf(SiteManagment.getInstance().nextTime()));
		}
		removeFilterCollection(col.getId());
		collections.add(col);
	}

	public FilterCollection getFilterCollectionById(String id) {
		for (FilterCollection col : collections) {
			if (col.getId().equals(id)) {
				return col;
			}
		}
		return null;
	}

	public void removeFilterCollection(String id) {
		collections.remove(getFilterCollectionById(id));
	}

	public void activate(String id) throws Exception {
		if (getFilterCollectionById(id) == null) {
			throw new Exception("Unknown filter " + id);
		}
		activeId = id;
	}

	/**
	 * The active collection, or null when none is active or it was removed.
	 */
	public FilterCollection getActive() {
		return activeId == null ? null : getFilterCollectionById(activeId);
	}

	public List<FilterCollection> getFilterCollections() {
		return collections;
	}

	public List<FilterCollection> getSavedCollections() {
		List<FilterCollection> result = new ArrayList<FilterCollection>();
		for (FilterCollection col : collections) {
			if (!col.isTransientFilter()) {
				result.add(col);
			}
		}
		return result;
	}
}
