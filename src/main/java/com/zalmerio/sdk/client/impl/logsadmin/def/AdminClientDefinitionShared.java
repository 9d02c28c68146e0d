/*
 * Stores named definition templates under a key made of the lowercased type and target name, so
 * "Log" and "Main" give "log_main" and lookups ignore case; a repeated key replaces the earlier
 * template.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import java.util.HashMap;

public class AdminClientDefinitionShared implements Cloneable{
	protected HashMap targetsMap = new HashMap();

	public void addTargetDefinition( String type  , String targetName, AdminClientDefinition def ){
		targetsMap.put(type.toLowerCase() + "_" + targetName.toLowerCase(), def);
	}
	
	public AdminClientDefinition getTargetDefinition( String type  , String targetName){
		return (AdminClientDefinition) targetsMap.get(type.toLowerCase() + "_" + targetName.toLowerCase() );
	}
	
	public HashMap getTargetsMap() {
		return targetsMap;
	}

	public void setTargetsMap(HashMap targetsMap) {
		this.targetsMap = targetsMap;
	}

	public Object clone() throws CloneNotSupportedException {
		AdminClientDefinitionShared result = (AdminClientDefinitionShared) super.clone();
		// The map is copied, but the definitions in it stay shared.
		result.targetsMap = (HashMap) targetsMap.clone();
		return result;
	}
	
	
	
}
