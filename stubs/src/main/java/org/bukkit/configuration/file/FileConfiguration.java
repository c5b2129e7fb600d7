//Stand-in for the Bukkit API: settings read from a YAML file by dotted paths
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Object root;
	
	private FileConfiguration(Object root) { this.root = root; }
	
	public static FileConfiguration loadConfiguration(File file) {
		// An unreadable file throws here, unlike Bukkit's loadConfiguration, which logs the error
		// and returns an empty configuration.
		try(InputStream in = Files.newInputStream(file.toPath())) { return new FileConfiguration(new Yaml().load(in)); }
		catch(IOException e) { throw new UncheckedIOException(e); }
	}
	
	private Object get(String path) {
		Object value = root;
		for(String part : path.split("\\."))
			value = value instanceof Map<?, ?> m ? m.get(part) : null;
		return value;
	}
	
	public String getString(String path) { Object v = get(path); return v == null ? null : v.toString(); }
	public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
	public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }
}
