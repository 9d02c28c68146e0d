package zalmerio.eye;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ZalmeRio server (not the SDK): a folder of the module tree, with the
 * application that addFolder gives it.
 */
public class Module extends ModuleMember {
	protected List<ModuleMember> members = new ArrayList<ModuleMember>();
	protected String appId;
	protected String appName;

	public Module(String id, String name) {
		super(id, name, "Module");
	}

	public List<ModuleMember> getModuleMembers() {
		return members;
	}

	/**
	 * The first member with that name and type, or null.
	 */
	public ModuleMember getMember(String name, String type) {
		for (ModuleMember member : members) {
			if (member.getName().equals(name) && member.getType().equals(type)) {
				return member;
			}
		}
		return null;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setApplication(String appId, String appName) {
		this.appId = appId;
		this.appName = appName;
	}
}
