package zalmerio.eye;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ZalmeRio server (not the SDK): a log, read from its files, or a storage log
 * that collects the records of a source log that pass one of its saved filters.
 */
public class Log extends ModuleMember {
	protected List<File> files = new ArrayList<File>();
	protected String dataFilterQuery;
	protected String sourceLogId;
	protected String sourceFilterId;

	public Log(String id, String name) {
		super(id, name, "Log");
	}

	public List<File> getFiles() {
		return files;
	}

	public void setDataFilterQuery(String dataFilterQuery) {
		this.dataFilterQuery = dataFilterQuery;
	}

	public void setSource(String sourceLogId, String sourceFilterId) {
		this.sourceLogId = sourceLogId;
		this.sourceFilterId = sourceFilterId;
	}
}
