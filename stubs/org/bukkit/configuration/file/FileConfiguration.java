// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * The top-level keys of a YAML file, with defaults for the keys that the file lacks.
 */
public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults = false;

	/**
	 * Reads the file when it exists; else the configuration starts empty.
	 */
	public static FileConfiguration load(File file) throws IOException {
		FileConfiguration config = new FileConfiguration();
		if(file.exists()){
			InputStream in = new FileInputStream(file);
			try {
				Map<String, Object> read = new Yaml().load(in);
				if(read != null){
					config.values.putAll(read);
				}
			} finally {
				in.close();
			}
		}
		return config;
	}

	/**
	 * The stand-in keeps its only option, copyDefaults, on the configuration itself.
	 */
	public FileConfiguration options(){
		return this;
	}

	/**
	 * When true, save also writes the defaults of the keys that the file lacks.
	 */
	public FileConfiguration copyDefaults(boolean value){
		copyDefaults = value;
		return this;
	}

	public void addDefault(String path, Object value){
		defaults.put(path, value);
	}

	private Object get(String path){
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public List<?> getList(String path){
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public int getInt(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>(values);
		if(copyDefaults){
			for(Map.Entry<String, Object> entry : defaults.entrySet()){
				if(!out.containsKey(entry.getKey())){
					out.put(entry.getKey(), entry.getValue());
				}
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			new Yaml(options).dump(out, writer);
		} finally {
			writer.close();
		}
	}
}
