/*
 * Answers a message with the tree of module members the requesting user may see, built from the
 * rootModule and rootModule_STORAGE modules of SiteManagment. messageArrived verifies the message,
 * gets the user, builds both subtrees with addMudles and places the result in responseMessage.
 * Failures are printed, not thrown.
 */
package com.zalmerio.sdk.server.messaging.consumers.data;

import com.zalmerio.sdk.client.common.ModuleMemberClient;

import java.util.List;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.Module;
import zalmerio.eye.ModuleMember;
import zalmerio.eye.SiteManagment;
import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;
import zalmerio.eye.security.UserSecurity;

public class SDKModuleMembersMessageConsumerHandler extends ZalmerioMessageConsumerHandler {
	public void messageArrived(ZalmeRioMessage message) {
		if (!verify(message, null)) {
			return;
		}
		try {
			UserSecurity sec = getUser(message);
			Module mod = SiteManagment.getInstance().getModuleFromId("rootModule");
			ModuleMemberClient root = addMudles(mod, sec);
			
			mod = SiteManagment.getInstance().getModuleFromId("rootModule_STORAGE");
			ModuleMemberClient storageRoot = addMudles(mod, sec);

			// The storage tree is wrapped with the root tree, when the user may see it, under a
			// synthetic "top" node only when storage has visible children. Otherwise the root
			// tree is sent alone.
			if (storageRoot!=null && storageRoot.getModuleMemberChildsCount()>0){
				ModuleMemberClient topRoot = new ModuleMemberClient();

				topRoot.setId("top");
				topRoot.setName("top");
				topRoot.setType("module");

				if (root != null) {
					topRoot.addModuleMemberClientChilds(root);
				}
				topRoot.addModuleMemberClientChilds(storageRoot);
				
				root = topRoot;
			}
			
			
			// When the root tree is hidden and storage has no visible children, no data is set on
			// the response.
			if (root != null) {
				this.responseMessage.setData(root);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies a module and its members into client nodes, depth-first. A module the user cannot see
	 * returns null, which drops its whole subtree; with a null sec nothing is filtered. Only
	 * members typed exactly Module recurse, and any other member is copied without a visibility
	 * check.
	 */
	protected ModuleMemberClient addMudles(Module mod, UserSecurity sec) throws Exception {
		if (mod == null){
			return null;
		}

		if (sec != null) {
			if (!sec.isModuleMemberVisible(mod.getId())) {
				return null;
			}
		}

		ModuleMemberClient md = createModuleMemberClient(mod);
		List list = mod.getModuleMembers();

		ModuleMemberClient childMd = null;
		for (int i = 0; i < list.size(); i++) {
			ModuleMember member = (ModuleMember) list.get(i);
			if (member.getType().equals("Module")) {
				childMd = this.addMudles(SiteManagment.getInstance().getModuleFromId(member.getId()), sec);
			} else {
				childMd = createModuleMemberClient(member);
			}
			
			if (childMd != null) {
				md.addModuleMemberClientChilds(childMd);
			}
		}
		return md;
	}

	protected ModuleMemberClient createModuleMemberClient(ModuleMember member) {
		ModuleMemberClient result = new ModuleMemberClient();
		result.setId(member.getId());
		result.setName(member.getName());
		result.setType(member.getType());
		return result;
	}
}
