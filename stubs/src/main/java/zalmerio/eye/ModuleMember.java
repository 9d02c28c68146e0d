package zalmerio.eye;

/**
 * Stand-in for the ZalmeRio server (not the SDK): a member of the module tree, a folder
 * ("Module") or a log ("Log").
 */
public class ModuleMember {
	protected String id;
	protected String name;
	protected String type;
	protected Module parent;

	public ModuleMember(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Module getParent() {
		return parent;
	}
}
