package zalmerio.eye;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalmerio.eye.data.filters.FilterCollection;
import zalmerio.eye.data.filters.FilterManager;
import zalmerio.eye.data.filters.QueryFilter;
import zalmerio.eye.data.log.LogRecord;

/**
 * Stand-in for the ZalmeRio server (not the SDK): a log, read from its files, or a storage log
 * that collects the records of a source log that pass one of its saved filters.
 */
public class Log extends ModuleMember {
	protected List<File> files = new ArrayList<File>();
	protected String dataFilterQuery;
	protected String sourceLogId;
	protected String sourceFilterId;
	protected List<FilterCollection> savedFilters = new ArrayList<FilterCollection>();

	public Log(String id, String name) {
		super(id, name, "Log");
	}

	/**
	 * A log's records are the lines of its files (a file, or each file of a directory) that
	 * pass its data filter; a storage log's are its source's that pass the source's saved
	 * filter, or all of them when it has none. Missing files and lines of another layout give
	 * no records.
	 */
	public List<LogRecord> getRecords() throws Exception {
		List<LogRecord> result = new ArrayList<LogRecord>();
		if (sourceLogId != null) {
			Log source = SiteManagment.getInstance().getLog(sourceLogId);
			if (source != null) {
				FilterCollection filter = sourceFilterId == null ? null : new FilterManager(source.getSavedFilters()).getFilterCollectionById(sourceFilterId);
				for (LogRecord record : source.getRecords()) {
					if (filter == null || filter.accept(record)) {
						result.add(record);
					}
				}
			}
			return result;
		}
		QueryFilter dataFilter = dataFilterQuery == null ? null : new QueryFilter(dataFilterQuery, null);
		for (File f : files) {
			File[] parts = f.isDirectory() ? f.listFiles() : new File[] {f};
			Arrays.sort(parts);
			for (File part : parts) {
				if (!part.isFile()) {
					continue;
				}
				for (String line : new String(Files.readAllBytes(part.toPath()), StandardCharsets.UTF_8).split("\\R")) {
					LogRecord record = LogRecord.parse(line);
					if (record != null && (dataFilter == null || dataFilter.accept(record))) {
						result.add(record);
					}
				}
			}
		}
		return result;
	}

	public List<FilterCollection> getSavedFilters() {
		return savedFilters;
	}

	public void setSavedFilters(List<FilterCollection> savedFilters) {
		this.savedFilters = savedFilters;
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
