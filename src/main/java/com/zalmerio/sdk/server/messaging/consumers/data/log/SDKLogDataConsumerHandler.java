/*
 * Turns a log-browsing query result into a client-side result set and puts it on the response
 * message. updateResponse checks the table model and its result, then transformData copies each
 * record's field array into one row of a two-dimensional array sized by the record mask's column
 * count.
 */
package com.zalmerio.sdk.server.messaging.consumers.data.log;

import com.zalmerio.sdk.client.log.LogClientResultSet;

import java.util.List;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.LogBrowsingManager;
import zalmerio.eye.data.RecordsMaskTableModel;
import zalmerio.eye.data.RecordsResult;
import zalmerio.eye.data.log.LogRecord;
import zalmerio.eye.messaging.consumers.data.log.LogDataConsumerHandler;

public class SDKLogDataConsumerHandler extends LogDataConsumerHandler{

	protected void updateResponse(ZalmeRioMessage message, LogBrowsingManager lbm, RecordsMaskTableModel model) {
		if (model != null){
			RecordsResult result = model.getRecResult();
			if (result != null){
				// Nothing is set on the response when the model or its result is null.
				LogClientResultSet r = transformData(lbm, result);
				responseMessage.setData(r);
			}
		}
	}
	
	protected LogClientResultSet transformData(LogBrowsingManager lbm, RecordsResult result){
		List list = result.getRecords();
		int colNumber = lbm.getRecordMask().getCulomnsNumber();
		Object [][] data = new Object [list.size()][colNumber];
		for(int i = 0; i < list.size(); i++){
			LogRecord rec = (LogRecord)list.get(i);
			data[i] = rec.getAllFields();			
		}
		return new LogClientResultSet(data,colNumber);
	}
}
