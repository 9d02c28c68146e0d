/*
 * Describes one log: its name templates, file path, account, optional filter query and its
 * collection definitions. setConfiguration reads the attributes, builds each Collection child
 * through the shared factory and takes the Filter element's text as the query. init resolves
 * placeholders in these values against a copy of the parent information and fills in the server,
 * policy and account from the parent. It then hands that copy, now carrying the resolved log name
 * and this log's attributes, to every collection.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.w3c.dom.Element;

public class AdminClientLogDefinition extends AdminClientDefinition {
	public static final String LOG_TAG  = "Log";
	
	protected String logTemplate = "";
	protected String logNameStructure = "";
	protected String folderNameStructure = "";
	protected String filesPath = "";
	protected String serverName = "";
	protected String accountName = "";
	/**
	 * Null means no Filter element was present, and init then skips resolving it.
	 */
	protected String dataFilterQuery = null;
	protected ArrayList collections = new ArrayList();

	public void setConfiguration(Element elem) throws Exception {
		super.setConfiguration(elem);

		setLogTemplate(ZalmeRioSDKClientUtil.getAttribute(elem, "logTemplate", getLogTemplate()));
		setLogNameStructure(ZalmeRioSDKClientUtil.getAttribute(elem, "logNameStructure", getLogNameStructure()));
		setFolderNameStructure(ZalmeRioSDKClientUtil.getAttribute(elem, "folderNameStructure", getFolderNameStructure()));		
		setFilesPath(ZalmeRioSDKClientUtil.getAttribute(elem, "filesPath", getFilesPath()));
		setAccountName(ZalmeRioSDKClientUtil.getAttribute(elem, "accountName", getAccountName()));
		
		
		// A Log cloned from a template already holds the template's collections, and these are
		// appended after them.
		List list = ZalmeRioSDKClientUtil.getChildsElementsByTagName(elem, "Collection");		
		for (int i = 0; i < list.size(); i++){
			Element collectionElement = (Element) list.get(i);
			AdminClientCollectionDefinition collection = (AdminClientCollectionDefinition) AdminClientDefinition.createClientDefintion(collectionElement, getShared());
			if (collection != null)
				collections.add(collection);
		}
		
		Element filterElem = ZalmeRioSDKClientUtil.getFirstElementByTagName(elem, "Filter");
		if (filterElem != null) {
			String filterQuery = ZalmeRioSDKClientUtil.getElementData(filterElem);
			setDataFilterQuery(filterQuery);
		}
		else 
			setDataFilterQuery(null);
	}

	protected String updateName(AdminClientParentInformation parentInfo,String name) throws Exception {
		name = super.updateName(parentInfo, name);  
		// Runs after the shared placeholders, so [TEMPLATE_NAME] takes whatever logTemplate holds
		// at the time of the call.
		name = name.replaceAll("\\[TEMPLATE_NAME\\]", Matcher.quoteReplacement(getLogTemplate()));
		return name; 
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
		// The template is resolved first, so [TEMPLATE_NAME] in the name and folder structures
		// expands to the already resolved template.
		setLogTemplate( updateName(parentInfo,getLogTemplate()));
		setLogNameStructure( updateName(parentInfo,getLogNameStructure()));
		setFolderNameStructure( updateName(parentInfo,getFolderNameStructure()));		
		if(this.getDataFilterQuery() != null) {
			setDataFilterQuery(updateName(parentInfo, this.getDataFilterQuery()));
		}
		
		this.setServerName(parentInfo.getServerName());
		// A non-empty own policy was copied into parentInfo above, so this keeps the own policy
		// and otherwise inherits the parent's.
		setCollectionPolicy(parentInfo.getCollectionPolicy());
		if(this.accountName == null || this.accountName.length()==0) {
			this.setAccountName(parentInfo.getAccountName());
		}
		
		// Set after the names are resolved, so [LOG_NAME] in the collections expands to this log's
		// final name.
		parentInfo.setLogName(this.getLogName());
		parentInfo.getDisplayNames().putAll(displayNames);
		
		for (int i = 0; i< collections.size() ; i++){
			AdminClientCollectionDefinition collection =(AdminClientCollectionDefinition) collections.get(i);
			collection.init(parentInfo);
		}
	}

	public String getTagName() {
		return LOG_TAG;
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
	
	public Object clone() throws CloneNotSupportedException {
		AdminClientLogDefinition result = (AdminClientLogDefinition) super.clone();
		
		// Each collection is cloned, so initialising the copy leaves the template's collections
		// unresolved.
		ArrayList list = new ArrayList();
		for (int i = 0; i < collections.size(); i++){
			AdminClientCollectionDefinition collection = (AdminClientCollectionDefinition) collections.get(i);
			list.add( collection.clone());
		}
		result.collections = list;
		return result;
	}

	public ArrayList getCollections() {
		return collections;
	}

	public void setCollections(ArrayList collections) {
		this.collections = collections;
	}
	
	public String getLogName(){
		// Falls back to the template when no name structure is set.
		return this.getLogNameStructure().length() > 0 ? this.getLogNameStructure() : this.getLogTemplate();
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setParentPath(String path) {
		if (path == null || path.length() == 0 ){
			return ;
		}
		
		// An empty filesPath takes the parent path. A relative one gets the path prefixed with no
		// separator added, so "/data/" and "app.log" give "/data/app.log". Paths starting with "/"
		// or "\" or with a drive letter such as "C:" stay unchanged.
		if (filesPath.length() == 0 ){
			filesPath = path; 			
		}else if (! (filesPath.startsWith("/") || filesPath.startsWith("\\") || (filesPath.length() > 1 && filesPath.charAt(1) == ':') )){
			filesPath =path + filesPath; 
		}
		
	}

	public String getFilesPath() {
		return filesPath;
	}

	public void setFilesPath(String filesPath) {
		this.filesPath = filesPath;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	
	public String getDataFilterQuery() {
		return dataFilterQuery;
	}

	public void setDataFilterQuery(String dataFilterQuery) {
		this.dataFilterQuery = dataFilterQuery;
	}

}
