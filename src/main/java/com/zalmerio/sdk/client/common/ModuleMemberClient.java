/*
 * Node of the module tree that getModuleMembers walks parents first, reaching each member's
 * children through getModuleMemberChilds.
 */
package com.zalmerio.sdk.client.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member of the server's module tree (a folder or a log) with its children.
 */
public class ModuleMemberClient implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	protected String type;
	/**
	 * Starts empty, so a member with no children yields an empty array and the recursive walk in
	 * addMembers needs no null check.
	 */
	protected ArrayList childs = new ArrayList();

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Builds a new array on each call, in the order the children were added; replacing its slots
	 * leaves the list of children unchanged.
	 */
	public ModuleMemberClient[] getModuleMemberChilds() {
		return (ModuleMemberClient[]) childs.toArray(new ModuleMemberClient[childs.size()]);
	}

	public int getModuleMemberChildsCount() {
		return childs.size();
	}

	public void addModuleMemberClientChilds(ModuleMemberClient child) {
		childs.add(child);
	}
}
