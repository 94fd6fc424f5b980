/*
 * Enum of supported SDK versions, each holding a version string and read-only model file name
 * lists for Linux and Windows. Callers resolve a constant from a string with cast, then
 * getModelFiles picks the list for the running OS.
 */
package net.obvaria.cassdk;

import java.util.Collections;
import java.util.List;

/**
 * cassdk版本
 *
 */
public enum Version{
	V5_4_0("5.4.0","libTHDetect_dpbin.so,libTHFacialPos_con.so,libTHFacialPos_lmp.so,libTHFeature_db10.so,libTHFeature_dis.so",
			"feadb.db10"),
	V8_0_0("8.0.0","libTHDetect_dpbin.so,libTHFacialPos_con.so,libTHFacialPos_lmp.so,libTHFeature_db40.so",
			"feadb.db40"),
	;

	/**
	 * 版本号
	 */
	public final String version;
	private final List<String> linuxModelFiles;
	private final List<String> windowsModelFiles;
	/**
	 * The comma-joined names are turned into lists by CasConfig.getExplodedStringAsList before
	 * delegating to the list constructor.
	 */
	Version(String version, String linuxModelFiles, String windowsModelFiles) {
		this(version, CasConfig.getExplodedStringAsList(linuxModelFiles),
			CasConfig.getExplodedStringAsList(windowsModelFiles));
	}
	Version(String version, Version v){
		this(version, v.linuxModelFiles, v.windowsModelFiles);
	}
	Version(String version, List<String> linuxModelFiles,
			List<String> windowsModelFiles){
		this.version = version;
		// A null list becomes empty; any other is wrapped read-only, so the getters cannot alter
		// it.
		this.linuxModelFiles = null == linuxModelFiles?Collections.<String>emptyList()
				:Collections.unmodifiableList(linuxModelFiles);
		this.windowsModelFiles = null == windowsModelFiles?Collections.<String>emptyList()
				:Collections.unmodifiableList(windowsModelFiles);
	}
	/**
	 * 返回和版本号字符串对应的枚举
	 */
	public static final Version cast(String version){
		for(Version v: Version.values()){
			// The match is exact and case-sensitive: "8.0.0" gives V8_0_0, while "8.0" or null
			// falls through to the exception.
			if(v.version.equals(version)){
				return v;
			}
		}
		throw new IllegalArgumentException("No enum constant " + Version.class.getCanonicalName() + "." + version);
	}
	/**
	 * 返回版本支持的模型文件名列表
	 */
	public List<String> getModelFiles(){
		// An os.name starting with "win" in any case, such as "Windows 10", selects the Windows
		// list; every other OS gets the Linux list.
		return System.getProperty("os.name").toLowerCase().startsWith("win")?windowsModelFiles:linuxModelFiles;
	}
	public List<String> getLinuxModelFiles() {
		return linuxModelFiles;
	}
	public List<String> getWindowsModelFiles() {
		return windowsModelFiles;
	}
	
}
