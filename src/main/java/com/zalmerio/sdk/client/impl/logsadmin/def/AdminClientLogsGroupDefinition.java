/*
 * Groups logs that share naming templates, a file path and an account. setConfiguration reads the
 * group's attributes first, then builds each Log child. Each log gets the group's templates and
 * account where its own are empty, and the group's path as a prefix. init resolves the group's own
 * templates against parent information that also carries the group name and attributes, then
 * passes that same information to each log's init.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class AdminClientLogsGroupDefinition  extends AdminClientDefinition {
	public static final String LOGS_GROUP_TAG  = "LogsGroup";
	
	protected String logTemplate = "";
	protected String logNameStructure = "";
	protected String folderNameStructure="";
	protected String filesPath = "";
	protected String name = "";
	protected String accountName = ""; 
	protected ArrayList logs = new ArrayList();

	public void setConfiguration(Element elem) throws Exception {
		super.setConfiguration(elem);
		setName(ZalmeRioSDKClientUtil.getAttribute(elem, "name", getName()));
		setLogTemplate(ZalmeRioSDKClientUtil.getAttribute(elem, "logTemplate", getLogTemplate()));
		setLogNameStructure(ZalmeRioSDKClientUtil.getAttribute(elem, "logNameStructure", getLogNameStructure()));
		setFolderNameStructure(ZalmeRioSDKClientUtil.getAttribute(elem, "folderNameStructure", getFolderNameStructure()));
		setFilesPath(ZalmeRioSDKClientUtil.getAttribute(elem, "filesPath", getFilesPath()));
		setAccountName(ZalmeRioSDKClientUtil.getAttribute(elem, "accountName", getAccountName()));
		
		List list = ZalmeRioSDKClientUtil.getChildsElementsByTagName(elem, AdminClientLogDefinition.LOG_TAG);
			
		for (int i = 0; i < list.size(); i++){
			Element logElement = (Element) list.get(i);
			AdminClientLogDefinition log = (AdminClientLogDefinition) AdminClientDefinition.createClientDefintion(logElement, getShared());
			
			if (log != null ){
				
				// Logs receive the group's values unresolved and resolve them in their own init,
				// so placeholders such as [COUNTER] or a log's own attributes expand separately
				// for each log.
				if( log.getLogTemplate().length()==0){
					log.setLogTemplate(this.getLogTemplate());
				}
				
				if(log.getLogNameStructure().length()==0){
					log.setLogNameStructure(this.getLogNameStructure());
				}
				
				if(log.getFolderNameStructure().length()==0){
					log.setFolderNameStructure(this.getFolderNameStructure());
				}
				
				if(log.getAccountName().length()==0){
					log.setAccountName(this.getAccountName());
				}
				
				// Uses the group's filesPath as configured, before any parent path is applied:
				// group "grp/" and log "a.log" give "grp/a.log".
				log.setParentPath(getFilesPath());
				
				logs.add(log);
			}
		}
	
		
	}

	public void init(AdminClientParentInformation parentInfo) throws Exception {
		super.init(parentInfo);
		parentInfo = (AdminClientParentInformation) parentInfo.clone();
		if (getApplications().length()> 0 ){
			parentInfo.setApplications(getApplications());
		}
		if (getCollectionPolicy().length()> 0 ){
			parentInfo.setCollectionPolicy(getCollectionPolicy());
		}
		
		// An empty name leaves the group name inherited from the parent information.
		if (getName().length()>0){
			parentInfo.setGroupName(getName());		
		}
		
		// Added so each log can use the group's attributes as placeholders; the group's own fields
		// already see them through updateName.
		parentInfo.getDisplayNames().putAll(displayNames);
		
		this.setLogTemplate(updateName(parentInfo,getLogTemplate()));
		this.setLogNameStructure(updateName(parentInfo,getLogNameStructure()));
		this.setFolderNameStructure(updateName(parentInfo,getFolderNameStructure()));
		
		for (int i = 0; i < logs.size(); i++){
			AdminClientLogDefinition log = (AdminClientLogDefinition) logs.get(i);
			log.init(parentInfo);		
		}
	}

	public String getTagName() {
		return LOGS_GROUP_TAG;
	}

	public String getLogTemplate() {
		return logTemplate;
	}

	public void setLogTemplate(String logTemplate) {
		this.logTemplate = logTemplate;
	}

	public String getLogNameStructure() {
		return logNameStructure;
	}

	public void setLogNameStructure(String logNameStructure) {
		this.logNameStructure = logNameStructure;
	}
	
	public String getFolderNameStructure() {
		return folderNameStructure;
	}

	public void setFolderNameStructure(String folderNameStructure) {
		this.folderNameStructure = folderNameStructure;
	}

	public ArrayList getLogs() {
		return logs;
	}

	public void setLogs(ArrayList logs) {
		this.logs = logs;
	}
	
	public Object clone() throws CloneNotSupportedException {
		AdminClientLogsGroupDefinition result = (AdminClientLogsGroupDefinition) super.clone();
		
		ArrayList list = new ArrayList();
		// Logs are cloned one by one, so initialising the copy leaves the template's logs
		// unresolved.
		for (int i = 0; i < logs.size(); i++){
			AdminClientLogDefinition logAdmin = (AdminClientLogDefinition) logs.get(i);
			list.add( logAdmin.clone()) ;
		}
		result.logs = list;
		return result;
	}

	public String getFilesPath() {
		return filesPath;
	}

	public void setFilesPath(String filesPath) {
		this.filesPath = filesPath;
	}

	public void setParentPath(String path) {
		if (path == null || path.length() ==0){
			return;
		}
		
		if (this.filesPath.length() == 0 ){
			this.filesPath = path; 			
		}else if (! (filesPath.startsWith("/") || filesPath.startsWith("\\") || (filesPath.length() > 1 && filesPath.charAt(1) == ':') )){
			this.filesPath =path + this.filesPath; 
		}
		
		// Each log gets the same path argument. Its filesPath already holds the group prefix, so a
		// later "/root/" turns "grp/a.log" into "/root/grp/a.log", matching the group's
		// "/root/grp/".
		for (int i = 0; i < logs.size(); i++){
			AdminClientLogDefinition log = (AdminClientLogDefinition) logs.get(i);
			log.setParentPath(path);		
		}
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	
	
}
