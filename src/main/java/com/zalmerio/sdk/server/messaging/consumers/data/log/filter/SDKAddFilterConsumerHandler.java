/*
 * Converts a filter collection sent by a client into the server's filter types and registers it
 * with the log browsing manager's filter manager. addFilterCollection casts the payload and
 * transform builds the collection. An overloaded transform then dispatches each client filter by
 * its runtime type to a string, date or query converter; unrecognised types yield null and are
 * left out.
 */
package com.zalmerio.sdk.server.messaging.consumers.data.log.filter;

import com.zalmerio.sdk.client.log.filter.DateFilterClient;
import com.zalmerio.sdk.client.log.filter.FilterClient;
import com.zalmerio.sdk.client.log.filter.FilterCollectionClient;
import com.zalmerio.sdk.client.log.filter.QueryFilterClient;
import com.zalmerio.sdk.client.log.filter.StringFilterClient;

import java.util.Date;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.LogBrowsingManager;
import zalmerio.eye.data.filters.DateFilter;
import zalmerio.eye.data.filters.Filter;
import zalmerio.eye.data.filters.FilterCollection;
import zalmerio.eye.data.filters.FilterField;
import zalmerio.eye.data.filters.QueryFilter;
import zalmerio.eye.data.filters.StringFilter;
import zalmerio.eye.messaging.consumers.data.log.filter.AddFilterConsumerHandler;

public class SDKAddFilterConsumerHandler extends AddFilterConsumerHandler{

	protected String addFilterCollection(LogBrowsingManager lbm, ZalmeRioMessage message, Object filterCol){
		FilterCollectionClient filter = (FilterCollectionClient)filterCol;
		// A null payload skips conversion, so the method returns null without touching the filter
		// manager.
		FilterCollection col = filter == null?null:transform(lbm,filter);
		if (col != null){
			lbm.getFilterManager().addFilterCollection(col);
			// The id is read after the add call, so the caller gets whatever id the collection
			// holds once registered.
			return col.getId();
		}
		return null;
	}
	
	protected FilterCollection transform(LogBrowsingManager lbm,FilterCollectionClient filterClient){
		FilterCollection result = new FilterCollection();
		// An empty id string is stored as null; a null or non-empty id is kept unchanged.
		result.setId(filterClient.getId() != null && filterClient.getId().length() == 0?null:filterClient.getId());
		result.setName(filterClient.getName());
		result.setTransientFilter(filterClient.isTemp());
		FilterClient [] filters = filterClient.getFilters();
		
		for(int i = 0; i < filters.length; i++){
			FilterClient fc = filters[i];
			Filter filter = transform(lbm,fc);
			if (filter != null){
				result.addFilter(filter);
			}
		}
		return result;
	}
	
	protected Filter transform(LogBrowsingManager lbm,FilterClient filter){
		if (filter instanceof StringFilterClient){
			return transform(lbm,(StringFilterClient)filter);
		}
		else if (filter instanceof DateFilterClient){
			return transform(lbm, (DateFilterClient)filter);
		}
		else if (filter instanceof QueryFilterClient){
			return transform(lbm,(QueryFilterClient)filter);
		}
		return null;
	}
	
	protected Filter transform(LogBrowsingManager lbm, StringFilterClient filter){
		StringFilter result = new StringFilter();
		// The search string, case flag and regular-expression flag go into a single field of the
		// new filter.
		FilterField field = new FilterField(filter.getSearchString(),filter.isCaseSensative(),filter.isRegExp());
		result.addField(field);
		result.setOperation(filter.getOperationType());
		return result;
	}
	
	protected Filter transform(LogBrowsingManager lbm, QueryFilterClient filter){
		return new QueryFilter(filter.getSearchString(),lbm.getRecordMask());
	}
	
	protected Filter transform(LogBrowsingManager lbm, DateFilterClient filter){
		DateFilter  result = new DateFilter ();
		// Client dates arrive as numeric timestamps and are wrapped in Date objects here; indexing
		// from the record mask is set only when a manager is given.
		result.setMinDate(new Date(filter.getMinDate()));
		result.setMaxDate(new Date(filter.getMaxDate()));
		if (lbm != null){
			result.setIndexing(lbm.getRecordMask());
		}
		return result;
	}
}
