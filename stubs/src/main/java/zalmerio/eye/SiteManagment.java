package zalmerio.eye;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the whole server state, in memory. The
 * module tree under the roots "Root" (rootModule) and "Storage" (rootModule_STORAGE), the user,
 * the sessions and each host's metrics.
 */
public class SiteManagment {
	protected static SiteManagment instance = new SiteManagment("admin", "admin");

	protected HashMap<String, ModuleMember> members = new HashMap<String, ModuleMember>();
	protected HashSet<String> sessions = new HashSet<String>();
	protected HashMap<String, String> metrics = new HashMap<String, String>();
	protected HashMap<String, LogBrowsingManager> browsingManagers = new HashMap<String, LogBrowsingManager>();
	protected String user;
	protected String password;
	protected long lastTime;

	protected SiteManagment(String user, String password) {
		this.user = user;
		this.password = password;
		members.put("rootModule", new Module("rootModule", "Root"));
		members.put("rootModule_STORAGE", new Module("rootModule_STORAGE", "Storage"));
	}

	public static SiteManagment getInstance() {
		return instance;
	}

	/**
	 * A new, empty site; with confPath, its modules and logs are read from there.
	 */
	public static void init(String confPath, String user, String password) throws Exception {
		instance = new SiteManagment(user, password);
		if (confPath != null) {
			instance.load(new File(confPath), instance.getModuleFromId("rootModule"));
			instance.load(new File(confPath), instance.getModuleFromId("rootModule_STORAGE"));
		}
	}

	/**
	 * Reads DIR/conf/modules/[id].xml: a Module element with ModuleMember items. A member of
	 * type Module has its own file; a log's files are the filesPath of DIR/conf/logsconf/[id].xml,
	 * relative to DIR.
	 */
	protected void load(File dir, Module module) throws Exception {
		File f = new File(dir, "conf/modules/" + module.getId() + ".xml");
		if (!f.exists()) {
			return;
		}
		Element moduleElem = ZalmeRioSDKClientUtil.getElementByTagName(ZalmeRioSDKClientUtil.parseXML(f.getPath()).getDocumentElement(), "Module");
		List list = ZalmeRioSDKClientUtil.getElementsByTagName(moduleElem, "ModuleMember");
		for (int i = 0; i < list.size(); i++) {
			Element e = (Element) list.get(i);
			String id = e.getAttribute("id");
			if (e.getAttribute("type").equals("Module")) {
				Module child = new Module(id, e.getAttribute("name"));
				add(module, child);
				load(dir, child);
			} else {
				Log log = new Log(id, e.getAttribute("name"));
				File logConf = new File(dir, "conf/logsconf/" + id + ".xml");
				if (logConf.exists()) {
					log.getFiles().add(new File(dir, ZalmeRioSDKClientUtil.parseXML(logConf.getPath()).getDocumentElement().getAttribute("filesPath")));
				}
				add(module, log);
			}
		}
	}

	public Module getModuleFromId(String id) {
		ModuleMember member = members.get(id);
		return member instanceof Module ? (Module) member : null;
	}

	public Log getLog(String id) {
		ModuleMember member = members.get(id);
		return member instanceof Log ? (Log) member : null;
	}

	/**
	 * The folder of a path such as "Root->Apps->Shop"; with create, missing folders are made,
	 * otherwise null stands for a missing one.
	 */
	public Module getFolder(String path, boolean create) throws Exception {
		String[] names = path.split("->");
		Module folder = names[0].equals("Root") ? getModuleFromId("rootModule")
				: names[0].equals("Storage") ? getModuleFromId("rootModule_STORAGE") : null;
		if (folder == null) {
			throw new Exception("A path starts at Root or Storage: " + path);
		}
		for (int i = 1; i < names.length && folder != null; i++) {
			Module child = (Module) folder.getMember(names[i], "Module");
			if (child == null && create) {
				child = new Module(newId(names[i]), names[i]);
				add(folder, child);
			}
			folder = child;
		}
		return folder;
	}

	public String getPath(Module folder) {
		return folder.getParent() == null ? folder.getName() : getPath(folder.getParent()) + "->" + folder.getName();
	}

	public void add(Module folder, ModuleMember member) {
		if (member.parent != null) {
			member.parent.getModuleMembers().remove(member);
		}
		folder.getModuleMembers().add(member);
		member.parent = folder;
		members.put(member.getId(), member);
	}

	/**
	 * A creation time in milliseconds that no earlier call returned.
	 */
	public synchronized long nextTime() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	/**
	 * An id made of the name and its creation time, e.g. "Apps_1700000000000".
	 */
	public String newId(String name) {
		return name.replaceAll("\\W", "_") + "_" + nextTime();
	}

	public boolean login(String user, String password, String sessionId) {
		if (this.user.equals(user) && this.password.equals(password)) {
			sessions.add(sessionId);
			return true;
		}
		return false;
	}

	public boolean hasSession(String sessionId) {
		return sessions.contains(sessionId);
	}

	/**
	 * The open logs, by session and log id.
	 */
	public HashMap<String, LogBrowsingManager> getBrowsingManagers() {
		return browsingManagers;
	}

	public HashMap<String, String> getMetrics() {
		return metrics;
	}
}
