/*
 * Builds a tree of log-administration definitions from DOM elements and resolves bracketed
 * placeholders in their names. A static factory picks the subclass from the lowercased tag name
 * and may start from a clone of a named template in the shared registry. It then applies the
 * element's attributes through setConfiguration. Afterwards init is called with parent
 * information, and subclasses pass a copied, enriched copy down to their children, so placeholders
 * resolve against the nearest ancestor values.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class AdminClientDefinition implements Cloneable {
	/**
	 * Static, so it is shared by every definition; updateName raises it once per string containing
	 * [COUNTER], and numbering runs across every tree parsed in the process.
	 */
	protected static long counter = 0;
	protected String target = "";
	protected String targetName = "";
	protected String applications = "";
	protected String collectionPolicy = "";
	

	/**
	 * createClientDefintion replaces this with the caller's registry, so one registry serves the
	 * whole parsed tree.
	 */
	protected AdminClientDefinitionShared shared = new AdminClientDefinitionShared();
	/**
	 * Maps each attribute name of the element to its value; updateName treats each key as a [key]
	 * placeholder.
	 */
	protected HashMap displayNames = new HashMap();

	public void setConfiguration(Element elem) throws Exception {
		// The current value is passed as the default, so a definition cloned from a template keeps
		// the template's values for attributes the element leaves out.
		setTargetName(ZalmeRioSDKClientUtil.getAttribute(elem, "targetName", getTargetName()));
		setApplications(ZalmeRioSDKClientUtil.getAttribute(elem, "applications", getApplications()));		
		setCollectionPolicy(ZalmeRioSDKClientUtil.getAttribute(elem, "collectionPolicy", getCollectionPolicy()));	
		
		// A fresh map replaces the one a clone shares with its source, and every attribute becomes
		// a display name, including targetName and applications.
		displayNames = new HashMap(); 
		NamedNodeMap map = elem.getAttributes();
		
		if (map == null){
			return;
		}
		
		int len = map.getLength();
		for (int i = 0; i < len; i++) {
			Node n = map.item(i);
			
		  String key = n.getNodeName();
		  String value = n.getNodeValue();
		  
		  displayNames.put(key, value);	
		} 		
	}

	public void init(AdminClientParentInformation parentInfo) throws Exception {
		setApplications ( updateName(parentInfo, getApplications()));
		
		setCollectionPolicy(updateName(parentInfo, getCollectionPolicy())); 	

	}

	/**
	 * A copy of parentInfo for the children: it carries this definition's non-empty applications
	 * and collection policy and its attributes as placeholders, without reaching its siblings.
	 */
	protected AdminClientParentInformation createChildInformation(AdminClientParentInformation parentInfo) throws Exception {
		parentInfo = (AdminClientParentInformation) parentInfo.clone();
		if (getApplications().length() > 0) {
			parentInfo.setApplications(getApplications());
		}
		if (getCollectionPolicy().length() > 0) {
			parentInfo.setCollectionPolicy(getCollectionPolicy());
		}
		parentInfo.getDisplayNames().putAll(displayNames);
		return parentInfo;
	}

	protected String updateName(AdminClientParentInformation parentInfo,String name) throws Exception { 
		// quoteReplacement keeps a $ or backslash in a value literal instead of reading it as a
		// group reference.
		name = name.replaceAll("\\[SERVER_NAME\\]", Matcher.quoteReplacement(parentInfo.getServerName()));
		String app = "";		 
		// Only the first comma-separated application is used: parent applications "web,batch" turn
		// "[APPLICATIONS]-log" into "web-log", and empty applications give an empty string.
		if (parentInfo.getApplications().length()> 0){
			String[] apps = parentInfo.getApplications().split(",");
			if (apps.length > 0 ){
				app = apps[0];
			}
		}
		name = name.replaceAll("\\[APPLICATIONS\\]", Matcher.quoteReplacement(app));
		name = name.replaceAll("\\[LOG_NAME\\]", Matcher.quoteReplacement(parentInfo.getLogName()));
		name = name.replaceAll("\\[GROUP_NAME\\]", Matcher.quoteReplacement(parentInfo.getGroupName()));
		// The counter rises once per call, so every [COUNTER] in one string gets the same number:
		// with counter at 4, "a[COUNTER]b[COUNTER]" becomes "a5b5".
		if (name.indexOf("[COUNTER]")>=0){
			String cnt = String.valueOf(++counter);
			name = name.replaceAll("\\[COUNTER\\]", cnt);
		}
		// Own attributes are applied before the parent's, so for a key present in both the own
		// value wins, because its placeholder is already gone.
		HashMap displayNames = this.getDisplayNames(); 
		Iterator iterator = displayNames.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			name = name.replaceAll("\\[" + key + "\\]", Matcher.quoteReplacement(value));
		}
		
		displayNames = parentInfo.getDisplayNames(); 
		iterator = displayNames.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			name = name.replaceAll("\\[" + key + "\\]", Matcher.quoteReplacement(value));
		}
		
		name = name.trim();
		
		return name;
	}

	public Object clone() throws CloneNotSupportedException {
		// Fields are copied shallowly, but the registry gets its own map, so templates added
		// through the copy stay out of the original's registry.
		AdminClientDefinition result = (AdminClientDefinition) super.clone();
		result.shared = (AdminClientDefinitionShared) shared.clone();
		return result;
	}

	public abstract String getTagName();

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public AdminClientDefinitionShared getShared() {
		return shared;
	}

	public void setShared(AdminClientDefinitionShared shared) {
		this.shared = shared;
	}

	// ------------------------- Static Methods -----------------------

	protected static Properties instancesDefinitionProp = new Properties();
	
	static{
		instancesDefinitionProp.setProperty("filter" , "com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientLogFilterDefinition");
		
		instancesDefinitionProp.setProperty("collection" , "com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientCollectionDefinition");
		instancesDefinitionProp.setProperty("log" , "com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientLogDefinition");
		instancesDefinitionProp.setProperty("logsgroup" , "com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientLogsGroupDefinition");		
		instancesDefinitionProp.setProperty("server" , "com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientServerDefinition");
		instancesDefinitionProp.setProperty("servers" , "com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientServersGroupDefinition");

	}
	
	
	public static AdminClientDefinition createClientDefintion(Element elem, AdminClientDefinitionShared shared ) throws Exception {
		// The tag is lowercased before lookup, so "Log" and "LOG" map to the same class; an
		// unknown tag raises IllegalArgumentException.
		String classKey = 	instancesDefinitionProp.getProperty(elem.getTagName().toLowerCase());
		
		if (classKey == null){
			throw new IllegalArgumentException("Element definitoion is not exists " + elem.getTagName());
		}
		
		AdminClientDefinition result = (AdminClientDefinition) ZalmeRioSDKClientUtil.createObject(classKey);		
		
		if (result == null){
			throw new IllegalArgumentException("Unable to create class " + classKey);
		}

		String target = ZalmeRioSDKClientUtil.getAttribute(elem, "target", "");
		
		// A target naming a registered template of the same tag makes the result a clone of that
		// template with target cleared; an unregistered name falls back to the fresh instance.
		if (target.length() > 0 ){
			 AdminClientDefinition sharedResult = shared.getTargetDefinition(result.getTagName(), target);
			 if (sharedResult != null ){
				 result = (AdminClientDefinition) sharedResult.clone();
				 result.setTarget("");
			 }	 
		}
		result.setShared(shared);
		result.setConfiguration(elem);
		// Only definitions without a target register, under their tag and targetName. A clone is
		// stored so later init of the returned object leaves the template unresolved.
		if (result.getTargetName() != null && result.getTargetName().length() > 0 && target.length()==0  ){
			shared.addTargetDefinition( result.getTagName(),  result.getTargetName(), (AdminClientDefinition)result.clone());
		}
		
		return result;
	}
	
	/**
	 * Each child is parsed only for its side effect: the returned definitions are dropped, and
	 * those with a targetName stay in the registry as templates.
	 */
	public static void addDefaultsDefintion(Element elem, AdminClientDefinitionShared shared ) throws Exception { 
		List elements = ZalmeRioSDKClientUtil.getChildsElements(elem);
		for (int i = 0; i < elements.size() ; i++){
			Element configElem = (Element) elements.get(i);
			AdminClientDefinition.createClientDefintion(configElem, shared);
		}
	}

	public String getApplications() {
		return applications;
	}

	public void setApplications(String applications) {
		this.applications = applications;
	}

	public void setParentPath(String path) {
		// nothing
	}

	public HashMap getDisplayNames() {
		return displayNames;
	}

	public void setDisplayNames(HashMap displayNames) {
		this.displayNames = displayNames;
	}

	public String getCollectionPolicy() {
		return collectionPolicy;
	}

	public void setCollectionPolicy(String collectionPolicy) {
		this.collectionPolicy = collectionPolicy;
	}

	
	
	
}
