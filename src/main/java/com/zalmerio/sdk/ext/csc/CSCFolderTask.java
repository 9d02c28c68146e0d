/*
 * Deletes old log entries from a module tree stored as XML files under a configuration directory,
 * along with folders that this leaves empty. main turns flag-style arguments into properties, and
 * init merges them over properties files. start then reads confPath, path and an age limit before
 * calling removeMembersByPath. That method walks a "--" separated folder path through the module
 * XML files to one folder, and removeMembers then recurses through its subfolders, deleting
 * expired log files with their index and report data and rewriting each changed folder file.
 * Missing files are logged to standard output and skipped or end the run rather than being thrown.
 */
package com.zalmerio.sdk.ext.csc;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CSCFolderTask {

	/**
	 * Settings shared by init and start; init has to run first, otherwise start finds no confPath
	 * and returns.
	 */
	protected Properties prop = new Properties();
	
	/**
	 * Later sources override earlier keys: first the classpath resource cscTask.properties, then a
	 * file of that name in the working directory, then extProp. Load failures are printed, not
	 * thrown.
	 */
	protected void init(Properties extProp){
		try {
			InputStream in = this.getClass().getClassLoader().getResourceAsStream("cscTask.properties");
			if (in!=null){
				try {
					prop.load(in);
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					if (in != null)
						in.close();
				}
			}
			
			File f = new File("cscTask.properties");
			if (f.exists()){
				FileInputStream fin = null;
				try{
					fin = new FileInputStream(f);
					prop.load(fin);
				} catch (Exception e){
					e.printStackTrace();
				}finally {
					if (fin != null)
						fin.close();
				}
			}
			
			if (extProp != null){
				prop.putAll(extProp);
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void start(){
		try {

			String confPath = prop.getProperty("confPath");
			if (confPath==null || confPath.length()==0){
				System.out.println("no configuration path was defined");
				return;
			}
			
			// Adds a trailing separator so the conf/modules/... paths appended later join
			// correctly.
			if (!confPath.endsWith("/") && !confPath.endsWith("\\")){
				confPath += "/";
			}

			String path = prop.getProperty("path");
			if (path==null || path.length()==0){
				System.out.println("no path was defined");
				return;
			}
			
			String daysStr = prop.getProperty("days");
			String hoursStr = prop.getProperty("hours");
			String minutesStr = prop.getProperty("minutes");
			if ((daysStr==null || daysStr.length()==0) && (hoursStr==null || hoursStr.length()==0) && (minutesStr==null || minutesStr.length()==0)){
				System.out.println("no days or hours were defined");
				return;
			}
			
			// Only one unit is used, checked in the order days, hours, minutes. For example,
			// days=2 gives 2 * 86,400,000 = 172,800,000 ms even if hours is also set. A
			// non-numeric value throws NumberFormatException, which is caught below.
			long time = -1;
			if (daysStr!=null && daysStr.length()>0){
				time = Long.parseLong(daysStr) * 24*60*60*1000;
			}else if (hoursStr!=null && hoursStr.length()>0){
				time = Long.parseLong(hoursStr) * 60*60*1000;
			}else if (minutesStr!=null && minutesStr.length()>0){
				time = Long.parseLong(minutesStr) * 60*1000;
			}
			
			this.removeMembersByPath(confPath, path, time);
			System.out.println("start removing members from path " + path + " older than from " + time);
			
		} catch (Exception e) {
			System.out.println("Failed to run CSC Folder Task " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Resolves a path such as root--Sales--EU one segment at a time. The first segment must be
	 * root or storage and picks the top module file. Each later segment is matched
	 * case-insensitively against the name attribute of the ModuleMember elements in the previous
	 * segment's XML, and the matching id names the next file. After the loop, elem and f belong to
	 * the last segment, which is then pruned.
	 */
	protected void removeMembersByPath(String confPath, String path, long time) throws Exception {
		String[] pathMembers = path.split("--");
		Element elem = null;
		File f = null;
		for (int i=0;i<pathMembers.length;i++){
			String moduleId = null;
			String pathMem = pathMembers[i];
			
			if (i==0){
				if (pathMem.equalsIgnoreCase("root")){
					moduleId = "rootModule";
				}else if (pathMem.equalsIgnoreCase("storage")){
					moduleId = "rootModule_STORAGE";
				}
			}else {
				List members = ZalmeRioSDKClientUtil.getElementsByTagName(elem,"ModuleMember");
				for (int j=0;j<members.size();j++){
					Element e = (Element) members.get(j);
					
					String name = ZalmeRioSDKClientUtil.getAttribute(e, "name", "");
					if (name.equalsIgnoreCase(pathMem)){
						moduleId = ZalmeRioSDKClientUtil.getAttribute(e, "id", null);
						break;
					}
				}
				
				// An unmatched segment ends the whole task before anything is removed.
				if (moduleId == null){
					System.out.println("folder doesn't exists" + pathMem + " in path" + path);
					return;
				}
			}

			f = new File(confPath + "conf/modules/" + moduleId + ".xml");
			if (!f.exists()){
				System.out.println("folder doesn't exists " + pathMem);
				return;
			}
			elem = ZalmeRioSDKClientUtil.parseXML(f.getAbsolutePath()).getDocumentElement();
			if (elem == null){
				System.out.println("folder elment doesn't exists " + pathMem + " in path " + path);
				return;
			}
		}
		
		if (elem == null){
			System.out.println("path doesn't exists " + path);
			return;
		}
		
		
		this.removeMembers(confPath, elem, f, time);
		
		// In both branches the net result is that no task.file remains in conf/modules.
		File newFile = new File(confPath + "conf/modules/task.file");
		if (!newFile.exists()){
			if (newFile.createNewFile()){
				newFile.delete();
			}
		}else {
			newFile.delete();
		}
	}
	
	/**
	 * Returns true when every ModuleMember in rootElem was queued for removal, which includes a
	 * folder that has none, so the caller removes this folder as well. Logs expire by age; non-log
	 * members are treated as subfolders and pruned recursively, depth-first, before this folder's
	 * file is rewritten.
	 */
	protected boolean removeMembers(String confPath, Element rootElem, File rootFile, long time) throws Exception {

		List members = ZalmeRioSDKClientUtil.getElementsByTagName(rootElem, "ModuleMember");
		List removeMembers = new ArrayList();
		int membersCount = 0; 
		
		for (int j=0;j<members.size();j++){
			// Counted before the id check, so a member without an id keeps its folder from being
			// reported empty.
			membersCount++;
			
			Element e = (Element) members.get(j);

			String type = ZalmeRioSDKClientUtil.getAttribute(e, "type", "");
			String id = ZalmeRioSDKClientUtil.getAttribute(e, "id", null);
			if (id == null){
				continue;
			}
			
			if (type.equalsIgnoreCase("Log")){
				// check if effected
				String currId = id;
				if (currId.endsWith("_STORAGE")){
					currId = currId.substring(0,currId.length()-8);
				}
				// The log's timestamp in milliseconds is the text after the last underscore in its
				// id, without a _STORAGE suffix. A non-numeric suffix leaves logTime at -1, and the
				// log is kept.
				int index = currId.lastIndexOf("_");
				if (index == -1){
					continue;
				}
				String timeStr = currId.substring(index + 1);
				long logTime = -1;
				try {
					logTime = Long.parseLong(timeStr);
				} catch (Exception s){}
				if (logTime == -1){
					System.out.println("log time cannot be parsed for log " + id);
					continue;
				}
				// Example: with time 1000 and a current clock of 7000, a log id ending in _5000
				// has expired, since 7000 - 1000 = 6000 > 5000.
				if (System.currentTimeMillis() - time > logTime){
					removeMembers.add(e);
					membersCount--;
				}
			}else {
				// A subfolder whose file is missing or unparsable is skipped but still counted, so
				// the parent folder is kept.
				File f = new File(confPath + "conf/modules/" + id + ".xml");
				if (!f.exists()){
					System.out.println("folder member file doesn't exists " + f);
					continue;
				}
				Element elem = ZalmeRioSDKClientUtil.parseXML(f.getAbsolutePath()).getDocumentElement();
				if (elem == null){
					System.out.println("folder element doesn't exists for file " + f);
					continue;
				}
				if (removeMembers(confPath, elem, f, time)){
					removeMembers.add(e);
					membersCount--;
				}
			}
		}
		

		

		if (removeMembers.size() > 0){
			List list = new ArrayList();
			for (int i=0;i<removeMembers.size();i++){
				Element e = (Element) removeMembers.get(i);
				String type = ZalmeRioSDKClientUtil.getAttribute(e, "type", "");
				String memId = ZalmeRioSDKClientUtil.getAttribute(e, "id", null);
				String name = ZalmeRioSDKClientUtil.getAttribute(e, "name", null);
				
				File f = null;
				boolean isLog = false;
				if (type.equalsIgnoreCase("Log")){
					f = new File(confPath + "conf/logsconf/" + memId + ".xml");
					System.out.println("remove log " + name + "(" + memId + ")");
					isLog = true;
				}else {
					f = new File(confPath + "conf/modules/" + memId + ".xml");
					System.out.println("remove folder " + name + "(" + memId + ")");
				}
				
				// A member whose file is already gone is still dropped from the XML; one whose
				// delete fails stays in it.
				if (!f.exists()){
					list.add(e);
					System.out.println("member to remove doesn't exists " + f);
				}else {
					if (!f.delete()){
						System.out.println("failed to delete member " + f);
					}else {
						list.add(e);
						// For a deleted log, its entries under index/ and
						// reports/computation/logs/ are removed too when present.
						if (isLog){
							f = new File(confPath + "index/" + memId);
							if (f.exists()){
								ZalmeRioSDKClientUtil.deleteFile(f);
							}
							f = new File(confPath + "reports/computation/logs/" + memId);
							if (f.exists()){
								ZalmeRioSDKClientUtil.deleteFile(f);
							}
						}
					}
				}
			}

			// removeChild needs each queued element to be a direct child of this first Module
			// element; the document is then written back to rootFile.
			Element moduleElem = ZalmeRioSDKClientUtil.getElementByTagName(rootElem, "Module");
			for (int i=0;i<list.size();i++){
				Element e = (Element) list.get(i);
				moduleElem.removeChild(e);
			}
			
			Document doc = rootElem.getOwnerDocument();
			ZalmeRioSDKClientUtil.saveXml(doc, rootFile);
			System.out.println("save file " + rootFile);
		}
		
		if (membersCount == 0){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Parses -key value pairs: the values after a flag, up to the next flag, are joined with
	 * single spaces, and a flag with no values maps to an empty string. For -days 3 -path
	 * root--Logs the result is days=3 and path=root--Logs. Parsing stops at the first argument
	 * that does not start with -. The loop never starts at the last argument, so a lone flag there
	 * is not stored. No arguments give null.
	 */
	private static Properties getArgumentsAsProperties(String[] args){
		if (args==null || args.length==0){
			return null;
		}
		Properties prop = new Properties();
		for (int i=0;i<args.length-1;){
			String key = args[i];
			String value = "";

			if (key ==null || !key.startsWith("-")){
				break;
			}
			key = key.substring(1);
			i++;

			for (int j=i;j<args.length;j++){
				String val = args[j];
				if (val.startsWith("-")){
					break;
				}
				i++;
				if (value.length() > 0){
					value += " ";
				}
				value += val;
			}
			
			prop.setProperty(key, value);
		}
		
		return prop;
	}
	
	
	
	/**
	 * init has to run before start so that the merged settings are in prop.
	 */
	public static void main(String[] args) {
		Properties prop = getArgumentsAsProperties(args);
		
		CSCFolderTask task = new CSCFolderTask();
		task.init(prop);
		task.start();
	}
}
