/*
 * Answers a request for one stored filter collection by id, converting it from server filter types
 * into client filter types for the response. messageArrived looks up the log browsing manager and
 * then the collection. transform copies the id and name and converts each filter through an
 * overload chosen by runtime type, the reverse of the add handler's conversion; filters of other
 * types are dropped.
 */
package com.zalmerio.sdk.server.messaging.consumers.data.log.filter;

import com.zalmerio.sdk.client.log.filter.DateFilterClient;
import com.zalmerio.sdk.client.log.filter.FilterClient;
import com.zalmerio.sdk.client.log.filter.FilterCollectionClient;
import com.zalmerio.sdk.client.log.filter.QueryFilterClient;
import com.zalmerio.sdk.client.log.filter.StringFilterClient;

import java.util.List;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.LogBrowsingManager;
import zalmerio.eye.data.filters.DateFilter;
import zalmerio.eye.data.filters.Filter;
import zalmerio.eye.data.filters.FilterCollection;
import zalmerio.eye.data.filters.QueryFilter;
import zalmerio.eye.data.filters.StringFilter;
import zalmerio.eye.messaging.consumers.data.log.filter.GetFilterConsumerHandler;

public class SDKGetFilterConsumerHandler extends GetFilterConsumerHandler{

	public void messageArrived(ZalmeRioMessage message) {
		LogBrowsingManager lbm = getLBM(message,true);
		String filterId = message.getPropertyStr("filterId", null);
		// Without a manager no response data is set.
		if (lbm == null){
			return;
		}
		if (filterId == null){
			// A missing filterId property is looked up as an empty string rather than null.
			filterId = "";
		}
		FilterCollection col = lbm.getFilterManager().getFilterCollectionById(filterId);
		if (col != null){
			responseMessage.setData(transform(col));
		}
		
	}
	
	protected FilterCollectionClient transform(FilterCollection col){
		FilterCollectionClient result = new FilterCollectionClient();
		result.setId(col.getId());
		result.setName(col.getName());
		List list = col.getFilters();
		for(int i = 0; i < list.size(); i++){
			Filter filter = (Filter)list.get(i);
			FilterClient filterClient = transform(filter);
			if (filterClient != null){
				result.addFilter(filterClient);
			}
		}
		return result;
	}
	
	protected FilterClient transform(Filter filter){
		if (filter instanceof StringFilter){
			return transform((StringFilter)filter);
		}
		else if (filter instanceof DateFilter){
			return transform ((DateFilter)filter);
		}
		else if (filter instanceof QueryFilter){
			return transform((QueryFilter)filter);
		}
		return null;
	}
	
	protected FilterClient transform(StringFilter filter){
		StringFilterClient result = new StringFilterClient();
		// Each converted filter gets an empty id; only the collection carries its own id.
		result.setId("");
		result.setType(filter.getName());
		result.setSearchString(filter.getValue());
		result.setRegExp(filter.isRegExp());
		result.setCaseSensative(filter.isCaseSensitive());
		result.setOperationType(filter.getOperation());
		return result;
	}
	
	protected FilterClient transform(DateFilter filter){
		DateFilterClient  result = new DateFilterClient();
		// updateMinTime runs on the server filter before its dates are read, so the client sees
		// the values as they stand after that call.
		filter.updateMinTime();
		result.setId("");
		result.setType(filter.getName());
		// A null date is sent as 0 instead of a timestamp.
		result.setMinDate(filter.getMinDate() == null?0:filter.getMinDate().getTime());
		result.setMaxDate(filter.getMaxDate() == null?0:filter.getMaxDate().getTime());
		return result;
	}
	
	protected FilterClient transform(QueryFilter filter){
		QueryFilterClient result = new QueryFilterClient();
		result.setId("");
		result.setType(filter.getName());
		// The query text is sent as the search string; no record mask travels with it.
		result.setSearchString(filter.getQuery());
		return result;
	}

}
